package com.pelvinex.android.vdca.app.activation

/**
 * Preference access for activation services.
 */
interface PreferenceStore {
    fun savePreference(key: String, value: String)
    val sessionToken: String?
    val deviceId: String?
}
