/*
 * Suspending load step that asks the view model's card details holder to connect.
 */
package com.pelvinex.android.vdca.app.flow

import kotlinx.coroutines.CoroutineScope

class LoadDataLambda(private val viewModel: InputViewModel) {

    suspend fun runSuspend(scope: CoroutineScope) {
        val holder = viewModel.getCardDetailsHolder()
        holder.connect()
    }
}
