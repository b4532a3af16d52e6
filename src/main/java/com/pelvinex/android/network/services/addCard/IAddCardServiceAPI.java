/*
 * Retrofit endpoints for checking a card prefix and adding a card, both POSTed under the
 * dps/apps/{appId} path.
 */
package com.pelvinex.android.network.services.addCard;

import com.pelvinex.android.common.rest.model.addcard.CardArtInfo;
import com.pelvinex.android.common.rest.model.addcard.ResourceDescriptor;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IAddCardServiceAPI {

    /**
     * Retrofit puts externalAppId into {appId} and serializes the descriptor as the JSON body; the
     * response body is dropped because the type is Void.
     */
    @POST("dps/apps/{appId}/resources/validation")
    Call<Void> validateCardPrefix(@Path("appId") String externalAppId,
            @Body ResourceDescriptor resourceDescriptor);

    /**
     * Path values are URL-encoded into {appId} and {userId}; a null path value makes Retrofit
     * throw IllegalArgumentException.
     */
    @POST("dps/apps/{appId}/users/{userId}/paymentInstruments/v2")
    Call<CardArtInfo> addCard(@Header("Authorization") String authToken,
            @Body BaseEncDataModel baseEncDataModel,
            @Path("appId") String appId,
            @Path("userId") String userId);
}
