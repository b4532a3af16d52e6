package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.foundation.ScrollState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable

/** Separates the scrolled content from the header above it once the content has been scrolled. */
@Composable
fun ScrollableContent(scrollState: ScrollState) {
    if (scrollState.value > 0) {
        Divider()
    }
}
