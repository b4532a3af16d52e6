/*
 * Create checks the environment through a private extension on a nullable client, which reads the
 * environment name from the SDK singleton.
 */
package com.pelvinex.android.vdca.app.handlers

import com.pelvinex.android.vdca.app.sdk.Environment
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.errors9.OidSdkManager
import com.pelvinex.android.vdca.app.api.ApiClient

object SandboxAwareFactory {
    /** Creates a request sink, handing over the API client only in the sandbox environment. */
    fun create(
        requestListener: RequestListener,
        apiClient: ApiClient? = null
    ): RequestSink {
        return if (apiClient.isSandbox()) {
            OidSdkManager(requestListener, apiClient)
        } else {
            OidSdkManager(requestListener)
        }
    }

    private fun ApiClient?.isSandbox(): Boolean {
        // A null client returns false before the SDK is queried, and both names are lowercased, so
        // case differences still match.
        return this != null &&
                VisaSdkManager.getInstance().environmentName().lowercase() == Environment.Sandbox.name.lowercase()
    }
}
