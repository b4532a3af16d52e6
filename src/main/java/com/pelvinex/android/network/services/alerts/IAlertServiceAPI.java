/*
 * Retrofit endpoints that read (GET) and replace (PUT) a card's alerts at one shared v2 path, both
 * sending the vendor alerts media type in Accept and Content-Type.
 */
package com.pelvinex.android.network.services.alerts;

import com.google.gson.JsonElement;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IAlertServiceAPI {

    /**
     * Both path and query values are URL-encoded; a null path value, or a null key or value in the
     * query map, makes Retrofit throw IllegalArgumentException.
     */
    @GET("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/alerts/v2")
    @Headers({"Accept: application/vdn.vmcp.alerts.v2+json",
            "Content-Type: application/vdn.vmcp.alerts.v2+json",})
    Call<BaseEncDataModel> getAlerts(@Header("Authorization") String authToken,
            @Path("panId") String panId, @Path("appId") String externalAppId,
            @Path("userId") String userId, @QueryMap Map<String, String> queryMap);

    /**
     * Same URL and media types as the GET; the body is serialized as the new alert settings.
     */
    @PUT("dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/alerts/v2")
    @Headers({"Accept: application/vdn.vmcp.alerts.v2+json",
            "Content-Type: application/vdn.vmcp.alerts.v2+json",})
    Call<JsonElement> updateAlerts(@Header("Authorization") String authToken,
            @Path("panId") String panId, @Path("appId") String externalAppId,
            @Path("userId") String userId, @Body BaseEncDataModel baseEncDataModel);
}
