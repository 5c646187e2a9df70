package io.lumine.xikage.mythicmobs.adapters;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Stand-in for MythicMobs' platform-neutral entity, here wrapping a Bukkit entity.
 */
public class AbstractEntity {
    private final Entity entity;

    public AbstractEntity(Entity entity) {
        this.entity = entity;
    }

    public boolean isPlayer() {
        return entity instanceof Player;
    }

    public Entity getBukkitEntity() {
        return entity;
    }
}
