/*
 * Holds the login API and performs a blocking refresh-token sign-in that returns the parsed token
 * or null.
 */
package com.pelvinex.android.network.services.login

import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel
import javax.inject.Inject

/**
 * refreshToken uses execute(), which blocks the calling thread, so it must not run on the Android
 * main thread; it throws on network failure and returns null for non-2xx responses.
 */
open class LoginServiceBase @Inject constructor(
        private val loginApi: ILoginServicesAPI,
        private val appSettings: AppConfig
) {
    /** Renews the signed-in user's tokens; the header carries the refresh token. */
    fun refreshToken(apnName: String, body: BaseEncARMDataModel, header: String): AuthTokenResponse? =
        loginApi.signInWithRefreshToken(apnName, header, body).execute().body()
}
