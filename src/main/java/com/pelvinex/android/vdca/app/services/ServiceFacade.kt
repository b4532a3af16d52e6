/*
 * Forwards registration and lookup of LabelProvider components straight to ProviderRegistry; the
 * caller chooses the result type of find.
 */
package com.pelvinex.android.vdca.app.services

import com.pelvinex.android.vdca.app.label.LabelProvider
import com.pelvinex.android.vdca.app.registry2.ProviderRegistry

object ServiceFacade {

    fun <T : LabelProvider> register(component: T) {
        ProviderRegistry.register(component)
    }

    fun <T : LabelProvider> find(ctx: String): T? {
        return ProviderRegistry.lookup(ctx)
    }
}
