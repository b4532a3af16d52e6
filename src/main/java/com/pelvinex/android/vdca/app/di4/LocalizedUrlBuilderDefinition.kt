/*
 * Koin definition that assembles a LocalizedUrlBuilder from three dependencies resolved in the
 * scope: TaskLoader, CryptoProvider and CardStore. invoke forwards to create, and holder is
 * unused.
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.enrollment2.LocalizedUrlBuilder
import com.pelvinex.android.vdca.app.login2.CardStore
import com.pelvinex.android.vdca.app.tasks.TaskLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalizedUrlBuilderDefinition : (Scope, ParametersHolder) -> LocalizedUrlBuilder {
  override fun invoke(scope: Scope, holder: ParametersHolder): LocalizedUrlBuilder = create(scope, holder)

  fun create(scope: Scope, holder: ParametersHolder): LocalizedUrlBuilder {
    // Koin throws if any of these three types has no loaded definition, so whatever module
    // provides them must be in the same started graph.
    val taskLoader: TaskLoader = scope.get()
    val cryptoProvider: CryptoProvider = scope.get()
    val cardStore: CardStore = scope.get()
    return LocalizedUrlBuilder(taskLoader, cryptoProvider, cardStore)
  }
}
