/*
 * Saves items through ItemStackHelper.toYaml under the key blade and loads them back with
 * toItemStack. It checks that material, title, lore, meta flags and SrItem vars survive, and that
 * plain items and id:data materials load.
 */
package com.dalnolio.sritem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnolio.sritem.util.nms.SrNBTUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ItemStackHelperTest {

    private static ItemStack roundTrip(ItemStack item) throws Exception {
        File file = Files.createTempFile("item", ".yml").toFile();
        ItemStackHelper.toYaml(item, "blade").save(file);
        return ItemStackHelper.toItemStack(YamlConfiguration.loadConfiguration(file), "blade");
    }

    @Test
    void metaAndVarsSurviveTheYmlRoundTrip() throws Exception {
        ItemStack item = ItemStackHelper.buildItemStack("DIAMOND_SWORD", "Blade", List.of("-", "a", "", "-"), 1);
        ItemMeta meta = item.getItemMeta();
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        // Each setter rewrites the item's NBT, so all four vars are on item before it is cloned.
        SrNBTUtils.getSrItemVarsNBT(item).setString("s", "x").setInt("i", 3).setDouble("d", 1.5).setBoolean("b", false);

        ItemStack back = roundTrip(item.clone());
        assertEquals("DIAMOND_SWORD", back.getType().name());
        assertEquals("Blade", back.getItemMeta().getDisplayName());
        assertEquals(List.of("-", "a", "", "-"), back.getItemMeta().getLore());
        assertTrue(back.getItemMeta().isUnbreakable());
        assertTrue(back.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS));
        // HIDE_ATTRIBUTES was never added here; the round trip adds it.
        assertTrue(back.getItemMeta().hasItemFlag(ItemFlag.HIDE_ATTRIBUTES));
        // Each var keeps its type: the boolean is stored as an NBT byte, tag type 1, and
        // getSrItemVars reads it back as false rather than 0.
        assertEquals(Map.of("s", "x", "i", 3, "d", 1.5, "b", false), SrNBTUtils.getSrItemVars(back));
    }

    @Test
    void plainItemsAndDataValuesLoad() throws Exception {
        // "35:14" is material id 35 with data value 14, which gives WOOL with damage 14, here with
        // amount 2.
        ItemStack wool = ItemStackHelper.buildItemStack("35:14", "Red", List.of(), 2);
        assertEquals("WOOL", wool.getType().name());
        assertEquals(14, wool.getDurability());
        assertEquals(2, wool.getAmount());
        // An item with no vars gives null, writes no blade.vars key and gains no HIDE_ENCHANTS on
        // the way back.
        assertNull(SrNBTUtils.getSrItemVars(wool));
        assertFalse(ItemStackHelper.toYaml(wool, "blade").getKeys(true).contains("blade.vars"));
        assertFalse(roundTrip(wool).getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS));
        // An unknown material and a config without a blade section both throw.
        assertThrows(IllegalArgumentException.class, () -> ItemStackHelper.buildItemStack("NOSUCH", "", List.of(), 1));
        assertThrows(IllegalStateException.class, () -> ItemStackHelper.toItemStack(new YamlConfiguration(), "blade"));
    }
}
