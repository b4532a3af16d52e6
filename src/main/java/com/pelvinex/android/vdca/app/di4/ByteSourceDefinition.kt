/*
 * Koin definition that wraps the scope's CryptoProvider in a ByteSourceImpl; invoke delegates to
 * create, and the passed parameters go unused.
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.enrollment2.ByteSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ByteSourceDefinition : (Scope, ParametersHolder) -> ByteSourceImpl {
  override fun invoke(scope: Scope, holder: ParametersHolder): ByteSourceImpl = create(scope, holder)

  fun create(scope: Scope, holder: ParametersHolder): ByteSourceImpl = ByteSourceImpl(scope.get<CryptoProvider>())
}
