package com.pelvinex.android.vdca.app.dispatch

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Basic implementation of [CoroutineScope] that retains a [CoroutineContext].
 */
internal class ContextScope(private val context: CoroutineContext) : CoroutineScope {

    /**
     * Cancelling the scope works only if the given context holds a Job.
     */
    override val coroutineContext: CoroutineContext
        get() = context
}
