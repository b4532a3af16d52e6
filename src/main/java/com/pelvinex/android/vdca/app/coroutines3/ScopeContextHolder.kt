package com.pelvinex.android.vdca.app.coroutines3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Helper used to wrap a [CoroutineContext] into a [CoroutineScope].
 */
class ScopeContextHolder(override val coroutineContext: CoroutineContext) : CoroutineScope
