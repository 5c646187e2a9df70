/*
 * Opens a named GUI for an online player. "item-manager" opens ItemManagerGui at an optional
 * dotted index, and "tooltip-editor" opens the editor from GermGuiService.
 */
package com.dalnolio.sritem.bukkit.command;

import com.dalnolio.sritem.bukkit.gui.ItemManagerGui;
import com.dalnolio.sritem.germ.GermGuiService;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OpenCommand implements SubCommand {
    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage("§c/sritem open <player> <gui>");
            return;
        }

        Player player = Bukkit.getPlayer(args[1]);
        String guiName = args[2];
        if (player == null) {
            sender.sendMessage("§cPlayer not found");
            return;
        }

        switch (guiName) {
            case "item-manager" -> {
                // Without a fourth argument the manager opens at ".", the same directory
                // GiveCommand's tab completion uses for top-level names.
                String index = args.length > 3 ? args[3] : ".";
                ItemManagerGui.INSTANCE.openManager(player, index);
            }
            case "tooltip-editor" -> {
                GermGuiService.getInstance().openTooltipEditor(player);
            }
            default -> sender.sendMessage("§cGui " + guiName + " not found");
        }
    }
}
