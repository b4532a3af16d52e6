/*
 * Holds everything needed to show one alert dialog as a single immutable value: its wording, its
 * buttons, how it may be dismissed and any clickable or linked text.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import com.pelvinex.android.vdca.app.ui2.LinkedText
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Only positiveButton is required. The test tags default to the title and text passed in the same
 * call, so leaving the title null also leaves titleTestTag null unless it is set explicitly.
 */
data class AlertDialogValues(
    val title: StringValue? = null,
    val text: StringValue? = null,
    val titleTestTag: StringValue? = title,
    val textTestTag: StringValue? = text,
    val positiveButton: ButtonValue,
    val negativeButton: ButtonValue? = null,
    val dismissible: Boolean = true,
    val clickableItems: List<ClickableItem> = emptyList(),
    val onDismissRequest: (() -> Unit)? = null,
    val annotation: LinkedText? = null,
)
