package com.pelvinex.android.vdca.app.provisioning.icons

import android.content.Context

/** Tells whether the device currently has a network connection. */
interface NetworkStateProvider {
    fun isNetworkConnected(context: Context): Boolean

    fun isNetworkAvailable(context: Context): Boolean = isNetworkConnected(context)
}
