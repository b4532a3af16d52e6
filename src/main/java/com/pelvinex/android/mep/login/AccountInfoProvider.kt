package com.pelvinex.android.mep.login

import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.session2.AppContainer

class AccountInfoProvider : Session {
    override fun getDeviceId(): String {
        return AppContainer.instance.featureFlags.account.deviceId
    }

    override fun getUserId(): String {
        return AppContainer.instance.featureFlags.account.userId
    }

    override fun getAccessToken(): String {
        return AppContainer.instance.featureFlags.account.accessToken
    }

}
