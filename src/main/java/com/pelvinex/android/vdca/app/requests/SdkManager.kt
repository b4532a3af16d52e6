package com.pelvinex.android.vdca.app.requests

import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager

/** The session host that the SDK manager holds, for callers that reach it through the request layer. */
object SdkManager {

    @JvmStatic
    val instance: SessionHost
        get() = VisaSdkManager.getInstance()

    @JvmStatic
    fun current(): SessionHost = VisaSdkManager.getInstance()
}
