/*
 * Name/value pair whose fields are nullable but default to empty strings, compared and hashed on
 * both fields.
 */
package com.pelvinex.android.vdca.app.checkout

class SupportedProperty2(
    val propertyTypeName: String? = "",
    val propertyTypeValue: String? = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportedProperty2) return false
        if (propertyTypeName != other.propertyTypeName) return false
        if (propertyTypeValue != other.propertyTypeValue) return false
        return true
    }
    override fun hashCode(): Int {
        // A null field hashes as 0, so with both fields null the result is 31 * 0 + 0 = 0.
        var result = propertyTypeName?.hashCode() ?: 0
        result = 31 * result + (propertyTypeValue?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "SupportedProperty(propertyTypeName=$propertyTypeName, propertyTypeValue=$propertyTypeValue)"
    }
}
