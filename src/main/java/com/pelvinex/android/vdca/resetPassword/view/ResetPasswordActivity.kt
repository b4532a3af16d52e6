/*
 * Shows a screen for entering a new password and passes it to an injected view model when the
 * primary button is pressed, but only if the password layout reports no validation error. The
 * layout's validators read comparison values from this activity through the FieldValuesProvider
 * map, which holds only the device ID under the USERNAME key. The view model reports back through
 * LiveData, whose observers toggle a loading state, show success or error messages and dialogs,
 * and handle navigation events. onCreate must bind the layout before injecting and before any
 * observer or listener touches the view model.
 */
package com.pelvinex.android.vdca.resetPassword.view

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.passwordreset.PasswordResetViewModel
import com.pelvinex.android.vdca.app.session2.SessionTimer
import com.pelvinex.android.vdca.app.validation3.FieldValuesProvider
import com.pelvinex.android.vdca.app.validation3.PropertyMatchValidator
import com.pelvinex.android.vdca.base.ExpiredCardState
import com.pelvinex.android.vdca.base.Destination2 as NavigationEvent
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.databinding.ActivityResetPasswordBinding
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import java.util.HashMap
import javax.inject.Inject

/**
 * Acts as the FieldValuesProvider for its own password layout, so validators there can compare the
 * typed password against the values this activity exposes.
 */
class ResetPasswordActivity : VdcaActivity(), FieldValuesProvider {

    /**
     * Set by the inject call in onCreate; reading it earlier throws because it is lateinit.
     */
    @Inject
    internal lateinit var resetPasswordViewModel: PasswordResetViewModel

    internal var etNewPassword: TextInputEditText? = null
    private lateinit var resetPasswordBinding: ActivityResetPasswordBinding
    /**
     * Values the password validators may match input against, keyed by field; onCreate fills only
     * the USERNAME entry.
     */
    private val validatorPropertyMap: HashMap<PropertyMatchValidator.FieldKey, String> = HashMap()
    override fun getScreenName(): ScreenName = ScreenName.RESET_PASSWORD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetPasswordBinding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password)
        activityComponent.inject(this)
        // Must run before the user types, so the validators have a provider when they ask for
        // field values.
        resetPasswordBinding.enterNewPasswordLayout.setValidationPropertyProvider(this)
        validatorPropertyMap[PropertyMatchValidator.FieldKey.USERNAME] = mUserSessionData.deviceId
        setSoftInputModeVisible()
        configureToolbarWithBackButton(resourceProvider.getString(R.string.forgot_pass_reset_password))
        setupViewDataObservers()
        // Both view model calls run, in order, only when the layout has no error; announceErrors
        // runs on every click, with or without errors.
        resetPasswordBinding.btPrimaryAction?.setOnClickListener {
            if (!resetPasswordBinding.enterNewPasswordLayout.hasError()) {
                resetPasswordViewModel.navigateToResetPassword(screenName)
                resetPasswordViewModel.requestPasswordReset(resetPasswordBinding.etEnterNewPassword?.text.toString())
            }
            announceErrors()
        }
    }

    private fun setupViewDataObservers() {
        // Observed only so that the mediator's sources stay active
        resetPasswordViewModel.resultMediator.observe(this, Observer { })
        // Each loading flag goes to showProgress, which locks or unlocks the screen.
        resetPasswordViewModel.observePrimaryButtonLoadingState().observe(this, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean) {
                showProgress(isLoading)
            }
        })
        resetPasswordViewModel.observeGsmSuccess().observe(this, object : Observer<String> {
            override fun onChanged(it: String) {
                showGsmSuccess(it)
            }
        })
        resetPasswordViewModel.observeGsmError().observe(this, object : Observer<String> {
            override fun onChanged(it: String) {
                showGsmError(it)
            }
        })
        resetPasswordViewModel.errorMessage.observe(this, object : Observer<String> {
            override fun onChanged(message: String) {
                showDialogError(message)
            }
        })
        resetPasswordViewModel.navigationEvents.observe(this, object : Observer<NavigationEvent> {
            override fun onChanged(state: NavigationEvent) {
                handleNavigationEvent(state)
            }
        })
    }

    override fun getFieldValuesAvailableToValidators() = validatorPropertyMap

    private fun announceErrors() {
        resetPasswordBinding.enterNewPasswordLayout.announceErrors()
    }

    /**
     * A null flag is ignored. With true, the button shows loading and every widget under the
     * button's root view is disabled; false reverses both, so input is blocked while a request
     * runs.
     */
    private fun showProgress(isLoading: Boolean?) {
        isLoading?.run {
            if (resetPasswordBinding.btPrimaryAction != null) {
                resetPasswordBinding.btPrimaryAction.setLoadingState(this)
                enableOrDisableWidgets(
                    resetPasswordBinding.btPrimaryAction.rootView as ViewGroup,
                    !this
                )
            }
        }
    }

    /**
     * Only ExpiredCardState triggers work: it stops the session watcher, calls
     * navigateToVerification and then openPasswordReset, and marks the result RESULT_OK. A null
     * event returns without doing anything.
     */
    private fun handleNavigationEvent(destination: NavigationEvent?) {
        when (destination) {
            is ExpiredCardState -> {
                SessionTimer.getInstance().cancelWatcher()
                resetPasswordViewModel.navigateToVerification(screenName)
                resetPasswordViewModel.openPasswordReset()
                setResult(Activity.RESULT_OK)
            }

            null -> return

            else -> {
                HttpLogger.log("")
            }
        }
    }

    override fun onBackPressed() {
        // Set before calling super, so the dialog type is already in place when the inherited back
        // handling runs.
        dialogUsecase = DialogFactory.DialogType.FORGOT_PASS_VERIFY_OTP_BACK_PRESS_DIALOG
        super.onBackPressed()
    }
}
