package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;

/**
 * Stand-in for PlaceholderAPI's expansion: answers %identifier_params% once registered.
 */
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /**
     * Always succeeds here; the library's register() returns false when it refuses an expansion,
     * as when canRegister() is false.
     */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
