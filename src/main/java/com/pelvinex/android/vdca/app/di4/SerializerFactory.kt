/*
 * Koin definition behind the ServiceLocator singleton. It wraps a new default-configured Gson in
 * GsonJsonParser and reads neither the scope nor the parameters, so this parser depends on nothing
 * else in the graph.
 */
package com.pelvinex.android.vdca.app.di4

import com.google.gson.Gson
import com.pelvinex.android.vdca.app.platform.GsonJsonParser
import com.pelvinex.android.vdca.app.platform.ServiceLocator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SerializerFactory : (Scope, ParametersHolder) -> ServiceLocator {
  override fun invoke(scope: Scope, holder: ParametersHolder): ServiceLocator = createSerializer(scope, holder)

  fun createSerializer(scope: Scope, holder: ParametersHolder): ServiceLocator = GsonJsonParser(Gson())
}
