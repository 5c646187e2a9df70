package com.dalnolio.sritem.api

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import org.apache.commons.lang.StringUtils

object JsonHelper {

    @JvmStatic
    fun String.deserializeToJson(): JsonElement {
        // An empty string or the literal text null yields JsonNull; any other unparsable text is
        // rethrown as IllegalArgumentException carrying the input.
        return if (this.isEmpty() || this == "null")
            JsonNull.INSTANCE
        else
            try {
                JsonParser().parse(this)
            } catch (e: Exception) {
                throw IllegalArgumentException("Failed to parse json: $this", e)
            }
    }

    @JvmStatic
    fun JsonElement.serializeToString(): String {
        // Primitives give their bare text, objects, arrays and JsonNull their JSON text.
        return if (isJsonPrimitive) asString else toString()
    }

    // Given a JsonElement and a dot-separated path, return the value at that path
    @JvmStatic
    operator fun JsonElement.get(path: String): Any? {
        var currentElement: JsonElement = this
        // Trailing empty segments are dropped, so "a.b." reads the same as "a.b".
        path.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
            currentElement = if (currentElement.isJsonObject) {
                currentElement.asJsonObject?.get(it) ?: throw IllegalArgumentException("Path segment $it not found")
            } else if (currentElement.isJsonArray) {
                currentElement.asJsonArray?.get(it.toIntOrNull() ?: throw IllegalArgumentException("Path segment $it is not an integer"))
                    ?: throw IllegalArgumentException("Path segment $it not found")
            } else {
                throw IllegalArgumentException("Path segment $it not found")
            }
        }

        // Primitives come back as Boolean or String, so a number 3 is returned as "3"; objects,
        // arrays and JsonNull come back as elements.
        return if (currentElement.isJsonPrimitive) {
            currentElement.asJsonPrimitive.run {
                if (isBoolean) asBoolean else asString
            }
        } else {
            currentElement
        }
    }

    @JvmStatic
    fun String.toPrimitiveElement(): JsonElement {
        // If string is surrounded by double quotes, remove them and return as string
        if (this.startsWith("\"") && this.endsWith("\"")) {
            return JsonPrimitive(this.substring(1, this.length - 1))
        }
        // Else, check if the string is numeric then convert to integer or double
        return if (this.isNotEmpty() && StringUtils.isNumeric(this)) {
            JsonPrimitive(this.toIntOrNull() ?: this.toBigInteger())
        } else if (StringUtils.isNumeric(this.replace(".", "")) && this.toDoubleOrNull() != null) {
            JsonPrimitive(this.toDouble())
        } else {
            JsonPrimitive(this)
        }
    }

    // Given a JsonElement and a dot-separated path, put the value at that path
    @JvmStatic
    fun JsonElement.put(path: String, value: JsonElement): JsonElement {
        if (path.isEmpty()) {
            return this
        }
        val keys = path.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var currentNode: JsonElement = this

        // Intermediate nodes are read through asJsonObject, so only the last segment may index an
        // array; an array earlier in the path throws.
        for (i in 0 until keys.size - 1) {
            val key = keys[i]
            if (currentNode.asJsonObject.get(key) == null) {
                val newNode: JsonElement = if (keys[i + 1].all { it.isDigit() }) {
                    JsonArray() // Next key is a number, create a JsonArray
                } else {
                    JsonObject() // Next key is text, create a JsonObject
                }
                currentNode.asJsonObject.add(key, newNode)
                currentNode = newNode
            } else {
                currentNode = currentNode.asJsonObject.get(key)
            }
        }
        val lastKey = keys.last()
        if (currentNode.isJsonObject) {
            currentNode.asJsonObject.add(lastKey, value)
        } else if (currentNode.isJsonArray) {
            val index = lastKey.toInt()
            // Pads with JsonNull up to the index, e.g. index 2 on an empty array adds three nulls
            // before set replaces the last.
            while (index >= currentNode.asJsonArray.size()) {
                currentNode.asJsonArray.add(JsonNull.INSTANCE)
            }
            currentNode.asJsonArray.set(index, value)
        }
        // The receiver is mutated in place; a primitive parent gets nothing written.
        return this
    }

    // Given a JsonElement and a dot-separated path, remove the value at that path
    @JvmStatic
    fun JsonElement.remove(path: String): JsonElement {
        if (path.isEmpty()) {
            return this
        }
        val keys = path.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var currentNode: JsonElement = this

        for (i in 0 until keys.size - 1) {
            val key = keys[i]
            // A missing intermediate key leaves the element unchanged.
            currentNode = currentNode.asJsonObject.get(key) ?: return this
        }
        val lastKey = keys.last()
        if (currentNode.isJsonObject) {
            currentNode.asJsonObject.remove(lastKey)
        } else if (currentNode.isJsonArray) {
            // A non-numeric last key on an array is ignored.
            if (lastKey.all { it.isDigit() }) {
                currentNode.asJsonArray.remove(lastKey.toInt())
            }
            return this
        }
        return this
    }

}
