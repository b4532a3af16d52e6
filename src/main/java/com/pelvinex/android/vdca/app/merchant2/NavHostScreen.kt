/*
 * Shows the confirmation screen after payments to a merchant are paused or resumed.
 * showPaymentStatus draws nothing unless the view model returns merchant details; otherwise it
 * themes the content and hands it to renderStatusContent. That function starts a status-update
 * coroutine and picks the resumed or paused variant from the view model's payment status. Both
 * variants build a styled message from string resources, with the amount and merchant name in
 * bold, and pass it with a title resource to renderDoneScaffold. The scaffold lays out an icon,
 * the title, the message and a Done button, and the button reports back through screenState.onDone
 * with the title id.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.theme.VisaThemeContent as AppTheme
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.button.component.BackgroundMode
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails

/**
 * When getMerchantDetails() returns null the let block is skipped, so this composable emits no UI,
 * starts no effect and applies no theme. With details present, the whole status screen is drawn
 * inside AppTheme.
 */
@Composable
fun showPaymentStatus(
    navController: NavController,
    viewModel: PaymentDetailsViewModel,
    screenState: ScreenState
) {
    viewModel.getMerchantDetails()?.let { transactionDetails ->
        AppTheme {
            renderStatusContent(navController, viewModel, screenState, transactionDetails)
        }
    }
}

/**
 * Builds the resumed message as a single AnnotatedString. The pieces come in this order: the
 * resumed intro, the bold formatted amount, the amount-to-merchant connector, the bold merchant
 * name, the resumed subtext, and then the cancel-payment line. For example, with an amount of
 * "$9.99" and a merchant named "Acme", only "$9.99" and "Acme" get the bold span. Every other
 * piece uses the weight of the Text it is shown in.
 */
@Composable
fun renderResumedScreen(
    navController: NavController,
    screenState: ScreenState,
    transactionDetails: MerchantTransactionDetails
) {
    val merchantName = transactionDetails.merchantName
    // merchantListName holds the formatted amount, not a name, and becomes the first bold span.
    val merchantListName = transactionDetails.formattedAmount

    val successSubtext: AnnotatedString = buildAnnotatedString {

        append(LocalContext.current.getString(R.string.vcf_payments_resumed_message_text) + StringValue(R.string.vcf_empty_string).get())

        // FontSynthesis.Weight lets the platform draw a synthetic bold when the screen's font
        // family has no bold face.
        withStyle(style = SpanStyle(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, fontSynthesis = FontSynthesis.Weight)) {
            append(merchantListName)
        }

        append(
            LocalContext.current.getString(R.string.vcf_empty_string)+ LocalContext.current.getString(R.string.vcf_pause_payment_amount_to_merchant_name) + LocalContext.current.getString(R.string.vcf_empty_string)
        )

        withStyle(style = SpanStyle(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, fontSynthesis = FontSynthesis.Weight)) {
            append(merchantName)
        }

        append(
            String.format(LocalContext.current.getString(R.string.vcf_payments_resumed_message_subtext), StringValue(R.string.vcf_empty_string).get())
        )

        // vcf_cancel_payment is used as a format string with merchantName as its argument, so the
        // merchant name appears a second time here, unbolded.
        append( String.format(LocalContext.current.getString(R.string.vcf_cancel_payment), merchantName))


    }
    renderDoneScaffold(
        navController,
        screenState,
        R.string.vcf_payments_resumed,
        successSubtext
    )
}

/**
 * Follows the same structure as the resumed screen up to the bold merchant name. It then appends
 * the paused subtext, a bold continued phrase and a plain continued sentence. Unlike the resumed
 * variant, it has no cancel-payment line.
 */
@Composable
fun renderPausedScreen(
    navController: NavController,
    screenState: ScreenState,
    transactionDetails: MerchantTransactionDetails
) {
    val merchantName = transactionDetails.merchantName
    val merchantListName = transactionDetails.formattedAmount

    val successSubtext: AnnotatedString =
        buildAnnotatedString {

            append(LocalContext.current.getString(R.string.vcf_payments_paused_message_text) + StringValue(R.string.vcf_empty_string).get())

            withStyle(style = SpanStyle(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, fontSynthesis = FontSynthesis.Weight)) {
                append(merchantListName)
            }

            append(
                LocalContext.current.getString(R.string.vcf_empty_string)+ LocalContext.current.getString(R.string.vcf_pause_payment_amount_to_merchant_name) + LocalContext.current.getString(R.string.vcf_empty_string)
            )

            withStyle(style = SpanStyle(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, fontSynthesis = FontSynthesis.Weight)) {
                append(merchantName)
            }

            append(
                String.format(
                    LocalContext.current.getString(R.string.vcf_payments_paused_message_subtext),
                    StringValue(R.string.vcf_empty_string).get()
                )
            )


            withStyle(style = SpanStyle(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, fontSynthesis = FontSynthesis.Weight)) {
                append(
                    stringResource(id = R.string.vcf_payments_paused_message_subtext_continued_bold)+ StringValue(R.string.vcf_empty_string).get())
            }

            append(LocalContext.current.getString(R.string.vcf_payments_paused_message_subtext_continued))
        }
    // This title resource id is what renderScaffoldBody shows as the heading and what onDone
    // receives when Done is pressed.
    renderDoneScaffold(
        navController,
        screenState,
        R.string.vcf_payments_paused,
        successSubtext
    )
}

