/*
 * Holds a terms-and-conditions value and its locale, which only this class can assign, and gives
 * it value equality over both fields.
 */
package com.pelvinex.mobileEnablement.visaSubscriptionSDK

class TnCObject{
    lateinit var value : String
        private set
    lateinit var locale : String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TnCObject) return false

        if (value != other.value) return false
        if (locale != other.locale) return false

        return true
    }

    override fun hashCode(): Int {
        // Reading either lateinit field before assignment throws, so equals, hashCode and toString
        // all need both set.
        var result = value.hashCode()
        result = 31 * result + locale.hashCode()
        return result
    }

    override fun toString(): String {
        return "TnCObject(value=$value, locale=$locale)"
    }
}
