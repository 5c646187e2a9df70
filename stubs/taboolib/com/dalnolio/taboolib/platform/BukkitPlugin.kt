package com.dalnolio.taboolib.platform

import com.dalnolio.taboolib.common.platform.Awake
import com.dalnolio.taboolib.common.platform.PlatformFactory
import com.dalnolio.taboolib.common.platform.Plugin
import com.dalnolio.taboolib.common.platform.service.PlatformIO
import com.dalnolio.taboolib.module.ui.MenuListener
import org.bukkit.Bukkit
import org.bukkit.plugin.java.JavaPlugin
import java.io.File
import java.lang.reflect.Method
import java.util.jar.JarFile

/**
 * TabooLib replacement: the main class in plugin.yml. On enable it finds the plug-in's Plugin object
 * and its @Awake functions among the plug-in's own classes, runs the functions, then the object's
 * onEnable; on disable, its onDisable.
 */
class BukkitPlugin : JavaPlugin() {

    private var plugin: Plugin? = null

    init {
        instance = this
    }

    override fun onEnable() {
        PlatformFactory.serviceMap[PlatformIO::class.java.name] = object : PlatformIO {
            override val dataFolder: File get() = this@BukkitPlugin.dataFolder
            override val isPrimaryThread: Boolean get() = Bukkit.isPrimaryThread()
        }
        val awakes = mutableListOf<Method>()
        for (name in classNames(file)) {
            val type = try {
                Class.forName(name, false, javaClass.classLoader)
            } catch (e: Throwable) {
                continue
            }
            if (type != Plugin::class.java && Plugin::class.java.isAssignableFrom(type)) {
                plugin = instanceOf(type) as Plugin
            }
            type.declaredMethods.filterTo(awakes) { it.isAnnotationPresent(Awake::class.java) }
        }
        // Every @Awake function runs once here, at enable and before the Plugin object's onEnable.
        // TabooLib's @Awake instead names a LifeCycle stage, such as LOAD, ENABLE or DISABLE, and
        // runs the function at that stage.
        awakes.forEach { it.invoke(instanceOf(it.declaringClass)) }
        Bukkit.getPluginManager().registerEvents(MenuListener, this)
        plugin?.onEnable()
    }

    override fun onDisable() {
        plugin?.onDisable()
    }

    /**
     * A Kotlin object's instance, or null for static functions.
     */
    private fun instanceOf(type: Class<*>): Any? {
        return type.declaredFields.firstOrNull { it.name == "INSTANCE" }?.get(null)
    }

    private fun classNames(file: File): List<String> {
        val paths = if (file.isDirectory) {
            file.walk().filter { it.isFile }.map { it.relativeTo(file).invariantSeparatorsPath }.toList()
        } else {
            JarFile(file).use { jar -> jar.entries().toList().map { it.name } }
        }
        return paths.filter { it.endsWith(".class") }.map { it.removeSuffix(".class").replace('/', '.') }.sorted()
    }

    companion object {

        private lateinit var instance: BukkitPlugin

        @JvmStatic
        fun getInstance(): BukkitPlugin = instance
    }
}
