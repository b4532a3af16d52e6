/*
 * Wraps an input-state flow so that each collection runs through ExpiryHintCollector, which adds
 * the expiry hint wherever no error is set.
 */
package com.pelvinex.android.vdca.app.input

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpiryHintFlow(private val flow: Flow<InputUiState>) : Flow<InputUiState> {
    override suspend fun collect(collector: FlowCollector<InputUiState>) {
        flow.collect(ExpiryHintCollector(collector))
    }
}
