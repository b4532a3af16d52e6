/*
 * Holds the five enrollment field states. When invoked, it reads each state's value at that moment
 * and forwards them to the view model's submitEnrollment in the order name, email, password,
 * confirm-password, hint.
 */
package com.pelvinex.android.vdca.app.enroll2

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class SubmitAction(
        private val vm: EnrollViewModel,
        private val nameState: InputUiState,
        private val emailState: InputUiState,
        private val passwordState: InputUiState,
        private val confirmPasswordState: InputUiState,
        private val hintState: InputUiState
    ) : (() -> Unit) {

        override fun invoke() {
            // ConfirmLambda supplies this object as the action argument to runUnlessLoading.
            vm.submitEnrollment(
                nameState.value,
                emailState.value,
                passwordState.value,
                confirmPasswordState.value,
                hintState.value
            )
        }
    }