/**
 * Wraps the body in a Material Scaffold that uses the theme's primary color as its background. The
 * scaffold's content padding is passed on as the first argument of renderScaffoldBody.
 */
@Composable
fun renderDoneScaffold(
    navController: NavController,
    screenState: ScreenState,
    title: Int,
    subtext: AnnotatedString
) {

    Scaffold(
        backgroundColor = MaterialTheme.visaColors.material.primary,

        content = { padding ->
        renderScaffoldBody(padding, title, subtext,screenState, navController)
    },
    )
}
/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI semantics
 * property.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun renderScaffoldBody(
    padding: PaddingValues,
    title: Int,
    subtext: AnnotatedString,
    screenState: ScreenState,
    navController: NavController
) {
    // The pane title announced by accessibility services comes from vcf_screen_title, with title
    // passed as its format argument.
    val paneTitleStub = stringResource(R.string.vcf_screen_title, title)
    val scrollState = rememberScrollState()
    // mergeDescendants turns the column into one accessibility node, so the icon description,
    // title and message are read together under the pane title. verticalScroll keeps the Done
    // button reachable when large font sizes push the content past the screen height.
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxSize()           // Fill the available space
            .verticalScroll(scrollState)
            .semantics(mergeDescendants = true) { paneTitle = paneTitleStub },
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(36.dp))
        // The icon tint, title color and message color all come from the same resolved
        // default-style color, so changing that style recolors all three at once.
        Icon(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag(""),
            painter = painterResource(id = R.drawable.ic_success_icon),
            contentDescription = stringResource(R.string.vcf_payment_success_icon),
            tint = Color(ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue()))

            )
        Spacer(modifier = Modifier.height(24.dp))
        // The explicit fontSize and fontWeight arguments override the same fields in style, so the
        // title renders at 36sp bold. The style still supplies the screenState font family, weight
        // synthesis and zero letter spacing.
        Text(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag(""),
            text = stringResource(title),
            fontSize = 36.sp,
            color = Color(ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())),
            fontWeight = FontWeight.Bold,
            style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.Normal,
                fontSynthesis = FontSynthesis.Weight,
                fontFamily = screenState.fontFamily(),
                letterSpacing = 0.sp
            ),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The bold spans inside subtext override this Text's weight of 400 only for their own
        // runs. The 26sp line height applies to the whole message.
        Text(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag(""),
            text = subtext,
            fontSize = 18.sp,
            color = Color(ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())),
            fontWeight = FontWeight(400),
            lineHeight = 26.sp,
            style = TextStyle(
                fontSynthesis = FontSynthesis.Weight,
                fontFamily = screenState.fontFamily()
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        Spacer(modifier = Modifier.weight(1F) )
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Passing title to onDone lets the callback know which of the two titles, paused or
            // resumed, was on screen when Done was pressed.
            ButtonUi(
                ButtonUiState(
                    StringValue(stringResource(R.string.content_description_done_button)),
                    onClick = {
                        screenState.onDone(navController, title)
                    }
                ),
                Modifier.fillMaxWidth(),
                ButtonUiConfig(
                    "",
                    buttonStyle = ButtonStyle.PRIMARY,
                    backgroundMode = BackgroundMode.PRIMARY
                )
            )
        }
        // The 48dp bottom margin keeps the button away from the screen edge when the column is
        // scrolled to its end.
        Spacer(modifier = Modifier.height(48.dp))
    }
}




/**
 * Connects the view model to the two screen variants and starts the status update alongside
 * whichever one is shown.
 */
@Composable
private fun renderStatusContent(
    navController: NavController,
    viewModel: PaymentDetailsViewModel,
    screenState: ScreenState,
    transactionDetails: MerchantTransactionDetails
) {

    // Because the key is Unit, the coroutine starts once when this composable enters composition
    // and is cancelled when it leaves; recompositions do not restart it. runSuspend receives the
    // effect's CoroutineScope.
    LaunchedEffect(Unit) {
        PaymentStatusUpdateCoroutine(viewModel).runSuspend(this)
    }
    // Only PaymentStatus.ACTIVE selects the resumed screen; every other status value falls through
    // to the paused screen. The status is read each time this function composes.
    if (viewModel.paymentStatus() == PaymentStatus.ACTIVE) {
        renderResumedScreen(navController, screenState, transactionDetails)
    } else {
        renderPausedScreen(navController, screenState, transactionDetails)
    }
}
