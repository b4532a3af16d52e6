/*
 * Three destinations share one OTP entry screen body that takes any LoginArgs and gets an
 * EnterOtpViewModel from Koin with those arguments. The body wires the view model's flows to back
 * handling, a loading overlay, status messages, dialogs, navigation results and navigation events.
 * The scene itself is drawn only after uiEvents emits a non-null state.
 */
package com.pelvinex.android.vdca.app.login

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.components.HandleNavigationEvents
import com.pelvinex.android.vdca.app.components.HandleNavigationResults
import com.pelvinex.android.vdca.app.components.HandleStatusEvents
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.StatusOverlay
import com.pelvinex.android.vdca.app.dialog2.AlertDialogScreen
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.EnterLoginOtpScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.utilities.InteractionListener
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf


@Composable
fun errorOtpDestination(navigator: DestinationsNavigator, routeArgs: RouteArgs) {
    otpScreenContent(navigator, routeArgs)
}


@Composable
fun secondaryOtpDestination(navigator: DestinationsNavigator, errorState: AuthorizeOtpArgs) {
    otpScreenContent(navigator, errorState)
}


@Composable
fun enterOtpDestination(navigator: DestinationsNavigator, loginOtpArgs: LoginOtpArgs) {
    otpScreenContent(navigator, loginOtpArgs)
}


/**
 * Every destination above passes its own argument type here, so each of them must be a LoginArgs
 * subtype.
 */
@Composable
private fun otpScreenContent(
    navigator: DestinationsNavigator,
    loginArgs: LoginArgs,
    // Resolved from the root scope of the provided Koin application, with the screen arguments as parameters.
    viewModel: EnterOtpViewModel = getViewModel(
        parameters = remember(loginArgs) { { parametersOf(loginArgs) } },
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    )
) {

    // This starts as null, so nothing visible is drawn until the view model emits its first scene
    // state.
    val onSceneStatePayload by viewModel.uiEvents.collectAsState(initial = null)


    // The system back gesture and the top bar's back arrow both call the same onBackPressed.
    BackHandler {
        viewModel.onBackPressed()
    }

    val requestWebViewState by viewModel.observeLoading().collectAsState(initial = LoadingState(false))
    viewModel.messageAction.HandleStatusEvents()
    AlertDialogScreen(viewModel.dialogState)
    HandleNavigationResults(viewModel.observeStates())



    // The navigator provider is remembered per navigator, so the handler gets the same lambda
    // across recompositions.
    HandleNavigationEvents(viewModel.navigationAction, remember(navigator) {
        { navigator }
    })

    // This is copied to a local because a delegated property can't be smart-cast inside let.
    val sceneState = onSceneStatePayload

    // If the listener singleton exists, it is told of an interaction on each composition that has
    // a state.
    sceneState?.let { onSceneState ->
        InteractionListener.getInstance()?.onInteraction()

        StatusOverlay(requestWebViewState, true) {
            TopAppBarScaffold(
                scaffoldState = rememberScaffoldState(),
                topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = { viewModel.onBackPressed() })
            ) {
                EnterLoginOtpScene(onSceneState)
            }
        }
    }
}
