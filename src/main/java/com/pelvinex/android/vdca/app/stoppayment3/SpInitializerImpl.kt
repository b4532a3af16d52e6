package com.pelvinex.android.vdca.app.stoppayment3

import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.stoppayment2.ServiceLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the in-app session the stop-payment SDK runs on, and once it is up hands the session's
 * environment and HTTP settings to the stop-payment services.
 */
class SpInitializerImpl {

    /** Creates the session; [listener] hears whether it started or failed. */
    fun initialize(listener: SessionListener): SessionSource {
        val source = VisaSdkManager.createSession(listener)
        CoroutineScope(Dispatchers.IO).launch {
            source.refreshSession()
        }
        return source
    }

    /** Configures the stop-payment services with the started session's settings. */
    fun startCore(host: SessionHost) {
        ServiceLauncher.initialize(host.connect(), host.getSessionManager())
    }
}
