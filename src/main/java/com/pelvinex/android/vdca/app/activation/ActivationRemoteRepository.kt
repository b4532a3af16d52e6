package com.pelvinex.android.vdca.app.activation

import androidx.lifecycle.LiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.credentials.CredentialsRepository
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import javax.inject.Inject

/** Token calls of the activation flows, made through the identity-promise endpoint. */
class ActivationRemoteRepository @Inject constructor(
    private val credentialsRepository: CredentialsRepository,
    private val userSessionManager: UserSessionManager
) {

    /** Exchanges a validated activation code for the user's OAuth details, under the session's access token. */
    fun fetchOauthDetails(code: String, countryCode: String): LiveData<Resource<AuthTokenResponse>> =
        credentialsRepository.requestIdentity(code, userSessionManager.sessionToken() ?: "")

    /** Requests the user's auth token with an access token obtained beforehand. */
    fun fetchAuthToken(userId: String, token: String): LiveData<Resource<AuthTokenResponse>> =
        credentialsRepository.requestIdentity(userId, token)
}
