package com.dalnolio.taboolib.common.platform.function

import com.dalnolio.taboolib.platform.BukkitPlugin
import org.bukkit.Bukkit

/**
 * TabooLib replacement: runs the task on the main thread, or on another when async.
 */
fun submit(async: Boolean = false, executor: () -> Unit) {
    if (async) {
        Bukkit.getScheduler().runTaskAsynchronously(BukkitPlugin.getInstance(), Runnable(executor))
    } else {
        Bukkit.getScheduler().runTask(BukkitPlugin.getInstance(), Runnable(executor))
    }
}
