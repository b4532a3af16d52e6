package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * A data class that encapsulates all the information needed to display a Biometric scene
 *
 * @property title - The title of the descriptive text at the top of screen
 * @property subtitle - The subtitle of the descriptive text at the top of screen
 * @property positiveButton - The positiveButton in the scene
 * @property negativeButton - The negativeButton in the scene
 */
data class BiometricSceneConfig(
    val biometricType: List<BiometricType>,
    val title: StringValue,
    val subtitle: StringValue,
    val positiveButton: ButtonUiState,
    val negativeButton: ButtonUiState
) {
    companion object {
        fun dummy(
            biometricType: List<BiometricType> = listOf(BiometricType.FINGERPRINT, BiometricType.FACE)
        ) = BiometricSceneConfig(
            biometricType = biometricType,
            title = StringValue(R.string.mep_signin_mep_biometric_title),
            subtitle = StringValue(R.string.mep_signin_mep_biometric_subtitle),
            positiveButton = ButtonUiState(label = StringValue(R.string.mep_signin_mep_biometric_button_positive)),
            negativeButton = ButtonUiState(label = StringValue(R.string.mep_signin_mep_biometric_button_negative))
        )
    }
}
