/*
 * Stores the environment and HTTP configuration once, then builds a new request object for a given
 * RequestType. setDependencies must run before createRequest, because both fields are lateinit and
 * reading them earlier throws UninitializedPropertyAccessException.
 */
package com.pelvinex.android.vdca.app.ui3

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

internal object RequestFactory {
    private lateinit var sdkEnvironment: EnvironmentConfiguration
    private lateinit var sdkContext: HttpConfiguration

    fun setDependencies(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) {
        sdkEnvironment = environmentConfiguration
        sdkContext = httpConfiguration
    }

    /**
     * Every call returns a new object; the when has no else, so it covers every RequestType, and
     * both results receive the same stored configuration.
     */
    fun createRequest(type: RequestType): RequestHeaders {
        return when (type) {
            RequestType.CREATE_ENCRYPT_PAYLOAD -> PaymentPayloadRequest(
                environmentConfiguration = sdkEnvironment,
                httpConfiguration = sdkContext,
            )
            RequestType.VALIDATE_APP_CLIP_PAYLOAD -> AppClipValidator(
                config = sdkEnvironment,
                factory = sdkContext,
            )
        }
    }
}
