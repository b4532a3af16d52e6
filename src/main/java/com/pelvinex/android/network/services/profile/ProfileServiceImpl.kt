/*
 * Adapts the profile endpoints to LiveData results. Method names here follow the ProfileService
 * interface and do not match the endpoints they call, so the comment above each override names the
 * request it actually sends. Each override creates a MutableLiveData, enqueues the call with a
 * LiveDataCallback bound to it, and returns immediately. Unlike the OTP and PIN services, the
 * Authorization value comes from the caller rather than from the session.
 */
package com.pelvinex.android.network.services.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.LiveDataCallback
import javax.inject.Inject

class ProfileServiceImpl @Inject
internal constructor(
    private val api: IProfileServiceAPI,
    private val session: AppConfig
) : ProfileService {

    // Requests an identity-proof promise token.
    override fun getProfile(
        apnName: String,
        baseEncARMDataModel: BaseEncARMDataModel,
        header: String
    ): LiveData<Resource<AuthTokenResponse>> {
        val liveData = MutableLiveData<Resource<AuthTokenResponse>>()
        // apnName selects the provider path segment, and header is passed through unchanged.
        api.identityPromise(apnName, header, baseEncARMDataModel).enqueue(LiveDataCallback(liveData))
        return liveData
    }

    // Posts the forgot-username identity request.
    override fun changePassword(
        baseEncARMDataModel: BaseEncDataModel,
        authKey: String
    ): LiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
         // The session supplies only the appId here, while authKey is sent as the Authorization
         // header.
         api.forgotUsername(session.externalAppId, authKey, baseEncARMDataModel).enqueue(LiveDataCallback(liveData))
        return liveData
    }

    // Resets the subject's credentials.
    override fun updateProfile(
        apnName: String,
        baseEncARMDataModel: BaseEncARMDataModel,
        header: String
    ): LiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        // Arguments follow the API's order: provider name, then header, then body.
        api.resetCredentials(apnName, header, baseEncARMDataModel).enqueue(LiveDataCallback(liveData))
        return liveData
    }

    // Changes the subject's credentials.
    override fun deleteProfile(
        apnName: String,
        baseEncARMDataModel: BaseEncARMDataModel,
        header: String
    ): LiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        // Calls the credential change endpoint, even though the override is named deleteProfile.
        api.changePassword(apnName, header, baseEncARMDataModel).enqueue(LiveDataCallback(liveData))
        return liveData
    }
}
