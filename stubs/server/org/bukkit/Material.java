package org.bukkit;

/**
 * Stand-in for the Bukkit API's Material: a small set of 1.12 materials with their numeric ids.
 */
public enum Material {
    AIR(0),
    STONE(1),
    WOOL(35),
    DIAMOND(264),
    ARROW(262),
    IRON_SWORD(267),
    DIAMOND_SWORD(276);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) return material;
        }
        return null;
    }
}
