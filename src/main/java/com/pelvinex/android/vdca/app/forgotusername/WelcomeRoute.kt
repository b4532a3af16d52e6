/*
 * Connects a presenter, resolved from the Koin root scope with the route args as parameters, to
 * the Welcome UI. The presenter's flows drive scene config, alert dialogs and navigation actions.
 * Back presses go to the presenter. The scene is drawn only after a config has been emitted.
 */
package com.pelvinex.android.vdca.app.forgotusername

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.forgotusername.WelcomeContract.DialogHost
import com.pelvinex.android.vdca.app.forgotusername.WelcomeContract.WelcomeArgs
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.WelcomeScene
import com.pelvinex.mobileEnablement.scenes.WelcomeSceneConfig

import com.pelvinex.android.vdca.app.forgotusername.ForgotUsernameWelcomePresenter as CheckoutViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

// Controller function for Welcome Route
@Composable
public fun screen(
    args: WelcomeArgs,
    navigator: DestinationsNavigator,
    parent: DialogHost = koinViewModel<CheckoutViewModel>(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!,
        parameters = { parametersOf(args) },
    ),
) {
    // The initial value is null, so nothing renders on the first composition until the presenter's
    // flow emits.
    val sceneConfig = currentConfig(parent.sceneConfig.collectAsState(initial = null))
    collectAndShowDialog(parent.alertDialogValues)
    // The collector receives the navigator through a remembered supplier
    parent.navigationActions.collectAndInvoke(remember(navigator) { { navigator } })

    // While this screen is composed, back presses go to the presenter's dismissDialog instead of
    // popping the back stack.
    BackHandler {
        parent.dismissDialog()
    }

    // While the config is null, the route draws nothing.
    sceneConfig?.let { renderScene(sceneConfig) }
}

@Composable
private fun renderScene(config: WelcomeSceneConfig) {
    WelcomeScene(config)
}

/**
 * Reading value during composition subscribes the calling composable, so each emission triggers
 * recomposition.
 */
private fun currentConfig(state: State<WelcomeSceneConfig?>): WelcomeSceneConfig? {
    return state.value
}
