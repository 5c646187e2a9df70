/*
 * Nothing here ticks: tasks queued by runTask wait until drain() runs them, which run(), load()
 * and stop() call, and drain() also waits for every async task to finish, which a real server
 * never does.
 */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import com.germ.germplugin.api.dynamic.gui.GermGuiScreen;
import com.google.gson.Gson;
import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.bukkit.BukkitItemStack;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicDropLoadEvent;
import io.lumine.xikage.mythicmobs.drops.DropMetadata;
import io.lumine.xikage.mythicmobs.drops.IItemDrop;
import io.lumine.xikage.mythicmobs.io.MythicLineConfig;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server: it loads plug-ins from their plugin.yml, runs console lines,
 * commands and sync tasks on one main thread and async tasks on others, fires events, and stands in
 * for GermPlugin, MythicMobs and PlaceholderAPI as plug-ins that are present. Console lines:
 * join, as, hand, inv, tab, click, germpost, mmdrop, papi, stop; any other line is a command.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File root;
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("StandInServer");
    private final Thread mainThread = Thread.currentThread();
    private final BlockingQueue<Runnable> mainTasks = new LinkedBlockingQueue<>();
    private final AtomicInteger asyncTasks = new AtomicInteger();
    private final ExecutorService asyncPool = Executors.newCachedThreadPool();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();
    private final CommandSender console = new Sender("console");

    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
        logger.setUseParentHandlers(false);
        // Records print as level and message only; the server's console also shows the time, and a
        // throwable attached to a record is not printed here.
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        for (String name : List.of("GermPlugin", "MythicMobs", "PlaceholderAPI")) {
            plugins.put(name, new StandInPlugin(name, new File(root, "plugins/" + name)));
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        for (String location : args) server.load(new File(location));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.strip().equals("stop")) {
            if (!line.isBlank()) server.run(line);
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Loads a plug-in jar (or classes folder) as the server does: plugin.yml names its main class,
     * which gets its data folder plugins/name and its commands, then is enabled.
     */
    @SuppressWarnings("unchecked")
    public void load(File location) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{location.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> own = new HashMap<>();
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(command -> own.put(command, new PluginCommand()));
        commands.putAll(own);
        plugin.init(name, location, new File(root, "plugins/" + name), own);
        plugins.put(name, plugin);
        copyGermViews(location);
        logger.info("Enabling " + name + " " + description.get("version"));
        // Each plug-in gets onLoad and onEnable at once, as it is loaded, while the server calls
        // onLoad for all plug-ins before enabling any, in dependency order.
        plugin.onLoad();
        plugin.onEnable();
        drain();
    }

    /**
     * As the README tells an admin: the plug-in's gui/*.yml views go into GermPlugin's gui folder.
     */
    private void copyGermViews(File location) throws IOException {
        // The server itself copies no files; here each view missing from the target is copied, and
        // one already there is left as it is.
        Path target = new File(root, "plugins/GermPlugin/gui").toPath();
        try (FileSystem jar = location.isDirectory() ? null : FileSystems.newFileSystem(location.toPath())) {
            Path gui = jar == null ? location.toPath().resolve("gui") : jar.getPath("gui");
            if (!Files.isDirectory(gui)) return;
            Files.createDirectories(target);
            try (Stream<Path> views = Files.list(gui)) {
                for (Path view : (Iterable<Path>) views::iterator) {
                    Path copy = target.resolve(view.getFileName().toString());
                    if (!Files.exists(copy)) Files.copy(view, copy);
                }
            }
        }
    }

    /**
     * Finishes the pending tasks, then disables the plug-ins.
     */
    public void stop() throws InterruptedException {
        drain();
        for (Plugin plugin : plugins.values()) plugin.onDisable();
        drain();
        asyncPool.shutdownNow();
    }

    /**
     * Runs one console line, then the tasks it left, until no async task is running.
     */
    public void run(String line) throws InterruptedException {
        String[] words = line.stripLeading().split(" ", 3);
        try {
            StandInPlayer player = words.length > 1 ? players.get(words[1]) : null;
            if (player == null && List.of("as", "hand", "inv", "tab", "click", "germpost", "mmdrop", "papi").contains(words[0])) {
                out.println("No player " + (words.length > 1 ? words[1] : "") + " is online.");
                return;
            }
            switch (words[0]) {
                case "join" -> {
                    players.put(words[1], new StandInPlayer(words[1], words.length > 2 && words[2].equals("op")));
                    out.println(words[1] + " joined the game");
                }
                case "as" -> dispatch(player, words[2]);
                case "hand" -> player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2].toUpperCase())));
                case "inv" -> out.println(player.getName() + "'s " + player.getInventory()
                        + (player.open == null ? "" : "\nmenu " + player.open));
                case "tab" -> out.println(complete(player, words[2]));
                case "click" -> click(player, Integer.parseInt(words[2]));
                case "germpost" -> germPost(player, words[2].split(" ", 2));
                case "mmdrop" -> mythicDrop(player, words[2]);
                case "papi" -> out.println(PlaceholderAPI.setPlaceholders(player, words[2]));
                default -> dispatch(console, line);
            }
        } catch (Exception e) {
            report(e);
        }
        drain();
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.strip().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private List<String> complete(Player player, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * A raw slot of the player's view: the open menu's slots, then the player's own inventory.
     * An item that the click doesn't keep in place is taken onto the cursor.
     */
    private void click(StandInPlayer player, int rawSlot) {
        Inventory top = player.open;
        if (top == null) {
            out.println(player.getName() + " has no open menu.");
            return;
        }
        Inventory clicked = rawSlot < top.getSize() ? top : player.getInventory();
        int slot = clicked == top ? rawSlot : rawSlot - top.getSize();
        InventoryClickEvent event = new InventoryClickEvent(player, top, clicked, rawSlot, clicked.getItem(slot));
        callEvent(event);
        // The item only leaves the slot here and is kept nowhere, where a left click on the server
        // picks it up onto the cursor.
        if (!event.isCancelled()) clicked.setItem(slot, null);
    }

    @SuppressWarnings("unchecked")
    private void germPost(Player player, String[] pathAndJson) {
        GermGuiScreen screen = GermGuiScreen.getOpenScreen(player);
        if (screen == null) {
            out.println(player.getName() + " has no open Germ screen.");
            return;
        }
        Map<String, Object> response = new HashMap<>();
        screen.onReceivePost(pathAndJson[0], new Gson().fromJson(pathAndJson[1], Map.class), response);
        out.println(response);
    }

    /**
     * MythicMobs' part: loads the drop line, then gives what its drop gives, as for a mob the player killed.
     */
    private void mythicDrop(Player player, String line) {
        MythicLineConfig config = new MythicLineConfig(line);
        MythicDropLoadEvent event = new MythicDropLoadEvent(config, config.getKey());
        callEvent(event);
        if (!(event.getDrop() instanceof IItemDrop drop)) {
            out.println("No drop handler took " + line);
            return;
        }
        ItemStack item = ((BukkitItemStack) drop.getDrop(new DropMetadata(new AbstractEntity(player)))).build();
        player.getInventory().addItem(item);
        out.println(player.getName() + " got " + item);
    }

    /**
     * Runs the main thread's tasks until none is queued and no async task is running.
     */
    public void drain() throws InterruptedException {
        while (true) {
            boolean idle = asyncTasks.get() == 0;
            Runnable task = idle ? mainTasks.poll() : mainTasks.poll(10, TimeUnit.MILLISECONDS);
            if (task != null) {
                try {
                    task.run();
                } catch (Throwable e) {
                    report(e);
                }
            } else if (idle) {
                return;
            }
        }
    }

    private void report(Throwable e) {
        if (e instanceof InvocationTargetException) e = e.getCause();
        logger.log(Level.SEVERE, "Error: " + e);
        for (StackTraceElement element : e.getStackTrace()) out.println("    at " + element);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name);
    }

    @Override
    public List<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are found, and handlers run in
        // registration order; Bukkit also finds the listener class's own non-public handlers and
        // runs them by priority, honouring ignoreCancelled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (Exception e) {
                report(e);
            }
        }
    }

    @Override
    public void runTask(Plugin plugin, Runnable task) {
        mainTasks.add(task);
    }

    @Override
    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        asyncTasks.incrementAndGet();
        asyncPool.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                report(e);
            } finally {
                asyncTasks.decrementAndGet();
            }
        });
    }

    private class Sender implements CommandSender {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private class StandInPlayer extends Sender implements Player, InventoryHolder {
        private final boolean op;
        private final PlayerInventory inventory = new PlayerInventory(this);
        private Inventory open;

        StandInPlayer(String name, boolean op) {
            super(name);
            this.op = op;
        }

        @Override
        public boolean isOp() {
            return op;
        }

        @Override
        public boolean isValid() {
            return players.get(getName()) == this;
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public void openInventory(Inventory inventory) {
            open = inventory;
        }

        @Override
        public Inventory getOpenInventory() {
            return open;
        }
    }

    /**
     * GermPlugin, MythicMobs and PlaceholderAPI, present as plug-ins; their parts live in their
     * stand-in classes.
     */
    private record StandInPlugin(String name, File dataFolder) implements Plugin {
        StandInPlugin {
            dataFolder.mkdirs();
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public File getDataFolder() {
            return dataFolder;
        }

        @Override
        public void onEnable() {
        }

        @Override
        public void onDisable() {
        }
    }
}
