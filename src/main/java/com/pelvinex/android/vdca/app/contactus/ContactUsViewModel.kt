/*
 * Builds the state for a contact-us screen: one flow holds a configuration with two buttons, and
 * another holds a pending navigation action. A button click does not navigate by itself. It passes
 * a lambda taking a DestinationsNavigator to NavigationResultFlows.setOnceCallback, together with
 * navigationAction. Whoever collects getNavigationAction supplies the navigator that runs it. The
 * contact-us button opens a web page, and the app-info button opens ContentDestination.
 */
package com.pelvinex.android.vdca.app.contactus

import androidx.lifecycle.ViewModel
import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.destinations3.ContentDestination
import com.pelvinex.android.vdca.app.destinations3.WebPageDestination
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.scenes.ContactUsSceneConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

class ContactUsViewModel(
    private val repository : Session
) : ViewModel(), ContactUsNavigation.ContactUsSceneState {

    /**
     * Built once at construction, so contactUs() and appInfo() run here before navigationAction
     * below is assigned. This only works because their onClick lambdas read navigationAction when
     * clicked, not when they are created.
     */
    private val contactUsConfig = MutableStateFlow(
        ContactUsSceneConfig(
            contactUsButton = contactUs(),
            appInfoButton = appInfo()
        )
    )

    /**
     * The single slot that both buttons' clicks write into.
     */
    private val navigationAction = NavigationResultFlows.createDestinationsNavigatorFlow()

    override fun getContactUsConfig(): Flow<ContactUsSceneConfig> = contactUsConfig

    /**
     * Typed as MutableStateFlow rather than Flow, so collectors can also write the value.
     */
    override fun getNavigationAction(): MutableStateFlow<((DestinationsNavigator) -> Unit)?> = navigationAction

    /**
     * The contact-us link is read from the launch configuration at click time, so a change after
     * construction is still used.
     */
    private fun contactUs() = ButtonUiState(
        label = StringValue(R.string.mep_signin_mep_contact_info),
        onClick = {
            NavigationResultFlows.setOnceCallback(navigationAction) { navigator ->
                navigator.navigate(
                    WebPageDestination.directionFor(
                        url = AppContainer.getInstance().featureFlags.links().contactUsUrl,
                        title = R.string.mep_signin_mep_contact_us
                    )
                )
            }
        }
    )

    /**
     * Unlike contactUs, this destination takes no link.
     */
    private fun appInfo() = ButtonUiState(
        label = StringValue(R.string.mep_signin_mep_title_appinfo),
        onClick = {
            NavigationResultFlows.setOnceCallback(navigationAction) { navigator ->
                navigator.navigate(ContentDestination())
            }
        }
    )
}
