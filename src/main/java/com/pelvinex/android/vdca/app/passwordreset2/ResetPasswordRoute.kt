/*
 * Renders the reset password screen from a view model's flows: the scene configuration, loading
 * state, error messages, dialogs, navigation and result events. Back presses go to a confirmation
 * dialog. The scene appears only after the configuration flow emits a non-null value; until then
 * the composable returns once its collectors and back handler are set up.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.combine.LoadingOverlay
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import com.pelvinex.android.vdca.app.combine.contextBoundCollector
import com.pelvinex.android.vdca.app.combine.ErrorMessageEffect
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.ResetPasswordScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.utilities.InteractionListener
import org.koin.androidx.compose.getViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * DI-bound Reset Password route. Thin renderer over [ResetPasswordScene].
 */
@OptIn(KoinInternalApi::class)
@Composable
fun ResetPasswordScreen(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<String>,
    viewModel: ResetPasswordViewModel = getViewModel(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    )
) {
    val vm = viewModel

    // Starting from null means nothing is drawn until the first configuration arrives.
    val bottomSheetState by vm.config.collectAsState(null)

    val isLoading by vm.loadingState.collectAsState(LoadingState(false))
    vm.errorMessage.ErrorMessageEffect()
    vm.screenConfig.collectAndInvoke { navigator }
    collectAndShowDialog(vm.dialogState)
    vm.eventFlow.collectAndInvoke { resultNavigator }
    vm.bottomSheetState.contextBoundCollector()
    // Always enabled, so system back never pops directly; it calls the same showBackDialog as the
    // top bar's back arrow.
    BackHandler(
        enabled = true,
        onBack = vm::showBackDialog
    )

    // The return comes after every collector and the BackHandler, so they stay active while the
    // configuration is null; moving it earlier would leave back presses unhandled then.
    val resetConfig = bottomSheetState ?: return

    // Runs on each recomposition that gets past the null check.
    InteractionListener.instance?.onInteraction()
    LoadingOverlay(
        loadingState = isLoading,
        content = {
            TopAppBarScaffold(
                scaffoldState = rememberScaffoldState(),
                topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = { vm.showBackDialog() })
            ) {
                ResetPasswordScene(resetConfig)
            }
        }
    )
}
