package com.dalnolio.sritem.api;

import com.dalnolio.sritem.bukkit.Logger;
import com.dalnolio.sritem.util.FileTree;
import com.dalnolio.sritem.util.FuzzyMatchHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * To manage items
 * use items under "items" folder
 * <p>
 * use item name as index
 */
public class SrItemManager {
    /**
     * Created eagerly, so every caller of getInstance shares this one item store.
     */
    private static final SrItemManager instance = new SrItemManager();
    /**
     * Guards allItems; the iterators returned below are handed this same lock.
     */
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * use item name as index to store items
     */
    private final FileTree<ItemStack> allItems = new FileTree<>("items");

    public static SrItemManager getInstance() {
        return instance;
    }

    public int size() {
        rwLock.readLock().lock();
        int size = allItems.size();
        rwLock.readLock().unlock();
        return size;
    }

    /**
     * list all files in {@code start}
     *
     * @param start the start directory
     * @return all regular files, or null if listing failed
     */
    private static List<Path> listAllFiles(Path start) {
        // Files.walk descends into all subdirectories; try-with-resources closes the stream, which
        // holds open directory handles.
        try (Stream<Path> stream = Files.walk(start)) {
            return stream.filter(Files::isRegularFile)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            Logger.error("Failed to list all files in " + start.toString() + ".\n" + e.getMessage());
            // Callers treat null as "listing failed", as opposed to an empty folder.
            return null;
        }
    }

    /**
     * Save all items to {@code root} directory.
     * Only items whose file already exists are written.
     *
     * @param root the root directory
     */
    public void save(Path root) {
        SrItemIterator iterator = getIterator();
        while (iterator.hasNext()) {
            SrItemNode node = iterator.next();
            // Dots in the item path become directories, e.g. "weapons.sword" is written to
            // root/weapons/sword.yml.
            Path path = root.resolve(node.getPath().replaceAll("\\.", "/") + ".yml");
            YamlConfiguration yamlConfiguration = ItemStackHelper.toYaml(node.getItem(), node.getName());
            try {
                File file = path.toFile();
                // Only existing files are overwritten; items with no file yet are skipped and not
                // created here.
                if (file.exists()) {
                    yamlConfiguration.save(path.toFile());
                    Logger.info("Saved item " + node.getName() + " to " + path);
                }
            } catch (IOException e) {
                Logger.error("Failed to save item " + node.getName() + " to " + path + ".\n" + e.getMessage());
            }
        }
    }

    /**
     * Loads all items from the given directory.
     *
     * @param root the root directory
     */
    public void load(Path root) {
        List<Path> files = listAllFiles(root);
        // Returning before clear() keeps the items already loaded when the folder cannot be
        // listed.
        if (files == null) {
            return;
        }

        // Readers and writers wait until the tree is filled again.
        rwLock.writeLock().lock();
        allItems.clear();

        for (Path path : files) {
            String fileName = path.getFileName().toString();
            // Files without the ".yml" extension are ignored.
            if (!fileName.endsWith(".yml")) continue;
            YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(path.toFile());
            // Strips the 4-character ".yml", e.g. "sword.yml" gives "sword".
            String itemName = fileName.substring(0, fileName.length() - 4);
            try {
                // Either separator becomes a dot, e.g. "weapons/sword.yml" gives
                // "weapons.sword.yml", then "weapons.sword" after the next line.
                String relativePath = root.relativize(path).toString().replaceAll("[\\\\/]", ".");
                relativePath = relativePath.substring(0, relativePath.length() - 4);
                ItemStack item = ItemStackHelper.toItemStack(yamlConfiguration, itemName);
                // The item records its own path before it is stored, so stored items carry the key
                // they live under.
                ItemStackHelper.getSrItemHandler(item).setPath(relativePath)
                        .commit();
                allItems.put(relativePath, item);
                Logger.info("Loaded item " + itemName + " from " + path);
            } catch (Exception e) {
                Logger.error("Failed to load item " + fileName + " from " + path + ".\n" + e.getMessage());
            }
        }

        Logger.info("Loaded " + allItems.size() + " items from " + root);
        rwLock.writeLock().unlock();
    }

