package com.pelvinex.android.vdca.app.request

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/**
 * Request for the user profile
 *
 * @param environmentConfiguration
 * @param dataProvider
 */
class UserProfileRequest(environmentConfiguration: EnvironmentConfiguration, dataProvider: HttpConfiguration):
        RequestHeaders(environmentConfiguration, dataProvider)
