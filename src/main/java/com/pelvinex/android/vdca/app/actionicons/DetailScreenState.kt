package com.pelvinex.android.vdca.app.actionicons

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

// Screen state of the fraud-alert transaction detail screen.
data class DetailScreenState(
    val amount: StringValue,
    val merchant: StringValue?,
    val merchantName: String?,
    val date: StringValue,
    val location: StringValue?,
    val card: StringValue,
    val statusRows: List<DetailRow>,
    val detailRows: List<DetailRow>,
    val receipt: LabeledValue<String>?,
    val phone: LabeledValue<ButtonUiState>?,
    val website: LabeledValue<ButtonUiState>?,
    val onClose: () -> Unit,
    val onBack: () -> Unit
)
