/*
 * Covers the plug-in's hooks. A tooltip-editor save posted through germpost stores new items,
 * mmdrop lines give items in their drop amount, and papi placeholders answer from
 * placeholders/stats.yml and fill $...$ parts of lore. The shared server holds a sword whose lore
 * uses a placeholder, a var and a randint script.
 */
package com.dalnolio.sritem;

import static com.dalnolio.sritem.TestServer.assertContains;
import static com.dalnolio.sritem.TestServer.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HooksTest {
    static TestServer test;

    @BeforeAll
    static void start() throws Exception {
        test = new TestServer(Map.of(
                "items/public/sword.yml", TestServer.item("sword", "DIAMOND_SWORD", "atk $%sripapi_atk%$", "hp $hp$", "{randint<->7-8}"),
                "placeholders/stats.yml", "atk: 15\n"));
    }

    private static List<String> lore(String player, int slot) {
        // Entries 4 to 6: the three sword lines after the four SrItem lore lines.
        return slot(player, slot).getItemMeta().getLore().subList(4, 7);
    }

    @Test
    void tooltipEditorSaveStoresNewItems() throws Exception {
        test.run("join player1 op", "sritem open player1 tooltip-editor");
        assertContains(test.run("germpost player1 save {\"material\":\"DIAMOND_SWORD\",\"title\":\"Blade\","
                + "\"lore\":[\"-\",\"\",\"\",\"-\"],\"path\":\"public.blade\"}"), "{success=true}");
        test.run("germpost player1 save {\"material\":\"IRON_SWORD\",\"title\":\"Other\",\"lore\":[\"-\",\"\",\"\",\"-\"],\"path\":\"public.other\"}");
        // Giving blade both before and after reload shows that the save keeps the item in memory
        // and in its file; other then lands in slot 2.
        test.run("sritem give player1 blade", "sritem reload", "sritem give player1 blade", "sritem give player1 other");
        for (int i = 0; i < 2; i++) {
            assertEquals("DIAMOND_SWORD", slot("player1", i).getType().name());
            assertEquals("Blade", slot("player1", i).getItemMeta().getDisplayName());
        }
        assertEquals("Other", slot("player1", 2).getItemMeta().getDisplayName());
    }

    @Test
    void mythicDropLinesGiveTheItemInTheDropAmountOrStone() throws Exception {
        test.run("join player2", "mmdrop player2 sritem{index=sword} 2", "mmdrop player2 sritems{i=sword;runscript=false}");
        assertEquals(2, slot("player2", 0).getAmount());
        // The sritem line runs the randint script, which gives 7, while runscript=false in the
        // second line leaves the script text as it is.
        assertEquals("7", lore("player2", 0).get(2));
        assertEquals(1, slot("player2", 1).getAmount());
        assertEquals("{randint<->7-8}", lore("player2", 1).get(2));
        assertContains(test.run("mmdrop player2 sritem{index=nosuch}"), "Item nosuch not found");
        // Even when the item is missing, the drop still gives STONE, here in slot 2.
        ItemStack stone = slot("player2", 2);
        assertEquals("STONE", stone.getType().name());
        assertContains(test.run("mmdrop player2 other{x=1}"), "No drop handler took other{x=1}");
    }

    @Test
    void placeholdersAnswerFromTheFilesAndFillTheLore() throws Exception {
        // A placeholder with no key in the file answers empty.
        assertContains(test.run("papi player1 [%sripapi_atk%] [%sripapi_nosuch%]"), "[15] []");
        test.run("join player3", "sritem give player3 sword 1 false hp=20");
        // $%sripapi_atk%$ is resolved through the placeholder to 15, and randint 7-8 gives 7.
        assertEquals(List.of("atk 15", "hp 20", "7"), lore("player3", 0));
        test.write("placeholders/stats.yml", "atk: 30\n");
        // After reload the new value 30 is used.
        test.run("sritem reload", "sritem give player3 sword 1 false hp=20");
        assertEquals("atk 30", lore("player3", 1).get(0));
    }
}
