package com.pelvinex.android.network.services.pushProvisioning

import com.pelvinex.android.vdca.app.eligibility.CheckAndroidEligibilityRequest
import okhttp3.Response
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Eligibility check for one payment instrument. The result is declared as a raw okhttp Response,
 * not a parsed model.
 */
interface IPushProvisioningAPI {

    @GET("dps/apps/{appId}/paymentInstruments/{panGuid}/checkAndroidEligibility")
    fun checkAndroidEligibility(@Header("Authorization") header: String,
                                @Path("appId") appId: String,
                                @Path("panId") panGuid: String,
                                @Body request: CheckAndroidEligibilityRequest): Call<Response>

}
