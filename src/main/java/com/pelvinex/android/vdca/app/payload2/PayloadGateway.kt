/*
 * Keeps one environment configuration and one HTTP configuration, both set by install, and passes
 * them to every repository that create builds.
 */
package com.pelvinex.android.vdca.app.payload2

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

class PayloadGateway {

    companion object {
        private lateinit var config: EnvironmentConfiguration
        private lateinit var session: HttpConfiguration

        /**
         * Reads the lateinit fields, so calling it before install throws
         * UninitializedPropertyAccessException; each call returns a new repository.
         */
        fun create(type: ValidatorType): RequestHeaders =
            when (type) {
                ValidatorType.VALIDATE_PAYLOAD -> SdkPayloadRepository(config, session)
            }

        fun install(environmentConfig: EnvironmentConfiguration, dataProvider: HttpConfiguration) {
            config = environmentConfig
            session = dataProvider
        }
    }
}
