/*
 * Retrofit client for the one-time verification code endpoints: both calls target the same path,
 * with POST requesting a code and PUT submitting one. Each sends an Authorization header and fills
 * the app and user ids as path segments, returning no body.
 */
package com.pelvinex.android.network.services.otvc;

import com.pelvinex.android.vdca.app.verification.CardRequest;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface IOtvcServicesAPI {

  /**
   * Shares its URL with requestOtvc; only the HTTP verb separates verification from a code
   * request.
   */
  @PUT("dps/apps/{appId}/users/{userId}/otvc/v2")
  Call<Void> verifyOtvc(
      @Header("Authorization") String auth,
      @Body BaseEncDataModel baseEncDataModel, @Path("appId") String appId,
      @Path("userId") String userId);

  /**
   * Only this call declares an explicit JSON Accept header.
   */
  @POST("dps/apps/{appId}/users/{userId}/otvc/v2")
  @Headers({"Accept: application/json"})
  Call<Void> requestOtvc(
      @Header("Authorization") String auth,
      @Body CardRequest cardRequest, @Path("appId") String appId, @Path("userId") String userId);
}
