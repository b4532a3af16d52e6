package com.pelvinex.android.vdca.app.provisioning10

import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager

/**
 * Creates the push provisioning request for an endpoint, set up with the environment and the
 * http configuration of the current SDK session.
 */
internal object RequestFactory {

    fun createRequest(type: ActionType): RequestHeaders? {
        val session = VisaSdkManager.getSession()
        val environmentConfiguration = session.connect()
        val httpConfiguration = session.getSessionManager()
        return when (type) {
            ActionType.VCEH_ENCRYPT_PAYLOAD -> EncryptPayloadApi(environmentConfiguration, httpConfiguration)
            ActionType.ANDROID_CONFIRM_PROVISIONING -> ConfirmProvisioning(environmentConfiguration, httpConfiguration)
        }
    }
}
