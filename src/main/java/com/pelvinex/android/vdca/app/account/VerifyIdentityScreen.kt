/*
 * Shows an identity-verification screen for the given recipient contacts, driven entirely by a
 * view model built with those recipients. The view model's flows feed loading state, error
 * messages, navigation actions, side effects and dialogs, and its scene config decides what is
 * drawn. Nothing is drawn until the config flow emits a non-null value, after which the scene sits
 * inside a loading overlay and a top-app-bar scaffold. Both the system back gesture and the app
 * bar back button call the same view model handler.
 */
package com.pelvinex.android.vdca.app.account

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.combine.CollectAndInvoke
import com.pelvinex.android.vdca.app.combine.ErrorMessageEffect
import com.pelvinex.android.vdca.app.combine.LoadingOverlay
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.contextBoundCollector
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.VerifyIdentityScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.utilities.InteractionListener
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * If no Koin application is provided locally, the non-null assertion in the default view model
 * argument throws during composition.
 */
@Destination
@Composable
fun VerifyIdentityScreen(
    recipients: Array<Contact>,
    navigator: DestinationsNavigator,
    // The view model is resolved from the root scope of the login module's Koin application.
    viewModel: VerifyIdentityViewModel = getViewModel(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!,
        parameters = { parametersOf(recipients) },
    ),
) {
    val vm: VerifyIdentityViewModel = viewModel
    // Starting from a not-loading state keeps the overlay hidden until the view model reports
    // otherwise.
    val uiState by vm.observeLoading().collectAsState(initial = LoadingState(false))
    // A null initial value keeps the screen blank until the first scene config arrives.
    val displayState by vm.getSceneConfigFlow().collectAsState(initial = null)
    vm.observeStates().ErrorMessageEffect()

    CollectAndInvoke(vm.getNavigationActionFlow()) { navigator }
    vm.getSideEffectsFlow().contextBoundCollector()
    vm.getDialogStateFlow().collectAndShowDialog()
    // Intercepting system back lets the view model decide what back does instead of the navigator
    // popping directly.
    BackHandler { vm.onBackClicked() }

    // The interaction listener fires on every recomposition that has a config, not just once.
    displayState?.let { currentState ->
        InteractionListener.instance?.onInteraction()
        LoadingOverlay(uiState) {
            TopAppBarScaffold(
                scaffoldState = rememberScaffoldState(),
                topAppBarStyle = TopAppBarStyle.createBaseStyle(
                    onBackClick = { vm.onBackClicked() },
                ),
            ) {
                VerifyIdentityScene(currentState)
            }
        }
    }
}
