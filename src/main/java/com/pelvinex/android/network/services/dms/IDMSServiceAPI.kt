/*
 * Declares the Retrofit endpoints for device token issuance, renewal and enrollment under
 * apn/{apnProvider}/oauth2. Each method returns an unexecuted Call that the caller must enqueue or
 * execute, and the first argument always supplies the path segment.
 */
package com.pelvinex.android.network.services.dms

import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.common.rest.model.dms.SubjectProfile
import com.pelvinex.android.common.rest.model.dms.SubjectProfile2
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Defines DMS API service methods
 */
interface IDMSServiceAPI {

    /**
     * Exchanges a JWT bearer credential for a token; the credential travels in the
     * Bearer_Authorization header, and the raw string body is declared as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("apn/{apnProvider}/oauth2/token/authorized/jwt-bearer")
    fun postLoginDeviceAuthenticationForPartner(@Path("apnProvider") apnProvider: String?,
                                                @Header("Bearer_Authorization") authHeader: String,
                                                @Body requestBody: String): Call<TokenResponse>

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("apn/{apnProvider}/oauth2/token/renewal")
    fun renewDeviceAuthenticationToken(@Path("apnProvider") apnProvider: String?,
                                       @Header("Authorization") authHeader: String,
                                       @FieldMap fields: Map<String, String>): Call<TokenResponse>

    /**
     * A null xViaMetadata omits the X-VIA-HINT header, since Retrofit skips null header values;
     * the body string is sent as given.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("apn/{apnProvider}/oauth2/token")
    fun authenticateDeviceWithDMS(@Path("apnProvider") apnProvider: String?,
                                  @Header("X-VIA-HINT") xViaMetadata: String?,
                                  @Body requestBody: String?): Call<TokenResponse>

    /**
     * The parameter named appId binds to {apnProvider}, and the SubjectProfile body is serialized
     * by the configured converter.
     */
    @POST("apn/{apnProvider}/oauth2/lcm/subject")
    fun enrollDeviceWithDMS(@Path("apnProvider") appId: String?,
                            @Body body: SubjectProfile?): Call<SubjectProfile2>

}
