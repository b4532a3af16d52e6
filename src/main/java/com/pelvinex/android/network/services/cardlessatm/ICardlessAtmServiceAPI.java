package com.pelvinex.android.network.services.cardlessatm;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface ICardlessAtmServiceAPI {

    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/cardlessatm")
    Call<BaseEncDataModel> fetchAtmData(@Header("Authorization") String authToken,
            @Path("appId") String appId, @Path("userId") String userId, @Path("panId") String panId);

    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/cardlessatm/config")
    Call<BaseEncDataModel> fetchAtmConfig(@Header("Authorization") String authToken,
            @Path("appId") String appId, @Path("userId") String userId, @Path("panId") String panId);

    @DELETE("dps/apps/{appId}/users/{userId}/cardlessatm/{id}")
    Call<Void> deleteAtmData(@Header("Authorization") String authToken,
            @Path("appId") String appId, @Path("userId") String userId, @Path("id") String id);
}
