/*
 * Holds one shared map of placeholder keys to text values. `load` fills it from the files in a
 * folder, and the register, unregister and get helpers read or change it. Because `load` clears
 * the map first, a reload drops keys whose lines were removed on disk.
 */
package com.dalnolio.sritem.api

import com.dalnolio.sritem.bukkit.Logger
import java.nio.file.Path

object LorePlaceholderManager {

    const val PLACEHOLDER_FOLDER = "placeholders"

    private val placeholders = mutableMapOf<String, String>()

    fun registerPlaceholder(key: String, value: String) {
        // A repeated key, within a file or across files, replaces the earlier value, so the last
        // line read wins.
        placeholders[key] = value
    }

    fun unregisterPlaceholder(key: String) {
        placeholders.remove(key)
    }

    fun getPlaceholder(key: String): String? {
        return placeholders[key]
    }

    /**
     * Returns the backing mutable map itself, typed read-only, so later loads and registrations
     * show through it.
     */
    fun getPlaceholders(): Map<String, String> {
        return placeholders
    }

    fun clearPlaceholders() {
        placeholders.clear()
    }

    fun load(path: Path) {
        clearPlaceholders()
        if (!path.toFile().exists()) {
            path.toFile().mkdirs()
        }
        val files = path.toFile().listFiles()
        files?.forEach {
            if (it.isFile && it.extension == "yml") {
                val lines = it.readLines()
                for (line in lines) {
                    val split = line.split(":")
                    // Only lines with exactly one colon are kept: "a: b: c" splits into three
                    // parts and is skipped, as is a line with no colon.
                    if (split.size == 2) {
                        registerPlaceholder(split[0].trim(), split[1].trim())
                    }
                }
            }
        }
        Logger.info("Loaded ${placeholders.size} placeholders.")
    }

}
