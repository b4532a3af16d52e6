/*
 * Immutable name and value pair in which the name is required and the value may be null; both take
 * part in equality and hashing.
 */
package com.pelvinex.android.vdca.app.stepup5

class TermsAndConditionsProperty(val propertyTypeName:String,val propertyTypeValue:String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TermsAndConditionsProperty) return false
        if (propertyTypeName != other.propertyTypeName) return false
        if (propertyTypeValue != other.propertyTypeValue) return false
        return true
    }
    override fun hashCode(): Int {
        var result = propertyTypeName.hashCode()
        // A null value contributes 0, so the hash then equals 31 times the name's hash.
        result = 31 * result + (propertyTypeValue?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "TermsAndConditionsProperty(propertyTypeName=$propertyTypeName, propertyTypeValue=$propertyTypeValue)"
    }
}
