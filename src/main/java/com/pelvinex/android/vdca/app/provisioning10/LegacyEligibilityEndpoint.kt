package com.pelvinex.android.vdca.app.provisioning10

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/**
 * Eligibility check endpoint, kept only for compatibility.
 */
@Deprecated("This end point is deprecated with Pro SDK 3.0, The eligibility check is now performed at back end as part of GetAndroidWalletsService")
class LegacyEligibilityEndpoint(environmentConfig: EnvironmentConfiguration, headerDefaults: HttpConfiguration) : RequestHeaders(environmentConfig, headerDefaults) {

}
