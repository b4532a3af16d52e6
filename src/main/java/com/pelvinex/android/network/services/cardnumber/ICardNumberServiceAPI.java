package com.pelvinex.android.network.services.cardnumber;

import com.pelvinex.android.vdca.app.cvv.EncryptedCvv2;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface ICardNumberServiceAPI {
    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/cvv2")
    Call<EncryptedCvv2> getCvv2(@Header("Authorization") String accessToken,
            @Path("appId") String appId, @Path("userId") String userId, @Path("panId") String panId);
}
