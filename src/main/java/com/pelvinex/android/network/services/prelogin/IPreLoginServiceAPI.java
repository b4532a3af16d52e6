/*
 * Retrofit client for the pre-login device call, which posts a launch request for an app and
 * returns a LaunchWarningStatus.
 */
package com.pelvinex.android.network.services.prelogin;

import com.pelvinex.android.common.rest.model.applicationlaunch.DeviceLaunchRequest;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchWarningStatus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IPreLoginServiceAPI {

  /**
   * Accept and Content-Type declare the same versioned vendor media type with a UTF-8 charset, and
   * the device id travels as a custom header rather than in the body.
   */
  @POST("dps/vapps/{appId}/appdevices")
  @Headers({
          "Accept: application/vnd.visa.mobile.v1.0+json;charset=\"UTF-8\";version=\"v1.0.0\"", "Content-Type: application/vnd.visa.mobile.v1.0+json;charset=\"UTF-8\";version=\"v1.0.0\""
  })
  Call<LaunchWarningStatus> postAppDevice(@Header("device_id") String deviceId, @Path("appId") String appId, @Body DeviceLaunchRequest deviceLaunchRequest);
}
