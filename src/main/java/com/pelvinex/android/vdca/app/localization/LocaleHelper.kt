package com.pelvinex.android.vdca.app.localization

import android.content.Context
import java.util.Locale

object LocaleHelper {

    @JvmStatic
    fun getLocalizedContext(context: Context): Context = LocaleUtils.applyLocale(context)

    @JvmStatic
    fun getLanguage(locale: Locale): String = LocaleUtils.toTag(locale)

    // A language set explicitly in the SDK settings wins over the device one.
    @JvmStatic
    fun resolveLanguage(configured: String?, device: String): String =
        if (configured.isNullOrEmpty()) device else configured
}
