/*
 * Reloads the plugin and then reports success and the item count read from
 * SrItemAPI.getNumberOfItems. The count is read after reload returns.
 */
package com.dalnolio.sritem.bukkit.command;

import com.dalnolio.sritem.SrItemPlugin;
import com.dalnolio.sritem.api.SrItemAPI;

import org.bukkit.command.CommandSender;

public class ReloadCommand implements SubCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // 处理 /sritem reload 命令
        SrItemPlugin.INSTANCE.reload();
        sender.sendMessage("§aSrItem已重载。");
        sender.sendMessage("§a已重载" + SrItemAPI.getNumberOfItems() + "个物品。");
    }
}
