/*
 * Reports whether the locator can be offered by reading the shared app container and feature gate
 * on every access; nothing is cached, so the result follows the current flags.
 */
package com.pelvinex.android.mep.login

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.common.rest.model.locator.LocationType
import com.pelvinex.android.vdca.app.auth.Enableable
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.session2.AppContainer

/**
 * Enabled when the locator service feature is supported and location types
 * are available.
 */
class LocatorAvailability : Enableable {
    override val isEnabled: Boolean
        get() {
            val container = AppContainer.getInstance()
            // Both conditions must hold: a supported locator feature with a null or empty location
            // type list still yields false.
            if (FeatureGate.isFeatureSupported(LaunchFeature.LOCATOR_SERVICE)
                && container.featureFlags.locationTypes != null
            ) {
                val list: List<LocationType> = container.featureFlags.locationTypes
                if (list.isNotEmpty()) {
                    return true
                }
            }
            return false
        }
}
