package com.pelvinex.android.network.services.directdepositinformation;

import com.pelvinex.android.vdca.app.directdeposit.DirectDepositNetworkModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface IDirectDepositInformationServiceAPI {

    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/directDepositInformation")
    Call<DirectDepositNetworkModel> fetchDirectDepositInformation(
            @Header("Authorization") String authToken, @Path("panId") String panId,
            @Path("appId") String appId, @Path("userId") String userId);
}
