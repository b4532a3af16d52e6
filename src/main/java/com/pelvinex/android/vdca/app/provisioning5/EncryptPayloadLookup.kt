/*
 * Calling EncryptPayloadLookup() asks RequestFactory for the VCEH_ENCRYPT_PAYLOAD handler on every
 * call and caches nothing.
 */
package com.pelvinex.android.vdca.app.provisioning5

import com.pelvinex.android.vdca.app.provisioning10.ActionType
import com.pelvinex.android.vdca.app.provisioning10.EncryptPayloadApi
import com.pelvinex.android.vdca.app.provisioning10.RequestFactory

/**
 * Resolves the request handler for encrypting payloads.
 */
object EncryptPayloadLookup {
    operator fun invoke(): EncryptPayloadApi = resolve()

    private fun resolve(): EncryptPayloadApi {
        // A null from createRequest throws NullPointerException, and a result of any other type
        // throws ClassCastException.
        return RequestFactory.createRequest(ActionType.VCEH_ENCRYPT_PAYLOAD)!! as EncryptPayloadApi
    }
}
