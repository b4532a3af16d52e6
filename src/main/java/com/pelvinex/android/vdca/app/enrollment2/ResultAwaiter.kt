package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.CardStore

/** Abandons the sign-in in progress when the user leaves it; the three names are the same step. */
class ResultAwaiter(private val store: CardStore) {

    suspend fun cancel() {
        store.resetStore()
    }

    suspend fun await() = cancel()

    suspend fun awaitResult() = cancel()
}
