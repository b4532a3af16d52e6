/*
 * Runs the screen where a user enters an email address or mobile number to recover a username. In
 * onCreate it inflates one of two layouts depending on the view model's isRemoteEnabled flag, so
 * exactly one binding field is set and every later use goes through safe calls on both. A Continue
 * tap validates the field and calls the view model. Loading state, dialog errors, a device
 * authentication token and navigation events then come back through LiveData observers. When a
 * token arrives, the entered text is sent either as an email or as a phone number, and an
 * ExpiredCardState destination closes the screen with RESULT_OK.
 */
package com.pelvinex.android.vdca.forgotUsername.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cardsetup.CardSetupViewModel
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.security.SecurityCheck
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.ExpiredCardState
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.databinding.ActivityForgotUsernameWithEmailBinding
import com.pelvinex.android.vmcp.databinding.ActivityForgotUsernameWithEmailMobileBinding
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

class ForgotUsernameActivity : VdcaActivity() {

    companion object {
        private val TAG = ""

        /**
         * Builds the launch intent for this activity; a null bundle gives an intent with no
         * extras, otherwise every entry of the bundle is copied in.
         */
        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent {
            val intent = Intent(context, ForgotUsernameActivity::class.java)
            if (extras != null) intent.putExtras(extras)

            return intent
        }
    }

    /**
     * Filled by activityComponent.inject in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var forgotUsernameViewModel : CardSetupViewModel

    /**
     * Set only when isRemoteEnabled is false; otherwise the email-only binding below is set
     * instead, so at most one of the two is non-null.
     */
    private var forgotUsernameEmailOrMobileBinding : ActivityForgotUsernameWithEmailMobileBinding? = null

    private var forgotUsernameEmailBinding : ActivityForgotUsernameWithEmailBinding? = null

    /**
     * One shared observer that ignores every value; it is used only to give a LiveData an active
     * observer.
     */
    private object UnitObserver : Observer<Unit> {
        override fun onChanged(value: Unit) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the isRemoteEnabled check below, which is the first read of
        // the view model.
        activityComponent.inject(this)
        SecurityCheck().run(mContext)

        // The layout chosen here decides which binding field the rest of the class finds non-null.
        if (forgotUsernameViewModel.isRemoteEnabled) {
            forgotUsernameEmailBinding = DataBindingUtil.setContentView<ActivityForgotUsernameWithEmailBinding>(this, R.layout.activity_forgot_username_with_email)
        } else {
            forgotUsernameEmailOrMobileBinding = DataBindingUtil.setContentView<ActivityForgotUsernameWithEmailMobileBinding>(this, R.layout.activity_forgot_username_with_email_mobile)
        }

        configureToolbarWithBackButton(resourceProvider.getString(R.string.forgot_username_title))
        setupViewDataObservers()
        forgotUsernameViewModel.trackScreenView(screenName)

        // With accessibility services on, the field gets a spoken description instead of being
        // focused programmatically; without them it takes focus at once.
        if (AccessibilityHelper.hasEnabledAccessibilityServices(mContext)) {
            forgotUsernameEmailBinding?.etEnterEmail?.setContentDescription(resources.getString(R.string.forgot_username_hint_with_email_mobile))

            forgotUsernameEmailOrMobileBinding?.etEnterEmail?.setContentDescription(resources.getString(R.string.forgot_username_hint_with_email_mobile))
        } else {
            ViewUtils.focusView(forgotUsernameEmailBinding?.etEnterEmail)
            ViewUtils.focusView(forgotUsernameEmailOrMobileBinding?.etEnterEmail)
        }

        forgotUsernameEmailBinding?.etEnterEmail?.setAccessibilityActionLabel(resources.getText(R.string.common_text_double_tap_edit))
        forgotUsernameEmailOrMobileBinding?.etEnterEmail?.setAccessibilityActionLabel(resources.getText(R.string.common_text_double_tap_edit))


        // Only the listener on the inflated layout is attached. A failed validation returns focus
        // to the field so the user can correct it.
        forgotUsernameEmailBinding?.btPrimaryAction?.setOnClickListener {
            if (forgotUsernameEmailBinding?.etEnterEmail?.validate(EventLabel.CONTINUE_BUTTON_TAP) == true) {
                forgotUsernameViewModel.onContinueClicked()
            } else {
                ViewUtils.focusView(forgotUsernameEmailBinding?.etEnterEmail)
            }
        }

