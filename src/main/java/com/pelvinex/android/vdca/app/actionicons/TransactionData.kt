/*
 * Groups the five display fields of one transaction, and both ScanState.ScanResult cases read
 * every property from an instance of it.
 */
package com.pelvinex.android.vdca.app.actionicons

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class TransactionData(
    val title: StringValue,
    val subtitle: StringValue,
    val status: StringValue,
    val value: StringValue,
    val buttonState: ButtonUiState,
)
