/*
 * Koin definition that builds an AdEventScriptBuilder from the CryptoProvider resolved in the
 * calling scope; invoke only forwards to create, and the holder parameters are never read.
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.enrollment2.AdEventScriptBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdEventScriptBuilderDefinition : (Scope, ParametersHolder) -> AdEventScriptBuilder {
  override fun invoke(scope: Scope, holder: ParametersHolder): AdEventScriptBuilder = create(scope, holder)

  fun create(scope: Scope, holder: ParametersHolder): AdEventScriptBuilder {
    val cryptoProvider: CryptoProvider = scope.get()
    return AdEventScriptBuilder(cryptoProvider)
  }
}
