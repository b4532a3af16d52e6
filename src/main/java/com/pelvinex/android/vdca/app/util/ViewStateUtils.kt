package com.pelvinex.android.vdca.app.util

import android.view.View

/** Enables or disables [this] view. */
fun View.updateViewState(enabled: Boolean) {
    isEnabled = enabled
}
