package com.dalnolio.taboolib.module.ui

import com.dalnolio.taboolib.common.platform.function.submit
import com.dalnolio.taboolib.module.ui.type.Basic
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.InventoryHolder
import org.bukkit.inventory.ItemStack

/**
 * TabooLib replacement: the holder that ties a menu's inventory to its menu.
 */
class MenuHolder(val menu: Basic) : InventoryHolder

/**
 * TabooLib replacement: a click in a menu; inventory is the clicked inventory.
 */
class ClickEvent(val clickEvent: InventoryClickEvent) {
    val inventory: Inventory get() = clickEvent.clickedInventory
    val clicker: Player get() = clickEvent.whoClicked
    val currentItem: ItemStack? get() = clickEvent.currentItem
    val rawSlot: Int get() = clickEvent.rawSlot
}

/**
 * Opens the menu's inventory for the player and runs its build callback.
 */
fun Player.openMenu(inventory: Inventory) {
    val menu = (inventory.holder as MenuHolder).menu
    openInventory(inventory)
    if (menu.buildAsync) {
        submit(async = true) { menu.buildCallback(this, inventory) }
    } else {
        menu.buildCallback(this, inventory)
    }
}

/**
 * Hands clicks in a menu to its click callback; a locked menu keeps its items in place.
 */
object MenuListener : Listener {
    @EventHandler
    fun onClick(event: InventoryClickEvent) {
        val holder = event.inventory.holder as? MenuHolder ?: return
        if (holder.menu.clickLock) event.isCancelled = true
        holder.menu.clickCallback(ClickEvent(event))
    }
}
