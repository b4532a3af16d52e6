package com.pelvinex.android.vdca.app.device2

import android.content.Context
import com.google.android.gms.instantapps.InstantApps

/**
 * Simplifies checking if the app is running as an Instant Application
 */
object InstantAppChecker {

    /**
     * Checks if the app is running as an Instant Application. Returns false when the Play Services
     * Instant Apps library is not available.
     */
    @JvmStatic
    fun isInstantApp2(context: Context): Boolean {
        var isInstantApp = false
        try {
            isInstantApp = InstantApps.getPackageManagerCompat(context).isInstantApp
        } catch (ncdf: NoClassDefFoundError) {
            // library missing: treated as not an instant app
        }
        return isInstantApp
    }
}