    /**
     * Put an item into the map and save it to {@code root} directory.
     *
     * @param index the name of the item
     * @param item  the item to put
     * @param root  the root directory, null to skip saving
     */
    public void putItem(String index, ItemStack item, @Nullable Path root) {
        // The write lock is held across the disk write, so readers wait until both the file and
        // the map are updated.
        rwLock.writeLock().lock();
        if (root != null) {
            // Same dot-to-directory mapping as save, e.g. "a.b" is written to root/a/b.yml.
            Path path = root.resolve(index.replaceAll("\\.", "/") + ".yml");
            YamlConfiguration yamlConfiguration = ItemStackHelper.toYaml(item, index.substring(index.lastIndexOf('.') + 1));
            try {
                yamlConfiguration.save(path.toFile());
                Logger.info("Saved item " + index + " to " + path);
            } catch (IOException e) {
                // A failed save is only logged; the item is still put into the map below.
                Logger.error("Failed to save item " + index + " to " + path + ".\n" + e.getMessage());
            }
        }
        // A clone is stored so later changes to the caller's stack do not alter the stored item.
        allItems.put(index, item.clone());
        rwLock.writeLock().unlock();
    }

    /**
     * Check if the map contains an item with the given name.
     *
     * @param index the name of the item
     * @return true if the item exists, false otherwise
     */
    public boolean contains(String index) {
        rwLock.readLock().lock();
        if (allItems.get(index) != null) {
            rwLock.readLock().unlock();
            return true;
        }
        rwLock.readLock().unlock();
        return false;
    }

    /**
     * Removes an item from the map.
     *
     * @param index the name of the item
     * @return the removed item, or null if it doesn't exist
     */
    public ItemStack removeItem(String index) {
        rwLock.writeLock().lock();
        // The lock is released before logging, so the write lock is not held during log output.
        ItemStack item = allItems.remove(index);
        rwLock.writeLock().unlock();
        if (item != null) {
            Logger.info("Removed item " + index);
        } else {
            Logger.info("Item " + index + " not found");
        }
        return item;
    }

    /**
     * Gets an item from the map.
     *
     * @param index the name of the item
     * @return the item, or null if it doesn't exist
     */
    public ItemStack getItem(String index) {
        ItemStack ret = null;
        rwLock.readLock().lock();
        ItemStack item = allItems.get(index);
        if (item != null) {
            // Callers get a copy; changing it never changes the stored item.
            ret = item.clone();
        }
        rwLock.readLock().unlock();
        return ret;
    }

    /**
     * get a list of items by a list of keys
     *
     * @param indexes the keys
     * @return the list of items
     */
    public List<ItemStack> getAllItems(Set<String> indexes) {
        List<ItemStack> result = new ArrayList<>();
        rwLock.readLock().lock();
        // Keys with no item are skipped, so the result can be shorter than indexes, and its order
        // follows the set's iteration.
        for (String index : indexes) {
            ItemStack item = allItems.get(index);
            if (item != null) {
                result.add(item.clone());
            }
        }
        rwLock.readLock().unlock();
        return result;
    }

    /**
     * get all nodes under a directory
     *
     * @param directory the full path of the directory
     * @return the nodes under the directory, null if the directory does not exist
     */
    public List<FileTree.Node> getFileTreeNodesUnderDirectory(String directory) {
        rwLock.readLock().lock();
        // Null when the directory does not exist, as opposed to an empty list for an empty
        // directory.
        List<FileTree.Node> nodes = allItems.getNodesUnderDirectory(directory);
        rwLock.readLock().unlock();
        return nodes;
    }

    public SrItemIterator getIterator() {
        return new SrItemIterator(rwLock, allItems.getIterator());
    }

    public SrItemIterator getIterator(String path) {
        FileTree<ItemStack>.FileIterator iterator = allItems.getIterator(path);
        return iterator == null ? null : new SrItemIterator(rwLock, iterator);
    }

    /**
     * Returns a map of fuzzy matched items.
     *
     * @param target the target string
     * @param num    the number of items to return
     * @return a map of fuzzy matched items
     */
    public Map<String, ItemStack> fuzzyMatch(String target, int maxDistance, int num) {
        // Searches every stored item.
        return FuzzyMatchHelper.fuzzyMatchNClosest(getIterator(), target, maxDistance, num);
    }

    public Map<String, ItemStack> fuzzyMatch(String path, String target, int maxDistance, int num) {
        // Searches only items under path.
        return FuzzyMatchHelper.fuzzyMatchNClosest(getIterator(path), target, maxDistance, num);
    }
}
