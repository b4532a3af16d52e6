package com.pelvinex.pushprovisioning

import com.pelvinex.android.common.AppInitializer

/**
 * Resource provider for screens that are not given a context of their own (the mini app): strings come from
 * the application context.
 */
class DefaultResourceProvider : ResourceProvider {
    override fun getString(resId: Int): String {
        return AppInitializer.getApplicationContext().getString(resId)
    }
}
