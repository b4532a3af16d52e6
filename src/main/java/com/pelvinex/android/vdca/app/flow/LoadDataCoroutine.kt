/*
 * Suspends while the view model's address book syncs, serving as the body of the coroutine
 * launched for loading.
 */
package com.pelvinex.android.vdca.app.flow

import kotlinx.coroutines.CoroutineScope

internal class LoadDataCoroutine(
    private val viewModel: InputViewModel
) {

    suspend fun runSuspend(scope: CoroutineScope) {
        val addressBook = viewModel.addressBook
        addressBook.sync()
    }
}
