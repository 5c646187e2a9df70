/*
 * Stores values under dot-separated paths such as "a.b.y", where every segment but the last names
 * a directory and the last names a file. All file nodes form one doubly linked list, ordered so
 * that each directory's subtree is a contiguous run: its own files sorted by name, then each child
 * directory's run in name order. Each DirectoryNode keeps the first and last node of its run and
 * its file counts, so a FileIterator can walk a subtree without touching the tree. put and remove
 * recurse down the path and patch start, dir_end and sizes on every ancestor as the recursion
 * unwinds.
 */
package com.dalnolio.sritem.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class FileTree<T> {

    /**
     * Common view handed out by getNodesUnderDirectory; fullPath is the whole dotted path, null
     * only for the root.
     */
    public static class Node {
        final String name;
        final String fullPath;
        final boolean isDirectory;

        Node(String name, String fullPath, boolean isDirectory) {
            this.name = name;
            this.fullPath = fullPath;
            this.isDirectory = isDirectory;
        }

        public String getFullPath() {
            return fullPath;
        }

        public String getName() {
            return name;
        }

        public boolean isDir() {
            return isDirectory;
        }
    }

    private class DirectoryNode extends Node {
        /**
         * Number of files in this whole subtree; nfiles counts only the files directly inside this
         * directory.
         */
        int size;
        int nfiles;
        DirectoryNode parent;
        DirectoryNode child;
        DirectoryNode previous;
        DirectoryNode next;
        /**
         * First file node of this subtree's run. For a directory with no files yet it is the node
         * its run would start before, or null.
         */
        FileNode start;
        /**
         * Last file node of this subtree's run; the next sibling's run begins right after it.
         */
        FileNode dir_end;

        DirectoryNode(String name, String fullPath) {
            super(name, fullPath, true);
            size = 0;
            nfiles = 0;
        }
    }

    public class FileNode extends Node {
        FileNode previous;
        FileNode next;
        DirectoryNode parent;
        T data;

        FileNode(String name, String fullPath, T data) {
            super(name, fullPath, false);
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * Walks exactly size nodes forward from start along next links. Because a subtree's files are
     * contiguous, this stays inside the directory it was made for even though the next links run
     * on into the rest of the list.
     */
    public class FileIterator implements ListIterator<FileNode> {
        FileNode current;
        FileNode last;
        int index;
        int size;

        protected FileIterator(FileNode start, int size) {
            current = start;
            index = 0;
            this.size = size;
        }

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        public FileNode next() {
            if (index >= size) {
                throw new IndexOutOfBoundsException("Iterator has no more elements.");
            }
            // last records the returned node so that remove and previous know which node the
            // cursor just passed.
            FileNode next = last = current;
            current = current.next;
            ++index;
            return next;
        }

        @Override
        public boolean hasPrevious() {
            return index > 0;
        }

        @Override
        public FileNode previous() {
            if (index <= 0) {
                throw new IndexOutOfBoundsException("Iterator has no more elements.");
            }
            // Past the end of the whole list current is null; step back to the last node returned.
            current = last = current == null ? last : current.previous;
            --index;
            return current;
        }

        @Override
        public int nextIndex() {
            return index;
        }

        @Override
        public int previousIndex() {
            return index - 1;
        }

        @Override
        public void remove() {
            // Removes the node that next or previous returned last; after previous the cursor stood
            // on it, after next just past it. A previous from past the end then steps back from there.
            FileTree.this.remove(last.fullPath);
            // After next the cursor is already past the removed node, so index drops by one. After
            // previous it stands on it, so it moves on to the following node and index stays.
            if (current == last) current = current.next; else --index;
            last = last.previous;
            // size shrinks so hasNext still stops at the end of the shortened run.
            --size;
        }

        @Override
        public void set(FileNode fileIteratorObject) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void add(FileNode fileIteratorObject) {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Root directory; its own name is kept by clear, and its fullPath is null so top-level paths
     * carry no prefix.
     */
    private DirectoryNode root;
    private int size;

    public FileTree(String rootName) {
        root = new DirectoryNode(rootName, null);
        size = 0;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void clear() {
        root = new DirectoryNode(root.name, null);
        size = 0;
    }

    /**
     * Finds the child directory called name under parent, or creates it in name order among the
     * siblings, and returns it. A new directory has no files, so its start is set to where its run
     * would begin. That is after the parent's run end when it is the first child, the old first
     * child's start when it sorts first, or the node after the preceding sibling's run otherwise.
     */
    private DirectoryNode insertDir(DirectoryNode parent, String name) {
        if (parent.child == null) {
            // Top-level directories take the bare name as fullPath; deeper ones join it with a
            // dot, e.g. "a" then "a.b".
            parent.child = new DirectoryNode(name, parent.fullPath == null ? name : parent.fullPath + '.' + name);
            parent.child.parent = parent;
            if (parent.dir_end != null) {
                parent.child.start = parent.dir_end.next;
            } else {
                parent.child.start = parent.start;
            }
            return parent.child;
        } else {
            DirectoryNode child = parent.child;
            if (child.name.compareTo(name) > 0) {
                parent.child = new DirectoryNode(name, parent.fullPath == null ? name : parent.fullPath + '.' + name);
                parent.child.parent = parent;
                parent.child.next = child;
                child.previous = parent.child;
                parent.child.start = parent.child.next.start;
                return parent.child;
            }
            while (!(child.name.equals(name))) {
                if (child.next == null || child.next.name.compareTo(name) > 0) {
                    DirectoryNode next = child.next;
                    child.next = new DirectoryNode(name, parent.fullPath == null ? name : parent.fullPath + '.' + name);
                    child.next.parent = parent;
                    child.next.previous = child;
                    child.next.next = next;
                    if (next != null) next.previous = child.next;
                    child.next.start = child.dir_end.next;
                    return child.next;
                }
                child = child.next;
            }
            return child;
        }
    }

    /**
     * Links newNode just ahead of node; when node is null only newNode.next is set. Callers update
     * dir.start themselves.
     */
    private void insertBefore(FileNode node, FileNode newNode) {
        newNode.next = node;
        if (node != null) {
            newNode.previous = node.previous;
            if (node.previous != null) {
                node.previous.next = newNode;
            }
            node.previous = newNode;
        }
    }

    private void insertAfter(FileNode node, FileNode newNode) {
        newNode.previous = node;
        if (node != null) {
            newNode.next = node.next;
            if (node.next != null) {
                node.next.previous = newNode;
            }
            node.next = newNode;
        }
    }

    /**
     * Places a file among dir's own sorted files by a linear scan. When the name already exists it
     * only replaces the data and returns false, so no size is counted twice. Otherwise it links
     * the node, raises nfiles and size and returns true.
     */
    private boolean insertFile(DirectoryNode dir, String name, String fullPath, T data) {
        FileNode new_end = null;
        // 创建新 FileNode
        FileNode new_file = new FileNode(name, fullPath, data);
        new_file.parent = dir;
        // 如果当前目录已有文件
        if (dir.nfiles != 0) {
            // 在目录开始查找
            FileNode file = dir.start;
            for (int i = 0; i < dir.nfiles; ++i) {
                // 如果文件已存在
                if (file.name.equals(name)) {
                    file.data = data;
                    return false;
                }
                // 如果找到位置
                else if (file.name.compareTo(name) > 0) {
                    // Inserting ahead of the first greater name keeps the run sorted; at i == 0
                    // the new node also becomes dir.start.
                    insertBefore(file, new_file);
                    // 如果在起点
                    if (i == 0) {
                        dir.start = new_file;
                    }
                    break;
                }
                // 未找到，但到了末尾
                else if (i >= dir.nfiles - 1) {
                    // The name sorts after every existing file here, so it becomes the last of
                    // dir's own files.
                    insertAfter(file, new_file);
                    new_end = new_file;
                    break;
                }
                // 未找到，向下查找
                file = file.next;
            }
        } else {
            // First file of the directory: link it before the placeholder start if there is one,
            // else append it after root's run end, the tail of the whole list. With neither, the
            // node stands alone.
            if (dir.start != null) {
                insertBefore(dir.start, new_file);
            } else if (root.dir_end != null) {
                insertAfter(root.dir_end, new_file);
            }
            dir.start = new_file;
            new_end = new_file;
        }
        ++dir.nfiles;
        ++dir.size;
        // dir_end moves only when dir has no child directories; otherwise the last child's files
        // end the run.
        if (dir.child == null && new_end != null) {
            dir.dir_end = new_end;
        }
        return true;
    }

    /**
     * Recurses one path segment per level, creating directories on the way down. Only when a new
     * file was added does each ancestor on the way back grow its size and adopt the child's run
     * ends: the last child's dir_end becomes its dir_end, and with no own files the first child's
     * start becomes its start.
     */
    private boolean insert(DirectoryNode current, List<String> path, String fullPath, T data) {
        if (path.size() == 1) {
            return insertFile(current, path.get(0), fullPath, data);
        } else {
            DirectoryNode dir = insertDir(current, path.get(0));
            boolean inserted = insert(dir, path.subList(1, path.size()), fullPath, data);
            if (inserted) {
                ++current.size;
                if (dir.next == null) {
                    current.dir_end = dir.dir_end;
                }
                if (current.nfiles == 0) {
                    if (dir.previous == null) {
                        current.start = dir.start;
                    }
                }
            }
            return inserted;
        }
    }

    /**
     * For example, put("c"), put("a.x"), put("a.b.y") leave the list c, x, y. root.start is c and
     * root.size is 3. Directory a has start x, nfiles 1, size 2 and dir_end y, so getIterator("a")
     * yields x then y.
     */
    public void put(String path, T data) {
        // String.split drops trailing empty segments, so "a.b." is treated like "a.b".
        List<String> pathList = Arrays.asList(path.split("\\."));
        if (insert(root, pathList, path, data)) {
            ++size;
        }
    }

    /**
     * Follows the child sibling lists one segment at a time, then scans the last directory's own
     * nfiles files. It returns null as soon as any segment is missing.
     */
    private FileNode find(DirectoryNode current, List<String> path) {
        if (path.size() == 1) {
            FileNode file = current.start;
            for (int i = 0; i < current.nfiles; ++i) {
                if (file.name.equals(path.get(0))) {
                    return file;
                }
                file = file.next;
            }
            return null;
        } else {
            DirectoryNode dir = current.child;
            while (dir != null) {
                if (dir.name.equals(path.get(0))) {
                    return find(dir, path.subList(1, path.size()));
                }
                dir = dir.next;
            }
            return null;
        }
    }

    /**
     * Returns null both for an absent path and for a stored null value; contains tells the two
     * apart.
     */
    public T get(String path) {
        FileNode file = find(root, Arrays.asList(path.split("\\.")));
        if (file == null) {
            return null;
        }
        return file.data;
    }

    private DirectoryNode getDir(DirectoryNode current, String name) {
        DirectoryNode dir = current.child;
        while (dir != null) {
            if (dir.name.equals(name)) {
                return dir;
            }
            dir = dir.next;
        }
        return null;
    }

    public boolean contains(String path) {
        return find(root, Arrays.asList(path.split("\\."))) != null;
    }

    /**
     * Resolves every segment as a directory and returns its own files in name order, then its
     * child directories in name order. Files in nested directories are not listed, and the result
     * is null when a segment is missing.
     */
    public List<Node> getNodesUnderDirectory(String path) {
        DirectoryNode dir = root;
        String[] pathList = path.split("\\.");
        for (String name : pathList) {
            dir = getDir(dir, name);
            if (dir == null) {
                return null;
            }
        }
        FileNode file = dir.start;
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < dir.nfiles; ++i) {
            nodes.add(file);
            file = file.next;
        }
        DirectoryNode child = dir.child;
        while (child != null) {
            nodes.add(child);
            child = child.next;
        }
        return nodes;
    }

    /**
     * Unlinks the named file from dir's own files, updates the counts and returns the node, or
     * null when absent. The first file moves start on only while the subtree held more than one
     * file. Removing the last own file of a directory with no children pulls dir_end back to the
     * previous node.
     */
    private FileNode deleteFile(DirectoryNode dir, String name) {
        FileNode file = dir.start;
        for (int i = 0; i < dir.nfiles; ++i) {
            if (file.name.equals(name)) {
                if (file.previous != null) {
                    file.previous.next = file.next;
                }
                if (file.next != null) {
                    file.next.previous = file.previous;
                }
                if (i == 0 && dir.size > 1) {
                    dir.start = file.next;
                } else if (i == dir.nfiles - 1) {
                    if (dir.child == null) {
                        dir.dir_end = file.previous;
                    }
                }
                --dir.nfiles;
                --dir.size;
                return file;
            }
            file = file.next;
        }
        return null;
    }

    /**
     * Removes a file by path. On the way back up it decrements each ancestor's size, unlinks any
     * directory whose subtree became empty, and repairs the ancestor's dir_end and start from its
     * remaining children.
     */
    private FileNode delete(DirectoryNode current, List<String> path) {
        if (path.size() == 1) {
            return deleteFile(current, path.get(0));
        } else {
            DirectoryNode dir = getDir(current, path.get(0));
            if (dir == null) {
                return null;
            }
            FileNode file = delete(dir, path.subList(1, path.size()));
            if (file != null) {
                --current.size;
                if (dir.size == 0) {
                    if (dir.previous != null) {
                        dir.previous.next = dir.next;
                    } else {
                        current.child = dir.next;
                    }
                    if (dir.next != null) {
                        dir.next.previous = dir.previous;
                    } else {
                        // An emptied last child: the ancestor's run now ends at the node just
                        // before that child's run.
                        current.dir_end = dir.start.previous;
                    }
                }
                // When dir is the last child, its dir_end is also the end of the ancestor's run.
                if (dir.next == null) { 
                    current.dir_end = dir.dir_end;
                }
                // With no own files, the ancestor's run starts where its first remaining child's
                // run starts.
                if (current.nfiles == 0 && current.child != null) {
                    current.start = current.child.start;
                }
            }
            return file;
        }  
    }

    /**
     * Returns the removed value, or null when no file sits at path; size drops only on an actual
     * removal.
     */
    public T remove(String path) {
        FileNode file = delete(root, Arrays.asList(path.split("\\.")));
        if (file == null) {
            return null;
        }
        --size;
        return file.data;
    }

    /**
     * Iterates every file in the tree: root's run starts at root.start and holds root.size nodes.
     */
    public FileIterator getIterator() {
        return new FileIterator(root.start, root.size);
    }

    /**
     * Iterates over one directory's subtree; returns null when any segment is not an existing
     * directory.
     */
    public FileIterator getIterator(String path) {
        String[] pathList = path.split("\\.");
        DirectoryNode dir = root;
        for (String name : pathList) {
            dir = getDir(dir, name);
            if (dir == null) {
                return null;
            }
        }
        return new FileIterator(dir.start, dir.size);
    }

    public DirectoryNode getRoot() {
        return root;
    }

}
