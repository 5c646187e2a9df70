/*
 * Walks JsonHelper's dotted paths through objects and arrays: get reads, put builds missing
 * objects and arrays, and remove deletes; malformed paths or JSON throw.
 */
package com.dalnolio.sritem.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import org.junit.jupiter.api.Test;

class JsonHelperTest {

    @Test
    void pathsGoThroughObjectsAndArrays() {
        JsonElement json = JsonHelper.deserializeToJson("{\"a\":{\"b\":[3,{\"c\":true}]}}");
        // Numeric parts index arrays; the number 3 comes back as the string "3", the boolean as
        // true, and a trailing dot is ignored.
        assertEquals("3", JsonHelper.get(json, "a.b.0"));
        assertEquals(true, JsonHelper.get(json, "a.b.1.c."));
        assertEquals("{\"c\":true}", JsonHelper.get(json, "a.b.1").toString());
        assertEquals("{\"a\":{\"b\":[3,{\"c\":true}]}}", JsonHelper.serializeToString(json));
        // A missing key, a non-numeric index into an array and a key into a number all throw.
        assertThrows(IllegalArgumentException.class, () -> JsonHelper.get(json, "a.x"));
        assertThrows(IllegalArgumentException.class, () -> JsonHelper.get(json, "a.b.x"));
        assertThrows(IllegalArgumentException.class, () -> JsonHelper.get(json, "a.b.0.c"));
        assertEquals(JsonNull.INSTANCE, JsonHelper.deserializeToJson(""));
        assertThrows(IllegalArgumentException.class, () -> JsonHelper.deserializeToJson("{"));
    }

    @Test
    void putCreatesArraysForNumericKeysAndRemoveDeletes() {
        JsonElement json = JsonHelper.deserializeToJson("{\"a\":{}}");
        // A numeric last part makes an array padded with nulls up to that index, so index 2 gives
        // [null,null,3.5].
        JsonHelper.put(json, "a.list.2", JsonHelper.toPrimitiveElement("3.5"));
        // The quoted "\"7\"" stays the string "7" while "7" becomes the number 7.
        JsonHelper.put(json, "a.obj.key", JsonHelper.toPrimitiveElement("\"7\""));
        JsonHelper.put(json, "n", JsonHelper.toPrimitiveElement("7"));
        JsonHelper.put(json, "s", JsonHelper.toPrimitiveElement("x.y"));
        assertEquals("{\"a\":{\"list\":[null,null,3.5],\"obj\":{\"key\":\"7\"}},\"n\":7,\"s\":\"x.y\"}", json.toString());

        JsonHelper.remove(json, "a.list.0");
        // A non-numeric array index and a missing parent are ignored, while removing index 0
        // shifts 3.5 down.
        JsonHelper.remove(json, "a.list.x");
        JsonHelper.remove(json, "a.missing.key");
        JsonHelper.remove(json, "a.obj");
        assertEquals("{\"a\":{\"list\":[null,3.5]},\"n\":7,\"s\":\"x.y\"}", json.toString());
    }
}
