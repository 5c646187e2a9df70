package com.dalnolio.sritem.util;

import com.dalnolio.sritem.api.SrItemIterator;
import com.dalnolio.sritem.api.SrItemNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class FuzzyMatchHelper {

    /**
     * Returns at most num items whose names are at most maxDistance edits from target, closest
     * first, keyed by their full paths. Items at the same distance keep the iterator's order.
     */
    public static Map<String, ItemStack> fuzzyMatchNClosest(SrItemIterator iterator, String target, int maxDistance, int num) {
        List<Map.Entry<SrItemNode, Integer>> matches = new ArrayList<>();
        while (iterator.hasNext()) {
            SrItemNode node = iterator.next();
            int distance = editDistance(target, node.getName());
            if (distance <= maxDistance) matches.add(Map.entry(node, distance));
        }
        matches.sort(Map.Entry.comparingByValue());
        Map<String, ItemStack> result = new LinkedHashMap<>();
        for (Map.Entry<SrItemNode, Integer> match : matches.subList(0, Math.min(num, matches.size()))) {
            result.put(match.getKey().getPath(), match.getKey().getItem());
        }
        return result;
    }

    /**
     * Levenshtein distance: the fewest insertions, deletions and substitutions that turn a into b.
     */
    static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
