/*
 * A Retrofit interface for two endpoints under dps/apps/{appId}/users/{userId}: a PUT to a payment
 * instrument's contacts and a POST that records acceptance of a feature's terms. Each takes the
 * Authorization header value as given and returns a Call of JsonElement, so callers parse the body
 * themselves.
 */
package com.pelvinex.android.network.services.common;

import com.google.gson.JsonElement;
import com.pelvinex.android.vdca.app.landing.UserTermsHolder;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ICommonServiceAPI {

  // update prepaid contacts
  @PUT("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/contacts/v2")
  Call<JsonElement> updatePrepaidContacts(
      @Header("Authorization") String accessToken,
      @Path("appId") String appId,
      @Path("userId") String userId,
      @Path("panId") String panId,
      @Body BaseEncDataModel baseEncDataModel
  );

  // accept alerts terms for a feature
  @POST("dps/apps/{appId}/users/{userId}/phones/{phoneGuid}/features/{featureCode}/acceptTerms")
  Call<JsonElement> acceptAlertsTerms(
      @Header("Authorization") String accessToken,
      @Path("appId") String appId,
      @Path("userId") String userId,
      @Path("phoneGuid") String phoneGuid,
      @Path("featureCode") String featureCode,
      @Body UserTermsHolder userTermsHolder

  );
}
