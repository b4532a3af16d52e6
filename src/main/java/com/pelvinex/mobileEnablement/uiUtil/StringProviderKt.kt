/*
 * Holds a replaceable global StringProvider, which by default wraps ids as StringValue.Static. It
 * is exposed to composables through a composition local.
 */
@file:JvmName("StringProviderKt")

package com.pelvinex.mobileEnablement.uiUtil

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

var stringProvider: StringProvider = object : StringProvider {
    override fun getString(resId: Int): StringValue {
        return StringValue(resId)
    }
}

/**
 * Without a provider in scope, this falls back to the global.
 */
val LocalStringProvider = compositionLocalOf { stringProvider }

@Composable
fun stringValueResource(@StringRes resId: Int): StringValue {
    val stringProvider = LocalStringProvider.current
    return stringProvider.getString(resId)
}
