package com.pelvinex.android.vdca.app.tasks

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/**
 * Repository built on the environment and HTTP configuration
 *
 * Extends [RequestHeaders]
 * Implements [ForgotPasswordDataSource]
 *
 * @param environmentConfiguration contains the configuration information for the environment
 * @param httpConfiguration contains the HTTP configuration information
 */
class DefaultRepository(
        environmentConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration), ForgotPasswordDataSource
