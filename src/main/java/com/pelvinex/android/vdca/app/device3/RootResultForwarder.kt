/*
 * Resumes a suspended caller with a successful Result that is true when the two reported values
 * differ.
 */
package com.pelvinex.android.vdca.app.device3

import com.pelvinex.android.vdca.app.rootcheck.RootDetectionApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Plain, non-anonymous bridge from [RootDetectionApi] back into a [Continuation]. */
internal class RootResultForwarder(
    private val continuation: Continuation<Result<Boolean>>
) : RootDetectionApi.RootDetectionListener {
    /**
     * A Continuation may be resumed only once, so this callback must fire at most once per
     * listener; a second call makes resume throw IllegalStateException.
     */
    override fun onRootDetectionResultReceived(garbageSum: Int, expected: Int) {
        continuation.resume(Result.success(garbageSum != expected))
    }
}
