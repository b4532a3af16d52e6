package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context

/** Holds the application context of the host app once a session is started. */
object ClientConfig {

    private lateinit var appContext: Context

    @JvmStatic
    fun setContext(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = appContext

    /** Throwable class names the SDK's uncaught-exception handler does not report. */
    @JvmStatic
    fun filterSettings(): Set<String> = emptySet()
}
