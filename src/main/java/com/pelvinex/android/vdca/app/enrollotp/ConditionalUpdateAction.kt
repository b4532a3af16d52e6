/*
 * Callback pair for code verification: the outer action hands flag and an inner action to the view
 * model's runUnlessLoading, and the inner action verifies the captured state's value.
 */
package com.pelvinex.android.vdca.app.enrollotp

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class ConditionalUpdateAction(
    private val owner: EnrollOtpViewModel,
    private val flag: Boolean,
    private val state: InputUiState,
) : () -> Unit {
    override fun invoke() {
        updateWithCallback()
    }

    fun updateWithCallback() {
        // Whether the inner action runs is left to runUnlessLoading, which gets flag unchanged.
        owner.runUnlessLoading(flag, ApplyValueAction(owner, state))
    }

    class ApplyValueAction(
        private val owner: EnrollOtpViewModel,
        private val state: InputUiState,
    ) : () -> Unit {
        override fun invoke() {
            applyValue()
        }

        fun applyValue() {
            owner.verifyCode(state.value)
        }
    }
}
