package com.dalnolio.sritem.api

import com.dalnolio.sritem.api.builder.SrItemHandler
import com.dalnolio.sritem.util.nms.SrNBTUtils
import org.bukkit.Material
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack

object ItemStackHelper {
    const val CUSTOM_NATCH_INDICATOR = "-"
    const val BLOCK_INDICATOR = "~"
    const val SHIFT_HIDDEN_INDICATOR = "!"
    const val HIDDEN_INDICATOR = "!!"
    const val END_BLOCK = "~end"
    val startingLore = listOf(CUSTOM_NATCH_INDICATOR, "", "", CUSTOM_NATCH_INDICATOR)

    /**
     * 去除颜色代码，同时去除 # 开头的 germ 颜色代码
     * */
    @JvmStatic
    fun String.simpleColorless(): String {
        // For example, "&aHi#FF0000x" becomes "Hix": the code pattern needs & or § plus one code
        // character, and the hex pattern needs # plus 6 to 8 hex digits.
        return this.replace(Regex("(&|§)[0-9a-fk-or]"), "").replace(Regex("#[A-Fa-f0-9]{6,8}"), "")
    }

    @JvmStatic
    fun String.germColorless(): String {
        val s = simpleColorless()
        if (this.contains("#")) {
            return s.replace(Regex("#[A-Fa-f0-9]{6,8}"), "")
        }
        return s
    }

    /**
     * 获取SrItemHandler
     * */
    @JvmStatic
    fun ItemStack.getSrItemHandler(): SrItemHandler {
        // Each call wraps the stack in a new handler.
        return SrItemHandler(this)
    }

    /**
     * 判断是否为SrItem格式物品
     * */
    @JvmStatic
    fun ItemStack.isSrItem(): Boolean {
        // A stack with no meta or no lore is never treated as an SrItem.
        val lore = itemMeta?.lore ?: return false
        if (lore.size < 4) return false
        if (!lore[0].startsWith(CUSTOM_NATCH_INDICATOR) || !lore[3].startsWith(CUSTOM_NATCH_INDICATOR)) return false
        return true
    }

    /**
     * 使用材料ID/名，名字，lore创建一个物品
     * */
    @JvmStatic
    fun buildItemStack(material: String, title: String, lore: List<String>, amount: Int = 1): ItemStack {
        // "35:14" gives numeric id 35 and data 14. A plain name goes through Material.valueOf,
        // which throws on unknown names, and a non-numeric data part makes toShort throw.
        val itemStack = if (material.contains(":")) {
            val split = material.split(":")
            val mat = split[0]
            val data = split[1].toShort()
            ItemStack(Material.getMaterial(mat.toInt()), amount, data)
        } else {
            ItemStack(Material.valueOf(material), amount)
        }
        val itemMeta = itemStack.itemMeta
        itemMeta.setDisplayName(title)
        itemMeta.lore = lore
        itemStack.itemMeta = itemMeta
        return itemStack
    }

    /**
     * 把物品（含NBT内的变量）转换为yml配置
     * */
    @JvmStatic
    fun ItemStack.toYaml(name: String): YamlConfiguration {
        val configuration = YamlConfiguration()
        configuration["$name.material"] = type.name
        configuration["$name.title"] = itemMeta?.displayName
        configuration["$name.lore"] = itemMeta?.lore
        // Without meta, only material and the null title and lore are written.
        val meta = itemMeta ?: return configuration
        val metaSection = configuration.createSection("$name.meta")
        metaSection["unbreakable"] = meta.isUnbreakable
        metaSection["looksEnchant"] = meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS)
        // The vars section is only written when SrNBTUtils returns variables.
        val vars = SrNBTUtils.getSrItemVars(this) ?: return configuration
        val varsSection = configuration.createSection("$name.vars")
        for ((key, value) in vars) {
            varsSection[key] = value
        }
        return configuration
    }

    /**
     * 把配置文件中的物品转换为ItemStack
     * */
    @JvmStatic
    fun YamlConfiguration.toItemStack(name: String): ItemStack {
        // A missing material ends the load with an IllegalStateException; a missing title or lore
        // falls back to empty.
        val material = getString("$name.material")?: error("Material not found")
        val title = getString("$name.title") ?: ""
        val lore = getStringList("$name.lore") ?: listOf()
        val itemStack = buildItemStack(material, title, lore)
        // Without a meta section the item keeps its title and lore but gets no flags or vars.
        val metaSection = getConfigurationSection("$name.meta") ?: return itemStack
        val meta = itemStack.itemMeta!!.also {
            it.isUnbreakable = metaSection.getBoolean("unbreakable", false)
            // HIDE_ATTRIBUTES is added whenever a meta section exists, whatever was saved.
            it.addItemFlags(ItemFlag.HIDE_ATTRIBUTES)
            if (metaSection.getBoolean("looksEnchant", false)) {
                it.addItemFlags(ItemFlag.HIDE_ENCHANTS)
            }
        }
        itemStack.itemMeta = meta
        val varsSection = getConfigurationSection("$name.vars") ?: return itemStack
        val nbt = SrNBTUtils.getSrItemVarsNBT(itemStack)
        // Types are tested in the order string, int, double, boolean, so whole numbers are stored
        // as ints. Lists, nested sections and other types are skipped.
        for (key in varsSection.getKeys(false)) {
            if (varsSection.isString(key)) {
                nbt.setString(key, varsSection.getString(key))
            } else if (varsSection.isInt(key)) {
                nbt.setInt(key, varsSection.getInt(key))
            } else if (varsSection.isDouble(key)) {
                nbt.setDouble(key, varsSection.getDouble(key))
            } else if (varsSection.isBoolean(key)) {
                nbt.setBoolean(key, varsSection.getBoolean(key))
            }
        }
        return itemStack
    }
}
