package com.pelvinex.android.vdca.app.forgotemail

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
import com.pelvinex.android.vdca.app.forgotusername.ForgotUsernameViewModel
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.ForgotEmailScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.utilities.InteractionListener
import org.koin.androidx.compose.getViewModel

/** The MEP forgot-username screen: one field for the email address and a continue button. */
@Composable
fun ForgotEmailScreen(
    destinationsNavigator: DestinationsNavigator,
    resultBackNavigator: ResultBackNavigator<String>,
    // Resolved from the root scope of the login Koin application.
    viewModel: ForgotUsernameViewModel = getViewModel(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!,
    ),
) {
    val sceneConfig by viewModel.sceneConfig.collectAsState(initial = null)
    val loadingState by viewModel.observeLoading().collectAsState(initial = LoadingState(false))

    viewModel.observeStates().ErrorMessageEffect()
    viewModel.navigationActions.collectAndInvoke { destinationsNavigator }
    viewModel.alertDialogState.collectAndShowDialog()
    // The success message is shown before the screen goes back with its result.
    viewModel.statusActions.contextBoundCollector()
    viewModel.resultActions.collectAndInvoke { resultBackNavigator }

    BackHandler { viewModel.onBackClick() }
    sceneConfig?.let { config ->
        InteractionListener.registry?.onInteraction()
        LoadingOverlay(loadingState = loadingState) {
            TopAppBarScaffold(
                scaffoldState = rememberScaffoldState(),
                topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = { viewModel.onBackClick() }),
            ) {
                ForgotEmailScene(config)
            }
        }
    }
}
