/*
 * Each instance writes its files under a new temporary root, starts StandInServer there with
 * console output captured in a buffer, and loads the plug-in. run feeds console lines and returns
 * only the text they printed.
 */
package com.dalnolio.sritem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.inventory.ItemStack;

/**
 * The stand-in server in this JVM, with the plug-in loaded from target/classes and its files under a
 * new temporary folder.
 */
public class TestServer {
    public final Path root;
    public final StandInServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    public TestServer(Map<String, String> files) throws Exception {
        root = Files.createTempDirectory("sritem");
        // The files are written before the server is built and the plug-in loaded, so the plug-in
        // finds them when it loads.
        for (Map.Entry<String, String> file : files.entrySet()) write(file.getKey(), file.getValue());
        server = new StandInServer(root.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
    }

    /**
     * An SrItem file's text: the item under its name, with the four SrItem lore lines and then lore.
     */
    public static String item(String name, String material, String... lore) {
        // Material is single-quoted so a value such as 35:14 stays a string; item("gem",
        // "DIAMOND", "a") gives "gem:\n  material: 'DIAMOND'\n  title: gem\n  lore: ['-', '', '',
        // '-', 'a']\n".
        StringBuilder text = new StringBuilder(name + ":\n  material: '" + material + "'\n  title: " + name
                + "\n  lore: ['-', '', '', '-'");
        // Lines go into single quotes as they stand, so a lore line must not contain a single
        // quote.
        for (String line : lore) text.append(", '").append(line).append("'");
        return text.append("]\n").toString();
    }

    public void write(String path, String text) throws IOException {
        Path file = root.resolve("plugins/SrItem/" + path);
        // Nested paths such as items/public/sub/gem.yml need their folders made first.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    public String read(String path) throws IOException {
        return Files.readString(root.resolve("plugins/SrItem/" + path));
    }

    /**
     * Runs console lines and returns what they printed.
     */
    public String run(String... lines) throws InterruptedException {
        // Cleared first, so output from earlier runs is left out.
        output.reset();
        for (String line : lines) server.run(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    public static void assertContains(String output, String expected) {
        assertTrue(output.contains(expected), () -> "no " + expected + " in\n" + output);
    }

    public static ItemStack slot(String player, int slot) {
        return Bukkit.getPlayer(player).getInventory().getItem(slot);
    }
}
