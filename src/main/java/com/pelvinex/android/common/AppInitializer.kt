package com.pelvinex.android.common

import android.content.Context
import com.pelvinex.android.vdca.app.storage.PreferenceStore
import com.pelvinex.android.vdca.app.storage.StoreFactory
import com.pelvinex.android.vdca.app.strings.DataMarker
import com.pelvinex.android.vdca.app.strings.DatabaseHelper

object AppInitializer {

    private var appContext: Context? = null
    private var primaryStore: PreferenceStore? = null
    private var secondaryStoreInstance: PreferenceStore? = null

    @JvmStatic
    fun start(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context =
        appContext ?: throw IllegalStateException("AppInitializer.start() has not been called")

    @JvmStatic
    fun getApplicationContext(): Context = getContext().applicationContext ?: getContext()

    @JvmStatic
    @Synchronized
    fun getPrimaryStore(): PreferenceStore =
        primaryStore ?: StoreFactory.createEncryptedStore(getContext()).also { primaryStore = it }

    @JvmStatic
    @Synchronized
    fun getSecondaryStore(): PreferenceStore =
        secondaryStoreInstance ?: StoreFactory.createPlainStore(getContext()).also { secondaryStoreInstance = it }

    val secondaryStore: PreferenceStore
        @JvmName("secondaryStoreValue") get() = getSecondaryStore()

    @JvmStatic
    fun getSettings(): DataMarker = DatabaseHelper.getInstance(getContext())
}
