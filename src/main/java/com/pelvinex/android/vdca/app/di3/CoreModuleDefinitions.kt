/*
 * Registers the core bindings on a Koin module: Provider2 as an AccountRepository built from the
 * environment, HTTP and locale bindings, and DataLoader as a DataSourceAdapter over that
 * Provider2. Because the object is a (Module) -> Unit, createCoreModule passes it the module under
 * construction.
 */
package com.pelvinex.android.vdca.app.di3

import com.pelvinex.android.vdca.app.repository.AccountRepository
import com.pelvinex.android.vdca.app.repository.Provider2
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.text.DataLoader
import com.pelvinex.android.vdca.app.text.DataSourceAdapter
import java.util.Locale
import org.koin.core.module.Module

internal object CoreModuleDefinitions : (Module) -> Unit {

    override fun invoke(module: Module) = defineBindings(module)

    fun defineBindings(module: Module) {
        // single creates the repository lazily on first get, so the three bindings it resolves
        // only need to be registered by then, and the one instance is shared.
        module.single<Provider2> {
            AccountRepository(
                get<EnvironmentConfiguration>(),
                get<HttpConfiguration>(),
                get<Locale>()
            )
        }
        module.single<DataLoader> {
            // Resolves the same Provider2 singleton, so the adapter and direct Provider2 consumers
            // use one repository.
            DataSourceAdapter(get<Provider2>())
        }
    }
}
