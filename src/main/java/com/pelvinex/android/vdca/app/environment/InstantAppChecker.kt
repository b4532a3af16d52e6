/*
 * Reports whether the app runs as an instant app through Play Services' compat package manager, or
 * false when that class is missing at runtime.
 */
package com.pelvinex.android.vdca.app.environment

import android.content.Context
import com.google.android.gms.instantapps.InstantApps

object InstantAppChecker {

    @JvmStatic
    fun isInstantApp3(context: Context): Boolean {
        return try {
            InstantApps.getPackageManagerCompat(context).isInstantApp
        } catch (e: NoClassDefFoundError) {
            false
        }
    }
}
