/*
 * Shows the terms screen from a view model's state stream and routes back presses, navigation
 * events and alert dialogs to that view model. State starts as null, so nothing is drawn until the
 * first state arrives. Each later state is shown in the terms scene inside a top app bar scaffold.
 */
package com.pelvinex.android.vdca.app.terms

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.dialog.showAlertDialog
import com.pelvinex.android.vdca.app.combine.collectAndInvoke as collectForNavigator
import com.pelvinex.enrollUi.koinLocal as LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.TermsScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.utilities.InteractionListener as UtilityManager
import org.koin.androidx.compose.getViewModel

/**
 * The default view model needs a locally provided Koin application; otherwise the non-null
 * assertion throws during composition.
 */
@Composable
fun TermsScreen(
    bottomSheetNavigator: DestinationsNavigator,
    // resolved from the root scope of the locally provided Koin application
    viewModel: TermsViewModel = getViewModel(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    ),
) {
    val uiState by viewModel.state.collectAsState(null)
    // Both system back and the app bar back button call close instead of popping directly.
    BackHandler { viewModel.close() }
    // navigation events are handled with a provider of the current navigator
    viewModel.navigation.collectForNavigator(remember(bottomSheetNavigator) { { bottomSheetNavigator } })
    // This runs before the state check, so dialog handling does not wait for the first state.
    viewModel.alertDialog.showAlertDialog()
    // The refresh below runs on every recomposition with a non-null state, and is skipped when
    // instance() returns null.
    uiState?.also { state ->
        UtilityManager.instance()?.refresh()
        TopAppBarScaffold(
            scaffoldState = rememberScaffoldState(),
            topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackButtonClick = { viewModel.close() }),
            content = { _ ->
                TermsScene(state)
            },
        )
    }
}
