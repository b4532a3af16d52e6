/*
 * Draws the negative button's label text with a fixed style.
 */
package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * The RowScope receiver matches TextButton's content slot. The title is resolved on each
 * composition, and size 14sp, normal weight and 0.1sp spacing are set here, not taken from the
 * theme.
 */
internal fun NegativeButtonLabel(button: ButtonValue): @Composable RowScope.() -> Unit = {
    Text(
        text = button.title.get(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.1.sp,
    )
}
