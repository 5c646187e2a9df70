package org.bukkit;

/**
 * Stand-in for the Bukkit API's OfflinePlayer.
 */
public interface OfflinePlayer {
    String getName();

    boolean isOp();
}
