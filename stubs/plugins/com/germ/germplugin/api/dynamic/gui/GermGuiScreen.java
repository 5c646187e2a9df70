package com.germ.germplugin.api.dynamic.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Stand-in for GermPlugin's GUI screen: a named view with its options; the stand-in keeps each
 * player's open screen, to which the client's posts go.
 */
public class GermGuiScreen {
    private static final Map<String, GermGuiScreen> openScreens = new ConcurrentHashMap<>();

    private final GermGuiOptions options = new GermGuiOptions();

    /**
     * No client draws the view here, so its name and configuration are not kept.
     */
    public GermGuiScreen(String guiName, ConfigurationSection configuration) {
    }

    public GermGuiOptions getOptions() {
        return options;
    }

    public void openGui(Player player) {
        openScreens.put(player.getName(), this);
    }

    public static GermGuiScreen getOpenScreen(Player player) {
        return openScreens.get(player.getName());
    }

    /**
     * The client posted content under path; the screen fills the response. Nothing in the base.
     */
    public void onReceivePost(String path, Map<String, Object> contentMap, Map<String, Object> responseMap) {
    }
}
