/*
 * Implements Session by reading each value from the AppContainer singleton's session on every
 * access, so nothing is cached here.
 */
package com.pelvinex.android.mep.login

import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.session2.AppContainer

class AccountInfoProvider : Session {
    override val deviceId: String
        get() = AppContainer.getInstance().session.deviceId

    /**
     * The session's userId is converted with toString to fit this String property.
     */
    override val userId: String
        get() = AppContainer.getInstance().session.userId.toString()

    override val accessToken: String
        get() = AppContainer.getInstance().session.accessToken

}
