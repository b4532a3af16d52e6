package com.pelvinex.android.mep.login

import android.content.Context
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.crypto.CryptoManager
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.AppLaunchConfig
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.loginUi.ServerConfig

class LoginRepository(
    private val sessionStore: UserSessionManager,
    private val cryptoManager: CryptoManager,
    private val context: Context,
) : CryptoProvider {

    override fun isBiometricEnabled(): Boolean = biometricSupported



    private val biometricSupported = DeviceInfo2.isBiometricSupported()

    override fun getProfile(): ServerConfig {
        return if (sessionStore.canUseBiometrics()) {
            val accountId = sessionStore.getAccountDetails().getAccountId()
            ServerConfig.SimServerConfig(accountId = accountId)
        } else {
            ServerConfig.DefaultServerConfig
        }
    }

    override fun getSessionToken(): String {
        val account = AppContainer.getInstance().getSession()
        return account.getSessionToken()
    }

    override fun getAccountId(): String {
        val account = AppContainer.getInstance().getAccount()
        return account.getAccountId()
    }

    override fun getPin(): String {
        return DeviceInfo2.getSaltKey()
    }

    override fun getPublicKey(): ByteArray {
        return cryptoManager.generateKey()
    }

    override fun encrypt(challenge: ByteArray): String {
        return cryptoManager.encodeToken(challenge)
    }

    override fun wrap(encryptedRndm: String, pubKey: ByteArray): String {
        return cryptoManager.decrypt(encryptedRndm, pubKey)
    }

    override fun getRetryCount(): Int? {
        return if (AppLaunchConfig.hasBackgroundImage(context)) {
            AppLaunchConfig.getBackgroundResource(context)
        } else {
            null
        }
    }
}
