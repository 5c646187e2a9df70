/*
 * Loads Germ GUI layouts from the GermPlugin data folder and opens the tooltip editor screen for a
 * player. init must run first and find GermPlugin, because getGermGui reads the stored folder with
 * no null check.
 */
package com.dalnolio.sritem.germ;

import com.germ.germplugin.api.dynamic.gui.GermGuiScreen;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class GermGuiService {
    private static final GermGuiService instance = new GermGuiService();

    /**
     * Set by init; it stays null when GermPlugin is not loaded.
     */
    public static File germPluginFilePath;

    public static void init(){
        Plugin germPlugin = Bukkit.getPluginManager().getPlugin("GermPlugin");
        // 如果germ没加载则直接return
        if (germPlugin == null){
            Bukkit.getLogger().severe("GermPlugin is not loaded");
            return;
        }
        germPluginFilePath = germPlugin.getDataFolder();
    }

    /**
     * 获取germ的gui配置文件
     */
    public static ConfigurationSection getGermGui(String guiName){
        // Reads <GermPlugin data folder>/gui/<guiName>.yml and returns its top-level section named
        // guiName, so the file must nest its layout under that key.
        return YamlConfiguration.loadConfiguration(new File(germPluginFilePath.getAbsolutePath() +
                File.separator + "gui" + File.separator + guiName + ".yml")).getConfigurationSection(guiName);
    }

    public void openTooltipEditor(Player player){
        // Opens the editor with no item, so it starts with status false and empty fields.
        GermGuiScreen screen = new TooltipEditor(getGermGui("ui-tooltip-util-editor"), player);
        screen.openGui(player);
    }

    public static GermGuiService getInstance(){
        return instance;
    }

}
