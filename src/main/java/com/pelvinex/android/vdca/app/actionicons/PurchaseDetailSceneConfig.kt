package com.pelvinex.android.vdca.app.actionicons

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Detail part of the viva transaction screen: its heading, the state of the transaction's details, and what a tap on
 * the amount row and on the location row does.
 */
class PurchaseDetailSceneConfig(
    val title: StringValue,
    private val detail: DetailScreenState,
    private val onTitleClick: () -> Unit,
    private val onInfoClick: () -> Unit,
) {

    private val state = PurchaseDetailState()

    fun state(): PurchaseDetailState = state

    /** The detail texts, rows, sections and buttons in the order the detail part shows them. */
    inner class PurchaseDetailState {
        fun title(): StringValue = detail.amount
        fun subtitle(): StringValue? = detail.merchant
        fun merchant(): StringValue? = detail.date
        fun infoText(): StringValue? = detail.location
        fun footnote(): StringValue? = detail.card
        fun vivaRows(): List<DetailRow> = detail.statusRows
        fun oidRows(): List<DetailRow> = detail.detailRows
        fun vbaSection(): LabeledValue<String>? = detail.receipt
        fun primaryButton(): LabeledValue<ButtonUiState>? = detail.phone
        fun secondaryButton(): LabeledValue<ButtonUiState>? = detail.website
        fun onTitleClick(): () -> Unit = this@PurchaseDetailSceneConfig.onTitleClick
        fun onInfoClick(): () -> Unit = this@PurchaseDetailSceneConfig.onInfoClick
    }
}
