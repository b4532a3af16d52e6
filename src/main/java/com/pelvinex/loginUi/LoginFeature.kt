/*
 * Starts login in two steps. startLogin, reached through createPipeline, creates a result holder,
 * stores a Koin module built from the event and that holder, and returns a continuation. Running
 * the continuation launches MepLoginActivity and then suspends on the same holder for the first
 * LoginFeatureOutput. The module is therefore already stored before the activity starts.
 */
package com.pelvinex.loginUi

import android.content.Context
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.combine.SuspendPipelineFactory
import com.pelvinex.android.vdca.app.combine.SuspendTransform
import com.pelvinex.android.vdca.app.di4.AppModule
import org.koin.core.module.Module

class LoginFeature : SuspendPipelineFactory<LoginEvent, Unit, LoginFeatureOutput> {

    override suspend fun createPipeline(input: LoginEvent): SuspendTransform<Unit, LoginFeatureOutput> {
        val event = input
        return startLogin(event)
    }

    // Keeps the Koin module created for the running login flow.
    object ModuleHolder {
        /**
         * Each startLogin call overwrites this field. Calling getModule before any setModule
         * throws UninitializedPropertyAccessException, so callers can check isModuleSet first.
         */
        private lateinit var module: Module

        fun setModule(module: Module) {
            this.module = module
        }

        fun getModule(): Module {
            return module
        }

        fun isModuleSet(): Boolean {
            return ::module.isInitialized
        }
    }

    class LoginStartContinuation(
        private val input: LoginEvent,
        private val result: ConflatedChannelHolder<LoginFeatureOutput>,
    ) : SuspendTransform<Unit, LoginFeatureOutput> {

        override suspend fun transform(input: Unit): LoginFeatureOutput {
            // The boolean argument is true only when the login config's server config is a
            // SimServerConfig.
            this.input.activity.startActivity(
                MepLoginActivity.launcher.createIntent(
                    this.input.activity as Context,
                    this.input.loginConfig.serverConfig is ServerConfig.SimServerConfig
                )
            )
            return result.awaitFirst()
        }
    }

    suspend fun startLogin(input: LoginEvent): SuspendTransform<Unit, LoginFeatureOutput> {
        val result = ConflatedChannelHolder<LoginFeatureOutput>()
        ModuleHolder.setModule(AppModule.createAppModule(input, result))
        return LoginStartContinuation(input, result)
    }
}
