package com.dalnolio.sritem.bukkit.command;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Runs the subcommand named by the first argument with the whole args array, and hands tab
 * completion on to it.
 */
public class CommandBase implements CommandExecutor, TabCompleter {
    private final Map<String, SubCommand> subCommands = new LinkedHashMap<>();

    public void registerSubCommand(String name, SubCommand subCommand) {
        subCommands.put(name, subCommand);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        SubCommand subCommand = args.length > 0 ? subCommands.get(args[0]) : null;
        // No argument, or a name that no subcommand has, gets the usage.
        if (subCommand == null) {
            sender.sendMessage("§c/" + label + " <" + String.join("|", subCommands.keySet()) + ">");
            return true;
        }
        subCommand.onCommand(sender, args);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        SubCommand subCommand = args.length > 0 ? subCommands.get(args[0]) : null;
        return subCommand == null ? null : subCommand.onTabComplete(sender, args);
    }
}
