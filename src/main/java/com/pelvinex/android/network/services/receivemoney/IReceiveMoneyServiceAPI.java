/*
 * Declares the Retrofit endpoints that create, read and delete the alias attached to one payment
 * instrument. All three share the same URL and differ only by HTTP verb. Calls are built lazily
 * and are sent only when enqueued or executed.
 */
package com.pelvinex.android.network.services.receivemoney;

import com.pelvinex.android.vdca.app.payment.AliasRequest;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IReceiveMoneyServiceAPI {
    /**
     * Returns Call<Void>, so a success carries no body to read, and only the outcome of the call
     * is meaningful.
     */
    @Headers("Accept: application/json")
    @POST("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/alias")
    Call<Void> createAlias(@Header("Authorization") String authValue,
                           @Body AliasRequest aliasRequest,
                           @Path("appId") String appId,
                           @Path("userId") String userId,
                           @Path("panId") String panId);


    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/alias")
    @Headers("Accept: application/json")
    Call<AliasResponse2> resolveAlias(@Header("Authorization") String authValue,
                                      @Path("appId") String appId,
                                      @Path("userId") String userId,
                                      @Path("panId") String panId);

    /**
     * Uses the same path as resolveAlias and createAlias, so only the DELETE verb tells them
     * apart; like createAlias, it has no response body.
     */
    @DELETE("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/alias")
    @Headers("Accept: application/json")
    Call<Void> deleteAlias(@Header("Authorization") String authValue,
                                @Path("appId") String appId,
                                @Path("userId") String userId,
                                @Path("panId") String panId);
}
