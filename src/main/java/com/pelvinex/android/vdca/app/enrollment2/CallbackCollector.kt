/*
 * Flow collector that calls the held callback once for each SUCCESS result it receives.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.enrollment3.BiometricResult
import kotlinx.coroutines.flow.FlowCollector

internal class CallbackCollector(private val callback: () -> Unit) : FlowCollector<BiometricResult> {

    override suspend fun emit(value: BiometricResult) {
        swap1(value)
    }

    suspend fun swap1(result: BiometricResult) {
        // Any other result, CANCEL included, is ignored.
        if (result == BiometricResult.SUCCESS) callback()
    }
}
