/*
 * Callback that captures a form-validation result, the last prefill username and both input states
 * when it is built, then passes them to the view model's signIn when it runs.
 */
package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.enrollment2.PrefillUsername
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

/**
 * Runs [InputViewModel.signIn] with the captured validation result, prefill
 * username and input states.
 */
internal class ValidateCallback(
    private val viewModel: InputViewModel,
    private val isFormSuccessValidation: Boolean,
    private val lastPrefillUsername: PrefillUsername?,
    private val primaryInputUiState: InputUiState,
    private val secondaryInputUiState: InputUiState
) : () -> Unit {

    override fun invoke() {
        // signIn receives the values captured at construction, not values read from the view model
        // at call time.
        viewModel.signIn(
            formValid = isFormSuccessValidation,
            prefill = lastPrefillUsername,
            usernameState = primaryInputUiState,
            passwordState = secondaryInputUiState
        )
    }
}
