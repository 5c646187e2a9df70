/*
 * Exposes placeholders to PlaceholderAPI under the sripapi identifier. onRequest resolves each
 * requested name through LorePlaceholderManager.
 */
package com.dalnolio.sritem.hook

import com.dalnolio.sritem.api.LorePlaceholderManager
import com.dalnolio.sritem.bukkit.Logger

import me.clip.placeholderapi.expansion.PlaceholderExpansion

import org.bukkit.OfflinePlayer

object PlaceholderAPISupport: PlaceholderExpansion() {
    override fun getIdentifier(): String {
        return "sripapi"
    }

    override fun getAuthor(): String {
        return "example-author"
    }

    override fun getVersion(): String {
        return "1.0.0"
    }

    override fun onRequest(player: OfflinePlayer?, params: String): String {
        // A null player and an unknown placeholder both give an empty string, never null.
        if (player == null) {
            Logger.warn("PlaceholderAPIHook: Player is null")
            return ""
        }

        val placeholder = LorePlaceholderManager.getPlaceholder(params)

        return placeholder ?: ""
    }
}
