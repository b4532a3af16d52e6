/*
 * Defines a client that adds nothing to RequestHeaders and only hands its environment and HTTP
 * configuration to that superclass constructor.
 */
package com.pelvinex.android.vdca.app.events7

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

class EventsBaseClient(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(environmentConfiguration, httpConfiguration)
