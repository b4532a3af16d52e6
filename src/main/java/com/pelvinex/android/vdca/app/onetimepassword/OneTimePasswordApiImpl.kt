/*
 * Implements the one-time-password calls by forwarding each to the OTP repository in the store
 * inherited from CardDataCache. Only verification passes its body through createRequest.
 * Submission sends its GenerateOtpRequestBody as is.
 */
package com.pelvinex.android.vdca.app.onetimepassword

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.otp.GenerateOtpRequestBody
import com.pelvinex.android.vdca.app.otp.OtpMethodsResponse
import com.pelvinex.android.vdca.app.otp.ValidateOtpRequestBody
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.base.CardDataCache
import javax.inject.Inject

class OneTimePasswordApiImpl @Inject constructor(dataSource: DataSource, appConfig: AppConfig) :
    OneTimePasswordApi, CardDataCache(dataSource, appConfig) {
    override fun submitOtp(id: String, code: String): LiveData<Resource<Unit>> =
        store.oneTimePasswordRepository.resendOtp(id, GenerateOtpRequestBody(code))

    /**
     * The method string is passed through unchanged. The repository decides which values it
     * accepts.
     */
    override fun generateOtp(
        id: String,
        method: String
    ): LiveData<Resource<OtpMethodsResponse>> = store.oneTimePasswordRepository.requestOtp(id, method)

    /**
     * The code and language go into one ValidateOtpRequestBody, which the base class's
     * createRequest wraps before the repository receives it.
     */
    override fun verifyOtp(id: String, code: String, language: String): LiveData<Resource<Unit>> =
        store.oneTimePasswordRepository.verifyOtp(
            id, createRequest(
                ValidateOtpRequestBody(
                    code, language
                )
            )
        )
}
