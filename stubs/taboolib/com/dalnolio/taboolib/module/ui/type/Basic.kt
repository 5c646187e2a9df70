/*
 * Stores the title, rows and callbacks; build creates an empty rows × 9 inventory and calls
 * neither callback.
 */
package com.dalnolio.taboolib.module.ui.type

import com.dalnolio.taboolib.module.ui.ClickEvent
import com.dalnolio.taboolib.module.ui.MenuHolder
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory

/**
 * TabooLib replacement: a chest menu of rows with a build and a click callback.
 */
class Basic(val title: String) {
    var rows = 1
    var buildAsync = false
    var buildCallback: (Player, Inventory) -> Unit = { _, _ -> }
    var clickLock = false
    var clickCallback: (ClickEvent) -> Unit = {}

    fun rows(rows: Int) {
        this.rows = rows
    }

    fun onBuild(async: Boolean = false, callback: (player: Player, inventory: Inventory) -> Unit) {
        buildAsync = async
        buildCallback = callback
    }

    fun onClick(lock: Boolean = false, callback: (event: ClickEvent) -> Unit) {
        clickLock = lock
        clickCallback = callback
    }

    fun build(): Inventory {
        return Bukkit.createInventory(MenuHolder(this), rows * 9, title)
    }
}
