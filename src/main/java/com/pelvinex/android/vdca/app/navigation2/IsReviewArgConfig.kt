/*
 * Configures the isReview navigation argument as a boolean that falls back to false when absent.
 */
package com.pelvinex.android.vdca.app.navigation2

import androidx.navigation.NavArgumentBuilder

import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType

internal val IsReviewArgConfig: NavArgumentBuilder.() -> Unit = {
    type = DestinationsBooleanNavType
    defaultValue = false
}
