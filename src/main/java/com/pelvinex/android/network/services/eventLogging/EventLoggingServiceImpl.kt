/*
 * Sends event records to the event endpoint fire-and-forget: logEvent enqueues the request and
 * returns nothing, so callers learn nothing about its outcome.
 */
package com.pelvinex.android.network.services.eventLogging

import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.event.EventData2
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.LiveDataCallback
import javax.inject.Inject

class EventLoggingServiceImpl
@Inject constructor(
        private val api: IEventLoggingAPI,
        private val appSettings: AppConfig
): EventLogger {
    // The app ID comes from AppConfig.externalAppId; authTokenDimsHeader is used as the
    // Authorization value exactly as passed.
    override fun logEvent(authTokenDimsHeader: String, event: EventData2) {
        val result = MutableLiveData<Resource<Unit>>()
        val callback = LiveDataCallback<Void>(result)
        // enqueue returns immediately, and the request completes after logEvent has returned.
        api.logEventUseAppId(appSettings.externalAppId, authTokenDimsHeader, event).enqueue(callback)
    }
}
