/*
 * Shows the contact-us screen. The route takes its view model from the Koin root scope, collects
 * the config flow and the navigation actions, and makes system back pop the back stack. Nothing is
 * drawn until a config arrives. The config is then shown inside a top-app-bar scaffold whose
 * navigation action also pops the back stack.
 */
package com.pelvinex.android.vdca.app.contactus

import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.collectAndInvoke
import com.pelvinex.android.vdca.app.contactus.ContactUsNavigation.ContactUsSceneState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.ContactUsScene
import com.pelvinex.mobileEnablement.scenes.ContactUsSceneConfig
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import org.koin.androidx.compose.getViewModel

@Composable
fun ContactUsScreen(destinationsNavigator: DestinationsNavigator) = ContactUsRoute(destinationsNavigator)

/**
 * The default view model needs a Koin application in LocalKoinApplication, because the `!!` throws
 * if any link in that chain is null.
 */
@Composable
fun ContactUsRoute(
    navigator: DestinationsNavigator,
    // Resolved from the root scope of the Koin application provided by the login UI.
    viewModel: ContactUsSceneState = getViewModel<ContactUsViewModel>(
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    )
) {
    // With initial null, the first composition gets no config, so nothing is drawn until the flow
    // emits.
    val configState = viewModel.contactUsConfig.collectAsState(initial = null)

    // The navigator-returning lambda is remembered per navigator, so each recomposition passes the
    // same instance.
    viewModel.navigationAction.collectAndInvoke(remember(navigator) { { navigator } })

    BackHandler(onBack = remember(navigator) { { navigator.popBackStack() } })

    // Reading the State value during composition causes a recomposition each time the config
    // changes.
    val config = unwrapConfig(configState)

    if (config != null) {
        // Back press and the bar's navigation action both pop the back stack, so they behave the
        // same.
        ContactUsTopBar(config, remember(navigator) { { navigator.popBackStack() } })
    }
}

@Composable
private fun ContactUsTopBar(
    config: ContactUsSceneConfig,
    navigationAction: () -> Unit = {}
) {
    val scaffoldState = rememberScaffoldState()
    // The bar title comes from a string resource, and the navigation action is attached to the
    // style.
    val topBarStyle = TopAppBarStyle.createBaseStyle(
        StringValue(R.string.mep_signin_mep_contact_us),
        navigationAction
    )

    TopAppBarScaffold(
        scaffoldState = scaffoldState,
        topAppBarStyle = topBarStyle,
        content = { ContactUsScene(config) }
    )
}

private fun unwrapConfig(state: State<ContactUsSceneConfig?>): ContactUsSceneConfig? = state.value
