/*
 * Wraps the OTP endpoints so callers get LiveData instead of Retrofit calls. Each method creates a
 * fresh MutableLiveData, enqueues the request asynchronously with a LiveDataCallback bound to it,
 * and returns the LiveData at once, before any response arrives. The token and ids are read from
 * the injected AppConfig session at call time, so they must be set before any method runs.
 */
package com.pelvinex.android.network.services.oneTimePassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.otp.GenerateOtpRequestBody
import com.pelvinex.android.vdca.app.otp.OtpMethodsResponse
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.network.LiveDataCallback
import javax.inject.Inject

class OtpServiceImpl @Inject
constructor(private val api: IOtpServicesAPI, private val session: AppConfig) : OtpService {

    override fun requestOtp(
        panId: String,
        eventType: String
    ): LiveData<Resource<OtpMethodsResponse>> {
        val liveData = MutableLiveData<Resource<OtpMethodsResponse>>()
        // Arguments map by position: externalAppId fills the appId path segment and resolveAppId()
        // fills the userId segment.
        api.requestOtpMethods(
            session.accessToken,
            session.externalAppId,
            session.resolveAppId(),
            panId,
            eventType
        )
            .enqueue(LiveDataCallback(liveData))
        return liveData
    }

    override fun resendOtp(
        panId: String,
        generateOtpRequestBody: GenerateOtpRequestBody
    ): LiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        // Resending reuses the generateOtp endpoint, and each call posts the request body it is
        // given.
        api.generateOtp(
            session.accessToken,
            session.externalAppId,
            session.resolveAppId(),
            panId,
            generateOtpRequestBody
        )
            .enqueue(LiveDataCallback(liveData))
        return liveData
    }

    // Follows the same pattern written with also: the LiveData is created, the callback is bound
    // to it, and then it is returned.
    override fun verifyOtp(panId: String, encryptedDataModel: BaseEncDataModel): LiveData<Resource<Unit>> =
        MutableLiveData<Resource<Unit>>().also {
            api.validateOtp(
                session.accessToken,
                session.externalAppId,
                session.resolveAppId(),
                panId,
                encryptedDataModel
            )
                .enqueue(LiveDataCallback(it))
        }

}
