/*
 * Shows the card eligibility screen from the view model's state flow and draws nothing until that
 * flow emits a non-null state. The system back press and the top bar's back button both call
 * cancelEligibility, and UI events are observed whether or not a state has arrived.
 */
package com.pelvinex.android.vdca.app.input

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.events.ObserveEvents
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.koinLocal as LocalCardEligibilityKoinApplication
import com.pelvinex.mobileEnablement.scenes.CardEligibilityScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.utilities.InteractionListener as UtilityController
import org.koin.androidx.compose.getViewModel

@Composable
fun CardEligibilityScreen(
    navigator: DestinationsNavigator,
    // Resolved from the root scope of the card eligibility feature's own Koin application.
    viewModel: CardDetailsViewModel =
        getViewModel(scope = LocalCardEligibilityKoinApplication.current?.koin?.scopeRegistry?.rootScope!!)
) {
    val stateFlow = viewModel.getScreenState()
    // The initial null keeps the scaffold hidden until the first emission.
    val eligibilityState by stateFlow.collectAsState(initial = null)
    // Intercepts the system back press so it cancels eligibility.
    BackHandler {
        viewModel.cancelEligibility()
    }
    ObserveEvents(viewModel.getUiEventState())
    // A local copy is needed for the smart cast, because a delegated property cannot be smart
    // cast.
    val currentEligibility = eligibilityState
    if (currentEligibility != null) {
        // This runs on every recomposition with a state, and is skipped when getInstance returns
        // null.
        UtilityController.getInstance()?.onContentReady()
        TopAppBarScaffold(
            scaffoldState = rememberScaffoldState(),
            topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = { viewModel.cancelEligibility() })
        ) { _ ->
            CardEligibilityScene(currentEligibility)
        }
    }
}
