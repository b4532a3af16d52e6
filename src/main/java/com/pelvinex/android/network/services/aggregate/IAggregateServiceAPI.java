package com.pelvinex.android.network.services.aggregate;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface IAggregateServiceAPI {

    @GET("dps/apps/{appId}/users/{userId}/aggregate")
    Call<BaseEncDataModel> fetchAggregate(@Header("Authorization") String authToken,
            @Path("appId") String appId, @Path("userId") String userId);
}
