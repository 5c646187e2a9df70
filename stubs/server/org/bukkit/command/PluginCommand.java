package org.bukkit.command;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's PluginCommand: a command from plugin.yml, run by its executor and
 * completed by its completer, or by its executor when that is a TabCompleter and no completer is set.
 */
public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null) {
            sender.sendMessage("Unknown command. " + label + " has no executor.");
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        TabCompleter tabCompleter = completer != null ? completer
                : executor instanceof TabCompleter ? (TabCompleter) executor : null;
        List<String> completions = tabCompleter == null ? null : tabCompleter.onTabComplete(sender, this, alias, args);
        if (completions != null) return completions;
        // As on the server, no completions of the command's own means the online players' names.
        String last = args.length == 0 ? "" : args[args.length - 1];
        return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(name -> name.startsWith(last)).collect(Collectors.toList());
    }
}
