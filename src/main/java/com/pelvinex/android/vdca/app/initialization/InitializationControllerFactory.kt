/*
 * Creates InitializationController instances but returns them typed as EventListener2, so callers
 * reach only onEvent.
 */
package com.pelvinex.android.vdca.app.initialization

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.event2.EventHandler
import com.pelvinex.android.vdca.app.event2.EventListener2
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

object InitializationControllerFactory {
    /**
     * Every call builds a new controller with its own Authorizer.
     */
    fun createController(settings: EnvironmentConfiguration, session: HttpConfiguration, client: EventHandler): EventListener2 {
        return InitializationController(settings, session, client)
    }
}
