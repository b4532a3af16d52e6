package com.pelvinex.android.network.services.vctc;

import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit binding for reading and writing a card's transaction controls. Both methods use one URL
 * and differ only in HTTP verb. The Authorization value is sent exactly as passed; nothing is
 * prefixed here.
 */
public interface ITransactionControlServiceAPI {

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
     * Sends the whole TransactionControlDetails as a POST body to the same path used for reading.
     * The reply is parsed into the same type.
     */
    @POST("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/vctc/v1")
    Call<TransactionControlDetails> updateGranularCardTransactionControls(@Header("Authorization") String token,
                                                                          @Path("appId") String appId,
                                                                          @Path("userId") String userId,
                                                                          @Path("panId") String visaTokens,
                                                                          @Body TransactionControlDetails transactionControlDetails);

}
