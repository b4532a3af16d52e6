/*
 * Drives the forgot-username welcome screen: it publishes one fixed scene config with a title, a
 * subtitle and a sign-in button, and the button's click records a welcome analytics event and then
 * calls the navigator's follow-up action. The host is also handed to BackDialogViewModel.
 */
package com.pelvinex.android.vdca.app.forgotusername

import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.forgotusername.ForgotUsernameWelcome.Contract
import com.pelvinex.android.vdca.app.forgotusername.ForgotUsernameWelcome.Navigator
import com.pelvinex.android.vdca.app.dialog3.BackDialogViewModel
import com.pelvinex.android.vdca.app.state.SimState.SimAction
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.scenes.WelcomeSceneConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class ForgotUsernameWelcomePresenter(
    private val navigator : Navigator,
    private val tracker : AnalyticsTracker,
    private val host : ResultAwaiter,
) : BackDialogViewModel( host ), Contract
{
    // Exposed as a read-only Flow; because it is a StateFlow, a new collector gets the current
    // config at once.
    override val state : Flow<WelcomeSceneConfig>
        get() = configFlow

    // Built once at construction; the button's onClick is a reference to this instance's handler,
    // and nothing in this class emits a newer config.
    val configFlow : MutableStateFlow<WelcomeSceneConfig> = MutableStateFlow(
          WelcomeSceneConfig(
                title    = StringValue( R.string.mep_signin_mep_forgot_username_welcome_title ),
                subtitle = StringValue( R.string.mep_signin_mep_forgot_username_welcome_subtitle ),
                button   = ButtonUiState(
                      label = StringValue( R.string.mep_signin_mep_si_bt_signin ),
                      onClick = ::handleSignInClick
                ),
          )
    )

    // Reports the welcome result, then runs the navigator's follow-up action.
    private fun handleSignInClick()
    {
        // welcomeType() is read when the button is clicked, not when the config is built, and
        // tracking runs before navigation.
        tracker.track( SimAction.WelcomeSuccess( navigator.welcomeType() ) )
        navigator.navigationActions()
    }
}
