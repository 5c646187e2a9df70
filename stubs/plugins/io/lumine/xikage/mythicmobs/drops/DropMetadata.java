package io.lumine.xikage.mythicmobs.drops;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;

/**
 * Stand-in for MythicMobs' drop metadata: who triggered the drop.
 */
public class DropMetadata {
    private final AbstractEntity trigger;

    public DropMetadata(AbstractEntity trigger) {
        this.trigger = trigger;
    }

    public AbstractEntity getTrigger() {
        return trigger;
    }
}
