/*
 * Declares the one-time-password calls. Each takes an id and returns LiveData wrapping a Resource,
 * so callers observe the outcome instead of receiving it directly.
 */
package com.pelvinex.android.vdca.app.onetimepassword

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.otp.OtpMethodsResponse
import com.pelvinex.android.vdca.app.resource.Resource

interface OneTimePasswordApi {
    fun submitOtp(id: String, code: String): LiveData<Resource<Unit>>
    fun generateOtp(id: String, method: String): LiveData<Resource<OtpMethodsResponse>>
    fun verifyOtp(id: String, code: String, language: String): LiveData<Resource<Unit>>
}
