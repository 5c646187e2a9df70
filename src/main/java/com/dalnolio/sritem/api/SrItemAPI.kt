package com.dalnolio.sritem.api

import com.dalnolio.sritem.SrItemPlugin
import com.dalnolio.sritem.api.ItemStackHelper.getSrItemHandler
import com.dalnolio.sritem.bukkit.Logger
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

object SrItemAPI {
    /**
     * Get an item by its path. If the path does not start with "public." or "private.",
     * it will be treated as a public item.
     * @param index The path of the item.
     * @param varTable The variable table.
     * @param usingScript Whether to use script to parse the item.
     * @param encryption Currently unused.
     * @return The item, or null if not found or if processing it failed.
     */
    @JvmStatic
    fun getItem(
        index: String,
        varTable: Map<String, String>,
        player: Player? = null,
        usingScript: Boolean = true,
        encryption: Boolean = false
    ): ItemStack? {
        // Bare names default to the public namespace. For example, "sword" becomes "public.sword",
        // while "private.sword" is kept as is.
        val finalName = if (!index.startsWith("public.") && !index.startsWith("private."))
            "public.$index"
        else
            index
        val item = SrItemManager.getInstance().getItem(finalName) ?: return null
        val srItem = item.getSrItemHandler()
        if (!srItem.isSrItem) {
            Logger.info("Item $finalName is not an SrItem")
            // Items that are not SrItems are returned as stored, without applying varTable.
            return item
        }
        return try {
            // Any exception from parsing is logged and turned into null, the same result as a
            // missing item.
            srItem.parseVars(varTable, player, usingScript).commit()
        } catch (e: Exception) {
            Logger.error("Error while processing item $finalName: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun spawnItem(
        location: Location,
        index: String,
        varTable: Map<String, String>,
        player: Player? = null,
        usingScript: Boolean = true,
        encryption: Boolean = false
    ) {
        val item = getItem(index, varTable, player, usingScript, encryption) ?: return
        // The item is built on the calling thread. Only the world drop is moved onto the main
        // thread through the scheduler.
        if (Bukkit.isPrimaryThread()) {
            // If the location has no world, nothing is dropped.
            location.world?.dropItem(location, item)
        } else {
            Bukkit.getScheduler().runTask(SrItemPlugin.instance, Runnable {
                location.world?.dropItem(location, item)
            })
        }
    }

    @JvmStatic
    fun putItem(index: String, itemStack: ItemStack) {
        // This uses the same prefix rule as getItem, so put, has, remove and get all address the
        // same key.
        val finalName = if (!index.startsWith("public.") && !index.startsWith("private."))
            "public.$index"
        else
            index
        SrItemManager.getInstance().putItem(finalName, itemStack, SrItemPlugin.itemSavePath)
    }

    @JvmStatic
    fun hasItem(index: String): Boolean {
        val finalName = if (!index.startsWith("public.") && !index.startsWith("private."))
            "public.$index"
        else
            index
        return SrItemManager.getInstance().contains(finalName)
    }

    @JvmStatic
    fun removeItem(index: String): ItemStack? {
        val finalName = if (!index.startsWith("public.") && !index.startsWith("private."))
            "public.$index"
        else
            index
        return SrItemManager.getInstance().removeItem(finalName)
    }

    @JvmStatic
    fun getNumberOfItems(): Int {
        return SrItemManager.getInstance().size()
    }

    @JvmStatic
    fun getSrItemIterator(): SrItemIterator {
        return SrItemManager.getInstance().getIterator()
    }

    @JvmStatic
    fun getSrItemIterator(index: String): SrItemIterator {
        return SrItemManager.getInstance().getIterator(index)
    }
}
