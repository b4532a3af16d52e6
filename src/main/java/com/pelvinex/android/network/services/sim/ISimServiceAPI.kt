/*
 * Declares two Retrofit endpoints. Each takes an Authorization header value and an app id that is
 * substituted into the URL path.
 */
package com.pelvinex.android.network.services.sim

import com.pelvinex.android.vdca.app.registration.RegistrationStatus
import com.pelvinex.android.vdca.app.registration.SecureBusinessContext
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ISimServiceAPI {

    /**
     * Posts an encrypted payload and returns a call whose body is read as a SecureBusinessContext.
     */
    @POST("dps/apps/{appId}/client/secureBusinessContext")
    fun postSecureBusinessContext(
        @Header("Authorization") authToken: String,
        @Path("appId") appId: String,
        @Body encDataRequestBody: BaseEncDataModel
    ): Call<SecureBusinessContext>


    /**
     * userGuid fills the second path segment, and the request has no body.
     */
    @GET("dps/apps/{appId}/users/{userGuid}/registrationStatus")
    fun getRegistrationStatus(
        @Header("Authorization") authToken: String,
        @Path("appId") appId: String,
        @Path("userGuid") userGuid: String
    ): Call<RegistrationStatus>
}
