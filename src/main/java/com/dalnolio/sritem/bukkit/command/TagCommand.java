/*
 * Adds the arguments after the subcommand name as tags to the item held by the sending player,
 * through SrItemHandler. An item that is not yet a SrItem is converted and committed, and that run
 * ends without adding tags, so the command must be sent again.
 */
package com.dalnolio.sritem.bukkit.command;

import com.dalnolio.sritem.api.builder.SrItemHandler;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TagCommand implements SubCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // sritem tag <tag1> <tag2> ...
        if (args.length < 2) {
            sender.sendMessage("§c/sritem tag <tag...>");
            return;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly player can use this command.");
            return;
        }

        // This is a view of args without the subcommand name, so "tag a b" gives [a, b].
        List<String> tags = Arrays.asList(args).subList(1, args.length);

        ItemStack itemStack = ((Player) sender).getInventory().getItemInMainHand();
        if (itemStack == null || itemStack.getType() == Material.AIR) {
            sender.sendMessage("§cYou must hold an item.");
            return;
        }

        SrItemHandler handler = new SrItemHandler(itemStack);
        if (!handler.isSrItem()) {
            sender.sendMessage("§cThis item is not a SrItem. converting...");
            // Conversion is committed on its own, and the return skips the tags for this call.
            handler.toSrItem();
            handler.commit();
            return;
        }

        handler.addTags(tags);
        handler.commit();

        sender.sendMessage("§aTag added.");
    }
}
