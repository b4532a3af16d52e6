/*
 * Declares the Retrofit endpoints for push payments: recipient lookup, send money, scan to pay and
 * transaction history. Each method only builds a Call, and nothing is sent until the caller
 * enqueues or executes it, as PushPaymentsRepositoryImpl does. Every endpoint takes the
 * Authorization header value as given plus appId and userId path segments, and the three
 * instrument-level endpoints also take a panId.
 */
package com.pelvinex.android.network.services.pushpayments;

import com.pelvinex.android.vdca.app.payment.AccountQuery;
import com.pelvinex.android.vdca.app.payment.AliasLookupState;
import com.pelvinex.android.vdca.app.payment.PayMerchantDetails;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IPushPaymentsServicesAPI {
    /**
     * The lookup body is an AccountQuery, but the reply is typed as a BaseEncDataModel rather than
     * a recipient type, so callers receive it in that wrapped form.
     */
    @POST("dps/apps/{appId}/users/{userId}/recipientDetails/v2")
    Call<BaseEncDataModel> getRecipientDetailsFromAlias(@Header("Authorization") String authValue,
                                                        @Path("appId") String appId,
                                                        @Path("userId") String userId,
                                                        @Body AccountQuery aliasLookupRequestLocalObject);

    /**
     * The parameter order differs from the order in the path. Retrofit binds each value by its
     * annotation, but callers must still pass the body before the three path values.
     */
    @Headers("Accept: application/json")
    @POST("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/sendMoney/v2")
    Call<AliasLookupState> makeSendMoneyTransaction(@Header("Authorization") String authValue,
                                                   @Body BaseEncDataModel aliasLookupRequest,
                                                   @Path("appId") String appId,
                                                   @Path("userId") String userId,
                                                   @Path("panId") String panId);

    /**
     * A GET with no body, so the history is selected only by the path segments and is returned as
     * a BaseEncDataModel.
     */
    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/directTransactionHistory/v2")
    Call<BaseEncDataModel> getPushPaymentsTransactionHistory(@Header("Authorization") String authValue,
                                                             @Path("appId") String appId,
                                                             @Path("userId") String userId,
                                                             @Path("panId") String panId);

    /**
     * Shares the AliasLookupState reply type with makeSendMoneyTransaction but posts a plain
     * PayMerchantDetails body instead of a BaseEncDataModel.
     */
    @Headers("Accept: application/json")
    @POST("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/scanToPay")
    Call<AliasLookupState> makeScanToPayTransaction(@Header("Authorization") String authValue,
                                                           @Body PayMerchantDetails merchantDetails,
                                                           @Path("appId") String appId,
                                                           @Path("userId") String userId,
                                                           @Path("panId") String panId);

}
