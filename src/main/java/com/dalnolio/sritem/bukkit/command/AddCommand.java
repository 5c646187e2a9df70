/*
 * Copies the item in the sending player's main hand and stores it under the dotted path given as
 * the first argument, via SrItemAPI.putItem.
 */
package com.dalnolio.sritem.bukkit.command;

import com.dalnolio.sritem.api.SrItemAPI;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AddCommand implements SubCommand {
    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // The usage check runs before the player check, so a console sender that leaves out the
        // path gets the usage line.
        if (args.length < 2) {
            sender.sendMessage("§c/sritem add <path>");
            return;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly player can use this command.");
            return;
        }

        // Storing a clone means later changes to the held stack do not reach the stored copy.
        ItemStack itemStack = ((Player) sender).getInventory().getItemInMainHand().clone();
        String path = args[1];
        SrItemAPI.putItem(path, itemStack);
        sender.sendMessage("§aItem added to " + path);
    }

}
