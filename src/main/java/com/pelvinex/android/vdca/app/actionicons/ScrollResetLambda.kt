package com.pelvinex.android.vdca.app.actionicons

import kotlinx.coroutines.CoroutineScope

internal object ScrollResetLambda {
    // Scrolls the transaction screen back to the top.
    val scrollToTop: suspend CoroutineScope.() -> Unit = {
        TransactionScreen.scrollState().animateScrollTo(0)
    }
}
