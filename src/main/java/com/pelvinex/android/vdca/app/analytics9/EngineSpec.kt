package com.pelvinex.android.vdca.app.analytics9

/**
 * Defines the engine specification, which determines the engine
 * implementation of interest.
 */
sealed class EngineSpec {

    /** Identifies the engine by the host. */
    class HostSpec(val host: ContextProvider) : EngineSpec()

    /** Identifies the engine by explicit settings. */
    class ConfiguredSpec protected constructor() : EngineSpec() {

        /** [String] name passed to the configured engine. */
        var name: String? = null
            private set

        /** [Int] index passed to the configured engine. */
        var index: Int = 0
            private set

        /** [ContextProvider] passed to the configured engine. */
        var host: ContextProvider? = null
            private set
    }
}
