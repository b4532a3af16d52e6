package com.pelvinex.android.vdca.app.environment

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration

/** Points a built configuration at an explicit host when one is given as a url. */
object EnvironmentHosts {

    fun withHost(configuration: EnvironmentConfiguration, host: String): EnvironmentConfiguration {
        if (!host.startsWith("https://") || host == configuration.baseUrl) {
            return configuration
        }
        return EnvironmentConfiguration(
            baseUrl = host,
            appVersion = configuration.appVersion,
            appBuild = configuration.appBuild,
            externalAppId = configuration.externalAppId,
            packageName = configuration.packageName,
            sbox = configuration.sbox,
            keyAgreementJson = configuration.keyAgreementJson,
            keyAuthenticityJson = configuration.keyAuthenticityJson,
            softwareId = configuration.softwareId,
            softwareVersion = configuration.softwareVersion,
            productCode = configuration.productCode,
            apiProductPath = configuration.apiProductPath,
            apiAuthPath = configuration.apiAuthPath,
            correlationId = configuration.correlationId,
            dfpSessionProvider = configuration.dfpSessionProvider,
            cryptoClientId = configuration.cryptoClientId,
            contextPath = configuration.contextPath,
            testHeaderInterceptor = configuration.testHeaderInterceptor,
            channel = configuration.channel
        )
    }
}
