/*
 * Bundles an EnvironmentConfiguration, an HttpConfiguration and a Config so they can be passed
 * around as one value.
 */
package com.pelvinex.android.vdca.app.analytics7

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.telemetry.Config

class RequestBundle(
    val request: EnvironmentConfiguration,
    val session: HttpConfiguration,
    val settings: Config
)
