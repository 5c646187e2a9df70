/*
 * Gives a stored item to a named online player, with an optional amount, async flag and key=value
 * variables. These are passed to SrItemAPI.getItem together with the target player. In async mode
 * the item is built on a background task and handed over in a main-thread task. Tab completion
 * walks the item tree one dotted segment at a time through
 * SrItemManager.getFileTreeNodesUnderDirectory.
 */
package com.dalnolio.sritem.bukkit.command;

import com.dalnolio.sritem.SrItemPlugin;
import com.dalnolio.sritem.api.SrItemAPI;
import com.dalnolio.sritem.api.SrItemManager;
import com.dalnolio.sritem.util.FileTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveCommand implements SubCommand {
    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage("§c/sritem give <player> <item>");
            sender.sendMessage("§c/sritem give <player> <item> <amount> <async> [other args]");
            return;
        }

        String playerName = args[1];
        Player player = Bukkit.getPlayer(playerName);
        if (player == null) {
            sender.sendMessage("§cPlayer not found.");
            return;
        }

        String itemName = args[2];
        int amount;
        try {
            // The amount defaults to 1, and a non-numeric amount stops the command with the usage
            // lines.
            amount = args.length >= 4 ? Integer.parseInt(args[3]) : 1;
        } catch (NumberFormatException e) {
            sender.sendMessage("§c/sritem give <player> <item> <amount> <async> [other args]");
            return;
        }
        // Boolean.parseBoolean is true only for "true", ignoring case, so any other word runs the
        // synchronous path.
        boolean async = args.length >= 5 && Boolean.parseBoolean(args[4]);
        Map<String, String> vars = new HashMap<>();
        // Every argument from index 5 must split into exactly two parts on "=". For example,
        // "level=5" stores level→5, while "a=b=c" or "a=" is rejected and nothing is given.
        for (int i = 5; i < args.length; i++) {
            String[] split = args[i].split("=");
            if (split.length != 2) {
                sender.sendMessage("§cInvalid argument: " + args[i]);
                return;
            }
            vars.put(split[0], split[1]);
        }

        if (async) {
            // The item lookup runs off the main thread, and the null check, amount and inventory
            // change happen in the scheduled main-thread task.
            Bukkit.getScheduler().runTaskAsynchronously(SrItemPlugin.INSTANCE.getInstance(), () -> {
                ItemStack itemStack = SrItemAPI.getItem(itemName, vars, player, true, false);
                Bukkit.getScheduler().runTask(SrItemPlugin.INSTANCE.getInstance(), () -> {
                    if (itemStack == null) {
                        sender.sendMessage("§cItem not found.");
                        return;
                    }
                    // The player is checked again because the task runs later than the command, so
                    // the player may no longer be valid.
                    if (player.isValid()) {
                        itemStack.setAmount(amount);
                        player.getInventory().addItem(itemStack);
                    } else {
                        sender.sendMessage("§cPlayer is not valid.");
                    }
                });
            });
        } else {
            ItemStack itemStack = SrItemAPI.getItem(itemName, vars, player, true, false);
            if (itemStack == null) {
                sender.sendMessage("§cItem not found.");
                return;
            }
            itemStack.setAmount(amount);
            player.getInventory().addItem(itemStack);
        }
    }

    /**
     * Splits a dotted index into directory and name prefix. For example, "weapons.sw" gives
     * ["weapons", "sw"], and "sw" with no dot gives [".", "sw"], so "." serves as the directory
     * for top-level names.
     */
    private String[] splitByLastDot(String index) {
        if (!index.contains(".")) {
            return new String[]{".", index};
        }

        int lastDot = index.lastIndexOf(".");
        return new String[]{index.substring(0, lastDot), index.substring(lastDot + 1)};
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        switch (args.length) {
            // Three arguments means the item name is being typed, so suggestions come from the
            // nodes under the typed directory. Nothing is suggested if that directory is not
            // found.
            case 3 -> {
                String index = args[2];
                String[] split = splitByLastDot(index);
                List<FileTree.Node> nodes = SrItemManager.getInstance().getFileTreeNodesUnderDirectory(split[0]);
                if (nodes == null) {
                    return null;
                }
                List<String> ret = new ArrayList<>();
                for (FileTree.Node node : nodes) {
                    if (!node.getName().startsWith(split[1])) continue;
                    // Directory entries end in "." so the next completion continues inside that
                    // directory, for example "weapons." followed by its children.
                    ret.add(node.isDir() ? node.getFullPath() + "." : node.getFullPath());
                }
                return ret;
            }
            // The fifth argument is the async flag.
            case 5 -> {
                return Arrays.asList("true", "false");
            }
        }
        return null;
    }
}
