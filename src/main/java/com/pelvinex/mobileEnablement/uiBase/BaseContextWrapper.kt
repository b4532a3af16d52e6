package com.pelvinex.mobileEnablement.uiBase

import android.content.Context
import com.pelvinex.mepfeatureuibase.createLocalizedContext

object BaseContextWrapper {
    @JvmStatic
    fun wrapContext(context: Context): Context = createLocalizedContext(context)
}
