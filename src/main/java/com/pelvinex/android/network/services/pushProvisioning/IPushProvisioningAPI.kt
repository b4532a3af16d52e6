package com.pelvinex.android.network.services.pushProvisioning

import com.pelvinex.android.vdca.app.eligibility.CheckAndroidEligibilityRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Eligibility check for one payment instrument. The result is the raw response body, not a parsed model.
 */
interface IPushProvisioningAPI {

    @POST("dps/apps/{appId}/paymentInstruments/{panGuid}/checkAndroidEligibility")
    fun checkAndroidEligibility(@Header("Authorization") header: String,
                                @Path("appId") appId: String,
                                @Path("panGuid") panGuid: String,
                                @Body request: CheckAndroidEligibilityRequest): Call<ResponseBody>

}
