/*
 * Wraps the enrollment form's field states and an email-validity flag as a no-argument function,
 * so a confirm button can pass it around without seeing the form. Calling it hands the view
 * model's runUnlessLoading the flag and a SubmitAction built from the same five states.
 */
package com.pelvinex.android.vdca.app.enroll2

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class ConfirmLambda(
        private val vm: EnrollViewModel,
        private val emailValid: Boolean,
        private val nameState: InputUiState,
        private val emailState: InputUiState,
        private val passwordState: InputUiState,
        private val confirmPasswordState: InputUiState,
        private val hintState: InputUiState
    ) : (() -> Unit) {

        override fun invoke() {
            // A new SubmitAction is built on each call from the five states this object captured
            // when it was built.
            vm.runUnlessLoading(
                isValid = emailValid,
                action = SubmitAction(
                    vm,
                    nameState,
                    emailState,
                    passwordState,
                    confirmPasswordState,
                    hintState,
                )
            )
        }
    }
