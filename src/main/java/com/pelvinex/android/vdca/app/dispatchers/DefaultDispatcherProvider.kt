/*
 * Supplies coroutine dispatchers, sending main-thread work to Dispatchers.Main and blocking I/O to
 * Dispatchers.IO, with one shared instance for callers that do not inject their own provider.
 */
package com.pelvinex.android.vdca.app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class DefaultDispatcherProvider : DispatcherProvider {
    companion object {
        @JvmStatic
        val instance: DefaultDispatcherProvider by lazy {
            DefaultDispatcherProvider()
        }
    }
    override val mainDispatcher: CoroutineDispatcher get() = mainCoroutineDispatcher
    override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    val mainCoroutineDispatcher: MainCoroutineDispatcher get() = Dispatchers.Main
}
