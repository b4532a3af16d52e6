package com.pelvinex.android.vdca.app.util

import java.util.Locale

object StringUtils {

    @JvmStatic
    fun normalize(value: String?): String = value.orEmpty().trim().lowercase(Locale.ROOT)
}
