/*
 * Describes one clickable entry in an alert dialog's clickableItems.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Equality compares onClick by reference, so two items with equal strings but different lambdas
 * are not equal.
 */
data class ClickableItem(
    val item: StringValue,
    val tag: StringValue,
    val onClick: () -> Unit,
)
