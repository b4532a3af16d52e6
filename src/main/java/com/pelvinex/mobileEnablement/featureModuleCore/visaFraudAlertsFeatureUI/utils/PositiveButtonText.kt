/*
 * Renders the positive button title from an AlertDialogValues as Compose text, resolving the title
 * through the get extension and applying a fixed weight, size and letter spacing.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.pelvinex.mobileEnablement.uiUtil.get

internal class PositiveButtonText(
    private val value: AlertDialogValues
) {
    @Composable
    fun invoke(scope: RowScope) {
        // The style values are fixed here, so every positive button text drawn through this class
        // looks the same.
        Text(
            text = value.positiveButton.title.get(),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            letterSpacing = 0.1.sp,
        )
    }
}
