/*
 * Pairs a stored item's name and full path with its ItemStack.
 */
package com.dalnolio.sritem.api

import org.bukkit.inventory.ItemStack

data class SrItemNode(
    val name: String,
    val path: String,
    val item: ItemStack
)
