package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit API's Player: an online player, its inventory and the menu it has open.
 */
public interface Player extends OfflinePlayer, Entity, CommandSender {
    PlayerInventory getInventory();

    void openInventory(Inventory inventory);

    Inventory getOpenInventory();
}
