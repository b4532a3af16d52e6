package com.pelvinex.android.vdca.app.activation

/**
 * Preference access for activation services.
 */
interface PreferenceStore {
    fun savePreference(key: String, value: String)
    /** The saved card number. */
    fun savedPrimaryInput(): String
    /** The saved expiry, as month/year. */
    fun savedSecondaryInput(): String
}
