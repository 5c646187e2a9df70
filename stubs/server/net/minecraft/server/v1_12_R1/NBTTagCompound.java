package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the 1.12 server's NBTTagCompound: named bytes, ints, doubles, strings and compounds.
 * c() gives the keys and d(key) the type id of a key (1 byte, 3 int, 6 double, 8 string, 10 compound).
 */
public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> c() {
        return map.keySet();
    }

    public byte d(String key) {
        Object value = map.get(key);
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        return value instanceof NBTTagCompound ? (byte) 10 : 0;
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public void setInt(String key, int value) {
        map.put(key, value);
    }

    public void setDouble(String key, double value) {
        map.put(key, value);
    }

    public void setBoolean(String key, boolean value) {
        map.put(key, (byte) (value ? 1 : 0));
    }

    public String getString(String key) {
        return map.get(key) instanceof String value ? value : "";
    }

    public int getInt(String key) {
        return map.get(key) instanceof Number value ? value.intValue() : 0;
    }

    public double getDouble(String key) {
        return map.get(key) instanceof Number value ? value.doubleValue() : 0;
    }

    public boolean getBoolean(String key) {
        return map.get(key) instanceof Number value && value.byteValue() != 0;
    }

    /**
     * The compound under key, or a new empty one that is not yet stored.
     */
    public NBTTagCompound getCompound(String key) {
        return map.get(key) instanceof NBTTagCompound value ? value : new NBTTagCompound();
    }

    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        map.forEach((key, value) -> copy.map.put(key, value instanceof NBTTagCompound tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public String toString() {
        // Prints the Java map form, {key=value}, not the game's NBT text form with colons and
        // typed suffixes such as 1b.
        return map.toString();
    }
}
