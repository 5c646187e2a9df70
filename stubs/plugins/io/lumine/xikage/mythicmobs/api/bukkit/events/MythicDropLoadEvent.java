package io.lumine.xikage.mythicmobs.api.bukkit.events;

import io.lumine.xikage.mythicmobs.drops.Drop;
import io.lumine.xikage.mythicmobs.io.MythicLineConfig;
import org.bukkit.event.Event;

/**
 * Stand-in for MythicMobs' event fired while it loads a drop line it doesn't know; a listener
 * registers the drop that handles the line.
 */
public class MythicDropLoadEvent extends Event {
    private final MythicLineConfig config;
    private final String dropName;
    private Drop drop;

    public MythicDropLoadEvent(MythicLineConfig config, String dropName) {
        this.config = config;
        this.dropName = dropName;
    }

    public MythicLineConfig getConfig() {
        return config;
    }

    public String getDropName() {
        return dropName;
    }

    public void register(Drop drop) {
        this.drop = drop;
    }

    public Drop getDrop() {
        return drop;
    }
}
