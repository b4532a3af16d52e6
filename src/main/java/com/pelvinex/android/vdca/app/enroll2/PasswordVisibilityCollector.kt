package com.pelvinex.android.vdca.app.enroll2

import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ProtectedFieldConfig

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that adds the show/hide labels of a protected (password) field to every
 * [InputUiState] before passing it downstream.
 * The labels come from the view model's resource provider.
 */
internal class PasswordVisibilityCollector(
        private val collector: FlowCollector<InputUiState>,
        private val vm: EnrollViewModel,
    ) : FlowCollector<InputUiState> {

        override suspend fun emit(value: InputUiState) {
            val showLabel = vm.resourceProvider.format(R.string.mcoe_enroll_password_show)
            val hideLabel = vm.resourceProvider.format(R.string.mcoe_enroll_password_hide)
            val withLabels = value.copy(
                protectedFieldConfig = ProtectedFieldConfig(showLabel, hideLabel)
            )
            collector.emit(withLabels)
        }
    }
