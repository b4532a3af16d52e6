package com.pelvinex.android.vdca.app.popup

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.pelvinex.android.vdca.app.callback.ProvisioningCallbacks
import com.pelvinex.android.vdca.app.common.ErrorReporter
import com.pelvinex.android.vdca.app.model.DialogState
import com.pelvinex.android.vdca.app.model.UiState
import com.pelvinex.android.vdca.app.result.ProvisioningOutcome
import com.pelvinex.android.vdca.app.ui3.LocalContextCompat
import com.pelvinex.android.vdca.app.viewmodel.ProvisioningViewModel

object ActivityResultFinisher {

    @JvmField
    var decodeBytes: ByteArray? = null
    const val DECODE_BASE = 0
    private var decodeRound = 0
    private var decodeStep = 0
    internal var flowCounter = 0
    internal var flowSeed = 0
    private var charTable: CharArray? = null
    private var charKey = 0L

    @Composable
    fun EnrollmentScreen(
        biometricIntegrationManager: ProvisioningViewModel,
        onResult: (ProvisioningOutcome.Status, String) -> Unit,
    ) {
        val context = LocalContext.current
        val activity = context as Activity
        val compatContext = LocalContextCompat.current

        BackHandler(enabled = true) {
            if (biometricIntegrationManager.canClose()) {
                ProvisioningCallbacks.listener()?.onClosed(
                    biometricIntegrationManager.sessionId(),
                )
                activity.finish()
            }
        }

        val verificationResult by biometricIntegrationManager
            .screenState()
            .collectAsState()

        when (verificationResult) {
            is UiState.Failure ->
                renderScreen(
                    biometricIntegrationManager,
                    messageRes = (verificationResult as UiState.Failure).messageRes(),
                )
            is UiState.Success ->
                renderScreen(
                    biometricIntegrationManager,
                    data = (verificationResult as UiState.Success).data(),
                )
            else ->
                Unit
        }

        val tleEnrollmentResult by biometricIntegrationManager
            .dialogState()
            .collectAsState()

        if (tleEnrollmentResult !is DialogState.Hidden) {
            // Control-flow guard on the shared counter: an odd step aborts composition.
            val step = flowSeed + 39
            flowCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            if (tleEnrollmentResult is DialogState.Visible) {
                val visibleState = tleEnrollmentResult as DialogState.Visible
                OptionsDialog(
                    visibleState.content(),
                    {
                        biometricIntegrationManager.selectOption(
                            it,
                            visibleState.content().options(),
                        )
                    },
                    {
                        ProvisioningCallbacks.listener()?.onDialogDismissed(
                            biometricIntegrationManager.sessionId(),
                        )
                        biometricIntegrationManager.dismissDialog()
                    },
                )
            }
        }

        LaunchedEffect(key1 = Unit) {
            val biometricsSensor = biometricIntegrationManager.resultState()

            biometricsSensor.collect { result ->
                when (result) {
                    is UiState.Failure ->
                        {
                            ErrorReporter(compatContext).report(result.messageRes())
                            ProvisioningCallbacks.listener()?.onClosed(
                                biometricIntegrationManager.sessionId(),
                            )
                            activity.finish()
                        }
                    is UiState.Success -> {
                        val successData = result.data()
                        onResult(successData.status(), successData.message())
                        ProvisioningCallbacks.listener()?.onClosed(
                            biometricIntegrationManager
                                .sessionId(),
                        )
                        activity.finish()
                    }
                    else -> Unit
                }
            }
        }
    }

}
