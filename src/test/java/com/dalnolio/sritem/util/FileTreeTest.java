/*
 * Checks FileTree through its public calls, using trees built by tree(), where each path's data is
 * the path itself, so the data read back lists paths in visit order. The tests fix that order (a
 * folder's files first, then its subfolders, each group by name), walking iterators both ways,
 * removal through an iterator, replacing puts and the dropping of emptied folders.
 */
package com.dalnolio.sritem.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FileTreeTest {

    private static FileTree<String> tree(String... paths) {
        FileTree<String> tree = new FileTree<>("items");
        for (String path : paths) tree.put(path, path);
        return tree;
    }

    /**
     * Reads from the iterator's current position to its end and leaves it there, which is where
     * the later backward walks start from.
     */
    private static List<String> forwards(FileTree<String>.FileIterator iterator) {
        List<String> data = new ArrayList<>();
        while (iterator.hasNext()) data.add(iterator.next().getData());
        return data;
    }

    private static List<String> backwards(FileTree<String>.FileIterator iterator) {
        List<String> data = new ArrayList<>();
        while (iterator.hasPrevious()) data.add(iterator.previous().getData());
        return data;
    }

    @Test
    void filesComeBeforeFoldersEachInNameOrder() {
        FileTree<String> tree = tree("b.y", "c", "b.x", "a", "b.a.z", "a2.q", "b.a.w");
        // At the root, files a and c come first, then folder a2 before folder b; inside b, its
        // files x and y come before its subfolder b.a.
        assertEquals(List.of("a", "c", "a2.q", "b.x", "b.y", "b.a.w", "b.a.z"), forwards(tree.getIterator()));
        assertEquals(List.of("b.x", "b.y", "b.a.w", "b.a.z"), forwards(tree.getIterator("b")));
        assertEquals(List.of("b.a.w", "b.a.z"), forwards(tree.getIterator("b.a")));
        List<String> nodes = new ArrayList<>();
        // Only direct children are listed: b.a is one folder node, and its files are not included.
        for (FileTree.Node node : tree.getNodesUnderDirectory("b")) nodes.add(node.getFullPath() + (node.isDir() ? "/" : ""));
        assertEquals(List.of("b.x", "b.y", "b.a/"), nodes);
        // "." stands for the root, whose direct children are a, c, a2 and b.
        assertEquals(4, tree.getNodesUnderDirectory(".").size());
        assertNull(tree.getNodesUnderDirectory("c"));
        assertNull(tree.getIterator("b.nosuch"));
        // A folder holds no data, so get on it gives null.
        assertNull(tree.get("b"));
        assertEquals(List.of("a.x", "b.y", "c.z"), forwards(tree("a.x", "c.z", "b.y").getIterator()));
    }

    @Test
    void iteratorsWalkBackFromTheirEnd() {
        FileTree<String> tree = tree("a.x", "a.y", "b.z");
        FileTree<String>.FileIterator folder = tree.getIterator("a");
        forwards(folder);
        assertEquals(List.of("a.y", "a.x"), backwards(folder));
        FileTree<String>.FileIterator whole = tree.getIterator();
        forwards(whole);
        assertEquals(List.of("b.z", "a.y", "a.x"), backwards(whole));
        assertEquals(List.of("a.x", "a.y", "b.z"), forwards(whole));
    }

    @Test
    void iteratorRemovesTheNodeItReturnedLast() {
        FileTree<String> tree = tree("a", "b", "c", "d");
        FileTree<String>.FileIterator iterator = tree.getIterator();
        iterator.next();
        iterator.next();
        // previous() right after next() gives back b again, so remove() deletes b and the next
        // call to next() returns c.
        iterator.previous();
        iterator.remove();
        assertEquals("c", iterator.next().getData());
        iterator.remove();
        assertEquals(List.of("a", "d"), forwards(tree.getIterator()));
        // The cursor sits past the removed c, so only d is left ahead of it.
        assertEquals(List.of("d"), forwards(iterator));
        iterator.remove();
        assertEquals(List.of("a"), backwards(iterator));
        assertEquals(List.of("a"), forwards(tree.getIterator()));
    }

    @Test
    void putReplacesKeepingTheSizeAndRemoveDropsEmptyFolders() {
        FileTree<String> tree = tree("a.x", "a.y", "b.z", "c");
        tree.put("a.x", "new");
        assertEquals(4, tree.size());
        assertEquals("new", tree.get("a.x"));

        assertEquals("new", tree.remove("a.x"));
        assertNull(tree.remove("a.x"));
        assertFalse(tree.contains("a.x"));
        assertEquals("b.z", tree.remove("b.z"));
        assertEquals(2, tree.size());
        // Removing b.z emptied folder b, so b is dropped; file c still comes before folder a.
        assertEquals(List.of("c", "a.y"), forwards(tree.getIterator()));
        assertNull(tree.getIterator("b"));
        tree.put("b.q", "b.q");
        assertEquals(List.of("c", "a.y", "b.q"), forwards(tree.getIterator()));
    }

    @Test
    void removeLeavesEachRunStartingAtAStoredFile() {
        FileTree<String> tree = tree("a.x", "a.y", "b.z");
        tree.remove("a.x");
        assertEquals(List.of("a.y", "b.z"), forwards(tree.getIterator()));
        tree.remove("a.y");
        assertEquals(List.of("b.z"), forwards(tree.getIterator()));
        FileTree<String> nested = tree("a.y", "a.b.x");
        // Removing a.b.x empties folder a.b, yet a.y in folder a stays stored.
        nested.remove("a.b.x");
        assertEquals("a.y", nested.get("a.y"));
    }
}
