/*
 * Feature module declaration that first registers the core bindings and then adds four singletons
 * from the definition objects. Each singleton is also bound to an interface, so a lookup by that
 * interface returns the same instance.
 */
package com.pelvinex.android.vdca.app.di4

import com.pelvinex.android.vdca.app.enrollment2.AdPayloadEncoder
import com.pelvinex.android.vdca.app.enrollment2.ByteSource
import com.pelvinex.android.vdca.app.enrollment2.TokenExchange
import com.pelvinex.android.vdca.app.enrollment2.WebMessageHandler
import org.koin.core.module.Module
import org.koin.dsl.bind

internal object FeatureBindings : (Module) -> Unit {
  override fun invoke(module: Module) {
    // Repeats the core registrations, so featureModule alone already supplies the ErrorMessages
    // that WebMessageParserDefinition resolves.
    registerCore(module)
    module.single(definition = LocalizedUrlBuilderDefinition) bind AdPayloadEncoder::class

    module.single(definition = WebMessageParserDefinition) bind WebMessageHandler::class

    module.single(definition = ByteSourceDefinition) bind ByteSource::class

    module.single(definition = AdEventScriptBuilderDefinition) bind TokenExchange::class
  }
}
