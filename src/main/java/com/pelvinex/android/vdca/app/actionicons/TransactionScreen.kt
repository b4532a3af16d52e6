package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.foundation.ScrollState

/** Scroll position of the transaction screen, kept while the screen shows one transaction after another. */
object TransactionScreen {

    private val state = ScrollState(0)

    fun scrollState(): ScrollState = state
}
