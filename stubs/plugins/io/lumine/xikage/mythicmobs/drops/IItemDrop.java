package io.lumine.xikage.mythicmobs.drops;

import io.lumine.xikage.mythicmobs.adapters.AbstractItemStack;

/**
 * Stand-in for MythicMobs' item drop: what the drop gives.
 */
public interface IItemDrop {
    AbstractItemStack getDrop(DropMetadata metadata);
}
