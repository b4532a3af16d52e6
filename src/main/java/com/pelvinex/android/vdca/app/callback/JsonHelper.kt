package com.pelvinex.android.vdca.app.callback

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.TreeMap

/**
 * Wraps one shared Gson instance for converting objects to and from JSON, and adds helpers that
 * give key-sorted output. The object is serialized, read back into a TreeMap so its top-level keys
 * come out in natural order, then serialized again. toStringMap parses that sorted JSON back as a
 * string-keyed map.
 */
object JsonHelper {
    /**
     * Every method here reads this one field, so replacing it changes how all of them serialize
     * and parse.
     */
    @JvmField
    var gson: Gson =
        Gson()
    fun <TargetType>fromJsonType(json: String, type: Type): TargetType {
        val result = gson.fromJson<TargetType>(
            json,
            type
        )
        return result
    }
    class StringMapTypeToken internal constructor() : TypeToken<Map<String, String>>()

    fun toStringMap(data: Any): Map<String, String> {
        val sortedJson = toSortedJson(data)
        val type =
            StringMapTypeToken().type
        val parsed = gson.fromJson<Any>(
            sortedJson,
            type
        )
        @Suppress("UNCHECKED_CAST")
        val map = parsed as Map<String, String>?
        return map!!
    }
    fun toSortedJson(data: Any): String {
        val json = gson.toJson(data)
        // The TreeMap is read without value types, so Gson turns numbers into doubles: a field
        // holding 3 is written back as 3.0.
        val sorted =
            gson.fromJson(
                json,
                TreeMap::class.java
            )
        val sortedJson = gson.toJson(sorted)
        return sortedJson
    }
    /** The JSON written to the log: keys sorted, as [toSortedJson] writes it. */
    fun toLoggableJson(data: Any): String = toSortedJson(data)

    fun toJson(data: Any): String {
        val json = gson.toJson(data)
        return json
    }
    fun <TargetType>fromJson(json: String, clazz: Class<TargetType>): TargetType {
        val result = gson.fromJson<TargetType>(
            json,
            clazz
        )
        return result
    }
}
