/*
 * Shows a web page for the given SimWebViewType inside a scaffold with a back arrow, driven by
 * flows from an AuthViewModel. The view model's ui events supply the URL. Its web view commands
 * supply a callback that receives the live WebView. Its loading, alert and forgot-password flows
 * decide what is drawn instead of the page. A remembered MutableState carries the WebView from the
 * AndroidView factory, which sets it, to the two LaunchedEffects, which read it, and to onRelease,
 * which destroys the view and clears it.
 */
package com.pelvinex.android.vdca.app.backnav

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.StatusOverlay as LoadingContainer
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.components.HandleNavigationEvents as NavigationEffect
import com.pelvinex.android.vdca.app.components.HandleStatusEvents
import com.pelvinex.android.vdca.app.dialog2.AlertDialogScreen as EventEffect
import com.pelvinex.android.vdca.app.cardadded.CardAddedSceneRoute as SimSuccessScreen
import com.pelvinex.android.vdca.app.forgotusername.screen as SimWelcomeScreen
import com.pelvinex.android.vdca.app.webcontent.WebContentHost
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.loginUi.SimWebViewType
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The default view model comes from the Koin root scope with simWebViewType as its parameter, and
 * the !! throws if LocalKoinApplication provides no Koin instance.
 */
@Composable
fun WebViewScreen(
    navigator: DestinationsNavigator,
    simWebViewType: SimWebViewType,
    authViewModel: AuthViewModel = getViewModel(
        parameters = { parametersOf(simWebViewType) },
        scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    )
) {
    // Null until the AndroidView factory runs and again after onRelease, so every reader must
    // tolerate a missing view.
    val wv = remember { mutableStateOf<WebView?>(null) }
    val pageData = ""
    // These flows start as null, and the screen draws nothing until uiEvents emits.
    val webViewUiState = authViewModel.uiEvents.collectAsState(null)
    val webViewFlow = authViewModel.getWebViewCommands().collectAsState(null)
    val context = LocalContext.current
    val loadingState = authViewModel.observeLoading().collectAsState(LoadingState(false))
    EventEffect(authViewModel.alertDialog)
    authViewModel.statusCommands.HandleStatusEvents()
    NavigationEffect(authViewModel.flowNavigationCommands) { navigator }
    val successState = authViewModel.alertState.collectAsState(null)
    val welcomeState = authViewModel.forgotPasswordState.collectAsState(null)

    // System back clears the view model state, the same action as the toolbar arrow, instead of
    // popping the navigator.
    BackHandler { authViewModel.clearState() }

    // Load the url of every new ui state into the current WebView
    LaunchedEffect(getUiStateValue(webViewUiState)) {
        val newState = getUiStateValue(webViewUiState) ?: return@LaunchedEffect
        val url = newState.url
        if (url != null) {
            // If no WebView exists yet, this does nothing, and the factory loads the URL itself
            // when it creates the view.
            getWebViewValue(wv)?.loadUrl(url)
        }
    }

    // Hand the current WebView to every new load callback, and the latest callback to every new WebView
    LaunchedEffect(getLoadCallbackValue(webViewFlow), getWebViewValue(wv)) {
        // Keyed on both values so the callback runs whichever one arrives last. For example, a
        // callback emitted before the view exists runs once the factory sets wv.
        val view = getWebViewValue(wv)
        if (view != null) {
            getLoadCallbackValue(webViewFlow)?.invoke(view)
        }
    }

    val uiStateValue = getUiStateValue(webViewUiState)
    if (uiStateValue != null) {
        LoadingContainer(getNoticeValue(loadingState), true) {
            // While loading, the overlay is drawn with no content beneath it.
            if (!getNoticeValue(loadingState).isLoading) {
                // Success takes priority over welcome, and either one replaces the WebView.
                // Leaving this branch removes the AndroidView and triggers onRelease.
                if (getDetailValue(successState) != null) {
                    SimSuccessScreen(getDetailValue(successState)!!.args, navigator)
                } else if (getGroupValue(welcomeState) != null) {
                    SimWelcomeScreen(getGroupValue(welcomeState)!!.args, navigator)
                } else {
                    TopAppBarScaffold(
                        scaffoldState = rememberScaffoldState(),
                        topAppBarStyle = TopAppBarStyle.Custom(
                            content = {
                                IconButton(onClick = { authViewModel.clearState() }) {
                                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                                }
                            }
                        ),
                        content = { padding ->
                            AndroidView(
                                factory = {
                                    WebView(context).also { view ->
                                        setWebViewValue(wv, view)
                                        // The factory runs once per created view and reads the URL
                                        // current at that moment. Later URLs reach the view only
                                        // through the first effect.
                                        val url = uiStateValue.url
                                        if (url != null) {
                                            view.loadUrl(url)
                                        } else {
                                            view.loadDataWithBaseURL(null, pageData, "text/html", "UTF-8", null)
                                        }
                                    }
                                },
                                modifier = Modifier.padding(padding),
                                onRelease = { view ->
                                    view.destroy()
                                    wv.value = null
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Each of these helpers only reads State.value. Called during composition, that read subscribes
 * the screen to recomposition when the value changes.
 */
private fun getUiStateValue(state: State<WebContentHost?>): WebContentHost? =
    state.value

private fun getWebViewValue(state: MutableState<WebView?>): WebView? =
    state.value

internal fun setWebViewValue(state: MutableState<WebView?>, value: WebView) {
    state.value = value
}

private fun getLoadCallbackValue(state: State<((WebView) -> Unit)?>): ((WebView) -> Unit)? =
    state.value

private fun getDetailValue(state: State<SimSuccessState?>): SimSuccessState? =
    state.value

private fun getGroupValue(state: State<SimWelcomeState?>): SimWelcomeState? =
    state.value

private fun getNoticeValue(state: State<LoadingState>): LoadingState =
    state.value
