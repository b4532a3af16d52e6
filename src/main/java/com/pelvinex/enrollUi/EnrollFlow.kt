/*
 * Builds the enroll pipeline. runEnroll creates a conflated result channel and passes it into the
 * app module, then builds a local Koin application from that module plus the activity and core
 * modules. It loads session data and terms values into EnrollState and returns an EnrollStep that
 * waits on the same channel.
 */
package com.pelvinex.enrollUi

import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.combine.SuspendPipelineFactory
import com.pelvinex.android.vdca.app.combine.SuspendTransform
import com.pelvinex.android.vdca.app.di3.createActivityModule
import com.pelvinex.android.vdca.app.di3.AppModules2
import com.pelvinex.android.vdca.app.enroll3.EnrollConfig
import com.pelvinex.android.vdca.app.enroll3.TermsConfig
import com.pelvinex.android.vdca.app.text.DataLoader
import org.koin.dsl.koinApplication
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class EnrollFlow : SuspendPipelineFactory<AppComponent, Unit, EnrollFeatureOutput> {

    /**
     * Process-wide singleton: each runEnroll call overwrites all three fields, and reading a field
     * before it is first set throws.
     */
    object EnrollState {
        lateinit var session: EnrollConfig
        lateinit var profile: TermsConfig
        lateinit var module: org.koin.core.module.Module
    }

    override suspend fun createPipeline(
        params: AppComponent
    ): SuspendTransform<Unit, EnrollFeatureOutput> = runEnroll(params)

    suspend fun runEnroll(params: AppComponent): SuspendTransform<Unit, EnrollFeatureOutput> {
        val channel = ConflatedChannelHolder<EnrollFeatureOutput>()
        // The module is created before the Koin application so that it can be both registered
        // there and kept in EnrollState.
        EnrollState.module = AppModules2.createAppModule(params, channel)

        val koinApp = koinApplication {
            modules(
                EnrollState.module,
                createActivityModule(params.activity() as android.app.Activity),
                AppModules2.createCoreModule()
            )
        }
        // Resolved from whichever of the three modules binds DataLoader; resolution fails if none
        // does.
        val loader: DataLoader = koinApp.koin.get()
        EnrollState.session = loader.loadData()
        EnrollState.profile = TermsConfig(
            params.primaryValue(),
            params.secondaryValue(),
            params.tertiaryValue()
        )

        // The step receives the same channel instance given to the app module, so whatever that
        // module sends becomes the step's result.
        return EnrollStep(params, channel)
    }
}
