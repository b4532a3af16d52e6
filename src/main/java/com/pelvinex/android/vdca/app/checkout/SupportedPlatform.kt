/*
 * Mutable name-and-description pair used as an element of SupportedFeature.supportivePlatforms, so
 * its equals and hashCode decide how those lists compare.
 */
package com.pelvinex.android.vdca.app.checkout

class SupportedPlatform {
    /**
     * Both fields must be assigned before equals, hashCode or toString, which read them directly.
     */
    lateinit var name: String
    lateinit var description: String
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportedPlatform) return false
        if (name != other.name) return false
        if (description != other.description) return false
        return true
    }
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }
    override fun toString(): String {
        return "SupportedPlatform(name=$name, description=$description)"
    }
}
