/*
 * Koin module declaration that fills the given module with the shared view model factories by
 * delegating to install.
 */
package com.pelvinex.android.vdca.app.di4

import org.koin.core.module.Module

internal object BaseModuleInit : (Module) -> Unit {
    override fun invoke(configuration: Module) {
        installBaseModule(configuration)
    }
    private fun installBaseModule(configuration: Module) {
        install(configuration)
    }
}
