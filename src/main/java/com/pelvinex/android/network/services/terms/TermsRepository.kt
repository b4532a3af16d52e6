/*
 * Fetches the app's terms documents asynchronously and exposes the outcome as LiveData.
 */
package com.pelvinex.android.network.services.terms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.service.ServiceInfo
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.LiveDataCallback
import javax.inject.Inject

class TermsRepository @Inject constructor(
    private val api: ITermsServicesAPI,
    private val settings: AppConfig
) : TermsRepository2 {
    /**
     * Returns the LiveData at once, with no value yet; LiveDataCallback sets its value later when
     * the Retrofit response arrives.
     */
    override fun getTerms(): LiveData<Resource<List<ServiceInfo>>> {
        val liveData = MutableLiveData<Resource<List<ServiceInfo>>>()
        // The app id is read from AppConfig on every call rather than cached.
        api.getTermsAndConditions(settings.getExternalAppId())
            .enqueue(LiveDataCallback(liveData))
        return liveData
    }
}
