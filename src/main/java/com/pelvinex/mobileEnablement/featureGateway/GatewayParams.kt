/*
 * Collects string, boolean and serializable values in separate typed maps and copies them into a
 * Bundle for an intent.
 */
package com.pelvinex.mobileEnablement.featureGateway

import android.os.Bundle
import java.io.Serializable

public class GatewayParams {
    private val stringValues = mutableMapOf<String, String>()
    private val booleanValues = mutableMapOf<String, Boolean>()
    private val serializableValues = mutableMapOf<String, Serializable>()

    /**
     * Putting a key that is already in the same map replaces the old value.
     */
    public fun putString(key: String, value: String) {
        stringValues[key] = value
    }

    public fun putBoolean(key: String, value: Boolean) {
        booleanValues[key] = value
    }

    public fun putSerializable(key: String, value: Serializable) {
        serializableValues[key] = value
    }

    /**
     * Each getter looks only in its own typed map, so it returns null for an absent key or for a
     * key stored under another type.
     */
    public fun getString(key: String): String? = stringValues[key]
    public fun getBoolean(key: String): Boolean? = booleanValues[key]
    public fun getSerializable(key: String): Serializable? = serializableValues[key]

    /**
     * Writes strings, then booleans, then serializables. If one key was put under two types, the
     * later write decides what the Bundle holds. An empty instance yields an empty Bundle.
     */
    public fun toBundle(): Bundle {
        val bundle = Bundle()

        for ((key, value) in stringValues) {
            bundle.putString(key, value)
        }

        for ((key, value) in booleanValues) {
            bundle.putBoolean(key, value)
        }

        for ((key, value) in serializableValues) {
            bundle.putSerializable(key, value)
        }

        return bundle
    }
}
