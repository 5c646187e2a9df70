package net.minecraft.server.v1_12_R1;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the 1.12 server's own item stack, as CraftItemStack.asNMSCopy gives it: the Bukkit
 * meta it came from and its NBT tag, or null when it has none.
 */
public class ItemStack {
    private final ItemMeta meta;
    private NBTTagCompound tag;

    public ItemStack(ItemMeta meta, NBTTagCompound tag) {
        this.meta = meta;
        this.tag = tag;
    }

    public ItemMeta getMeta() {
        return meta;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
