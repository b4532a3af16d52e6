/*
 * Declares the Retrofit endpoints for reading a card's PIN settings and for setting or changing
 * its PIN. Each method returns an unexecuted Call.
 */
package com.pelvinex.android.network.services.pinmanagement

import com.pelvinex.android.vdca.app.pin3.CreatePin
import com.pelvinex.android.vdca.app.pin3.EditPin
import com.pelvinex.android.vdca.app.pin3.PinSettings
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IPinManagementServicesAPI {

  @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/pin/settings")
  fun getCardPinSettings(
      @Header("Authorization") accessToken: String,
      @Path("appId") appId: String,
      @Path("userId") userId: String,
      @Path("panId") panId: String
  ): Call<PinSettings>

  /**
   * Creation and editing share one path. Only the HTTP verb, PUT here and POST below, tells the
   * server which operation is meant.
   */
  @PUT("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/pin")
  fun createCardPin(
      @Header("Authorization") accessToken: String,
      @Path("appId") appId: String,
      @Path("userId") userId: String,
      @Path("panId") panId: String,
      @Body createPin: CreatePin
  ): Call<Unit>

  /**
   * Returns Call<Unit>, so success is judged by the status code alone.
   */
  @POST("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/pin")
  fun editCardPin(
      @Header("Authorization") accessToken: String,
      @Path("appId") appId: String,
      @Path("userId") userId: String,
      @Path("panId") panId: String,
      @Body editPin: EditPin
  ): Call<Unit>
}
