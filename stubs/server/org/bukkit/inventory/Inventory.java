package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for the Bukkit API's Inventory: numbered slots of item stacks; an empty slot is null.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /**
     * Puts a copy of each stack in the first empty slot.
     */
    public void addItem(ItemStack... items) {
        // Bukkit first tops up matching partial stacks and returns what did not fit, but this stub
        // never merges and drops stacks once no slot is empty.
        for (ItemStack item : items) {
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] == null) {
                    contents[i] = item.clone();
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(title == null ? "" : title);
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) builder.append("\n  slot ").append(i).append(": ").append(contents[i]);
        }
        return builder.toString();
    }
}
