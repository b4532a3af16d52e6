/*
 * Exposes one fixed BiometricSceneConfig that offers fingerprint and face, with a title, a
 * subtitle and two buttons whose clicks run the callbacks from BiometricScreenArgs.
 */
package com.pelvinex.android.vdca.app.biometric2

import androidx.lifecycle.ViewModel
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.scenes.BiometricSceneConfig
import com.pelvinex.mobileEnablement.scenes.BiometricType
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class BiometricViewModel(
    var args: BiometricScreenArgs
) : ViewModel() {

    /**
     * flowOf emits this single config and completes; the button handlers are taken from args at
     * construction, so reassigning args later leaves the buttons unchanged.
     */
    val sceneConfig: Flow<BiometricSceneConfig> = flowOf(BiometricSceneConfig(
            biometricType = listOf(BiometricType.FINGERPRINT, BiometricType.FACE),
            title = StringValue(R.string.mep_signin_mep_biometric_title),
            subtitle = StringValue(R.string.mep_signin_mep_biometric_subtitle),
            positiveButton = ButtonUiState(
                label = StringValue(R.string.mep_signin_mep_biometric_button_positive),
                onClick = args.positiveButtonClick
            ),
            negativeButton = ButtonUiState(
                label = StringValue(R.string.mep_signin_mep_biometric_button_negative),
                onClick = args.negativeButtonClick
            ),
        )
    )

    /**
     * Reads args at call time, so after args is reassigned this runs the new negative callback
     * while the button still holds the old one.
     */
    fun invokeNegativeClick() {
        args.negativeButtonClick.invoke()
    }
}
