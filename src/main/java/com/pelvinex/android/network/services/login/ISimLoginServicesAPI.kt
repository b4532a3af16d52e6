/*
 * Mirrors the password and refresh-token calls of ILoginServicesAPI with a non-null apnProvider,
 * so a null path value is caught at compile time rather than by Retrofit at request time.
 */
package com.pelvinex.android.network.services.login

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ISimLoginServicesAPI {

    /**
     * Same path as ILoginServicesAPI.signIn; only parameter nullability differs.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apn/{apnProvider}/oauth2/token/authorized/password")
    fun signIn(
            @Path("apnProvider") apnProvider: String,
            @Header("Authorization") authHeader: String,
            @Body body: BaseEncARMDataModel
    ): Call<AuthTokenResponse?>

    /**
     * Same refresh-token endpoint that LoginServiceBase calls through ILoginServicesAPI.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apn/{apnProvider}/oauth2/token/authorized/refreshtoken")
    fun signInWithRefreshToken(
            @Path("apnProvider") apnProvider: String,
            @Header("Authorization") authHeader: String,
            @Body body: BaseEncARMDataModel
    ): Call<AuthTokenResponse?>
}
