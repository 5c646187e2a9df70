package org.bukkit.command;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's PluginCommand: a command from plugin.yml, run by its executor, and
 * completed by it when it is a TabCompleter (no other completer can be set here).
 */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null) {
            sender.sendMessage("Unknown command. " + label + " has no executor.");
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, alias, args) : null;
        if (completions != null) return completions;
        // As on the server, no completions of the command's own means the online players' names.
        String last = args.length == 0 ? "" : args[args.length - 1];
        return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(name -> name.startsWith(last)).collect(Collectors.toList());
    }
}
