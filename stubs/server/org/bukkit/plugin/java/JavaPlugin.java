package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's JavaPlugin: the server creates the main class named in plugin.yml,
 * then init gives it its name, jar, data folder and commands.
 */
public abstract class JavaPlugin implements Plugin {
    private String name;
    private File file;
    private File dataFolder;
    private Map<String, PluginCommand> commands;

    public final void init(String name, File file, File dataFolder, Map<String, PluginCommand> commands) {
        this.name = name;
        this.file = file;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    @Override
    public String getName() {
        return name;
    }

    protected File getFile() {
        return file;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
