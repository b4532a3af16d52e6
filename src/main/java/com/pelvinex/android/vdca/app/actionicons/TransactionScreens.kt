package com.pelvinex.android.vdca.app.actionicons

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.fraudalerts.RecognizeButtonUiState
import com.pelvinex.android.vdca.app.fraudalerts.TransactionDetailViewModel
import com.pelvinex.android.vdca.app.ui2.BottomSheet
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.view.LocalKoin
import com.pelvinex.mobileEnablement.uiComponents.alertDialog.component.AlertDialogUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiUtil.get
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The transactions of the alert, one after another, each to be marked as recognized or not. */
@Composable
fun ScrollScreen(navigator: DestinationsNavigator) {
    TransactionContent(ReviewNavArgs(isReview = false, transactionId = ""), navigator)
}

/** One transaction opened again from the review, to change whether it is recognized. */
@Composable
fun LoadingScreen(navArgs: ReviewNavArgs, navigator: DestinationsNavigator) {
    TransactionContent(navArgs, navigator)
}

@Composable
private fun TransactionContent(navArgs: ReviewNavArgs, navigator: DestinationsNavigator) {
    val scope = LocalKoin.current!!.koin.scopeRegistry.rootScope
    val viewModel = koinViewModel<TransactionDetailViewModel>(scope = scope, parameters = { parametersOf(navArgs) })
    val state by viewModel.screenState.collectAsState(initial = null)
    val dialog by viewModel.alertDialog.collectAsState()
    val sheet by viewModel.bottomSheet.collectAsState()
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    NavigationResultFlows.collectAndInvoke(viewModel.navigationActions, remember(navigator) { { navigator } })
    NavigationResultFlows.collectAndInvoke(viewModel.callActions, remember(uriHandler) { { uriHandler } })
    NavigationResultFlows.collectAndInvoke(viewModel.websiteActions, remember(uriHandler) { { uriHandler } })
    NavigationResultFlows.collectAndInvoke(viewModel.activityActions, remember(context) { { context.findActivity() } })
    // Each new transaction starts at the top of the screen.
    LaunchedEffect(state?.title) { ScrollResetLambda.scrollToTop(this) }
    dialog?.let { AlertDialogUi(it) }
    BottomSheet(state = sheet) {
        val current = state ?: return@BottomSheet
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(TransactionScreen.scrollState())
                .padding(horizontal = 20.dp),
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                ButtonUi(current.backButton)
            }
            Text(current.title.get(), fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text(current.subtitle.get())
            Spacer(Modifier.height(24.dp))
            Text(current.recognize.title.get(), fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(12.dp))
            Row(Modifier.fillMaxWidth()) {
                RecognizeButton(current.recognize.yes, Modifier.weight(1f))
                Spacer(Modifier.width(12.dp))
                RecognizeButton(current.recognize.no, Modifier.weight(1f))
            }
            Spacer(Modifier.height(24.dp))
            Text(current.purchaseDetailSceneConfig.title.get(), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Content(navigator, current.purchaseDetailSceneConfig)
        }
    }
}

// A chosen answer is drawn filled, the other one outlined.
@Composable
private fun RecognizeButton(state: RecognizeButtonUiState, modifier: Modifier) {
    if (state.isSelected) {
        Button(onClick = state.onClick, modifier = modifier) { Text(state.label.get()) }
    } else {
        OutlinedButton(onClick = state.onClick, modifier = modifier) { Text(state.label.get()) }
    }
}

// The activity the screen is shown in; closing the flow finishes it.
private fun Context.findActivity(): Activity {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    throw IllegalStateException("The transaction screen is not shown in an activity")
}
