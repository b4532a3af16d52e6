/*
 * Draws the label of an alert dialog button inside the button's row. The text comes from the given
 * ButtonValue's title and is shown in one fixed style.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.get

// Label content of an alert dialog button, drawn inside the button's row.
internal class AlertDialogUiButtonLambda(private val buttonValue: ButtonValue) {
    @Composable
    fun invoke(rowScope: RowScope) {
        // The imported get extension turns the title into the string that is drawn.
        val str = buttonValue.title.get()
        
        // The style is fixed at 14sp, normal weight and 0.1sp letter spacing, whatever the button
        // value.
        Text(
            text = str,
            fontSize =  14.sp,
            fontWeight =  FontWeight.Normal,
            letterSpacing = 0.1.sp
        )
    }
}
