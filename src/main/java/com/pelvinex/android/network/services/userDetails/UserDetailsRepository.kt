package com.pelvinex.android.network.services.userDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.device.DeviceUserIdResult
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.LiveDataCallback
import javax.inject.Inject

/**
 * Repository to retrieve Logged in VDCA user, Posting Registered Device Information.
 *
 * @property api - XMobile Secure REST Api for Vdca User Details and bind Device Information.
 */

class UserDetailsRepository @Inject constructor(
    private val api: IUserDetailsServicesAPI,
    private val settings: AppConfig
) : UserDetailsRepository2 {
    /**
     * To get logged in user details
     *
     * @return - Observable of BaseEncDataModel
     */
    override fun getUserDetails(userId: String): LiveData<Resource<BaseEncDataModel>> {
        val liveData = MutableLiveData<Resource<BaseEncDataModel>>()
        // The access token and external app id come from settings, and only the user id comes from
        // the caller. The response stays encrypted at this layer.
        api.getSecureUserDetails(settings.getAccessToken(), settings.getExternalAppId(),userId).
            enqueue(LiveDataCallback(liveData))
        // Returned before the request finishes, so observers get nothing until the callback posts.
        return liveData
    }

    /**
     * Posts the Device Information for the VDCA User
     *
     * @return - Observable of bind response.
     */
    override fun updateUserDetails(
        deviceId: String,
        body: DeviceUserIdResult
    ): LiveData<Resource<DeviceUserIdResult>> {
        val liveData = MutableLiveData<Resource<DeviceUserIdResult>>()
        // Binding is addressed by the vApp id rather than the external app id used by the other
        // calls.
        api.doPostLoginAppDeviceCall(settings.getAccessToken(), deviceId, settings.getVAppId(), body).
            enqueue(LiveDataCallback(liveData))
        return liveData
    }

    companion object
}
