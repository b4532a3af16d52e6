/*
 * Exposes the supplied context unchanged as a scope, so coroutines launched from it inherit that
 * context.
 */
package com.pelvinex.android.vdca.app.coroutines4

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * A [CoroutineScope] over a fixed context.
 */
class ContextScope(
   private val context: CoroutineContext
) : CoroutineScope {
   override val coroutineContext: CoroutineContext
      get() = context
}
