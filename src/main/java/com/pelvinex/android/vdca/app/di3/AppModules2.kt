/*
 * Builds the two Koin modules for the app: a core module whose bindings come from
 * CoreModuleDefinitions, and an app module that exposes objects from the given AppComponent and
 * channel holder as singletons. The core module's repository resolves EnvironmentConfiguration,
 * HttpConfiguration and Locale, which only the app module binds, so both modules must be loaded
 * into the same container for those lookups to succeed.
 */
package com.pelvinex.android.vdca.app.di3

import android.content.Context
import com.pelvinex.android.vdca.app.analytics9.ContextProvider
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.callback2.ResultCallback
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.enrollUi.AppComponent
import com.pelvinex.enrollUi.EnrollFeatureOutput
import java.util.Locale
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object AppModules2 {

    @JvmStatic
    fun createCoreModule(): Module {
        return module {
            // CoreModuleDefinitions is a (Module) -> Unit, so calling it with the module under
            // construction registers its bindings here.
            CoreModuleDefinitions(this)
        }
    }

    @JvmStatic
    fun createAppModule(
        appComponent: AppComponent,
        channelHolder: ConflatedChannelHolder<EnrollFeatureOutput>
    ): Module {
        return module {
            // The Context is looked up from the container on each provideContext call, so a
            // Context must already be bound, for example by androidContext.
            single<ContextProvider> {
                object : ContextProvider {
                    override fun provideContext(): Context {
                        return get<Context>()
                    }
                }
            }
            single<TextTransformer> { appComponent.textTransformer() }
            single<Locale> { appComponent.locale() }
            single<ResultCallback> { appComponent.resultCallback() }
            // Binds the caller's holder instance itself, so every consumer shares the one channel
            // passed in.
            single<ConflatedChannelHolder<EnrollFeatureOutput>> { channelHolder }
            single<DmsDeviceInfo> { appComponent.deviceInfo() }
            single<EnvironmentConfiguration> { appComponent.environmentConfiguration() }
            // The named qualifier keeps this value apart from any other binding of the same type.
            single(named(FeatureFlag.ALERTS_ALLOWED)) { appComponent.alertsAllowed() }
            // The definition object runs on first resolution and single caches its result, so the
            // cache setup runs once per container.
            single<HttpConfiguration>(definition = CacheConfigDefinition(appComponent))
        }
    }

}
