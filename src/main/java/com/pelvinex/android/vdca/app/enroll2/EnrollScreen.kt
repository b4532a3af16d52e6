package com.pelvinex.android.vdca.app.enroll2

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.LoadingOverlay
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import com.pelvinex.android.vdca.app.combine.contextBoundCollector
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.enrollUi.koinLocal as LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.EnrollUserScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import org.koin.androidx.compose.getViewModel

/** The enrolment form screen of the enrolment graph, driven by [EnrollViewModel]. */
@Composable
internal fun EnrollScreen(
    navigator: DestinationsNavigator,
    viewModel: EnrollViewModel = getViewModel(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    ),
) {
    val state by viewModel.getEnrollUiState().collectAsState(initial = null)
    val loading by FlowUtils.loadingStates(viewModel.getStore()).collectAsState(initial = LoadingState(false))

    viewModel.navigationAction.collectAndInvoke(remember(navigator) { { navigator } })
    viewModel.sheetAction.contextBoundCollector()
    collectAndShowDialog(viewModel.getAlertDialogState())
    BackHandler { viewModel.showBackConfirmation() }

    state?.let { enrollState ->
        LoadingOverlay(loading, true) {
            TopAppBarScaffold(
                scaffoldState = rememberScaffoldState(),
                topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = { viewModel.showBackConfirmation() }),
            ) {
                EnrollUserScene(enrollState)
            }
        }
    }
}
