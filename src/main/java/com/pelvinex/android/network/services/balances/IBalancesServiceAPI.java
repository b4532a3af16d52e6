package com.pelvinex.android.network.services.balances;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface IBalancesServiceAPI {

    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/balances")
    Call<BaseEncDataModel> fetchCardBalance(@Header("Authorization") String authToken,
            @Path("appId") String appId, @Path("userId") String userId, @Path("panId") String panId);
}
