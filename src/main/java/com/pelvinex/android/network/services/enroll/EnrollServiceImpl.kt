/*
 * Submits encrypted enrollment data to the enrollment endpoint and exposes the outcome as LiveData
 * that the caller observes.
 */
package com.pelvinex.android.network.services.enroll

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.LiveDataCallback
import javax.inject.Inject

class EnrollServiceImpl @Inject constructor(
        private val api:IEnrollServicesAPI,
        private val appSettings:AppConfig
): IEnrollService {

    /**
     * The app ID always comes from AppConfig.externalAppId rather than the caller; dpsToken is
     * sent verbatim as the Authorization header value.
     */
    override fun enroll(requestData: BaseEncDataModel, dpsToken: String): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>()
        // Typed on Void to match the body-less Call while feeding a Resource<Unit> LiveData.
        val callback = LiveDataCallback<Void>(result)
        api.enroll(appSettings.externalAppId, dpsToken, requestData).enqueue(callback)
        return result
    }
}
