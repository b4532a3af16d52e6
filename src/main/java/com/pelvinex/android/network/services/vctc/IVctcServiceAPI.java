/*
 * Declares the Retrofit endpoints for one payment instrument's transaction controls and its
 * status, and each method returns an unexecuted Call that the caller must execute or enqueue.
 * Every request sends the access token as the Authorization header and fills the appId, userId and
 * panId path segments from its arguments. The get and update methods share one path and differ
 * only by HTTP method and body.
 */
package com.pelvinex.android.network.services.vctc;

import com.google.gson.JsonElement;
import com.pelvinex.android.common.rest.model.addcard.CardStatus2;
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Retrofit generates the implementation at runtime from these annotations, so the path templates
 * and parameter annotations are the whole contract with the server.
 */
public interface IVctcServiceAPI {

    /**
     * Get granular card transaction controls for a provided PAN
     *
     * @param token      required authentication access token for authentication server
     * @param appId      application id
     * @param userId     partner user id
     * @param visaTokens panId for which the transaction controls are to be fetched
     * @return {@link TransactionControlDetails}
     */
    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/vctc/v1")
    Call<TransactionControlDetails> getGranularCardTransactionControls(@Header("Authorization") String token,
                                                                       @Path("appId") String appId,
                                                                       @Path("userId") String userId,
                                                                       @Path("panId") String visaTokens);

    /**
     * Uses the same path as the getter. PUT sends the whole TransactionControlDetails as the
     * request body, and the reply is parsed back into that same type.
     */
    @PUT("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/vctc/v1")
    Call<TransactionControlDetails> updateGranularCardTransactionControls(@Header("Authorization") String token,
                                                                          @Path("appId") String appId,
                                                                          @Path("userId") String userId,
                                                                          @Path("panId") String visaTokens,
                                                                          @Body TransactionControlDetails transactionControlDetails);


    /**
     * Targets the status sub-resource instead of the controls path. The reply is kept as a raw
     * Gson JsonElement, so callers read its fields themselves.
     */
    @PATCH("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/status")
    Call<JsonElement> updateCardStatus(@Header("Authorization") String token,
                                                                        @Path("appId") String appId,
                                                                        @Path("userId") String userId,
                                                                        @Path("panId") String visaTokens,
                                                                        @Body CardStatus2 cardStatus);

}
