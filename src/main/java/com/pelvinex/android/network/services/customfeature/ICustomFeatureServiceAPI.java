/*
 * Retrofit declaration of one GET call that returns a dynamic feature payload as a raw String,
 * with the access token in the Authorization header and four identifiers filling the path.
 */
package com.pelvinex.android.network.services.customfeature;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ICustomFeatureServiceAPI {

    /**
     * Both Accept values are sent, and the body is read as a String whichever type the server
     * returns.
     */
    @Headers({"Accept: text/plain", "Accept: application/json"})
    @GET("dps/apps/{appId}/users/{userGuid}/paymentInstruments/{panId}/dynamicResources/{featureGuid}")
    Call<String> getDynamicFeaturePayload(@Header("Authorization") String accessToken,
                                          @Path("appId") String externalAppId, @Path("userGuid") String userGuid,
                                          @Path("panId") String panId, @Path("featureGuid") String featureGuid);
}
