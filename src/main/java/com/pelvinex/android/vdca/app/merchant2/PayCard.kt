package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.theme.boldClippedText
import com.pelvinex.mobileEnablement.cardonfile.model.VCFPay
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig

/** One row of the digital wallet list: the name of the pay the card is stored in. */
@Composable
internal fun PayCard(pay: VCFPay) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        boldClippedText(
            text = pay.payName,
            color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())
        )
    }
}
