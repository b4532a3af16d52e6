package com.pelvinex.android.vdca.app.provisioning8

import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.SdkHolder
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.VtsSdkManager

/**
 * Tokens the payment SDK asked to re-personalise after a migration, keyed by their provisioned token id.
 */
object TokenMigrationHelper {

    private val tokensNeedingReperso: MutableMap<String, TokenKey> = java.util.concurrent.ConcurrentHashMap()

    fun getTokensNeedingReperso(): MutableMap<String, TokenKey> = tokensNeedingReperso

    fun getDeviceId(): String = SdkHolder.visaSdk.sdk?.getDeviceId(SdkConfig.context) ?: ""

    fun recordTokenForReperso(vtsSdkManager: VtsSdkManager, tokenKey: TokenKey?) {
        val sdk = vtsSdkManager.sdk ?: return
        if (tokenKey == null) {
            return
        }
        val vProvisionedTokenId = sdk.getTokenData(SdkConfig.context, tokenKey)?.vProvisionedTokenID ?: return
        tokensNeedingReperso[vProvisionedTokenId] = tokenKey
    }
}
