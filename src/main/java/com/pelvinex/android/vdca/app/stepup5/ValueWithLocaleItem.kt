/*
 * Gson-mapped pair of a value and its locale string, read from the JSON keys "value" and "locale".
 */
package com.pelvinex.android.vdca.app.stepup5

import com.google.gson.annotations.SerializedName

class ValueWithLocaleItem {
    /**
     * If the JSON lacks a key, the lateinit field stays unset, and equals, hashCode or toString
     * then throw on access.
     */
    @SerializedName("value")
    lateinit var value: String
    @SerializedName("locale")
    lateinit var locale: String
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueWithLocaleItem) return false
        if (value != other.value) return false
        if (locale != other.locale) return false
        return true
    }
    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + locale.hashCode()
        return result
    }
    override fun toString(): String {
        return "ValueWithLocaleItem(value=$value, locale=$locale)"
    }

}
