/*
 * Runs the change-password screen and its form. onCreate inflates the layout, injects the view
 * model, puts the session's deviceId into a field map that the new-password layout's validators
 * read, and subscribes to the view model's message, loading and success streams. The button
 * handler validates both fields, moves focus to the first invalid one, rejects a new password
 * equal to the current one, and only then submits. Success sets RESULT_OK and closes the screen.
 */
package com.pelvinex.android.vdca.profile.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.pelvinex.android.vdca.app.password.ChangePasswordViewModel
import com.pelvinex.android.vdca.app.validation3.FieldValuesProvider
import com.pelvinex.android.vdca.app.validation3.PropertyMatchValidator
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.databinding.ActivityChangePasswordBinding
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

class ChangePasswordActivity : VdcaActivity(), FieldValuesProvider {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ChangePasswordActivity::class.java)
        }
    }

    private lateinit var changePasswordBinding: ActivityChangePasswordBinding
    /**
     * Shared with the validators by reference, so later writes are visible to them; only the
     * USERNAME key is ever set here.
     */
    private val validatorPropertyMap = HashMap<PropertyMatchValidator.FieldKey, String>()

    @Inject
    internal lateinit var changePasswordViewModel: ChangePasswordViewModel

    /**
     * Hands out the map itself, not a copy.
     */
    override fun getFieldValuesAvailableToValidators(): HashMap<PropertyMatchValidator.FieldKey, String> {
        return validatorPropertyMap
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        changePasswordBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_password)
        // Must run before any use of changePasswordViewModel, because reading the lateinit field
        // before injection throws.
        activityComponent.inject(this)

        //set focus to Password input field by default
        if (!AccessibilityHelper.hasEnabledAccessibilityServices(this)) {
            // Default focus is set only when no accessibility service is enabled.
            setAccessibilityFocus(changePasswordBinding.etCurrentPassword)
        }

        val username = mUserSessionData.deviceId

        // The USERNAME entry holds the deviceId and must be in place before the first button tap
        // triggers validation of the new password.
        validatorPropertyMap[PropertyMatchValidator.FieldKey.USERNAME] = username

        changePasswordBinding.newPasswordLayout.setValidationPropertyProvider(this)

        configureToolbarWithBackButton(getString(R.string.mup_change_password))
        announceErrors()

        // The safe call skips registration when the observe method returns null, and null
        // emissions are ignored in this and the next two observers.
        changePasswordViewModel.observeGsmSuccess()?.observe(this, Observer {
            if (it != null) {
                showGsmSuccess(it)
            }
        })

        changePasswordViewModel.observeGsmError()?.observe(this, Observer {
            if (it != null) {
                showGsmError(it)
            }
        })

        changePasswordViewModel.observeDialogError()?.observe(this, Observer {
            if (it != null) {
                showDialogError(it)
            }
        })

        // A mediator forwards changes from its sources only while it has an active observer, so
        // this no-op observer keeps it running for the activity's lifecycle.
        changePasswordViewModel.getResultMediator().observe(this, UnitObserver())

        // Any non-null value counts as success.
        changePasswordViewModel.getSuccessLiveData().observe(this, Observer {
            if (it != null) {
                setResult(RESULT_OK)
                finish()
            }
        })
        changePasswordViewModel.observePrimaryButtonLoadingState()
                .observe(this, Observer { loadingState ->
                    changePasswordBinding.btPrimaryAction
                            .setLoadingState(loadingState)
                })

        changePasswordBinding.btPrimaryAction.setOnClickListener {

            // Called on every tap, before any field is validated.
            changePasswordViewModel.submitChangeRequest(screenName)
            // Cleared on each tap so that only this tap's errors decide focus. The current
            // password is checked first, so it wins over the new password.
            mFirstNonValidEditText = null

            val strCurrentPassword = changePasswordBinding.etCurrentPassword.text.toString()
            val strNewPassword = changePasswordBinding.etNewPassword.text.toString()

            // current password is only checked for being non-empty
            if (!changePasswordViewModel.hasText(strCurrentPassword)) {
                mFirstNonValidEditText = changePasswordBinding.etCurrentPassword
                changePasswordBinding.currentPasswordLayout.showError(String.format(getString(R.string.error_prefix), getString(R.string.enroll_error_password_enter_a_password)))
            }
            // For example, when both fields are invalid the current-password field stays recorded
            // and gets focus.
            isTextInputLayoutValid(changePasswordBinding.newPasswordLayout, changePasswordBinding.etNewPassword)

            if (mFirstNonValidEditText != null) {
                setAccessibilityFocus(mFirstNonValidEditText)
            } else {
                //if current and new password are the same then show the error
                if (changePasswordViewModel.passwordsMatch(strCurrentPassword, strNewPassword)) {
                    changePasswordBinding.newPasswordLayout
                            .showError(String.format(getString(R.string.error_prefix), getString(R.string.mup_new_password_not_same_as_current_password_msg)))
                } else {
                    ViewUtils.toggleKeyboard(changePasswordBinding.btPrimaryAction, false)

                    val clientId = CryptoClientRegistry.clientId
                    changePasswordViewModel.submitPasswordChange(strCurrentPassword, strNewPassword, clientId)
                }
            }
        }
    }

    /**
     * Records the field as the first invalid one
     * in case its layout reports an error and none was recorded yet.
     *
     * @param textInputLayout the TIL with the field
     * @param editText        the EditText with the field
     */
    private fun isTextInputLayoutValid(textInputLayout: VDCATextInputLayout, editText: TextInputEditText) {
        // Reports its result only through mFirstNonValidEditText, so an earlier recorded field is
        // never replaced.
        if (textInputLayout.hasValidationError()) {
            if (mFirstNonValidEditText == null) {
                mFirstNonValidEditText = editText
            }
        }
    }

    /**
     * Enables error announcements on both layouts once, during onCreate.
     */
    private fun announceErrors() {
        changePasswordBinding.currentPasswordLayout.announceErrors()
        changePasswordBinding.newPasswordLayout.announceErrors()
    }

    override fun getScreenName(): ScreenName = ScreenName.CHANGE_PASSWORD

    /**
     * Used only to keep the result mediator observed.
     */
    private class UnitObserver : Observer<Unit> {
        override fun onChanged(value: Unit) {
            // observing only keeps the mediator active; values are ignored
        }
    }
}
