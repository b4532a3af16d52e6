package com.pelvinex.android.network.services.terms

import com.pelvinex.android.vdca.app.service.ServiceInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * This call takes no Authorization header; the app id in the path is its only input.
 */
interface ITermsServicesAPI {
    /**
     * Retrieves the T&C documents of the app
     * @return A call with the list of T&C documents
     */
    @Headers("Accept: application/json")
    @GET("dps/apps/{appId}/terms")
    fun getTermsAndConditions(@Path("appId") appId: String): Call<List<ServiceInfo>>
}
