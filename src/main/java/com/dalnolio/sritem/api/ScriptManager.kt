/*
 * Expands inline script blocks in text into every combination of their results. `init` clears the
 * registry and registers four scripts under their names. `runScriptInline` finds each `{...}`
 * block and hands its content to `runScript`, which splits it as "name<->input" and runs the named
 * script. Until `init` has run, every lookup throws "Script not found".
 */
package com.dalnolio.sritem.api

import com.dalnolio.sritem.script.InlineScript
import com.dalnolio.sritem.script.rand
import com.dalnolio.sritem.script.randint
import com.dalnolio.sritem.script.select
import com.dalnolio.sritem.script.selectMultiple
import com.dalnolio.taboolib.common.platform.Awake

object ScriptManager {

    val VAR_PATTERN = Regex("\\$(.*?)\\$")
    /**
     * The lazy match makes "{a} x {b}" yield two separate blocks rather than one spanning both.
     */
    val SCRIPT_PATTERN = Regex("\\{(.*?)\\}")
    val INNER_SCRIPT_PATTERN = Regex("\\[(.*?)\\]")

    private val registeredScripts = hashMapOf<String, InlineScript>()

    @Awake
    fun init() {
        registeredScripts.clear()
        registerScript(rand)
        registerScript(randint)
        registerScript(select)
        registerScript(selectMultiple)
    }

    fun registerScript(script: InlineScript) {
        // A script with the same name replaces the one registered before it.
        registeredScripts[script.name] = script
    }

    fun runScript(inlineScript: String): List<String> {
        // The limit of 2 keeps any later "<->" inside the input passed to the script.
        val split = inlineScript.split("<->", limit = 2)
        if (split.size != 2) {
            throw RuntimeException("Invalid inline script: $inlineScript")
        }
        val name = split[0]
        val input = split[1]
        val script = registeredScripts[name] ?: throw RuntimeException("Script not found: $name")
        return script.run(input)
    }

    fun runScriptInline(input: String): List<String> {
        var newlines = mutableListOf(input)
        SCRIPT_PATTERN.findAll(input).forEach { match ->
            val script = match.groupValues[1]
            val results = runScript(script)
            // Each block multiplies the line count: with two results for {a} and three for {b},
            // "{a}-{b}" gives 2 lines and then 6, while an empty result list leaves no lines.
            newlines = newlines.flatMap { line ->
                results.map { result -> line.replace(match.value, result) }
            }.toMutableList()
        }
        return newlines
    }

}
