/*
 * Mutable holder of a feature's description, code and list of SupportedPlatform entries. Equality
 * and hashing use all three, and the list is compared element by element through
 * SupportedPlatform.equals.
 */
package com.pelvinex.android.vdca.app.checkout

class SupportedFeature {
    /**
     * All three fields are lateinit, so equals, hashCode or toString throw
     * UninitializedPropertyAccessException if called before every field is assigned.
     */
    lateinit var description: String
    lateinit var code: String
    lateinit var supportivePlatforms: List<SupportedPlatform>
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportedFeature) return false
        if (description != other.description) return false
        if (code != other.code) return false
        if (supportivePlatforms != other.supportivePlatforms) return false
        return true
    }
    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + supportivePlatforms.hashCode()
        return result
    }
    override fun toString(): String {
        return "SupportedFeature(description=$description, code=$code, supportivePlatforms=$supportivePlatforms)"
    }
}
