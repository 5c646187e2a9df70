/*
 * Adds a custom drop type to MythicMobs. Building the class registers it as an event listener.
 * Each drop-config load named sritem or sritems then registers an SrItemDrop. That drop reads an
 * item index and a runscript flag from its config line. It builds the item through SrItemAPI each
 * time the drop rolls, passing the triggering player when there is one.
 */
package com.dalnolio.sritem.hook

import com.dalnolio.sritem.api.SrItemAPI
import com.dalnolio.sritem.bukkit.Logger
import com.dalnolio.taboolib.platform.BukkitPlugin

import io.lumine.xikage.mythicmobs.adapters.AbstractItemStack
import io.lumine.xikage.mythicmobs.adapters.bukkit.BukkitItemStack
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicDropLoadEvent
import io.lumine.xikage.mythicmobs.drops.Drop
import io.lumine.xikage.mythicmobs.drops.DropMetadata
import io.lumine.xikage.mythicmobs.drops.IItemDrop
import io.lumine.xikage.mythicmobs.io.MythicLineConfig

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener

class MythicMobsSupport() : Listener{

    init {
        Bukkit.getPluginManager().registerEvents(this, BukkitPlugin.getInstance())
    }

    @EventHandler
    fun onMythicDropLoad(event: MythicDropLoadEvent) {
        if (event.dropName != "sritem" && event.dropName != "sritems") return

        val config = event.config
        event.register(SrItemDrop(config))
    }

    inner class SrItemDrop(config: MythicLineConfig) : Drop(config.line, config), IItemDrop {

        /**
         * Takes the first of the keys index, item or i.
         */
        var index: String = config.getString(arrayOf("index", "item", "i"))

        var runScript = config.getBoolean("runscript", true)

        override fun getDrop(metadata: DropMetadata?): AbstractItemStack {
            val trigger = metadata?.trigger
            // Only a player trigger is passed on; other entities, or null metadata, give null.
            val player = if (trigger != null && trigger.isPlayer) trigger.bukkitEntity else null

            val itemStack = SrItemAPI.getItem(index, emptyMap(), player as? Player, runScript)

            if (itemStack == null) {
                Logger.error("Item $index not found")
                // A missing item still drops something: a stone stack, with the error logged.
                return BukkitItemStack(Material.STONE)
            }

            // Uses the drop's configured amount, truncated to an integer.
            return BukkitItemStack(itemStack).amount(amount.toInt())
        }
    }
}
