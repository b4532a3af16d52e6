package com.pelvinex.android.vdca.app.crashreport

import com.pelvinex.android.vdca.app.sdk.VisaSdkManager

/** Channel name of the subscription SDK's uncaught-exception handler: SDK name and SDK version. */
object SubscriptionSdkTag {
    val sdkTag: String
        get() = "SubscriptionSdk-" + VisaSdkManager.getInstance().getVersion()
}
