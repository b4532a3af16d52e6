/*
 * Renders a tappable card for one merchant transaction and, on tap, fills the shared
 * payment-details view model before navigating to the next screen. renderTransactionCard owns the
 * click handling and wraps TransactionCardContent. TransactionCardContent lays out the transaction
 * label, a locale-formatted date, an optional recurring icon and the amount. For recurring
 * transactions with the feature flag on, it also adds a manage-recurring footer. The click handler
 * writes merchant details and payment status into PaymentDetailsViewModel before calling navigate,
 * and currentLocale supplies the locale used to format the date.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.ConfigSource
import com.pelvinex.android.vdca.app.merchant.TransactionLabels
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.theme.boldClippedText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.cardonfile.model.TransactionType
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaGrey40
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import java.util.Locale

/**
 * Content of a transaction card.
 */
@Composable
fun renderTransactionCard(
    controller: NavController,
    details: MerchantTransactionDetails,
    viewModel: PaymentDetailsViewModel,
    screenState: ScreenState
) {
    // The card inside its white 4 dp border is the click target; the 16 dp horizontal and 4 dp
    // vertical padding is applied before clickable, so taps in that outer margin do nothing.
    Card(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .wrapContentHeight(Alignment.CenterVertically)
            .clickable {
                // Both setters run before navigate, so this card's merchant details and payment
                // status are already in the view model when navigation starts.
                viewModel.setMerchantDetails(details)
                viewModel.setPaymentStatus(details.vcfTransaction.paymentStatus)

                // Only a SCHEDULED_RECURRING transaction with vspsFeatureEnabled true takes the
                // GroupSourceSecond branch; every other combination, such as recurring with the
                // flag off, sends VariantSourceImpl. This mirrors showActiveRecurring in
                // TransactionCardContent, except that here the type is compared directly rather
                // than through its resolved label.
                if (details.vcfTransaction.transactionType == TransactionType.SCHEDULED_RECURRING && details.vspsFeatureEnabled
                ) {
                    ReflectiveStringDecoder.INSTANCE.getState()
                        .sendBatch(ConfigSource.GroupSource.GroupSourceSecond)
                } else {
                    ReflectiveStringDecoder.INSTANCE.getState()
                        .sendBatch(ConfigSource.VariantSource.VariantSourceImpl)
                }
                // Every tap navigates to the same route, whichever branch ran above.
                controller.navigate(EncodedString.ChainString.route())
            },
        shape = RoundedCornerShape(12.dp),
        border =
        BorderStroke(
            4.dp,
            MaterialTheme.visaColors.white
        ),
        elevation =
        1.0.dp
    ) {
        // The content gets the view model only to format the date; all click behavior stays on the
        // Card.
        TransactionCardContent(details, screenState, viewModel)
    }
}

