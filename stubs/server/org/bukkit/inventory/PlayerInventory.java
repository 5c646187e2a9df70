package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for the Bukkit API's PlayerInventory: 36 slots, the main hand being slot 0.
 * getItemInMainHand hands out the held stack itself, as the server does.
 */
public class PlayerInventory extends Inventory {

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, "inventory");
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
