package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the 1.12 server's CraftItemStack: copies between a Bukkit item and the server's own
 * item stack with its NBT.
 */
public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
        ItemMeta meta = original.getItemMeta();
        return new net.minecraft.server.v1_12_R1.ItemStack(meta, meta == null ? null : meta.getUnhandledTags());
    }

    public static ItemMeta getItemMeta(net.minecraft.server.v1_12_R1.ItemStack item) {
        if (item.getMeta() == null) return null;
        ItemMeta meta = item.getMeta().clone();
        meta.setUnhandledTags(item.getTag());
        return meta;
    }
}
