/*
 * Converts dp to pixels by scaling with densityDpi over the 160 baseline; the Int form truncates.
 */
package com.pelvinex.mobileEnablement.ui

import android.content.Context

fun Context.dpToPx(
    dp: Int,
) = dp * resources.displayMetrics.densityDpi / 160

fun Context.dpToPxDouble(
    dp: Float,
) = dp.toDouble() * resources.displayMetrics.densityDpi / 160.0
