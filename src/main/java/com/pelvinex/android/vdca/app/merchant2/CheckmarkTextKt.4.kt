package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavController
import com.pelvinex.app.vbaagent.R
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.Section
import com.pelvinex.android.vdca.app.crashreport.NavRoute
import com.pelvinex.android.vdca.app.navigation3.StopPaymentState
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails

@Composable
fun pauseResumeScreen(
    navController: NavController,
    screenState: ScreenState,
    paymentDetailViewModel: PaymentDetailsViewModel,
    details: MerchantTransactionDetails,
    modifier: Modifier,
) {
    // Null until the LiveData emits, and the pause click only acts on true, so null blocks
    // pausing. The branches below change this local only for the current composition's click
    // lambda.
    var btnEnabled = screenState.pauseEnabled().observeAsState().value
    val lifecycleOwner = LocalLifecycleOwner.current
    val stateFlow = screenState.stopPaymentState()
    // Keyed on the flow and the lifecycle owner, so the lifecycle-bound flow is rebuilt only when
    // one of them changes. Collection pauses below STARTED, and the initial null falls to the else
    // branch.
    val uiState by remember(stateFlow, lifecycleOwner) {
        screenState.stopPaymentState().flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED)
    }.collectAsState(null)
    
    // These branches run in the composable body, so their logging, state writes and navigation run
    // on every recomposition while uiState holds that state.
    when (uiState){
        is StopPaymentState.LoadingState -> {
            // decodeString writes the decoded text into decoded[0]
            val decoded = arrayOfNulls<Any>(1)
            decodeString(Char(0), 32, 513, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            btnEnabled = true
        }
        is StopPaymentState.SuccessState -> {
            val result = (uiState as StopPaymentState.SuccessState).result
            val decoded = arrayOfNulls<Any>(1)
            decodeString(Char(0), 32, 513, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            btnEnabled = false
        }
        is StopPaymentState.IdleState -> {
            val decoded = arrayOfNulls<Any>(1)
            decodeString(Char(0), 32, 545, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            // Set before navigating so the destination and the button choice below see STOPPED.
            paymentDetailViewModel.paymentStatus = (PaymentStatus.STOPPED)
            screenState.isLoading().value = false
            navController.navigate(NavRoute.StatusChanged.route)
        }
        is StopPaymentState.StopPaymentFailure -> {
            // Failures only log and clear loading; the screen stays put and paymentStatus is
            // unchanged.
            val vspError = (uiState as StopPaymentState.StopPaymentFailure).error
            screenState.isLoading().value = false
            HttpLogger.log("VSPS event stop failed received $vspError")
        }
        
        is StopPaymentState.VspInitializeFailure -> {
            val decoded = arrayOfNulls<Any>(1)
            decodeString(Char(9308), 49, 577, decoded)
            HttpLogger.log((decoded[0] as String).intern())
            // An initialize failure leaves the subscription ACTIVE, so the pause button stays the
            // one shown.
            paymentDetailViewModel.paymentStatus = (PaymentStatus.ACTIVE)
            screenState.isLoading().value = false
            navController.navigate(NavRoute.StatusChanged.route)
        }
        is StopPaymentState.ReactiveSubscriptionFailure -> {
            val vspError = (uiState as StopPaymentState.ReactiveSubscriptionFailure).error
            screenState.isLoading().value = false
            HttpLogger.log("VSPS event reactive subscription failed received $vspError")
        }
        else -> {}
    }
    // Only ACTIVE shows pause; every other status, including STOPPED, shows resume.
    if (paymentDetailViewModel.paymentStatus == PaymentStatus.ACTIVE) {
        val decoded = arrayOfNulls<Any>(1)
        decodeString(Char(0), 19, 626, decoded)
        ButtonUi(
            buttonState = ButtonUiState(
                accessibilityLabel = StringValue(R.string.vcf_pause_payment_btn_text),
                text = StringValue(R.string.vcf_pause_payment_btn_text),
                enabled = true,
                onClick = {
                    if (btnEnabled == true) {
                        // The button is always drawn enabled, so this click handler is the only
                        // gate on pausing.
                        screenState.pausePayment(details)
                        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(Section.Menu2.Footer)
                    }
                }
            ),
            modifier = modifier,
            config = ButtonUiConfig(
                identifier = (decoded[0] as String).intern(),
                overFlowStyle = TextOverflow.Visible,
                buttonStyle = ButtonStyle.PRIMARY
            )
        )
    } else {
        val decoded = arrayOfNulls<Any>(1)
        decodeString(Char(40714), 20, 645, decoded)
        ButtonUi(
            buttonState = ButtonUiState(
                accessibilityLabel = StringValue(R.string.vcf_resume_payment_btn_text),
                text = StringValue(R.string.vcf_resume_payment_btn_text),
                enabled = true,
                onClick = {
                    screenState.resumePayment(details)
                }
            ),
            modifier = modifier,
            config = ButtonUiConfig(
                identifier = (decoded[0] as String).intern(),
                overFlowStyle = TextOverflow.Visible,
                buttonStyle = ButtonStyle.PRIMARY
            )
        )
    }
    
}
