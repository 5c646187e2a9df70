package io.lumine.xikage.mythicmobs.drops;

import io.lumine.xikage.mythicmobs.io.MythicLineConfig;

/**
 * Stand-in for MythicMobs' drop: its amount is the number that follows the drop's name and braces
 * (1 when there is none).
 */
public abstract class Drop {
    private final double amount;

    public Drop(String line, MythicLineConfig config) {
        int close = line.lastIndexOf('}');
        String[] rest = (close < 0 ? line.substring(config.getKey().length()) : line.substring(close + 1)).trim().split(" ");
        double parsed = 1;
        try {
            parsed = Double.parseDouble(rest[0]);
        } catch (NumberFormatException ignored) {
        }
        this.amount = parsed;
    }

    public double getAmount() {
        return amount;
    }
}
