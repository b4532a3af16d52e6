package com.pelvinex.android.vdca.app.merchant2

import android.content.Context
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.navigation3.DetailRow
import com.pelvinex.android.vdca.app.detailrows.DetailRowItem
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.transactiontype.TransactionTypeLabels
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails

@Composable
fun showTransactionCard(
    context: Context,
    viewModel: PaymentDetailsViewModel,
    details: MerchantTransactionDetails,
    modifier: Modifier,
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        backgroundColor = MaterialTheme.visaColors.white,
        elevation = 10.dp,
    ) {
        Column {
            val dateLabel = viewModel.formatDate(details.transactionDate(), currentDateFormat(), true)
            DetailRow(
                DetailRowItem(
                    R.drawable.ic_date,
                    StringValue(R.string.vcf_date_text),
                    StringValue(R.string.vcf_date_text),
                    StringValue(dateLabel),
                    Color(0xFF808080),
                )
            )
            Divider(
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = Color.Gray,
                thickness = 0.5.dp,
            )
            val str = LocalContext.current.getString(R.string.vcf_card_elipses, details.cardLastFour())
            DetailRow(
                DetailRowItem(
                    R.drawable.ic_debit_card,
                    StringValue(R.string.vcf_card_text),
                    StringValue(R.string.vcf_card_text),
                    StringValue(str),
                    Color(0xFF808080),
                )
            )
            Divider(
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = Color.Gray,
                thickness = 0.5.dp,
            )
            val tranType = details.transactionInfo().transactionType
            val tranTypeLabel = TransactionTypeLabels.label(tranType)
            if (tranTypeLabel != null) {
                DetailRow(
                    DetailRowItem(
                        R.drawable.ic_method,
                        StringValue(R.string.vcf_method_text),
                        StringValue(R.string.vcf_method_text),
                        StringValue(tranTypeLabel),
                        Color(0xFF808080),
                    )
                )
            }
            Divider(
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = Color.Gray,
                thickness = 0.5.dp,
            )
            val statusColor = if (viewModel.getPaymentStatus() == PaymentStatus.ACTIVE) {
                Color(0xFF40996B)
            } else {
                Color(0xFFEA5151)
            }
            // The payment status carries the string resource of its label
            val statusTextRes = viewModel.getPaymentStatus()?.value
            if (statusTextRes != null) {
                DetailRow(
                    DetailRowItem(
                        R.drawable.ic_status,
                        StringValue(R.string.vcf_status_text),
                        StringValue(R.string.vcf_status_text),
                        StringValue(context.getString(statusTextRes)),
                        statusColor,
                        FontWeight.Bold,
                    )
                )
            }
        }
    }
}
