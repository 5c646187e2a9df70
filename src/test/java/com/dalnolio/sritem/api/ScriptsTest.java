/*
 * Runs ScriptManager scripts written as name<->args: random ranges, select and selectMultiple, and
 * inline {...} scripts. It also runs SrItemHandler.parseVars and the block builder, both of which
 * write an SrItem's lore.
 */
package com.dalnolio.sritem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnolio.sritem.api.builder.MaterialBlock;
import com.dalnolio.sritem.api.builder.PresetBlock;
import com.dalnolio.sritem.api.builder.SrItemBlockBuilder;
import com.dalnolio.sritem.api.builder.SrItemHandler;
import com.dalnolio.sritem.script.InlineScript;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScriptsTest {
    private static final ScriptManager scripts = ScriptManager.INSTANCE;

    @BeforeAll
    static void init() {
        scripts.init();
        // none returns no lines, which parseVars uses below to drop a lore line.
        scripts.registerScript(new InlineScript("none", input -> List.of()));
    }

    private static SrItemHandler srItem(String... lore) {
        ItemStack itemStack = ItemStackHelper.buildItemStack("STONE", "t", List.of("-", "", "", "-"), 1);
        SrItemHandler handler = new SrItemHandler(itemStack);
        handler.getLore().addAll(List.of(lore));
        return handler;
    }

    @Test
    void rangesStayInsideTheirBoundsAndBadInputThrows() {
        // Over 50 runs, randint 1-3 must give only 1 or 2, leaving out its upper bound, while rand
        // 1-2 gives two decimals and may reach 2.00.
        for (int i = 0; i < 50; i++) {
            int value = Integer.parseInt(scripts.runScript("randint<->1-3").get(0));
            assertTrue(value == 1 || value == 2, "randint " + value);
            String decimal = scripts.runScript("rand<->1-2").get(0);
            assertTrue(decimal.matches("1\\.\\d\\d|2\\.00"), "rand " + decimal);
        }
        // A single bound, a negative low bound, an unknown name and a missing <-> separator each
        // throw.
        assertThrows(RuntimeException.class, () -> scripts.runScript("randint<->5"));
        assertThrows(RuntimeException.class, () -> scripts.runScript("randint<->-1-3"));
        assertThrows(RuntimeException.class, () -> scripts.runScript("nosuch<->1"));
        assertThrows(RuntimeException.class, () -> scripts.runScript("randint"));
    }

    @Test
    void selectRunsNestedScriptsAndSelectMultipleSumsSharedKeys() {
        // [...] with <=> runs a nested script, here randint 5-6, which gives 5.
        assertEquals(List.of("atk 5"), scripts.runScript("select<->atk [randint<=>5-6]"));
        // Both choices are worth 2, so three picks sum under the shared key atk to 6, shown with
        // two decimals.
        assertEquals(List.of("atk 6.00"), scripts.runScript("selectMultiple<->3,atk 2,atk §c2"));
        assertEquals(List.of("a", "a"), scripts.runScript("selectMultiple<->2,a"));
        assertEquals(List.of("x-1"), scripts.runScriptInline("{select<->x}-{randint<->1-2}"));
        // Each script gives two lines, and the line expands for every pair: 2 × 2 = 4.
        assertEquals(List.of("a b", "a b", "a b", "a b"), scripts.runScriptInline("{selectMultiple<->2,a} {selectMultiple<->2,b}"));
    }

    @Test
    void parseVarsFillsTheTableAndScriptsMayMakeSeveralLinesOrNone() {
        SrItemHandler handler = srItem("$a$ and $b$", "{selectMultiple<->2,x}", "{none<->}", "end");
        // $b$ has no value and becomes empty, the selectMultiple line becomes two lines, and
        // {none<->} drops its line.
        handler.parseVars(Map.of("a", "1"), null, true);
        assertEquals(List.of("-", "", "", "-", "1 and ", "x", "x", "end"), handler.commit().getItemMeta().getLore());
        SrItemHandler plain = srItem("$a$ {randint<->1-2}");
        // With false, vars are filled but scripts stay as text.
        assertEquals(List.of("1 {randint<->1-2}"), plain.parseVars(Map.of("a", "1"), null, false).getLore().subList(4, 5));
        SrItemHandler notSrItem = new SrItemHandler(new ItemStack(Material.STONE));
        // A stone without the four SrItem lore lines cannot be parsed.
        assertThrows(IllegalStateException.class, () -> notSrItem.parseVars(Map.of(), null, true));
    }

    @Test
    void blockBuilderKeepsOneEndAfterTheNewestBlock() {
        SrItemHandler handler = srItem().addTags("gem");
        handler.getBlockBuilder()
                .addBlock(new MaterialBlock(SrItemBlockBuilder.BlockState.SHIFT_HIDDEN).addMaterial(Material.WOOL, (short) 14, "t", "s", List.of("l")))
                .addBlock(new PresetBlock(PresetBlock.PresetBlockType.DEFAULT, SrItemBlockBuilder.BlockState.HIDDEN).addLore("p"));
        // The tag goes onto the fourth line. SHIFT_HIDDEN and HIDDEN give one and two '!' marks,
        // WOOL with 14 becomes material:35:14, and a single ~end follows the newest block.
        assertEquals(List.of("-", "", "", "- gem", "~!spec_materials", "material:35:14", "t", "s", "l", "~!!preset_default", "p", "~end"),
                handler.commit().getItemMeta().getLore());
        assertThrows(IllegalArgumentException.class, () -> new SrItemHandler(new ItemStack(Material.STONE)).getBlockBuilder());
    }
}
