package com.dalnolio.sritem.api.builder

import com.dalnolio.sritem.api.ItemStackHelper
import com.dalnolio.sritem.api.ScriptManager
import me.clip.placeholderapi.PlaceholderAPI
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta

class SrItemHandler(val handle: ItemStack) {
    val lore = handle.itemMeta?.lore ?: mutableListOf()
    val title = handle.itemMeta?.displayName ?: ""
    val itemMeta: ItemMeta = handle.itemMeta
    var isSrItem = with(ItemStackHelper) { handle.isSrItem() }
    private set
    // Lore line 3 holds the space-separated tags behind a one-character prefix
    val tags by lazy {
        if (isSrItem) {
            // A set, so duplicate tags collapse; the add and remove methods change only this set
            // until commit.
            lore[3].substring(1).split(" ").toMutableSet()
        } else mutableSetOf()
    }

    fun toSrItem(): SrItemHandler {
        if(this.isSrItem) return this
        // Starting lore goes after any existing lines; the stack itself changes only at commit.
        this.lore.addAll(ItemStackHelper.startingLore)
        isSrItem = true
        return this
    }

    fun hasTag(tag: String): Boolean = this.tags.contains(tag)

    fun addTags(vararg tags: String): SrItemHandler {
        this.tags.addAll(tags)
        return this
    }

    fun addTags(tags: Collection<String>): SrItemHandler {
        this.tags.addAll(tags)
        return this
    }

    fun removeTags(vararg tags: String): SrItemHandler {
        this.tags.removeAll(tags.toSet())
        return this
    }

    fun removeTags(tags: Collection<String>): SrItemHandler {
        this.tags.removeAll(tags.toSet())
        return this
    }

    fun commit(): ItemStack {
        if(this.isSrItem) {
            // Tags {a, b} become "-a b"; a non-SrItem is returned untouched.
            lore[3] = "-${tags.joinToString(" ")}"
            itemMeta.lore = lore
            itemMeta.displayName = title
            handle.itemMeta = itemMeta
        }
        return handle
    }

    fun parseVars(varTable: Map<String, String>, player: Player? = null, usingScript: Boolean = true): SrItemHandler {
        if (!isSrItem) throw IllegalStateException("This item is not a SrItem")
        var index = 0
        while(index < lore.size) {
            var newLine = lore[index] ?: ""
            ScriptManager.VAR_PATTERN.findAll(lore[index]).forEach {
                val varName = it.groupValues[1]
                // Lookup order: varTable, then PlaceholderAPI on the bare name when a player is
                // given, else an empty string.
                val value = varTable[varName] ?: if (player != null) {
                    PlaceholderAPI.setPlaceholders(player, varName)
                } else {
                    ""
                }
                newLine = newLine.replace("$" + varName + "$", value)
            }
            if(usingScript) {
                val newlines = ScriptManager.runScriptInline(newLine)
                lore.removeAt(index)
                lore.addAll(index, newlines)
                // If the script turns one line into two, both replace it and index skips past
                // them, so script output is never rescanned; zero lines removes the line and index
                // stays put.
                index += newlines.size
            }
            else {
                lore[index] = newLine
                index++
            }
        }
        return this
    }

    fun setPath(path: String): SrItemHandler {
        if(!isSrItem) throw IllegalStateException("This item is not a SrItem")
        lore[0] = "-$path"
        return this
    }

    fun getPath(): String {
        if(!isSrItem) throw IllegalStateException("This item is not a SrItem")
        // Drops the prefix character setPath writes: setPath("a/b") stores "-a/b" and this returns
        // "a/b".
        return lore[0].substring(1)
    }

    fun getBlockBuilder() = SrItemBlockBuilder(this)
}