        forgotUsernameEmailOrMobileBinding?.btPrimaryAction?.setOnClickListener {
            if (forgotUsernameEmailOrMobileBinding?.etEnterEmail?.validate(EventLabel.CONTINUE_BUTTON_TAP) == true) {
                forgotUsernameViewModel.onContinueClicked()
            } else {
                ViewUtils.focusView(forgotUsernameEmailOrMobileBinding?.etEnterEmail)
            }
        }
    }

    /**
     * Sets up LiveData data observers to bind data coming from ViewModel to UI.
     */
    private fun setupViewDataObservers() {
        // Attaching an observer makes this LiveData active while the activity is started, even
        // though nothing is done with its values.
        forgotUsernameViewModel.observeMediator().observe(this, UnitObserver)

        forgotUsernameViewModel.observePrimaryButtonLoadingState().observe(this, Observer { this.showProgress(it) })
        forgotUsernameViewModel.observeDialogError().observe(this, Observer { this.showDialogError(it) })

        forgotUsernameViewModel.observeDeviceAuthenticationToken().observe(this, Observer { this.onDeviceAuthenticationTokenAvailable(it) })

        //listener to navigate to various screen
        forgotUsernameViewModel.observeNavigationEvent().observe(this, Observer { this.handleNavigationEvent(it) })
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the current flow is set back to forgot-username whenever the
        // user returns to this screen.
        mUserSessionData.setCurrentFlow(FlowName.FORGOT_USERNAME)
    }

    override fun getScreenName(): ScreenName = ScreenName.FORGOT_USERNAME

    /**
     * Progress button loading indicator for all action buttons on the screen.
     * The ProgressButton handles UI changes, while we just disable individual UI elements
     * and the entire view group to stop further user interaction.
     *
     * @param isLoading boolean flag represents the current loading state.
     */
    private fun showProgress(isLoading: Boolean?) {
        // A null loading value changes nothing. For true the button shows its loading state and
        // the widgets under the root view are disabled; false reverses both.
        if (isLoading != null) {
            if (forgotUsernameEmailBinding?.btPrimaryAction != null) {
                forgotUsernameEmailBinding?.btPrimaryAction?.setLoadingState(isLoading)
                // rootView is the top of the view hierarchy, so the whole screen, not just the
                // button's parent, is switched on or off.
                enableOrDisableWidgets(forgotUsernameEmailBinding?.btPrimaryAction?.rootView!! as ViewGroup, !isLoading)
            }

            if (forgotUsernameEmailOrMobileBinding?.btPrimaryAction != null) {
                forgotUsernameEmailOrMobileBinding?.btPrimaryAction?.setLoadingState(isLoading)
                enableOrDisableWidgets(forgotUsernameEmailOrMobileBinding?.btPrimaryAction?.rootView!! as ViewGroup, !isLoading)
            }
        }
    }

    /**
     * Submits the entered email address or mobile number together with the
     * device authentication token once the token is available.
     */
    private fun onDeviceAuthenticationTokenAvailable(deviceAuthenticationToken: String?) {
        // A null token only writes a debug log and submits nothing.
        deviceAuthenticationToken?.let {
            // The field is read from whichever layout was inflated in onCreate.
            val sEnterdEmailOrMobile = if (forgotUsernameEmailBinding != null) {
                forgotUsernameEmailBinding?.etEnterEmail?.getText().toString()
            } else {
                forgotUsernameEmailOrMobileBinding?.etEnterEmail?.getText().toString()
            }

            // Text that the view model accepts as an email is submitted unchanged. Anything else
            // is treated as a phone number and passed through getPhoneNumberEnding before
            // submission.
            if (forgotUsernameViewModel.isEmailAddress(sEnterdEmailOrMobile)) {
                forgotUsernameViewModel.submitEmail(sEnterdEmailOrMobile, deviceAuthenticationToken)
            } else{
                val phoneNumberEndingWithString = forgotUsernameViewModel.getPhoneNumberEnding(sEnterdEmailOrMobile)
                forgotUsernameViewModel.submitPhoneNumber(phoneNumberEndingWithString, deviceAuthenticationToken)
            }

        } ?: DebugLog.printDebug(TAG, "")
    }

    private fun handleNavigationEvent(destination: Destination2?) {
        // The early return keeps an ExpiredCardState from also reaching the logging below.
        if (destination is ExpiredCardState) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }

        // Other non-null destinations are only logged and cause no navigation here; a null
        // destination does nothing.
        destination?.let {
            HttpLogger.log("")
        }
    }
}
