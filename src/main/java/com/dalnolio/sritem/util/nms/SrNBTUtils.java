package com.dalnolio.sritem.util.nms;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

/**
 * An item's vars live in one compound tag of its NBT, reached through the server's NBT classes.
 */
public class SrNBTUtils {
    public static final String VARS_KEY = "SrItemVars";

    /**
     * The item's vars as strings, ints, doubles and booleans, or null when it has none.
     */
    public static Map<String, Object> getSrItemVars(ItemStack itemStack) {
        NBTTagCompound tag = CraftItemStack.asNMSCopy(itemStack).getTag();
        if (tag == null || !tag.hasKey(VARS_KEY)) return null;
        NBTTagCompound vars = tag.getCompound(VARS_KEY);
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : vars.c()) {
            switch (vars.d(key)) {
                // NBT keeps a boolean as a byte.
                case 1 -> result.put(key, vars.getBoolean(key));
                case 3 -> result.put(key, vars.getInt(key));
                case 6 -> result.put(key, vars.getDouble(key));
                default -> result.put(key, vars.getString(key));
            }
        }
        return result;
    }

    /**
     * Each write through the returned vars lands on itemStack.
     */
    public static SrItemVarsNBT getSrItemVarsNBT(ItemStack itemStack) {
        return new SrItemVarsNBT(itemStack);
    }

    public static class SrItemVarsNBT {
        private final ItemStack itemStack;

        SrItemVarsNBT(ItemStack itemStack) {
            this.itemStack = itemStack;
        }

        public SrItemVarsNBT setString(String key, String value) {
            return edit(vars -> vars.setString(key, value));
        }

        public SrItemVarsNBT setInt(String key, int value) {
            return edit(vars -> vars.setInt(key, value));
        }

        public SrItemVarsNBT setDouble(String key, double value) {
            return edit(vars -> vars.setDouble(key, value));
        }

        public SrItemVarsNBT setBoolean(String key, boolean value) {
            return edit(vars -> vars.setBoolean(key, value));
        }

        /**
         * Changes the vars in a copy of the item's NBT, then sets the item's meta from that copy.
         */
        private SrItemVarsNBT edit(Consumer<NBTTagCompound> change) {
            net.minecraft.server.v1_12_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(itemStack);
            NBTTagCompound tag = nmsItem.hasTag() ? nmsItem.getTag() : new NBTTagCompound();
            NBTTagCompound vars = tag.getCompound(VARS_KEY);
            change.accept(vars);
            tag.set(VARS_KEY, vars);
            nmsItem.setTag(tag);
            itemStack.setItemMeta(CraftItemStack.getItemMeta(nmsItem));
            return this;
        }
    }
}
