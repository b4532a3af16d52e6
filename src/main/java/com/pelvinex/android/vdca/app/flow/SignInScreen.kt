package com.pelvinex.android.vdca.app.flow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.combine.ErrorMessageEffect
import com.pelvinex.android.vdca.app.combine.LoadingOverlay
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import com.pelvinex.android.vdca.app.combine.contextBoundCollector
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.LoginScene
import com.pelvinex.mobileEnablement.scenes.LoginSceneConfig
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetComponent
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetState
import org.koin.androidx.compose.getViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * DI-bound sign-in route, the start of the login graph. Thin renderer over [LoginScene]: the
 * [InputViewModel] of the login flow's Koin application supplies the scene configuration and the
 * navigation, result, message and dialog commands.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun SignInScreen(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<String>,
    viewModel: LoginNavigation.LoginSceneState = getViewModel<InputViewModel>(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    ),
) {
    val config by viewModel.loginConfig.collectAsState(initial = null)
    val sheet by viewModel.bottomSheetState.collectAsState(initial = null)
    val loading by viewModel.observeLoading().collectAsState(initial = LoadingState(false))

    viewModel.observeStates().ErrorMessageEffect()
    viewModel.navigationActions.collectAndInvoke { navigator }
    viewModel.resultActions.collectAndInvoke { resultNavigator }
    viewModel.uiActions.contextBoundCollector()
    viewModel.snackbarActions.contextBoundCollector()
    collectAndShowDialog(viewModel.alertDialog)

    // The view model connects the screen while it is started (InputViewModel.onScreenStarted / onScreenStopped).
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> (viewModel as? InputViewModel)?.onScreenStarted()
                Lifecycle.Event.ON_STOP -> (viewModel as? InputViewModel)?.onScreenStopped()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val loginConfig = config ?: return

    LoadingOverlay(loadingState = loading) {
        val listSheet = sheet as? BottomSheetState.BottomSheetListState
        if (listSheet == null) {
            LoginScene(loginConfig)
        } else {
            // The forgot button keeps its own action and also opens the sheet of recovery options.
            BottomSheetComponent(bottomSheetListState = listSheet) { showBottomSheet ->
                LoginScene(loginConfig.withSheetTrigger(showBottomSheet))
            }
        }
    }
}

private fun LoginSceneConfig.withSheetTrigger(showBottomSheet: () -> Unit): LoginSceneConfig {
    val forgotAction = forgotButton.onClick
    return copy(
        forgotButton = forgotButton.copy(onClick = {
            forgotAction()
            showBottomSheet()
        })
    )
}
