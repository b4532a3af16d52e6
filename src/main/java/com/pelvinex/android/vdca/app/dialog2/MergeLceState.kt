/*
 * Bundles an optional load phase and optional error text with a callback, which defaults to a
 * no-op.
 */
package com.pelvinex.android.vdca.app.dialog2

import com.pelvinex.android.vdca.app.combine.LoadPhase
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class MergeLceState(
    val loading: LoadPhase? = null,
    val error: StringValue? = null,
    val onErrorShowed: () -> Unit = {}
)
