package io.lumine.xikage.mythicmobs.adapters;

/**
 * Stand-in for MythicMobs' platform-neutral item stack.
 */
public interface AbstractItemStack {
    AbstractItemStack amount(int amount);
}
