/*
 * Builds the change-email screen from a ChangeEmailViewModel that comes from Koin's root scope
 * unless the caller passes one. During composition, its state flow drives what is drawn, and its
 * navigation, back-navigation, sheet and dialog flows are each connected to handlers. Content
 * appears only after the first state arrives. It is then wrapped in ScreenContainer under a top
 * app bar, and both its back button and the system back key call onCancel.
 */
package com.pelvinex.android.vdca.app.changeemail

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.combine.contextBoundCollector as AddCommandHandlers
import com.pelvinex.android.vdca.app.dialog2.StatusScreen as ScreenContainer
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.android.vdca.app.navigation.AddCardNavigationHandlers
import com.pelvinex.enrollUi.koinLocal as LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.ChangeEmailState
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.utilities.InteractionListener as AppUtilities
import org.koin.androidx.compose.getViewModel

@Composable
public fun ChangeEmailScreen(
  navigator: DestinationsNavigator,
  resultNavigator: ResultBackNavigator<String>,
  // Resolved from the root scope of the Koin application provided to the composition
  screenContent: ChangeEmailViewModel = getViewModel(
    scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
  )
) {
  // Starts as null, so nothing below renders until the view model's flow emits its first state.
  val store: ChangeEmailState? by screenContent.changeEmailState.collectAsState(initial = null)
  screenContent.navigateFlow.AddCardNavigationHandlers { navigator }
  screenContent.sheetFlow.AddCommandHandlers()
  screenContent.navigateBackFlow.AddCardNavigationHandlers { resultNavigator }
  collectAndShowDialog(screenContent.dialogFlow)
  BackHandler { screenContent.onCancel() }
  // Copied into a local val because a delegated property cannot be smart-cast to non-null.
  val stateValue: ChangeEmailState? = store
  if (stateValue != null) {
    // Runs on every recomposition that has state, and is skipped when getInstance returns null.
    AppUtilities.getInstance()?.prepare()
    ScreenContainer(screenContent) {
      ChangeEmailContent(screenContent, stateValue)
    }
  }
}

@Composable
private fun ChangeEmailContent(screenContent: ChangeEmailViewModel, store: ChangeEmailState) {
  TopAppBarScaffold(
          scaffoldState = rememberScaffoldState(),
          topAppBarStyle = TopAppBarStyle.createBaseStyle(onBackClick = BackPressAction(screenContent = screenContent))
    ) { values ->
    ChangeEmailBody(values = values, state = store)
  }
}
