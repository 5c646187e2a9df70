/*
 * Contract for each /sritem subcommand, where args[0] holds the subcommand name; tab completion
 * returns null unless overridden.
 */
package com.dalnolio.sritem.bukkit.command;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    void onCommand(CommandSender sender, String[] args);

    default List<String> onTabComplete(CommandSender sender, String[] args) {
        return null;
    }
}
