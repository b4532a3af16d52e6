package com.pelvinex.android.vdca.app.cache

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.provisioning7.ProvisionResponseService
import com.pelvinex.android.vdca.app.provisioning7.TokenNotificationStatusService
import com.pelvinex.android.vdca.app.provisioning8.RepersoTokenManager
import com.pelvinex.android.vdca.app.provisioning8.TokenReplenisher
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.signin.LegacySignIn
import com.pelvinex.android.vdca.app.token2.TokenNotificationStatus2
import com.pelvinex.cbp.sdk.facade.data.TokenData
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionResponse
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository

/**
 * Payment-token repository of the background token services (replenish, reperso, status sync).
 * Each request runs the pay-in-store token flow and reports its outcome as a Resource.
 */
class TokenProvisionViewModel(
    private val dataSource: DataSource,
    private val appConfig: AppConfig
) {
    @JvmField
    var tokenRepository: CardManager2? = null

    @JvmField
    var walletStore: LegacySignIn? = null

    @JvmField
    var cardStore: UserSessionManager? = null

    fun requestReplenishToken(accessToken: String?, tokenKey: TokenKey?): LiveData<Resource<Boolean>> = liveData {
        if (tokenKey == null) {
            emit(Resource.error<Boolean>("no token key"))
            return@liveData
        }
        emit(outcome(runCatching { TokenReplenisher().requestReplenishToken(tokenKey) }))
    }

    /** The replenish call acknowledges itself; this reports whether the token is active afterwards. */
    fun confirmReplenishToken(accessToken: String?, tokenKey: TokenKey?): LiveData<Resource<Boolean>> = liveData {
        if (tokenKey == null) {
            emit(Resource.error<Boolean>("no token key"))
            return@liveData
        }
        emit(outcome(runCatching {
            TokenRepository.isTokenActiveForVProvisionedId(TokenRepository.getVProvisionedTokenId(tokenKey))
        }))
    }

    fun requestRePerso(accessToken: String?, vProvisionedTokenId: String, notificationId: String?): LiveData<Resource<Boolean>> = liveData {
        emit(outcome(runCatching { RepersoTokenManager().requestReperso(vProvisionedTokenId, notificationId ?: "") }))
    }

    fun confirmRePerso(accessToken: String?, vProvisionedTokenId: String, notificationId: String?): LiveData<Resource<Boolean>> = liveData {
        emit(outcome(runCatching { TokenRepository.isTokenActiveForVProvisionedId(vProvisionedTokenId) }))
    }

    fun requestTokenDetails(accessToken: String?, vProvisionedTokenId: String): LiveData<Resource<TokenNotificationStatus2>> = liveData {
        val response = runCatching {
            TokenNotificationStatusService().fetchTokenNotificationStatus(accessToken ?: "", vProvisionedTokenId)
        }.getOrElse {
            emit(Resource.error<TokenNotificationStatus2>(it))
            return@liveData
        }
        if (response is ApiResponse.Success) {
            val gson = Gson()
            emit(Resource.success(gson.fromJson(gson.toJson(response.body), TokenNotificationStatus2::class.java)))
        } else {
            emit(Resource.error<TokenNotificationStatus2>("token notification status failed"))
        }
    }

    fun requestTokenUpdate(accessToken: String?, vProvisionedTokenId: String, eventType: String?): LiveData<Resource<Boolean>> = liveData {
        val response = runCatching {
            ProvisionResponseService().requestProvisionResponse(accessToken ?: "", vProvisionedTokenId)
        }.getOrElse {
            emit(Resource.error<Boolean>(it))
            return@liveData
        }
        if (response is ApiResponse.Success) {
            emit(outcome(runCatching { TokenRepository.updateTokenStatusFromServer(response.body, vProvisionedTokenId) }))
        } else {
            emit(Resource.error<Boolean>("token update failed"))
        }
    }

    fun getProvisionResponse(accessToken: String?, vProvisionedTokenId: String): LiveData<Resource<ProvisionResponse>> = liveData {
        val response = runCatching {
            ProvisionResponseService().requestProvisionResponse(accessToken ?: "", vProvisionedTokenId)
        }.getOrElse {
            emit(Resource.error<ProvisionResponse>(it))
            return@liveData
        }
        if (response is ApiResponse.Success) {
            emit(Resource.success(response.body))
        } else {
            emit(Resource.error<ProvisionResponse>("provision response failed"))
        }
    }

    fun getAllTokens(context: Context?): List<TokenData> = TokenRepository.getAllTokenData2()

    fun getVProvisionedTokenId(context: Context?, tokenKey: TokenKey): String =
        TokenRepository.getVProvisionedTokenId(tokenKey)

    fun getTokenKeyById(context: Context?, vProvisionedTokenId: String): TokenKey? =
        TokenRepository.getTokenKey(vProvisionedTokenId)

    private fun outcome(result: Result<Boolean>): Resource<Boolean> = result.fold(
        { if (it) Resource.success(true) else Resource.error("request failed") },
        { Resource.error(it) }
    )
}
