package com.pelvinex.android.vdca.app.analytics9

import com.pelvinex.android.vdca.app.analytics9.EngineSpec.ConfiguredSpec
import com.pelvinex.android.vdca.app.analytics9.EngineSpec.HostSpec
import com.pelvinex.android.vdca.app.analytics.firebase.FirebaseEngine
import com.pelvinex.android.vdca.app.analytics.firebase.GtmTracker

object AnalyticsFactory {
    /**
     * Creates an event sink that routes events to an analytics engine.
     *
     * @param hostProvider [ContextProvider] the engine uses to reach the
     *      host environment.
     * @param engineSpec [EngineSpec] the engine specifier, where [EngineSpec.HostSpec]
     *      selects the Firebase engine for the host, and [EngineSpec.ConfiguredSpec]
     *      selects the configured engine from its explicit settings.
     * @param userProperty [AnalyticsConfig] user property to set on the engine, if any.
     * @param userId [String] user ID to set on the engine along with [userProperty], if any.
     * @return [EventSink] that accepts events.
     */
    @JvmStatic
    fun create(
        hostProvider: ContextProvider,
        engineSpec: EngineSpec = HostSpec(hostProvider),
        userProperty: AnalyticsConfig? = null,
        userId: String? = null
    ): EventSink = BufferedDispatcher(
        when (engineSpec) {
            is ConfiguredSpec -> GtmTracker(engineSpec.name!!, engineSpec.index, engineSpec.host!!)
            is HostSpec -> FirebaseEngine(engineSpec.host, userProperty, userId)
        }
    )
}
