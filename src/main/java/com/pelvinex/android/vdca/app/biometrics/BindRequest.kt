/*
 * Declares a request type with no members of its own; all its behavior comes from RequestHeaders,
 * built from the same configuration pair.
 */
package com.pelvinex.android.vdca.app.biometrics

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

class BindRequest(
    config: EnvironmentConfiguration,
    http: HttpConfiguration
) : RequestHeaders(config, http)
