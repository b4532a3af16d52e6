/*
 * Shows a merchant's stopped payments as a scrollable list under a back button. On first
 * composition StoppedPaymentsScreen records an analytics event and asks merchantDashboard2State to
 * load the stopped payments. The loading flag and the observed payment list from that state then
 * decide what is drawn: during loading the list is hidden and the flag goes to the loading
 * indicator. Once loading ends, a header band and one StoppedPaymentItem per payment appear,
 * separated by dividers. Each item reads the selected card from the same state and uses viewModel
 * to format the pause date and the amount.
 */
package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.navigation3.currentLocale
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.ColorUtils
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics.Analytics
import com.pelvinex.android.vdca.app.events.AnalyticsEvents as PrimaryInfoProvider
import com.pelvinex.android.vdca.app.components.ScreenSurface as ScreenContainer
import com.pelvinex.android.vdca.app.components.TitleText
import com.pelvinex.android.vdca.app.components.BackgroundScrim as LoadingIndicator
import com.pelvinex.android.vdca.app.reactivate.ScreenState as MerchantDashboard2State
import com.pelvinex.android.vdca.app.reactivate.ScreenState as MerchantViewModel
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen as backButton
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaGrey40
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStoppedPayment

@Composable
fun StoppedPaymentsScreen(
    navController: NavController,
    viewModel: MerchantViewModel,
    merchantDashboard2State: MerchantDashboard2State
    ) {
        // Keyed on Unit, so the event is tracked and the load is requested once, when the screen
        // enters composition, and not again on recomposition.
        LaunchedEffect(Unit) {
            Analytics.tracker().track(PrimaryInfoProvider.PC_MERCHANT_STOPPED_PAYMENTS)
            merchantDashboard2State.loadStoppedPayments()
        }
        ScreenContainer {
            Column {
                // Going back pops the current destination off the back stack rather than
                // navigating to a fixed route.
                backButton {
                    navController.popBackStack()
                }
                // Read from isLoading() during composition. The same value both hides the list
                // below and is handed to the loading indicator, so the two switch together.
                val isLoading =
                    merchantDashboard2State.isLoading().value
                // The outer column fills the screen on a white background and scrolls vertically,
                // so a long list and the indicator placed after it scroll as one.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.visaColors.white)
                        .verticalScroll(rememberScrollState())
                ) {
                    Column {
                        // observeAsState starts with no value, so stoppedPayments is null until
                        // the LiveData first emits. The safe call then draws no items, and an
                        // empty list likewise leaves only the header.
                        val stoppedPayments = merchantDashboard2State.stoppedPayments().observeAsState().value
                        // Header and items are composed only after loading ends; while loading,
                        // this inner column stays empty.
                        if(!isLoading) {
                            StoppedPaymentsHeader()
                            Column(modifier = Modifier.padding(top = 6.dp)) {
                                stoppedPayments?.forEach { stoppedPayment ->
                                    StoppedPaymentItem(navController, viewModel, merchantDashboard2State, stoppedPayment)
                                    Divider(color = Color.Gray, thickness = 0.5.dp)
                                }
                            }
                        }
                    }
                    // Gets the same flag that hides the list, and sits after the list in the
                    // scrolling column.
                    LoadingIndicator(isLoading)
                }
            }
        }
}

@Composable
fun StoppedPaymentsHeader() {
    // A full-width surface in the theme's primary color with empty content.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.visaColors.material.primary
    ) { }
}

@Composable
fun StoppedPaymentItem(
    navController: NavController,
    viewModel: MerchantViewModel,
    merchantDashboard2State: MerchantDashboard2State,
    stoppedPayment: VSPStoppedPayment
) {

    // payment instrument of the selected card
    val selectedCard = merchantDashboard2State.selectedCard().observeAsState().value
    // Null whenever the selected card LiveData has not emitted yet.
    val stoppedPaymentVPRE = if (selectedCard != null)
        selectedCard.paymentInstrument else null


    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.visaColors.white
    ) {
        val locale = currentLocale()
        // mergeDescendants joins the texts and icons into one accessibility node, so a screen
        // reader announces each item as a single element.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp)
                .semantics(mergeDescendants = true) { }
                .testTag("")
                .fillMaxWidth()
                .clickable {
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            ColorUtils.blendARGB(
                MaterialTheme.visaColors.material.primary.copy(alpha = 0.8f).toArgb(),
                MaterialTheme.visaColors.material.onPrimary.copy(alpha = 0.8f).toArgb(),
                0.8f
            )
            // As the only weighted child, this column takes all the width left after the
            // unweighted arrow icon is measured.
            Column (modifier = Modifier.weight(8f)) {
                TitleText(
                    stoppedPayment.merchantIdentifier.merchantName,
                    Modifier
                        .testTag("")
                        .padding(start = 12.dp, top = 14.dp, bottom = 5.dp)
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    modifier = Modifier.padding(end = 12.dp, bottom = 7.dp),
                ) {
                    // The label is the paused string, a space, and then the start date. The date
                    // is formatted by viewModel.formatDate with the current locale and an empty
                    // third argument.
                    val text = "${stringResource(R.string.vcf_paused)} ${
                        viewModel.formatDate(
                            stoppedPayment.startDate,
                            currentLocale(), ""
                        )
                    }"

                    // With fill set to true, the text takes the row's remaining width even when
                    // its content is shorter.
                    Text(
                        text = text,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        color = VisaGrey40,
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .semantics { }
                            .testTag("")
                            .weight(1f, true)
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    modifier = Modifier.padding(end = 12.dp, bottom = 14.dp),
                ) {
                    // A gray 18dp icon before the amount. Its localized content description
                    // becomes part of the row's merged semantics.
                    Icon(
                        painter = painterResource(R.drawable.ic_recurring_blocked),
                        contentDescription = stringResource(R.string.vcf_paused_payments_icon),
                        modifier = Modifier
                            .padding(start = 12.dp, end = 6.dp)
                            .size(18.dp)
                            .semantics { }
                            .testTag(""),
                        tint = Color.Gray
                    )
                    // The amount is built from the view model's amount format, the currency symbol
                    // with null turned into an empty string, and exactAmount as its toString text.
                    // For example, a null symbol and an amount of 12.5 pass "" and "12.5".
                    val amount = viewModel.formatAmount(
                        viewModel.amountFormat(),
                        stoppedPayment.transactionInfo.currencySymbol.orEmpty(),
                        stoppedPayment.transactionInfo.exactAmount.toString()
                    )
                    TitleText(
                        amount,
                        Modifier
                            .testTag("")
                            .wrapContentSize()
                    )
                }
            }
            // A trailing 14dp arrow whose description is resolved through StringValue.get rather
            // than stringResource.
            Icon(
                painter = painterResource(R.drawable.ic_baseline_arrow_forward),
                contentDescription = StringValue(R.string.vcf_merchant_forward_icon)
                    .get(),
                modifier = Modifier
                    .size(14.dp)
                    .semantics { }
                    .testTag("")
            )
        }
    }
}
