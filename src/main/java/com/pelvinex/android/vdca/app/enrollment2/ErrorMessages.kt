/*
 * Contract for turning a Throwable, with an optional prefix and detail lines, into a StringValue.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.mobileEnablement.uiUtil.StringValue

interface ErrorMessages {
    val label: String

    fun formatError(
        error: Throwable,
        prefix: String? = null,
        details: List<String> = emptyList()
    ): StringValue
}
