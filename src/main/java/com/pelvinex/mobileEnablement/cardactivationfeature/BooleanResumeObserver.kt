package com.pelvinex.mobileEnablement.cardactivationfeature

import androidx.lifecycle.Observer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Observer implementation that resumes a Kotlin coroutine Continuation
 * when the observed LiveData emits a Boolean value.
 *
 * @property continuation The suspended coroutine waiting for a result.
 */
internal class BooleanResumeObserver(
    private val continuation: Continuation<Boolean>
) : Observer<Boolean> {

    /**
     * Called when the observed LiveData emits a new Boolean value.
     * Forwards the value to the suspended coroutine.
     */
    override fun onChanged(value: Boolean) {
        continuation.resume(value)
    }
}
