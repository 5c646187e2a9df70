package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's YamlConfiguration; SnakeYAML parses and writes the text.
 */
public class YamlConfiguration extends ConfigurationSection {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    /**
     * A missing or unreadable file gives an empty configuration, and the error is logged.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            Object root = yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            // A top level that is not a map is skipped silently here, where Bukkit logs it as an
            // error.
            if (root instanceof Map<?, ?> values) {
                values.forEach((key, value) -> configuration.set(String.valueOf(key), value));
            }
        } catch (Exception e) {
            // A missing file is logged too, which Bukkit's loadConfiguration passes over silently.
            Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
        }
        return configuration;
    }

    public String saveToString() {
        return map.isEmpty() ? "" : yaml().dump(toMap());
    }

    /**
     * Creates the missing parent folders first.
     */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) Files.createDirectories(parent.toPath());
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
