package com.pelvinex.android.vdca.app.info

import android.content.Context
import com.pelvinex.android.vdca.app.analytics9.ContextProvider

/**
 * Builds the [ContextProvider] an analytics engine reads its context from.
 */
object ProviderFactory {

    /** The provider hands out the application context of [context], so no screen is kept alive by it. */
    @JvmStatic
    fun createProvider(context: Context): ContextProvider {
        val appContext = context.applicationContext
        return object : ContextProvider {
            override fun provideContext(): Context = appContext
        }
    }
}
