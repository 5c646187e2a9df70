/*
 * Collects lore lines for a material-list block: a header of "~", the state prefix and the title,
 * then for each material an id-and-data line, its title, subtitle and lore, in call order.
 */
package com.dalnolio.sritem.api.builder

import org.bukkit.Material

class MaterialBlock(state: SrItemBlockBuilder.BlockState) : SrItemBlockBuilder.SrItemBlock(state) {

    private val lines = mutableListOf("~" + this.state.prefix + MaterialBlockTitle)

    companion object {
        const val MaterialBlockTitle = "spec_materials"
        const val MaterialPrefix = "material:"
    }

    fun addMaterial(material: Material, data: Short, title: String, subTitle: String, lore: List<String>): MaterialBlock {
        // Material id 1 with data 0 gives "material:1:0".
        lines.add("$MaterialPrefix${material.id}:$data")
        lines.add(title)
        lines.add(subTitle)
        lines.addAll(lore)
        return this
    }

    override fun build(): List<String> = lines.toMutableList()

}
