/*
 * Koin definition that builds a WebMessageParser from the ErrorMessages in scope, which
 * registerCore binds to ErrorMessageMapper. invoke forwards to create, and the parameters are
 * ignored.
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.WebMessageParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WebMessageParserDefinition : (Scope, ParametersHolder) -> WebMessageParser {
  override fun invoke(scope: Scope, holder: ParametersHolder): WebMessageParser = create(scope, holder)

  fun create(scope: Scope, holder: ParametersHolder): WebMessageParser {
    val errorMessages: ErrorMessages = scope.get()
    return WebMessageParser(errorMessages)
  }
}
