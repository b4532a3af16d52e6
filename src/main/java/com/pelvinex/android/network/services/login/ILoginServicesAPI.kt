/*
 * Declares the Retrofit sign-in calls that exchange encrypted credentials for an
 * AuthTokenResponse, each posting JSON to a token endpoint under apn/{apnProvider}. The response
 * type is nullable, so callers must handle a missing body.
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

interface ILoginServicesAPI {

    /**
     * signIn and signInWithPasscode share the same password endpoint and parameter types, so their
     * requests differ only in the body they carry.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apn/{apnProvider}/oauth2/token/authorized/password")
    fun signIn(
            @Path("apnProvider") apnProvider: String?,
            @Header("Authorization") authHeader: String,
            @Body body: BaseEncARMDataModel
    ): Call<AuthTokenResponse?>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apn/{apnProvider}/oauth2/token/authorized/password")
    fun signInWithPasscode(
            @Path("apnProvider") apnProvider: String?,
            @Header("Authorization") authHeader: String,
            @Body body: BaseEncARMDataModel
    ): Call<AuthTokenResponse?>

    /**
     * Called by LoginServiceBase.refreshToken; apnProvider is nullable here, unlike in
     * ISimLoginServicesAPI.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apn/{apnProvider}/oauth2/token/authorized/refreshtoken")
    fun signInWithRefreshToken(
            @Path("apnProvider") apnProvider: String?,
            @Header("Authorization") authHeader: String,
            @Body body: BaseEncARMDataModel
    ): Call<AuthTokenResponse?>

}
