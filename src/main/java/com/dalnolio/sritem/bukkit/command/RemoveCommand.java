/*
 * Removes a stored item by its dotted name through SrItemAPI.removeItem, and tells the sender
 * whether an item was found.
 */
package com.dalnolio.sritem.bukkit.command;

import com.dalnolio.sritem.api.SrItemAPI;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class RemoveCommand implements SubCommand {
    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // /sritem remove <item>
        if (args.length < 2) {
            sender.sendMessage("§c/sritem remove <item>");
            return;
        }

        String itemName = args[1];
        ItemStack item = SrItemAPI.removeItem(itemName);
        // A null result means no item was stored under that name.
        if (item == null) {
            sender.sendMessage("§cItem not found.");
            return;
        }
        sender.sendMessage("§aItem removed.");
    }
}
