/*
 * Declares the Retrofit call that posts encrypted enrollment data for an app ID and reads no
 * response body.
 */
package com.pelvinex.android.network.services.enroll

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface IEnrollServicesAPI {
    /**
     * Enrolls the device.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("dps/apps/{appId}/enrollment/v2")
    fun enroll(
            @Path("appId") appId: String,
            @Header("Authorization") dimsHeader: String,
            @Body body: BaseEncDataModel
    ): Call<Void>
}
