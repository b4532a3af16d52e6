/*
 * Turns the reason the login screen was opened into user feedback when subscribe is called. For
 * most reasons, it records an analytics result, pushes a global status message through the given
 * flow and then flushes the device profiler. A few reasons instead show an alert through the
 * message presenter, with no analytics tracking, before flushing. Reasons that are not matched do
 * nothing at all.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.app.Activity
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.auth.MessagePresenter
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.state.SimState.SimResult
import com.pelvinex.app.vbaagent.R
import com.pelvinex.loginUi.LoginUiReason
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.execute
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import kotlinx.coroutines.flow.MutableStateFlow

class SessionEventHandler(
    private val activity: Activity,
    private val statusSink: AnalyticsTracker,
    private val reason: LoginUiReason,
    private val deviceProfiler: Flushable,
    private val alertPresenter: MessagePresenter,

) : StateObserver {

    // Reprofile the device so the same dfp session id is not reused after logout or profile changes
    private suspend fun reprofileDevice() {
        deviceProfiler.flush()
    }

    private suspend fun showStatusMessage(
        flow: MutableStateFlow<((StatusMessageSink) -> Unit)?>,
        value: StringValue,
        type: GlobalStatusMessageType,
    ) {
        // SUCCESS and INFORMATION are tracked as a success carrying the resolved text. Every other
        // type is tracked as a failure wrapping a Throwable whose message is that same text.
        // Tracking always happens before the message is handed to the flow.
        if (type == GlobalStatusMessageType.SUCCESS || type == GlobalStatusMessageType.INFORMATION) statusSink.track(SimResult.SimResultSuccess(message = value[activity]))
        else statusSink.track(
            SimResult.SimResultFailure(
                Throwable(
                    value[activity]
                )
            )
        )
        // The message is not shown here directly; execute routes the showMessage block through the
        // flow.
        execute(flow) {
            this.showMessage(null, value, type, -1L)
        }

        // Flushing comes last, so it runs only after the status message has been tracked and
        // handed off.
        reprofileDevice()
    }

    /**
     * Alerts bypass both the flow and analytics tracking; only the presenter and the profiler
     * flush are involved.
     */
    private suspend fun showAlert(value: StringValue) {
        alertPresenter.showMessage(value, activity)
        reprofileDevice()

    }

    /**
     * A null value skips the alert but still flushes the profiler. The background timeout case
     * relies on this to reprofile without showing anything.
     */
    private suspend fun showOptionalAlert(value: StringValue?) {
        if (value != null) {
            alertPresenter.showMessage(value, activity)
        }
        reprofileDevice()
    }

    override suspend fun subscribe(flow: MutableStateFlow<((StatusMessageSink) -> Unit)?>) {
        // Any reason not listed falls through to else, which also skips the profiler flush.
        when (reason) {
            LoginUiReason.USER_LOGOUT -> showStatusMessage(
                flow,
                StringValue(R.string.mep_signin_mep_si_info_signout),
                GlobalStatusMessageType.SUCCESS
            )
            LoginUiReason.SESSION_TIME_OUT_FOREGROUND -> showStatusMessage(
                flow,
                StringValue(R.string.mep_signin_mep_common_timeout_error),
                GlobalStatusMessageType.INFORMATION
            )
            LoginUiReason.SESSION_TIME_OUT_BACKGROUND -> showOptionalAlert(null)
            LoginUiReason.PROFILE_DELETED -> showStatusMessage(
                flow,
                StringValue(R.string.mep_signin_mep_settings_profile_deleted),
                GlobalStatusMessageType.INFORMATION
            )
            LoginUiReason.PASSWORD_RESET -> showStatusMessage(
                flow,
                StringValue(R.string.mep_signin_mep_forgot_password_reset),
                GlobalStatusMessageType.INFORMATION
            )
            // Because this reason uses ERROR, it is tracked as a SimResultFailure rather than a
            // success.
            LoginUiReason.PAYMENT_ADDITIONAL_AUTH_REQUIRED -> showStatusMessage(
                flow,
                StringValue(R.string.mep_signin_mep_cbp_info_additional_auth),
                GlobalStatusMessageType.ERROR
            )
            // The two OAuth failures and the invalid old password case use alerts instead of the
            // status message flow.
            LoginUiReason.TOKEN_RENEWAL_OAUTH_FAILED -> showAlert(StringValue(R.string.mep_signin_mep_error_token_renewal_failure))
            LoginUiReason.SIGN_IN_OAUTH_FAILED -> showAlert(StringValue(R.string.mep_signin_mep_error_sign_in_oauth_failed))
            LoginUiReason.USER_LOCKOUT -> showStatusMessage(flow,
                StringValue(R.string.mep_signin_mep_error_user_account_locked_temporarily), GlobalStatusMessageType.ERROR)
            LoginUiReason.SIGN_IN_WITH_PASSWORD -> showStatusMessage(flow,
                StringValue(R.string.mep_signin_mep_fpa_gsm_enter_username_password), GlobalStatusMessageType.ERROR)
            LoginUiReason.CHANGE_PASSWORD_OLD_PWD_INVALID -> showAlert(StringValue(R.string.mep_signin_mep_error_you_signed_out_for_protection))
            else -> Unit
        }
    }

}
