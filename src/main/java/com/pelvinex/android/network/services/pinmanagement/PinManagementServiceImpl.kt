/*
 * Exposes the PIN settings lookup as LiveData. It fills in the token and ids from the session,
 * enqueues the request, and returns the LiveData before the response arrives.
 */
package com.pelvinex.android.network.services.pinmanagement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.pin3.PinSettings
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.LiveDataCallback
import javax.inject.Inject

class PinManagementServiceImpl @Inject
internal constructor(private val api: IPinManagementServicesAPI, private val session: AppConfig) : PinManagementService {

  override fun getPinStatus(panId: String): LiveData<Resource<PinSettings>> {
    val liveData = MutableLiveData<Resource<PinSettings>>()
    // externalAppId goes to the appId path segment and resolveAppId() goes to userId.
    api.getCardPinSettings(session.accessToken, session.externalAppId, session.resolveAppId(), panId)
        .enqueue(LiveDataCallback(liveData))
    return liveData
  }
}
