/*
 * Enables optional integrations at startup: init probes MythicMobs and PlaceholderAPI in turn
 * through registerHooks. registerHooks runs the setup only when that plugin is loaded, and it logs
 * failures instead of throwing them.
 */
package com.dalnolio.sritem.hook

import com.dalnolio.sritem.bukkit.Logger

import java.util.Optional

import org.bukkit.Bukkit

object HookManager {
    /**
     * This stays empty unless MythicMobs is loaded and its support object was built without error.
     */
    var mythicMobsSupport = Optional.empty<MythicMobsSupport>()
        private set


    fun init() {
        registerHooks("MythicMobs") {
            mythicMobsSupport = Optional.of(MythicMobsSupport())
        }
        registerHooks("PlaceholderAPI") {
            PlaceholderAPISupport.register()
        }
    }

    fun registerHooks(hookName: String, runnable: Runnable) {
        try {
            if (Bukkit.getPluginManager().getPlugin(hookName) != null) {
                runnable.run()
                Logger.info("$hookName found, enabling support")
            }
        } catch (e: NoClassDefFoundError) {
            Logger.error("$hookName not found/incompatible version!")
        } catch (e: Exception) {
            Logger.error("Error while enabling MythicMobs support: ${e.message}")
        }
    }

}
