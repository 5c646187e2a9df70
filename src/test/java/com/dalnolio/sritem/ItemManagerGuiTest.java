/*
 * Fills public with item01 to item50 and opens the item-manager menu for that folder. The menu has
 * 54 slots: 45 for items, Next Page at 53, and Previous Page at 45 from page two on. The test
 * pages back and forth, checks that an op clicking an item gets a copy with its script run, and
 * that a player without op gets nothing.
 */
package com.dalnolio.sritem;

import static com.dalnolio.sritem.TestServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class ItemManagerGuiTest {

    private static String name(Inventory menu, int slot) {
        return menu.getItem(slot).getItemMeta().getDisplayName();
    }

    /**
     * Slots 0 on show count items from itemNN = first in order; the other item slots are empty.
     */
    private static void assertPage(Inventory menu, int first, int count) {
        for (int slot = 0; slot < 45; slot++) {
            // With first=46, slot 4 must show item50.
            if (slot < count) assertEquals(String.format("item%02d", first + slot), name(menu, slot));
            else assertNull(menu.getItem(slot), "slot " + slot);
        }
    }

    @Test
    void menuPagesForwardAndBackAndGivesClickedItemsToOps() throws Exception {
        Map<String, String> files = new HashMap<>();
        for (int i = 1; i <= 50; i++) {
            String name = String.format("item%02d", i);
            files.put("items/public/" + name + ".yml", TestServer.item(name, "STONE", "roll {randint<->1-10}"));
        }
        TestServer test = new TestServer(files);
        test.run("join player1 op", "join player2", "sritem open player1 item-manager public");
        Inventory menu = Bukkit.getPlayer("player1").getOpenInventory();
        assertEquals(54, menu.getSize());
        assertPage(menu, 1, 45);
        assertEquals("Next Page", name(menu, 53));
        assertNull(menu.getItem(45));

        test.run("click player1 53");
        // 50 items less the 45 on page one leaves item46 to item50.
        assertPage(menu, 46, 5);
        assertEquals("Previous Page", name(menu, 45));
        test.run("click player1 45");
        assertPage(menu, 1, 45);
        assertNull(menu.getItem(45));
        test.run("click player1 53");
        assertPage(menu, 46, 5);

        // Slot 1 of page two holds item47; the click at 60 falls outside the 54 menu slots.
        test.run("click player1 1", "click player1 60");
        assertEquals("item47", TestServer.slot("player1", 0).getItemMeta().getDisplayName());
        // randint 1-10 gave a roll of 1 to 9, so the script ran on the given copy, while the menu
        // keeps item47.
        assertTrue(TestServer.slot("player1", 0).getItemMeta().getLore().get(4).matches("roll [1-9]"));
        assertEquals("item47", name(menu, 1));

        test.run("sritem open player2 item-manager public", "click player2 0");
        // player2 joined without op, so the click gives nothing.
        assertNull(TestServer.slot("player2", 0));

        assertContains(test.run("sritem open player1 item-manager nosuch"), "No items found for index nosuch");
        // After the failed open, player1's open menu shows page one.
        assertEquals("item01", name(Bukkit.getPlayer("player1").getOpenInventory(), 0));
        assertContains(test.run("sritem open player1 nosuch"), "Gui nosuch not found");
    }
}
