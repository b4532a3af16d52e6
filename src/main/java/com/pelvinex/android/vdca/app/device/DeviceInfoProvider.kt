/*
 * Supplies EnrollSettings values from the running device: manufacturer and model joined by a
 * space, the JVM default locale, and enabled only while NetworkStatusHelper reports a connected
 * network.
 */
package com.pelvinex.android.vdca.app.device

import android.content.Context
import android.os.Build
import com.pelvinex.android.vdca.app.enroll3.EnrollSettings
import java.util.Locale

class DeviceInfoProvider(private val context: Context) : EnrollSettings {

    override val contactValue: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    override val locale: Locale
        get() = Locale.getDefault()

    override val isEnabled: Boolean
        get() = NetworkStatusHelper.isNetworkConnected(context)
}