/**
 * The opt-in is needed for invisibleToUser, which hides the date, icons and arrow from
 * accessibility services while leaving them drawn on screen.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun TransactionCardContent(
    details: MerchantTransactionDetails,
    screenState: ScreenState,
    viewModel: PaymentDetailsViewModel
) {
    // Recurrence is decided by comparing resolved labels, so a transaction counts as recurring
    // whenever its type resolves to the same label as SCHEDULED_RECURRING.
    val isRecurring =
        TransactionLabels.resolveLabel(
            details.vcfTransaction.transactionType
        ) == TransactionLabels.resolveLabel(TransactionType.SCHEDULED_RECURRING)
    // The two flags never both hold, since both need isRecurring and vspsFeatureEnabled picks one;
    // a non-recurring transaction sets neither, so no icon and no footer are drawn.
    val showActiveRecurring = isRecurring && details.vspsFeatureEnabled
    val showInactiveRecurring = isRecurring && !details.vspsFeatureEnabled
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier =
            Modifier
                .padding(
                    start = 24.dp,
                    end = 12.dp,
                    bottom = 14.dp
                ),
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f gives this column all width the arrow icon does not use, which pushes the
            // arrow to the row's end edge.
            Column(modifier = Modifier.weight(1.0f)) {
                // When resolveLabel returns null the title is skipped together with its 14 dp top
                // and 12 dp bottom padding, so the date moves up to the top of the card.
                TransactionLabels.resolveLabel(details.vcfTransaction.transactionType)
                    ?.let {
                        boldClippedText(
                            it,
                            Modifier
                                .testTag("")
                                .padding(top = 14.dp, bottom = 12.dp),
                            overflow = TextOverflow.Ellipsis,
                            style =
                            TextStyle(fontFamily = screenState.fontFamily(), fontSynthesis = FontSynthesis.Weight)
                        )
                    }
                // The date is formatted by the view model using the first locale from
                // currentLocale, so it follows the device language.
                val dateDisplay =
                    viewModel.formatDate(
                        details.formattedDate,
                        currentLocale(),
                        true
                    )
                Text(
                    modifier =
                    Modifier
                        .semantics {
                            invisibleToUser()
                        }.testTag(""),
                    color = VisaGrey40,
                    text = dateDisplay,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    overflow = TextOverflow.Ellipsis
                )
                Row(modifier = Modifier.padding(top = 12.dp)) {
                    if (showActiveRecurring) {
                        // With the feature on, any payment status other than ACTIVE shows the
                        // blocked recurring icon and ACTIVE shows the normal one; with the feature
                        // off, the branch below shows the normal icon whatever the status.
                        val iconRes =
                            if (details.vcfTransaction.paymentStatus != PaymentStatus.ACTIVE) {
                                R.drawable.ic_recurring_blocked
                            } else {
                                R.drawable.ic_recurring
                            }
                        Icon(
                            painter = painterResource(id = iconRes),
                            contentDescription = stringResource(R.string.vcf_recurring_icon_description),
                            modifier =
                            Modifier
                                .padding(top = 6.dp, end = 6.dp)
                                .align(Alignment.CenterVertically)
                                .size(18.dp)
                                .semantics { invisibleToUser() }.testTag(""),
                            tint = Color.Gray
                        )
                    } else if (showInactiveRecurring) {
                        // Unlike the active branch, this icon has no top padding and no vertical
                        // centering, so it sits at the top of the row.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_recurring),
                            contentDescription = stringResource(R.string.vcf_recurring_icon_description),
                            modifier =
                            Modifier
                                .padding(end = 6.dp)
                                .size(18.dp)
                                .semantics { invisibleToUser() }.testTag(""),
                            tint = Color.Gray
                        )
                    }
                    // The amount always renders, after the icon if one was drawn, centered
                    // vertically in the row.
                    boldClippedText(
                        details.formattedAmount,
                        Modifier
                            .testTag("")
                            .padding(top = 4.dp, end = 12.dp)
                            .align(Alignment.CenterVertically),
                        style =
                        TextStyle(fontFamily = screenState.fontFamily(), fontSynthesis = FontSynthesis.Weight)
                    )
                }
            }
            Spacer(modifier = Modifier.fillMaxHeight())
            // The forward arrow has a content description but is still hidden from accessibility
            // services by invisibleToUser.
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_arrow_forward),
                contentDescription = StringValue(R.string.vcf_merchant_forward_icon).get(),
                modifier =
                Modifier.size(18.dp).padding(top = 4.dp).semantics { invisibleToUser() }.testTag("")
                    .align(Alignment.CenterVertically)
            )
        }
        // The footer depends only on showActiveRecurring, not on payment status, so a blocked
        // recurring payment still shows it; the divider at 35% alpha separates it from the details
        // row.
        if (showActiveRecurring) {
            Divider(
                modifier = Modifier.alpha(0.35f),
                color = VisaGrey40,
                thickness = 1.dp
            )
            Spacer(modifier = Modifier.height(12.dp))
            boldClippedText(
                StringValue(R.string.vcf_manage_recurring_payment_text).get(),
                Modifier
                    .testTag("")
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 24.dp, end = 24.dp, bottom = 15.dp),
                style =
                TextStyle(
                    fontSynthesis = FontSynthesis.Weight,
                    fontFamily = screenState.fontFamily(),
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * Reading LocalConfiguration makes callers recompose when the configuration, including its locale
 * list, changes.
 */
@Composable
fun currentLocale(): Locale {
    val configuration = LocalConfiguration.current
    // Takes the first locale of the current configuration; if that list yields null it falls back
    // to the first default locale, and the !! throws if that is null too. For example, a device
    // set to French then English returns French.
    return ConfigurationCompat.getLocales(configuration).get(0)
        ?: LocaleListCompat.getDefault().get(0)!!
}
