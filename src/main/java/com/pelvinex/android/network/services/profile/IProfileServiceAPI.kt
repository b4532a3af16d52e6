/*
 * Declares the Retrofit endpoints for identity proofing, resetting and changing credentials, and
 * username recovery. The first three are addressed by an apnProvider path segment and carry a
 * BaseEncARMDataModel body. The last is addressed by appId and carries a BaseEncDataModel. Every
 * method sets JSON Content-Type and Accept headers, and the caller supplies the whole
 * Authorization value.
 */
package com.pelvinex.android.network.services.profile

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.resource.Resource
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface IProfileServiceAPI {

  /**
   * Returns a token response on success.
   */
  @Headers("Content-Type: application/json", "Accept: application/json")
  @POST("apn/{apnProvider}/oauth2/token/authorized/idproof/promise")
  fun identityPromise(
    @Path("apnProvider") apnName: String,
    @Header("Authorization") header: String,
    @Body baseEncARMDataModel: BaseEncARMDataModel
  ): Call<AuthTokenResponse>

  /**
   * Reset and change differ only in the final path segment.
   */
  @Headers("Content-Type: application/json", "Accept: application/json")
  @POST("apn/{apnProvider}/oauth2/lcm/subject/authorized/credentials/reset")
  fun resetCredentials(
    @Path("apnProvider") apnName: String,
    @Header("Authorization") header: String,
    @Body baseEncARMDataModel: BaseEncARMDataModel
  ): Call<AuthTokenResponse>

  @Headers("Content-Type: application/json", "Accept: application/json")
  @POST("apn/{apnProvider}/oauth2/lcm/subject/authorized/credentials/change")
  fun changePassword(
    @Path("apnProvider") apnName: String,
    @Header("Authorization") header: String,
    @Body baseEncARMDataModel: BaseEncARMDataModel
  ): Call<Resource<Void>>

  /**
   * Call<Void> means no body is read, so only the status matters.
   */
  @Headers("Content-Type: application/json", "Accept: application/json")
  @POST("dps/apps/{appId}/identities/v2")
  fun forgotUsername(
    @Path("appId") appId: String,
    @Header("Authorization") header: String,
    @Body baseEncARMDataModel: BaseEncDataModel
  ): Call<Void>

}
