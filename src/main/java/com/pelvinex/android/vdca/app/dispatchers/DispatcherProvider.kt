/*
 * Declares the main and I/O coroutine dispatchers that callers get from a replaceable provider.
 */
package com.pelvinex.android.vdca.app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val mainDispatcher: CoroutineDispatcher
    val ioDispatcher: CoroutineDispatcher
}
