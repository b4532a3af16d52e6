package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.fraudalerts.FraudAlertReviewViewModel
import com.pelvinex.android.vdca.app.fraudalerts.ReviewViewModel
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.view.LocalKoin
import com.pelvinex.mobileEnablement.uiComponents.alertDialog.component.AlertDialogUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiUtil.get
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** Summary of the reviewed transactions; a row opens the transaction again, the button sends the review. */
@Composable
fun ReviewScreen(navigator: DestinationsNavigator) {
    val scope = LocalKoin.current!!.koin.scopeRegistry.rootScope
    val viewModel = koinViewModel<FraudAlertReviewViewModel>(scope = scope)
    val state by viewModel.uiState.collectAsState(initial = null)
    NavigationResultFlows.collectAndInvoke(viewModel.navigationActions, remember(navigator) { { navigator } })
    val current = state ?: return
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
    ) {
        Text(current.title.get(), fontSize = 24.sp, fontWeight = FontWeight.Bold)
        current.cardLabel?.let {
            Spacer(Modifier.height(8.dp))
            Text(it)
        }
        Spacer(Modifier.height(24.dp))
        current.rows.forEach { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = row.onClick)
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(row.transaction.merchantName.get(), fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(4.dp))
                    Text(row.transaction.date.get())
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text(row.transaction.amount.get(), fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(4.dp))
                    Text(
                        if (row.recognized) {
                            stringResource(R.string.vfa_transaction_detail_recognize_positive_btn)
                        } else {
                            stringResource(R.string.vfa_transaction_detail_recognize_negative_btn)
                        },
                    )
                }
            }
            Divider()
        }
        Spacer(Modifier.height(32.dp))
        ButtonUi(current.submitButton, Modifier.fillMaxWidth())
    }
}

/** Result of the review: sends it when [navArgs] asks for a reply, then confirms it. */
@Composable
fun Screen(navArgs: CardReviewRepository, navigator: DestinationsNavigator) {
    val scope = LocalKoin.current!!.koin.scopeRegistry.rootScope
    val viewModel = koinViewModel<ReviewViewModel>(scope = scope, parameters = { parametersOf(navArgs) })
    val state by viewModel.uiState.collectAsState()
    val dialog by viewModel.alertDialog.collectAsState()
    NavigationResultFlows.collectAndInvoke(viewModel.navigationActions, remember(navigator) { { navigator } })
    dialog?.let { AlertDialogUi(it) }
    when (val current = state) {
        is ReviewViewModel.ResultUiState.Sending -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is ReviewViewModel.ResultUiState.Done -> Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(current.title.get(), fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(32.dp))
            ButtonUi(current.button, Modifier.fillMaxWidth())
        }
    }
}
