package com.pelvinex.android.vdca.app.routescreen

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.pelvinex.android.vdca.app.combine.CollectAndInvoke
import com.pelvinex.android.vdca.app.combine.LoadingOverlay
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.destinations2.ResultScreenDestination
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.android.vdca.app.enrollotp.EnrollOtpViewModel
import com.pelvinex.android.vdca.app.enrollotp.EnterOtpArgs
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.EnterEnrollOtpScene
import com.pelvinex.mobileEnablement.scenes.EnterOtpState
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/** Enter-code step of enrollment; the changed e-mail returned by [ResultScreenDestination] becomes the code's recipient. */
@Composable
fun RouteScreen(
    navigator: DestinationsNavigator,
    resultRecipient: ResultRecipient<ResultScreenDestination, String?>,
    args: RouteScreenArgs,
    viewModel: EnrollOtpViewModel = getViewModel(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!,
        parameters = {
            parametersOf(EnterOtpArgs(args.firstValue, args.secondValue, args.thirdValue, args.fourthValue))
        },
    ),
) {
    val screenState: EnterOtpState? by viewModel.screenState().collectAsState(initial = null)
    val loading by viewModel.loading().collectAsState()

    resultRecipient.onResult { contact -> contact?.let { viewModel.setContact(it) } }
    CollectAndInvoke(viewModel.navigationActions()) { navigator }
    collectAndShowDialog(viewModel.alertDialog())
    BackHandler { viewModel.showBackDialog() }

    screenState?.let { state ->
        LoadingOverlay(LoadingState(loading)) {
            TopAppBarScaffold(
                scaffoldState = rememberScaffoldState(),
                topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = { viewModel.showBackDialog() }),
            ) {
                EnterEnrollOtpScene(state)
            }
        }
    }
}
