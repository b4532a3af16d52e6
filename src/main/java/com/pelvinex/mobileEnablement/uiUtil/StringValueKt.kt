/*
 * Resolves a StringValue to text through either the composition's Context or a given one. Helpers
 * wrap strings and swap arguments.
 */
@file:JvmName("StringValueKt")

package com.pelvinex.mobileEnablement.uiUtil

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

fun String.asStringValue(vararg args: Any): StringValue = StringValue(this, *args)

/**
 * Replaces the existing arguments rather than appending to them.
 */
fun StringValue.withArgs(vararg args: Any) = when (this) {
    is StringValue.Dynamic -> copy(args = args.toList())
    is StringValue.Static -> copy(args = args.toList())
}

@Composable
fun StringValue.get(): String {
    return get(LocalContext.current)
}

operator fun StringValue.get(context: Context): String {
    val content = when (this) {
        is StringValue.Static -> context.resources.getString(resId)
        is StringValue.Dynamic -> value
    }

    // Nested StringValue arguments are resolved first, so one value can format into another.
    val newArgs = args.map { if (it is StringValue) it.get(context) else it }
    // With no arguments the text is returned unformatted, leaving any % untouched.
    return if (newArgs.isEmpty()) content else String.format(content, *newArgs.toTypedArray())
}
