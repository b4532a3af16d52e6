/*
 * Maps a string resource id to a StringValue.
 */
package com.pelvinex.mobileEnablement.uiUtil

import androidx.annotation.StringRes

interface StringProvider {
    fun getString(@StringRes resId: Int): StringValue
}
