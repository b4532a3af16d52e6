package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.navigation3.DetailRow
import com.pelvinex.android.vdca.app.navigation3.TransactionDetailsItemState
import com.pelvinex.android.vdca.app.navigation3.currentLocale
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.PausedPaymentInfo

/**
 * The card of a paused payment, drawn like the transaction details card: the pause period, the
 * card it was paid with and its paused status, one row each.
 */
@Composable
fun renderPausedPaymentCard(paymentInfo: PausedPaymentInfo, modifier: Modifier, formatter: ScreenState) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        backgroundColor = MaterialTheme.visaColors.white,
        elevation = 10.dp,
    ) {
        Column {
            val locale = currentLocale()
            val period = formatter.formatDate(paymentInfo.startDate, locale) + " - " +
                formatter.formatDate(paymentInfo.endDate, locale)
            DetailRow(
                TransactionDetailsItemState(
                    R.drawable.ic_date,
                    StringValue(R.string.vcf_period),
                    StringValue(R.string.vcf_period),
                    StringValue(period),
                    Color(0xFF808080),
                )
            )
            Divider(modifier = Modifier.padding(start = 4.dp, end = 4.dp), color = Color.Gray, thickness = 0.5.dp)
            val card = LocalContext.current.getString(R.string.vcf_card_elipses, paymentInfo.lastFourDigits)
            DetailRow(
                TransactionDetailsItemState(
                    R.drawable.ic_debit_card,
                    StringValue(R.string.vcf_card_text),
                    StringValue(R.string.vcf_card_text),
                    StringValue(card),
                    Color(0xFF808080),
                )
            )
            Divider(modifier = Modifier.padding(start = 4.dp, end = 4.dp), color = Color.Gray, thickness = 0.5.dp)
            DetailRow(
                TransactionDetailsItemState(
                    R.drawable.ic_status,
                    StringValue(R.string.vcf_status_text),
                    StringValue(R.string.vcf_status_text),
                    StringValue(stringResource(R.string.vcf_paused)),
                    Color(0xFFEA5151),
                    FontWeight.Bold,
                )
            )
        }
    }
}
