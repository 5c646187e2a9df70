/*
 * Runs sritem console and player lines against one TestServer shared by every test and started
 * once in start. It checks what usage, give, tab completion, tag, add, remove, reload and fm print
 * and what lands in inventories. Each test that reads slots joins its own player, so it starts
 * from an empty inventory.
 */
package com.dalnolio.sritem;

import static com.dalnolio.sritem.TestServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    static TestServer test;

    @BeforeAll
    static void start() throws Exception {
        test = new TestServer(Map.of(
                "items/public/sword.yml", TestServer.item("sword", "DIAMOND_SWORD", "hp $hp$", "{randint<->5-6}"),
                "items/public/swords.yml", TestServer.item("swords", "IRON_SWORD"),
                "items/public/shield.yml", TestServer.item("shield", "STONE"),
                "items/public/sub/gem.yml", TestServer.item("gem", "DIAMOND"),
                "items/private/bow.yml", TestServer.item("bow", "ARROW")));
        test.run("join player1 op");
    }

    @Test
    void dispatcherRunsSubcommandsAndAnswersUsage() throws Exception {
        // Subcommands appear in the order they were registered, because CommandBase keeps them in
        // a LinkedHashMap.
        assertContains(test.run("sritem"), "[console] §c/sritem <open|reload|fm|give|add|tag|remove>");
        // A leading slash still reaches sritem, and an unknown subcommand gets the same usage as
        // none at all.
        assertContains(test.run("/sritem nosuch"), "§c/sritem <open");
        assertContains(test.run("as player1 sritem give"), "[player1] §c/sritem give <player> <item>");
    }

    @Test
    void giveParsesVarsScriptsAmountSyncAndAsync() throws Exception {
        // After the item come the amount, a true/false flag and then key=value vars; the second
        // give names an item in the sub folder under public.
        test.run("join player2", "sritem give player2 sword 3 false hp=20", "sritem give player2 sub.gem 1 true");
        ItemStack sword = TestServer.slot("player2", 0);
        assertEquals(3, sword.getAmount());
        // The first SrItem line gets the item path after its dash, hp=20 fills "hp $hp$", and
        // {randint<->5-6} is expected to give 5 because its upper bound is left out.
        assertEquals(List.of("-public.sword", "", "", "-", "hp 20", "5"), sword.getItemMeta().getLore());
        assertEquals("DIAMOND", TestServer.slot("player2", 1).getType().name());

        assertContains(test.run("sritem give nobody sword"), "Player not found.");
        assertContains(test.run("sritem give player2 nosuch"), "Item not found.");
        assertContains(test.run("sritem give player2 nosuch 1 true"), "Item not found.");
        // A var with two '=' signs is rejected, and none of these failed gives puts anything in
        // slot 2.
        assertContains(test.run("sritem give player2 sword 1 false a=b=c"), "Invalid argument: a=b=c");
        assertNull(TestServer.slot("player2", 2));
    }

    @Test
    void tabCompletesItemPathsAndTheAsyncFlag() throws Exception {
        // A folder prefix completes to the folder with a trailing dot.
        assertContains(test.run("tab player1 sritem give player1 pu"), "[public.]");
        // Under public. the files are listed before the sub. folder entry.
        String underPublic = test.run("tab player1 sritem give player1 public.");
        assertContains(underPublic, "[public.shield, ");
        assertContains(underPublic, "public.swords, public.sub.]");
        assertContains(test.run("tab player1 sritem give player1 public.sw"), "[public.sword, public.swords]");
        assertContains(test.run("tab player1 sritem give player1 sword 1 "), "[true, false]");
        assertContains(test.run("tab player1 sritem give pl"), "[player1");
    }

    @Test
    void tagAddReloadGiveAndRemoveAHeldItem() throws Exception {
        test.run("join player3", "hand player3 stone");
        // On a plain held item the first tag call converts it into an SrItem, and only the second
        // adds the tag.
        assertContains(test.run("as player3 sritem tag rare"), "converting");
        assertContains(test.run("as player3 sritem tag rare"), "Tag added.");
        assertContains(test.run("as player3 sritem add stone1"), "Item added to stone1");
        assertTrue(test.read("items/public/stone1.yml").startsWith("stone1:\n  material: STONE"));
        // add takes the sender's held item, so the console is refused.
        assertContains(test.run("sritem add stone2"), "Only player");

        assertContains(test.run("sritem reload"), "已重载6个物品");
        test.run("sritem give player3 stone1");
        // The tag is appended after the dash of the fourth SrItem lore line.
        assertEquals(List.of("-public.stone1", "", "", "- rare"), TestServer.slot("player3", 1).getItemMeta().getLore());

        assertContains(test.run("as player3 sritem remove stone1"), "Item removed.");
        assertContains(test.run("sritem give player3 stone1"), "Item not found.");
        assertContains(test.run("as player3 sritem remove stone1"), "Item not found.");
        assertContains(test.run("sritem reload"), "已重载6个物品");
    }

    @Test
    void fuzzyMatchListsTheClosestNamesFirst() throws Exception {
        // With n=2 only the two closest names are listed: sword at distance 0, then swords at
        // distance 1.
        assertContains(test.run("sritem fm sword 2"), "Matches:\n[console] §apublic.sword\n[console] §apublic.swords\n");
        String all = test.run("sritem fm sword");
        // Without n more matches are listed, still ordered by distance, and the private folder is
        // searched too.
        assertTrue(all.indexOf("public.swords") < all.indexOf("public.shield") && all.contains("private.bow"), all);
        assertContains(test.run("sritem fm qqqqqqqqqqqq"), "No match found.");
        assertContains(test.run("sritem fm"), "§c/sritem fm <name> [n]");
    }
}
