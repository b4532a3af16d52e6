/*
 * Koin module declaration that registers the shared view model factories and then adds an
 * AuthViewModel factory built by HistoryViewModelFactory.
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.backnav.AuthViewModel
import org.koin.core.module.Module

internal object FeatureModuleInit : (Module) -> Unit {
    /**
     * Installs the shared view models and adds the [AuthViewModel] factory.
     */
    override fun invoke(configuration: Module) {
        registerFactory(configuration)
    }
    private fun registerFactory(configuration: Module) {
        // Reuses the base registrations, so this module also holds every factory that the
        // createViewModelModule module holds.
        install(configuration)

        configuration.factory<AuthViewModel>(definition = HistoryViewModelFactory)
    }
}
