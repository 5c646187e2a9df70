/*
 * Prints plugin messages to the Bukkit server logger with an "[SrItem]" prefix, filtered by the
 * shared static debugLevel. A message is shown when its level is at or above debugLevel, so WARN
 * (2) hides info and debug. Errors are printed at every level.
 */
package com.dalnolio.sritem.bukkit;

import org.bukkit.Bukkit;

public class Logger {
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;

    public static int debugLevel = DEBUG;

    public static void info(String message) {
        if (debugLevel > INFO) return;
        Bukkit.getLogger().info("[SrItem] " + message);
    }

    public static void warn(String message) {
        if (debugLevel > WARN) return;
        Bukkit.getLogger().warning("[SrItem] " + message);
    }

    public static void error(String message) {
        Bukkit.getLogger().severe("[SrItem] " + message);
    }

    public static void debug(String message) {
        if (debugLevel > DEBUG) return;
        Bukkit.getLogger().info("[SrItem] [DEBUG] " + message);
    }
}
