package com.dalnolio.taboolib.common.platform

/**
 * TabooLib replacement: the plug-in's main object, found by BukkitPlugin among the plug-in's classes.
 */
abstract class Plugin {
    open fun onEnable() {}

    open fun onDisable() {}
}
