/*
 * Resolves resource ids to strings through the given Android Context.
 */
package com.pelvinex.pushprovisioning

import android.content.Context

class ContextResourceProvider(private val context: Context) : ResourceProvider {
    override fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
