/*
 * Lists stored item names that fuzzily match a query, with the result count optionally given as
 * the second argument. Matching runs on an async scheduler task with a fixed maximum distance of
 * 5. The replies are sent from a follow-up task back on the main thread.
 */
package com.dalnolio.sritem.bukkit.command;

import com.dalnolio.sritem.SrItemPlugin;
import com.dalnolio.sritem.api.SrItemManager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class FuzzyMatchCommand implements SubCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage("§c/sritem fm <name> [n]");
            return;
        }

        String name = args[1];
        int n;
        if (args.length >= 3) {
            try {
                n = Integer.parseInt(args[2]);
            } catch (NumberFormatException e) {
                sender.sendMessage("§c/sritem fm <name> [n]");
                return;
            }
        } else {
            // When no count is given, up to 10 matches are requested.
            n = 10;
        }

        Bukkit.getScheduler().runTaskAsynchronously(SrItemPlugin.INSTANCE.getInstance(), () -> {
            Map<String, ItemStack> matches = SrItemManager.getInstance().fuzzyMatch(name, 5, n);
            // Messages go out on a main-thread task scheduled from the async one. Only the map's
            // keys, the item names, are shown to the sender.
            Bukkit.getScheduler().runTask(SrItemPlugin.INSTANCE.getInstance(), () -> {
                if (matches.isEmpty()) {
                    sender.sendMessage("§cNo match found.");
                } else {
                    sender.sendMessage("§aMatches:");
                    for (String key : matches.keySet()) {
                        sender.sendMessage("§a" + key);
                    }
                }
            });
        });
    }
}
