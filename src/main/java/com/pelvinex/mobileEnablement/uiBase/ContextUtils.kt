package com.pelvinex.mobileEnablement.uiBase

import android.content.Context
import com.pelvinex.mepfeatureuibase.createLocalizedContext

object ContextUtils {
    @JvmStatic
    fun wrap(context: Context): Context = createLocalizedContext(context)

    @JvmStatic
    fun localized(context: Context): Context = createLocalizedContext(context)
}

fun Context.localizedContext(): Context = ContextUtils.wrap(this)
