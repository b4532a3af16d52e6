package com.pelvinex.android.network.services.di;

import com.pelvinex.android.vdca.app.model5.QuestionList;
import com.pelvinex.android.vdca.app.wallet3.WalletCardDetails;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IDigitalIssuanceServiceAPI {

    @POST("dps/apps/{appId}/digitalIssuance/activationCode/validate")
    Call<QuestionList> validateNewUserActivationCode(
            @Body Map<String, String> request, @Path("appId") String appId);

    @POST("dps/apps/{appId}/users/{userId}/digitalIssuance/activationCode/validate")
    Call<QuestionList> validateExistingUserActivationCode(
            @Header("Authorization") String auth,
            @Body Map<String, String> request, @Path("appId") String appId,
            @Path("userId") String userId);

    @POST("dps/apps/{appId}/users/{userId}/digitalIssuance/paymentInstruments")
    Call<WalletCardDetails> addDICardForAuthenticatedUser(
            @Header("Authorization") String auth,
            @Body RequestBody data, @Path("appId") String appId, @Path("userId") String userId);
}
