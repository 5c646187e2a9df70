/*
 * Loads items from public, a public subfolder and private, counts them on reload and gives two. It
 * then stops the server and reads back the files it wrote.
 */
package com.dalnolio.sritem;

import static com.dalnolio.sritem.TestServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class StartStopTest {

    @Test
    void startLoadsItemsInFoldersReloadCountsThemAndStopWritesThemBack() throws Exception {
        TestServer test = new TestServer(Map.of(
                "items/public/sword.yml", "sword:\n  material: DIAMOND_SWORD\n  title: Sword\n"
                        + "  lore: ['-', 'atk {randint<->1-10}', '', '-']\n"
                        + "  meta: {unbreakable: true, looksEnchant: true}\n"
                        + "  vars: {s: abc, i: 5, d: 2.5, b: true}\n",
                "items/public/weapons/wool.yml", TestServer.item("wool", "35:14"),
                "items/private/bow.yml", TestServer.item("bow", "ARROW")));
        // Three files: the sword, weapons/wool and private/bow.
        assertContains(test.run("join player1 op", "sritem reload"), "已重载3个物品");

        test.run("sritem give player1 weapons.wool", "sritem give player1 sword");
        ItemStack wool = TestServer.slot("player1", 0);
        assertEquals("WOOL", wool.getType().name());
        // "35:14" loads as WOOL with damage value 14.
        assertEquals(14, wool.getDurability());
        assertTrue(TestServer.slot("player1", 1).getItemMeta().getLore().get(1).matches("atk [1-9]"));

        test.server.stop();
        String sword = test.read("items/public/sword.yml");
        // On stop, vars are written with their four types in file order, meta keeps both flags,
        // and the lore keeps the script text unrun.
        assertTrue(sword.contains("  vars:\n    s: abc\n    i: 5\n    d: 2.5\n    b: true\n"), sword);
        assertTrue(sword.contains("unbreakable: true\n    looksEnchant: true"), sword);
        assertTrue(sword.contains("atk {randint<->1-10}"), sword);
        String bow = test.read("items/private/bow.yml");
        // bow has no vars, so no vars section is written; its first lore line now carries the
        // path.
        assertTrue(bow.contains("-private.bow") && !bow.contains("vars"), bow);
    }
}
