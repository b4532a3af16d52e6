package com.pelvinex.android.network.services.additionalAuthorization;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface IAdditionalAuthorizationServicesAPI {

    @POST("dps/apps/{appId}/users/{userId}/paymentTokens/{paymentToken}/additionalAuthorization")
    Call<AuthTokenResponse> fetchAuthorization(@Header("Authorization") String authorization,
            @Path("paymentToken") String paymentToken, @Path("appId") String appId,
            @Path("userId") String userId, @Body BaseEncARMDataModel baseEncARMDataModel);

    @PUT("dps/apps/{appId}/users/{userId}/paymentTokens/{paymentToken}/additionalAuthorization")
    Call<AuthTokenResponse> submitAuthorization(@Header("Authorization") String authorization,
            @Path("paymentToken") String paymentToken, @Path("appId") String appId,
            @Path("userId") String userId, @Body BaseEncARMDataModel baseEncARMDataModel);
}
