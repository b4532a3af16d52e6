/*
 * Builds the app's Listener by constructing a PlayIntegrityVerifier, so callers only ever see the
 * Listener type.
 */
package com.pelvinex.android.vdca.app.session6

import android.content.Context
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.callbacks.Listener
import com.pelvinex.android.vdca.app.callbacks.Renderer
import com.pelvinex.android.vdca.app.playintegrity.PlayIntegrityVerifier
import kotlinx.coroutines.CoroutineDispatcher

object SessionFactory {
    /**
     * All five arguments go straight through, in the same order, to PlayIntegrityVerifier. Each
     * call returns a new instance and nothing is cached.
     */
    fun create(
        context: Context,
        config: EnvironmentConfiguration,
        httpConfig: HttpConfiguration,
        renderer: Renderer,
        backgroundDispatcher: CoroutineDispatcher
    ): Listener {
        return PlayIntegrityVerifier(
            context,
            config,
            httpConfig,
            renderer,
            backgroundDispatcher
        )
    }
}
