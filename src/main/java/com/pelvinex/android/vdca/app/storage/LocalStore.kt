package com.pelvinex.android.vdca.app.storage

import com.pelvinex.android.common.AppInitializer

/**
 * Local values of the one-time setup the launch screen runs: the value kept from an earlier
 * install, the user ids processed from it, and whether the setup has completed.
 */
object LocalStore {
    private const val KEY_SETUP_COMPLETE = "local_store_setup_complete"
    private const val KEY_STORED_VALUE = "local_store_value"
    private const val KEY_PROCESSED_VALUES = "local_store_processed_values"

    private val store: PreferenceStore
        get() = AppInitializer.getSecondaryStore()

    @JvmStatic
    fun isSetupComplete(): Boolean = store.getBoolean(KEY_SETUP_COMPLETE) == true

    @JvmStatic
    fun getStoredValue(): String? = store.getString(KEY_STORED_VALUE)

    @JvmStatic
    fun processValue(value: String?) {
        if (value.isNullOrEmpty()) {
            return
        }
        val processed = store.getStringSet(KEY_PROCESSED_VALUES)?.toMutableSet() ?: mutableSetOf()
        processed.add(value)
        store.putStringSet2(KEY_PROCESSED_VALUES, processed)
    }

    @JvmStatic
    fun markSetupComplete() {
        store.putBoolean2(KEY_SETUP_COMPLETE, true)
    }

    @JvmStatic
    fun reset() {
        store.remove2(KEY_STORED_VALUE)
    }
}
