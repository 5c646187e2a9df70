/*
 * Runs the plugin's lifecycle. On enable it binds a CommandBase to the "sritem" command and
 * registers its subcommands, creates the data folder and calls reload(). reload() loads items from
 * the "items" folder and placeholders from the "placeholders" folder under the data folder, then
 * initialises the Germ GUI service and the hooks. On disable the item manager saves back to the
 * same items path, so loading and saving share one location.
 */
package com.dalnolio.sritem

import com.dalnolio.sritem.api.LorePlaceholderManager
import com.dalnolio.sritem.api.SrItemManager
import com.dalnolio.sritem.bukkit.command.AddCommand
import com.dalnolio.sritem.bukkit.command.CommandBase
import com.dalnolio.sritem.bukkit.command.FuzzyMatchCommand
import com.dalnolio.sritem.bukkit.command.GiveCommand
import com.dalnolio.sritem.bukkit.command.OpenCommand
import com.dalnolio.sritem.bukkit.command.ReloadCommand
import com.dalnolio.sritem.bukkit.command.RemoveCommand
import com.dalnolio.sritem.bukkit.command.TagCommand
import com.dalnolio.sritem.germ.GermGuiService
import com.dalnolio.sritem.hook.HookManager
import com.dalnolio.taboolib.common.platform.PlatformFactory
import com.dalnolio.taboolib.common.platform.Plugin
import com.dalnolio.taboolib.common.platform.service.PlatformIO
import com.dalnolio.taboolib.platform.BukkitPlugin

object SrItemPlugin : Plugin() {

    /**
     * Lazy, so the platform instance and data folder are only looked up on first use, which
     * happens once onEnable runs.
     */
    val instance by lazy { BukkitPlugin.getInstance() }
    val itemSavePath by lazy { PlatformFactory.getService<PlatformIO>().dataFolder.toPath().resolve("items") }
    val placeholdersSavePath by lazy { PlatformFactory.getService<PlatformIO>().dataFolder.toPath().resolve("placeholders") }
    override fun onEnable() {
        val commandBase = CommandBase()
        instance.getCommand("sritem").setExecutor(commandBase)
        commandBase.registerSubCommand("open", OpenCommand())
        commandBase.registerSubCommand("reload", ReloadCommand())
        commandBase.registerSubCommand("fm", FuzzyMatchCommand())
        commandBase.registerSubCommand("give", GiveCommand())
        commandBase.registerSubCommand("add", AddCommand())
        commandBase.registerSubCommand("tag", TagCommand())
        commandBase.registerSubCommand("remove", RemoveCommand())
        // Creates the data folder before reload() reads the paths beneath it; the "items" and
        // "placeholders" subfolders are not created here.
        PlatformFactory.getService<PlatformIO>().dataFolder.mkdirs()
        reload()
    }

    override fun onDisable() {
        SrItemManager.getInstance().save(itemSavePath)
    }

    /**
     * Items load before placeholders, and both load before the GUI service and hooks are
     * initialised.
     */
    fun reload() {
        SrItemManager.getInstance().load(itemSavePath)
        LorePlaceholderManager.load(placeholdersSavePath)
        GermGuiService.init()
        HookManager.init()
    }
}
