/*
 * Renders the forgot-password screen from a view model resolved through Koin, which supplies a
 * scene configuration and a loading state. The view model's other flows drive navigation, dialogs,
 * error messages and result-back navigation. Nothing is drawn until the scene configuration has
 * been emitted; after that the scene sits in a top app bar scaffold wrapped in a loading overlay.
 * The system back button and the app bar back button both go to the same view model handler.
 */
package com.pelvinex.android.vdca.app.forgotpassword

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.combine.ErrorMessageEffect
import com.pelvinex.android.vdca.app.combine.LoadingOverlay
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import com.pelvinex.android.vdca.app.combine.contextBoundCollector
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.ForgotPasswordScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.utilities.InteractionListener
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The view model gets navArgs as its parameter, and the non-null assertion on the scope throws if
 * no login Koin application is provided in the composition.
 */
@Composable
fun ForgotPasswordScreen(
    navArgs: SignInNavArgs.LoginArgs,
    destinationsNavigator: DestinationsNavigator,
    resultBackNavigator: ResultBackNavigator<String>,
    // Resolved from the root scope of the login Koin application.
    viewModel: ForgotPasswordViewModel = getViewModel(
        parameters = { parametersOf(navArgs) },
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!,
    ),
) {
    val sceneConfig by viewModel.sceneConfig.collectAsState(initial = null)
    // Starts as not loading, so the overlay stays hidden before the first emission.
    val loadingState by viewModel.observeLoading().collectAsState(initial = LoadingState(false))

    viewModel.navigationState.ErrorMessageEffect()
    viewModel.createFlow().collectAndInvoke { destinationsNavigator }
    viewModel.alertDialogState.collectAndShowDialog()
    viewModel.resultNavigationState.collectAndInvoke { resultBackNavigator }
    viewModel.errorActionState.contextBoundCollector()

    BackHandler { viewModel.onBackClick() }
    sceneConfig?.let { config ->
        InteractionListener.registry?.onInteraction()
        LoadingOverlay(loadingState = loadingState) {
            TopAppBarScaffold(
                scaffoldState = rememberScaffoldState(),
                topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = { viewModel.onBackClick() }),
            ) {
                ForgotPasswordScene(config)
            }
        }
    }
}
