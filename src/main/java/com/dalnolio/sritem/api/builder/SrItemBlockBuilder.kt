/*
 * Appends built blocks to a handler's lore and keeps one "~end" line last; construction throws
 * unless the handler is already a SrItem.
 */
package com.dalnolio.sritem.api.builder

class SrItemBlockBuilder(val handler: SrItemHandler) {

    enum class BlockState(val prefix: String) {

        NORMAL(""),
        SHIFT_HIDDEN("!"),
        HIDDEN("!!")
    }

    abstract class SrItemBlock(val state: BlockState) {
        abstract fun build(): List<String>
    }

    init {
        if(!handler.isSrItem) throw IllegalArgumentException("ItemStack is not a SrItem")
    }

    fun addBlock(itemBlock: SrItemBlock): SrItemBlockBuilder {
        val lore = itemBlock.build()
        // With lore ending in "~END" (any case), that line is dropped, the block appended and
        // "~end" re-added, so repeated calls leave one terminator.
        if(handler.lore.last().equals("~end", true)) handler.lore.removeAt(handler.lore.size - 1)
        handler.lore.addAll(lore)
        handler.lore.add("~end")
        return this
    }
}
