/*
 * Describes PIN support for a card: whether management is supported, whether a PIN already exists,
 * and the allowed PIN length range, all exposed through getter methods.
 */
package com.pelvinex.android.vdca.app.pin3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only the two flags carry SerializedName, so minLength and maxLength are mapped from JSON keys
 * that match those property names exactly.
 */
data class PinSettings(
    @SerializedName("pinManagementSupported") private val isPinManagementSupported: Boolean,
    @SerializedName("pinExistsOnCard") private val isPinExists: Boolean,

    private val minLength: Int,
    private val maxLength: Int
) : Serializable {

    fun isPinManagementSupported(): Boolean {
        return isPinManagementSupported
    }

    fun isPinExists(): Boolean {
        return isPinExists
    }

    /**
     * isAvailable and isEnabled return the same flags as isPinManagementSupported and isPinExists.
     */
    fun isAvailable(): Boolean = isPinManagementSupported

    fun isEnabled(): Boolean = isPinExists

    fun getMinLength(): Int {
        return minLength
    }

    fun getMaxLength(): Int {
        return maxLength
    }
}
