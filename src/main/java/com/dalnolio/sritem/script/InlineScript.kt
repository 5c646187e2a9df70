/*
 * Pairs a script name with a function that turns argument text into output lines.
 */
package com.dalnolio.sritem.script

class InlineScript(val name: String, val run: (String) -> List<String>)
