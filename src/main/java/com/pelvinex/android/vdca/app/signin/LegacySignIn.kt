package com.pelvinex.android.vdca.app.signin

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import javax.inject.Inject
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.withContext

/** Device (DMS) sign-in of the legacy stack: logs the device in and keeps the access token it gets. */
class LegacySignIn @Inject constructor(
    private val appConfig: AppConfig,
    private val dataSource: DataSource,
    private val userSessionManager: UserSessionManager,
    private val dispatchers: DispatcherProvider
) {

    fun requestDeviceLogin(): LiveData<Resource<TokenResponse>> =
        dataSource.dmsRepository.observeDetails(appConfig.resolveAppId(), null, loginBody())

    fun loginState(): LiveData<Resource<TokenResponse>> = requestDeviceLogin()

    fun authenticateDevice(): LiveData<Resource<TokenResponse>> = requestDeviceLogin()

    fun fetchToken(): LiveData<Resource<TokenResponse>> = requestDeviceLogin()

    val start: LiveData<Resource<TokenResponse>>
        get() = requestDeviceLogin()

    /** True when the response carries an access token; the token is then kept for later calls. */
    fun validateDeviceLoginResponse(resource: Resource<TokenResponse>?): Boolean {
        val token = resource?.data
        if (resource == null || resource.status != Resource.Status.SUCCESS || token == null) {
            return false
        }
        val accessToken = runCatching { token.accessToken }.getOrNull()
        if (TextUtils.isEmpty(accessToken)) {
            return false
        }
        userSessionManager.setAccessToken(accessToken)
        return true
    }

    fun isAuthenticated(resource: Resource<TokenResponse>?): Boolean = validateDeviceLoginResponse(resource)

    fun isConfigured(resource: Resource<TokenResponse>?): Boolean = validateDeviceLoginResponse(resource)

    fun saveToken(resource: Resource<TokenResponse>?) {
        validateDeviceLoginResponse(resource)
    }

    suspend fun signIn(): SignInContract.Status = withContext(dispatchers.ioDispatcher) {
        val result = runCatching {
            dataSource.dmsRepository.loadDetails(appConfig.resolveAppId(), null, loginBody())
        }.getOrNull()
        if (validateDeviceLoginResponse(result)) SignInContract.Status.SUCCESS else SignInContract.Status.ERROR
    }

    private fun loginBody(): String = userSessionManager.profile.deviceProfile ?: ""
}
