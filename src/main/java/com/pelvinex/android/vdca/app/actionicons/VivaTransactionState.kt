/*
 * Immutable state bundle of title, subtitle, recognize state, purchase-detail scene config and
 * back-button state; equality and copy come from these data-class fields.
 */
package com.pelvinex.android.vdca.app.actionicons

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

public data class VivaTransactionState(
    val title: StringValue,
    val subtitle: StringValue,
    val recognize: RecognizeState,
    val purchaseDetailSceneConfig: PurchaseDetailSceneConfig,
    val backButton: ButtonUiState
)
