/*
 * Declares the Retrofit endpoints for verifying a card owner by one-time password and for reading
 * card metadata. Retrofit builds the implementation at runtime. Each method returns an unexecuted
 * Call, so nothing is sent until the caller enqueues or executes it. The Authorization value is
 * sent exactly as passed, and path ids are filled in by parameter position.
 */
package com.pelvinex.android.network.services.oneTimePassword

import com.pelvinex.android.vdca.app.otp.GenerateOtpRequestBody
import com.pelvinex.android.vdca.app.otp.OtpMethodsResponse
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.token2.CardMetadata
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IOtpServicesAPI {

    /**
     * Lists the verification methods offered for the instrument, with eventType appended as a
     * query parameter.
     */
    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/cardOwnerVerification")
    fun requestOtpMethods(
        @Header("Authorization") accessToken: String,
        @Path("appId") appId: String,
        @Path("userId") userId: String,
        @Path("panId") panId: String,
        @Query("eventType") eventType: String
    ): Call<OtpMethodsResponse>

    /**
     * Returns Call<Unit>, so the caller learns only success or failure from the HTTP status and
     * gets no body.
     */
    @POST("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/cardOwnerVerification/otpGeneration")
    fun generateOtp(
        @Header("Authorization") accessToken: String,
        @Path("appId") appId: String,
        @Path("userId") userId: String,
        @Path("panId") panId: String,
        @Body generateOtpRequestBody: GenerateOtpRequestBody
    ): Call<Unit>

    /**
     * Also returns Call<Unit>, so the HTTP status is the only outcome of validation.
     */
    @PUT("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/cardOwnerVerification/otpValidation")
    fun validateOtp(
        @Header("Authorization") accessToken: String,
        @Path("appId") appId: String,
        @Path("userId") userId: String,
        @Path("panId") panId: String,
        @Body encryptedDataModel: BaseEncDataModel
    ): Call<Unit>

    /**
     * Unlike the other three endpoints, this path has no userId segment.
     */
    @GET("dps/apps/{appId}/paymentInstruments/{panId}/metaData")
    fun getTerms(
        @Header("Authorization") accessToken: String,
        @Path("appId") appId: String,
        @Path("panId") panId: String
    ): Call<CardMetadata>
}
