/*
 * Builds a preset lore block whose header is "~", the state prefix and the type's preset name,
 * followed by lore lines in call order; build returns a new list each time.
 */
package com.dalnolio.sritem.api.builder

class PresetBlock(val type: PresetBlockType, state: SrItemBlockBuilder.BlockState) : SrItemBlockBuilder.SrItemBlock(state) {

    enum class PresetBlockType(val textureName: String) {
        DEFAULT("default"),
        INTRO("jianjie"),
        EXPERIENCE("jianli"),
        BASIC("jichu"),
        ORIGIN("laiyuan"),
        TYPE("leixing"),
        USAGE("yongtu");
        val TEXTURE_PREFIX = "preset_"
        /**
         * INTRO gives "preset_jianjie", so a NORMAL INTRO block starts with "~preset_jianjie".
         */
        val PRESET_NAME = TEXTURE_PREFIX + textureName
    }

    private val lines = mutableListOf("~" + this.state.prefix + type.PRESET_NAME)

    fun addLore(vararg lore: String): PresetBlock {
        lines.addAll(lore)
        return this
    }

    fun addLore(lore: Collection<String>): PresetBlock {
        lines.addAll(lore)
        return this
    }

    override fun build(): List<String> = lines.toMutableList()
}
