package com.pelvinex.android.vdca.app.crashreport2

import com.pelvinex.android.vdca.app.sdk.VisaSdkManager

/** Channel name of the stop-payment feature's uncaught-exception handler: feature name and SDK version. */
object StopPaymentTag {
    fun getFeatureTag(): String = "StopPaymentFeature-" + VisaSdkManager.getInstance().getVersion()
}
