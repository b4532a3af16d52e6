package com.pelvinex.android.vdca.app.acceptterms

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.ErrorMessageEffect
import com.pelvinex.android.vdca.app.combine.LoadingOverlay
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import com.pelvinex.android.vdca.app.combine.contextBoundCollector
import com.pelvinex.android.vdca.app.login2.AcceptTermsNavArgs
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.AcceptTermsScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import org.koin.androidx.compose.getViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * DI-bound terms and conditions route of the sign-in. Thin renderer over [AcceptTermsScene];
 * [enumValue] tells the view model which sign-in flow the terms belong to. Going back signs out.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun AcceptTermsScreen(
    navigator: DestinationsNavigator,
    enumValue: AcceptTermsNavArgs,
) {
    val vm = getViewModel<AcceptTermsViewModel>(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    )
    vm.flowType = enumValue

    val termsState by vm.state.collectAsState(null)
    val isLoading by vm.loadingState.collectAsState(LoadingState(false))
    vm.errorMessage.ErrorMessageEffect()
    vm.navigatorState.collectAndInvoke { navigator }
    vm.statusMessages.contextBoundCollector()
    BackHandler(onBack = vm::signOut)

    val state = termsState ?: return

    LoadingOverlay(
        loadingState = isLoading,
        content = {
            TopAppBarScaffold(
                scaffoldState = rememberScaffoldState(),
                topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = { vm.signOut() })
            ) {
                AcceptTermsScene(state)
            }
        }
    )
}
