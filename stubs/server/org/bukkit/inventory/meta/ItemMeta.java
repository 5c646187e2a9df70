package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.inventory.ItemFlag;

/**
 * Stand-in for the Bukkit API's ItemMeta. Like the server's meta it also keeps the item's other NBT,
 * so that it survives clone() and setItemMeta.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private NBTTagCompound unhandledTags;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * A copy, or null when the item has no lore.
     */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    /**
     * The server's side of the meta: the NBT it holds beside the fields above, or null.
     */
    public NBTTagCompound getUnhandledTags() {
        return unhandledTags == null ? null : unhandledTags.copy();
    }

    public void setUnhandledTags(NBTTagCompound tags) {
        this.unhandledTags = tags == null ? null : tags.copy();
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta meta = (ItemMeta) super.clone();
            meta.setLore(lore);
            meta.flags = EnumSet.copyOf(flags);
            meta.setUnhandledTags(unhandledTags);
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : "\"" + displayName + "\" ") + (lore == null ? "[]" : lore)
                + (unhandledTags == null ? "" : " nbt" + unhandledTags);
    }
}
