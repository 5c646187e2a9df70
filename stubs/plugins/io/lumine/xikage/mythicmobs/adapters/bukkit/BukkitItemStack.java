package io.lumine.xikage.mythicmobs.adapters.bukkit;

import io.lumine.xikage.mythicmobs.adapters.AbstractItemStack;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for MythicMobs' item stack backed by a Bukkit item; build() gives the Bukkit item.
 */
public class BukkitItemStack implements AbstractItemStack {
    private final ItemStack itemStack;

    public BukkitItemStack(Material material) {
        this(new ItemStack(material));
    }

    public BukkitItemStack(ItemStack itemStack) {
        this.itemStack = itemStack.clone();
    }

    @Override
    public AbstractItemStack amount(int amount) {
        itemStack.setAmount(amount);
        return this;
    }

    public ItemStack build() {
        return itemStack.clone();
    }
}
