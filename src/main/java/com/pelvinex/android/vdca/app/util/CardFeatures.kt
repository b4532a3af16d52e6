package com.pelvinex.android.vdca.app.util

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceFeatures
import com.pelvinex.android.vdca.app.session2.AppContainer

/**
 * Device and card level feature checks.
 */
object CardFeatures {

    /** Whether the device can make contactless (NFC) payments. */
    @JvmStatic
    fun isNfcSupported(): Boolean = DeviceFeatures.isNfcSupported()

    /** Whether the card [instrumentId] of the signed-in user supports [feature]. */
    @JvmStatic
    fun isFeatureEnabled(instrumentId: String, feature: LaunchFeature): Boolean =
        AppContainer.getInstance().getCardRepository().getInstrumentById(instrumentId)?.supportsFeature(feature) == true
}
