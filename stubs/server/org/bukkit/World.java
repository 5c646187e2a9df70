package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API's World: it keeps what is dropped into it, so that drops can be seen.
 */
public class World {
    private final String name;
    private final List<ItemStack> droppedItems = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void dropItem(Location location, ItemStack item) {
        droppedItems.add(item.clone());
        Bukkit.getLogger().info("Dropped " + item.getType() + " x" + item.getAmount() + " at " + location);
    }

    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }
}
