package com.pelvinex.android.vdca.app.network

import android.content.Context
import com.pelvinex.android.vdca.app.device.NetworkStatusHelper

object NetworkUtils {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkStatusHelper.isNetworkConnected(context)
}
