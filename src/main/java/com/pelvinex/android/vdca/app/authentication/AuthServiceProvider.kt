package com.pelvinex.android.vdca.app.authentication

import com.pelvinex.android.vdca.app.auth4.AuthService
import com.pelvinex.android.vdca.app.auth4.TargetResolver
import com.pelvinex.android.vdca.app.auth4.TouchListener
import com.pelvinex.android.vdca.app.authconfig.AuthConfig
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/** Builds the authentication service a feature signs the device in with. */
object AuthServiceProvider {

    @JvmStatic
    fun provide(
        environmentConfig: EnvironmentConfiguration,
        httpConfig: HttpConfiguration,
        authConfig: AuthConfig,
        listener: TouchListener
    ): AuthService = TargetResolver.createDestination(environmentConfig, httpConfig, authConfig, listener)
}
