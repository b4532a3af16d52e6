package com.pelvinex.android.vdca.app.environment

import com.pelvinex.android.vdca.app.sdk.Environment
import java.util.Locale

/** Names the telemetry environment for an SDK environment. */
object EnvironmentFactory {
    fun create(environment: Environment): String = environment.name.lowercase(Locale.US)
}
