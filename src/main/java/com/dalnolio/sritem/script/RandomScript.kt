/*
 * Defines inline scripts with random results: a decimal or an integer from a min-max range, one
 * pick from a comma list, or several picks that may repeat. Nested scripts inside a pick run
 * before it is returned.
 */
package com.dalnolio.sritem.script

import com.dalnolio.sritem.api.ItemStackHelper
import com.dalnolio.sritem.api.ScriptManager

val rand = InlineScript("rand") {
    val split = it.split("-")
    if (split.size != 2) throw RuntimeException("Invalid range: $it")
    val min = split[0].toFloat()
    val max = split[1].toFloat()
    // For example, "1-3" gives a value in [1,3) formatted to two decimals, such as "2.47".
    val random = min + Math.random() * (max - min)
    listOf("%.2f".format(random))
}

val randint = InlineScript("randint") {
    val split = it.split("-")
    if (split.size != 2) throw RuntimeException("Invalid range: $it")
    val min = split[0].toInt()
    val max = split[1].toInt()
    // Truncation keeps max out of reach: "1-3" yields only 1 or 2.
    val random = min + (Math.random() * (max - min)).toInt()
    listOf("$random")
}

val select = InlineScript("select") {
    val split = it.split(",")
    if (split.isEmpty()) throw RuntimeException("Invalid input: $it")
    var select = split.random().trim()
    ScriptManager.INNER_SCRIPT_PATTERN.findAll(select).forEach {
        // Each <=> becomes <-> before the nested script runs; only its first output line replaces
        // the match.
        val script = it.groupValues[1].replace("<=>", "<->")
        select = select.replace(it.value, ScriptManager.runScript(script)[0])
    }
    listOf(select)
}

val selectMultiple = InlineScript("selectMultiple") {
    val split = it.split(",")
    if (split.size < 2) throw IllegalArgumentException("Invalid input: $it")
    val num = split[0].toInt()
    //range 1..num
    val options = split.drop(1)
    val selected = (1..num).map {
        var select = options.random().trim()
        ScriptManager.INNER_SCRIPT_PATTERN.findAll(select).forEach {
            val script = it.groupValues[1].replace("<=>", "<->")
            select = select.replace(it.value, ScriptManager.runScript(script)[0])
        }
        select
    }

    // If the first pick has no space, every pick is returned unmerged.
    if (!selected[0].contains(" ")) return@InlineScript selected

    // Sum the numeric values of entries sharing the same leading key
    val attrMap = selected.groupingBy { it.split(" ")[0] }.fold(0.0) { acc, e -> acc + with(ItemStackHelper) { e.split(" ")[1].simpleColorless() }.toDouble() }
    // For example, the picks "atk 2", "atk 3" and "def 1" give "atk 5.00" and "def 1.00", in
    // first-seen key order.
    attrMap.map { (key, value) -> "$key ${"%.2f".format(value)}" }
}
