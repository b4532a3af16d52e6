/*
 * Supplies CardInfo from the device. The token is the manufacturer and model joined by one space,
 * e.g. manufacturer "M" and model "X1" give "M X1". The active flag is true only when NetworkUtil
 * reports a connected network.
 */
package com.pelvinex.android.vdca.app.platform

import android.content.Context
import android.os.Build
import com.pelvinex.android.vdca.app.login2.CardInfo

class DeviceInfoProvider(private val context: Context): CardInfo {

    override fun getToken(): String {
        return Build.MANUFACTURER + " " + Build.MODEL
    }

    override fun isActive(): Boolean {
        return NetworkUtil.isNetworkConnected(context)
    }
}
