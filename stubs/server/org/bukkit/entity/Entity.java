package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API's Entity.
 */
public interface Entity {
    boolean isValid();
}
