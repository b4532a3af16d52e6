package com.pelvinex.android.network.services.userDetails

import com.pelvinex.android.vdca.app.device.DeviceUserIdResult
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.contact2.VisaUser
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * getUserDetailsForStepUp and getUserDetailsForVerification use the same path. Only the context
 * query parameter differs, and both return users keyed by string.
 */
interface IUserDetailsServicesAPI {
    /**
     * Retrieves the details of logged into VDCA user
     * @return A call with the encrypted user details.
     */
    @GET("dps/apps/{appId}/users/{userId}/secure/v2")
    fun getSecureUserDetails(@Header("Authorization") accessToken: String,
                             @Path("appId") appId: String,
                             @Path("userId") userId: String
    ): Call<BaseEncDataModel>


    /**
     * Posts the Device Information for the VDCA User
     * @return A call with the bind response.
     */
    @Headers(
        "Accept: application/vnd.visa.mobile.v1.0+json;charset=\"UTF-8\";version=\"v1.0.0\"",
        "Content-Type: application/vnd.visa.mobile.v1.0+json;charset=\"UTF-8\";version=\"v1.0.0\""
    )
    /**
     * Accept and Content-Type pin the vnd.visa v1.0.0 media type. The path takes vAppId rather
     * than appId, and the device id is sent as a header, not in the body.
     */
    @POST("dps/vapps/{vAppId}/appdeviceusers/bind")
    fun doPostLoginAppDeviceCall(@Header("Authorization") accessToken: String,
                                 @Header("device_id") deviceId: String,
                                 @Path("vAppId") vAppId: String,
                                 @Body body: DeviceUserIdResult
    ): Call<DeviceUserIdResult>

    /**
     * For Step Up Verification (Get User Details)
     */
    @GET("dps/apps/{appId}/users/{userId}")
    fun getUserDetailsForStepUp( @Header("Authorization") bearerToken:String,@Path("appId") appId:String,@Path("userId") userId:String, @Query("context") context:String ) : Call<Map<String,VisaUser>>

    /**
     * For Verification (Get User Details)
     */
    @GET("dps/apps/{appId}/users/{userId}")
    fun getUserDetailsForVerification( @Header("Authorization") bearerToken:String,@Path("appId") appId:String,@Path("userId") userId:String) : Call<Map<String,VisaUser>>

}
