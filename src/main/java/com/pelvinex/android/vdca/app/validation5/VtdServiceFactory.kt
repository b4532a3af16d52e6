/*
 * Keeps one shared pair of environment and HTTP configurations and builds a fresh client for the
 * requested ServiceType, returned as RequestHeaders. configure must run before create. Otherwise
 * reading the lateinit fields throws UninitializedPropertyAccessException. A later configure call
 * affects only clients created after it.
 */
package com.pelvinex.android.vdca.app.validation5

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

class VtdServiceFactory{

    companion object {
        private lateinit var serviceConfig: EnvironmentConfiguration
        private lateinit var serviceEnvironment: HttpConfiguration

        // Must be called before create(); every created service is built from this configuration.
        fun configure(environmentConf: EnvironmentConfiguration, httpConf: HttpConfiguration) {
            serviceConfig = environmentConf
            serviceEnvironment = httpConf
        }

        // Creates the service client for the requested type.
        fun create(service: ServiceType): RequestHeaders =
            when(service) {
                // Each call constructs a new instance and nothing is cached, so callers wanting
                // one shared client must keep it themselves.
                ServiceType.VTD_GENERATION -> VtdGenerationClient(serviceConfig, serviceEnvironment)

                ServiceType.VTD_LOOKUP -> VtdLookupService(serviceConfig, serviceEnvironment)

                ServiceType.VTD_VALIDATION -> ValidationFetcher(serviceConfig, serviceEnvironment)
            }

    }
}
