/*
 * Predicate for takeWhile that is true for every result except CANCEL, so collection stops at the
 * first CANCEL.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.enrollment3.BiometricResult

internal class NotCancelPredicate : suspend (BiometricResult) -> Boolean {

    override suspend fun invoke(result: BiometricResult): Boolean {
        return result != BiometricResult.CANCEL
    }
}
