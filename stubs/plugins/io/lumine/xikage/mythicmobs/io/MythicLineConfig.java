package io.lumine.xikage.mythicmobs.io;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MythicMobs' parsed config line: name{key=value;key=value} followed by other text.
 */
public class MythicLineConfig {
    private final String line;
    private final String key;
    private final Map<String, String> values = new HashMap<>();

    public MythicLineConfig(String line) {
        this.line = line;
        int open = line.indexOf('{');
        int close = line.lastIndexOf('}');
        this.key = (open < 0 ? line.split(" ")[0] : line.substring(0, open)).trim();
        if (open < 0 || close < open) return;
        for (String entry : line.substring(open + 1, close).split(";")) {
            String[] split = entry.split("=", 2);
            if (split.length == 2) values.put(split[0].trim().toLowerCase(), split[1].trim());
        }
    }

    public String getLine() {
        return line;
    }

    public String getKey() {
        return key;
    }

    /**
     * The value of the first of keys that the line holds, or null.
     */
    public String getString(String[] keys) {
        for (String k : keys) {
            String value = values.get(k.toLowerCase());
            if (value != null) return value;
        }
        return null;
    }

    public boolean getBoolean(String key, boolean def) {
        String value = values.get(key.toLowerCase());
        return value == null ? def : Boolean.parseBoolean(value);
    }
}
