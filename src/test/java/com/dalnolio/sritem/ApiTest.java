/*
 * Drives SrItemAPI as another plug-in would, against a TestServer that starts with one sword file.
 * It fills lore vars through getItem and checks that spawnItem from a second thread drops nothing
 * until the server drains. It then stores a gem built through SrItemHandler and its block builder,
 * walks the item iterator and removes the gem.
 */
package com.dalnolio.sritem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnolio.sritem.api.SrItemAPI;
import com.dalnolio.sritem.api.SrItemIterator;
import com.dalnolio.sritem.api.builder.PresetBlock;
import com.dalnolio.sritem.api.builder.SrItemBlockBuilder;
import com.dalnolio.sritem.api.builder.SrItemHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ApiTest {

    @Test
    void otherPluginsGetSpawnPutAndIterateItems() throws Exception {
        TestServer test = new TestServer(Map.of("items/public/sword.yml", TestServer.item("sword", "DIAMOND_SWORD", "hp $hp$")));
        ItemStack sword = SrItemAPI.getItem("sword", Map.of("hp", "20"), null, true, false);
        // Index 4 is the first entry after the four SrItem lore lines, so "hp $hp$" with hp=20
        // reads "hp 20".
        assertEquals("hp 20", sword.getItemMeta().getLore().get(4));

        World world = new World("world");
        Location location = new Location(world, 0, 64, 0);
        SrItemAPI.spawnItem(location, "sword", Map.of(), null, true, false);
        assertEquals(1, world.getDroppedItems().size());
        // Called from a thread other than the test's, spawnItem leaves the drop count at 1 after
        // join; the second drop shows only after test.server.drain().
        Thread other = new Thread(() -> SrItemAPI.spawnItem(location, "sword", Map.of(), null, true, false));
        other.start();
        other.join();
        assertEquals(1, world.getDroppedItems().size());
        test.server.drain();
        assertEquals(2, world.getDroppedItems().size());

        SrItemHandler gem = new SrItemHandler(new ItemStack(Material.DIAMOND)).toSrItem().addTags("gem");
        gem.getBlockBuilder().addBlock(new PresetBlock(PresetBlock.PresetBlockType.INTRO, SrItemBlockBuilder.BlockState.NORMAL).addLore("A gem"));
        // "gems.gem" is stored as public.gems.gem and written to items/public/gems/gem.yml, where
        // the INTRO block becomes its marker line, its lore and ~end.
        SrItemAPI.putItem("gems.gem", gem.commit());
        assertTrue(SrItemAPI.hasItem("public.gems.gem"));
        assertTrue(test.read("items/public/gems/gem.yml").contains("- ~preset_jianjie\n  - A gem\n  - ~end"));
        List<String> paths = new ArrayList<>();
        SrItemIterator items = SrItemAPI.getSrItemIterator();
        while (items.hasNext()) paths.add(items.next().getPath());
        // The sword loaded at start comes before the gem put afterwards, and next past the last
        // item throws.
        assertEquals(List.of("public.sword", "public.gems.gem"), paths);
        assertEquals(2, SrItemAPI.getNumberOfItems());
        assertThrows(IndexOutOfBoundsException.class, items::next);
        // The preemptive timeout fails the test if removeItem blocks for 5 seconds.
        ItemStack removed = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> SrItemAPI.removeItem("gems.gem"));
        assertEquals(Material.DIAMOND, removed.getType());
        assertFalse(SrItemAPI.hasItem("gems.gem"));
    }
}
