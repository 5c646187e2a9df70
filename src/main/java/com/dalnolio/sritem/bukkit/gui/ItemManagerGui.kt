/*
 * Shows a six-row chest menu that pages through items from an SrItemManager iterator, 45 per page
 * in the top five rows, with arrow buttons in the bottom row. A single iterator, plus the page and
 * hasNextPage values captured by the build and click handlers, is shared across page turns, so
 * each fill continues from where the last one left the iterator. Clicking a shown item gives it to
 * an operator, and items the helper marks as SrItems are first resolved on an async task before
 * being added on the main thread.
 */
package com.dalnolio.sritem.bukkit.gui

import com.dalnolio.sritem.api.ItemStackHelper
import com.dalnolio.sritem.api.SrItemIterator
import com.dalnolio.sritem.api.SrItemManager
import com.dalnolio.sritem.bukkit.Logger
import com.dalnolio.taboolib.common.platform.PlatformFactory
import com.dalnolio.taboolib.common.platform.function.submit
import com.dalnolio.taboolib.common.platform.service.PlatformIO
import com.dalnolio.taboolib.module.ui.openMenu
import com.dalnolio.taboolib.module.ui.type.Basic
import java.util.concurrent.CompletableFuture
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

object ItemManagerGui {

    /**
     * Corners of the bottom row of a 54-slot menu, just past the 45 content slots 0 to 44.
     */
    private const val PREVIOUS_SLOT = 45
    private const val NEXT_SLOT = 53

    /**
     * Returns true when every content slot was filled, and that result turns the next arrow on; it
     * checks the slot count, not iterator.hasNext().
     */
    internal fun setItems(iterator: SrItemIterator, inventory: Inventory): Boolean {
        var index = 0
        while (iterator.hasNext() && index < inventory.size - 9) {
            inventory.setItem(index++, iterator.next().item)
        }
        val full = index >= inventory.size - 9
        // A short page empties the slots that the page before filled.
        while (index < inventory.size - 9) inventory.setItem(index++, null)
        return full
    }

    /**
     * The page argument is the target page, already decremented by the caller: going from page 2
     * (nextIndex 135) to page 1 walks back to 45, then refills items 45 to 89.
     */
    internal fun setPreviousItems(iterator: SrItemIterator, inventory: Inventory, page: Int): Boolean {
        // Walks back to the first item of the page, then fills it forwards.
        while (iterator.nextIndex() > page * (inventory.size - 9)) iterator.previous()
        return setItems(iterator, inventory)
    }

    internal fun setNavigationPage(
        inventory: Inventory,
        hasPage: Boolean,
        slot: Int,
        name: String
    ) {
        // An empty name clears the slot, and so does hasPage false.
        if (hasPage && name != "") {
            val stack = ItemStack(Material.ARROW)
            // The meta is fetched, renamed and set back, because renaming a fetched Bukkit meta
            // does not change the stack by itself.
            stack.itemMeta = stack.itemMeta.also { it.setDisplayName(name) }
            inventory.setItem(slot, stack)
        } else {
            inventory.setItem(slot, ItemStack(Material.AIR))
        }
    }

    fun openManager(player: Player, index: String = ".") {
        // An unknown index falls back to the root index "."; the !! throws if that also has no
        // iterator, and the catch below prints it.
        val iterator = SrItemManager.getInstance().getIterator(index) ?: run {
            Logger.warn("No items found for index $index. Using default index.")
            SrItemManager.getInstance().getIterator(".")!!
        }

        // Both values are captured by the lambdas below and updated on each page turn, with page
        // counting from 0.
        var hasNextPage = false
        var page = 0
        try {
            val menu = Basic("Item Manager")
            menu.rows(6)
            // Fills only page 0, so the previous arrow is left unset.
            menu.onBuild(true) { _, inventory ->
                hasNextPage = setItems(iterator, inventory)
                setNavigationPage(inventory, hasNextPage, NEXT_SLOT, "Next Page")
            }
            menu.onClick(true) {

                // Clicks in the player's own inventory and clicks on empty slots do nothing.
                if (it.inventory == it.clicker.inventory) return@onClick
                val item = it.currentItem ?: return@onClick
                if (item.type == Material.AIR) return@onClick
                when (it.rawSlot) {

                    PREVIOUS_SLOT -> {
                        if (page == 0) return@onClick
                        page -= 1
                        // Seeks the iterator back before refilling, and passing an empty name
                        // clears the previous arrow once page 0 is reached.
                        hasNextPage = setPreviousItems(iterator, it.inventory, page)
                        setNavigationPage(it.inventory, hasNextPage, NEXT_SLOT, "Next Page")
                        setNavigationPage(it.inventory, page > 0, PREVIOUS_SLOT, if (page == 0) "" else "Previous Page")
                    }

                    NEXT_SLOT -> {
                        if (!hasNextPage) return@onClick
                        page += 1
                        // Continues from the iterator's current position, so going forward needs
                        // no seek.
                        hasNextPage = setItems(iterator, it.inventory)
                        setNavigationPage(it.inventory, hasNextPage, NEXT_SLOT, "Next Page")
                        setNavigationPage(it.inventory, page > 0, PREVIOUS_SLOT, "Previous Page")
                    }
                    else -> {
                        // Only operators whose player object is still valid can take items.
                        if (!player.isOp || !player.isValid) return@onClick
                        val handle = with(ItemStackHelper) { item.getSrItemHandler() }
                        if (!handle.isSrItem) {
                            player.inventory.addItem(item)
                        } else {
                            // Parsing and committing run off the main thread; the give is then
                            // scheduled back on the main thread, and this task blocks on the
                            // future until it has run.
                            submit(async = true) {
                                val sritem = handle.parseVars(mapOf(), player, true).commit()
                                // hand the item over on the main thread and wait until it is done
                                if (PlatformFactory.getService<PlatformIO>().isPrimaryThread) {
                                    // error throws, so the task stops here instead of blocking the
                                    // main thread on future.get below.
                                    error("Cannot run sync task in main thread.")
                                }
                                val future = CompletableFuture<Unit>()
                                submit {
                                    player.inventory.addItem(sritem)
                                    future.complete(Unit)
                                }
                                future.get()
                            }
                        }
                    }
                }

            }
            // Any exception from building or opening the menu is printed rather than passed to the
            // caller.
            player.openMenu(menu.build())
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
