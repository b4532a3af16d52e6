/*
 * Shows a biometric prompt scene in Compose. The view model's scene config flow is collected, and
 * once a config is present the scene is drawn on a full-screen white box under the theme, while
 * back presses are passed to the view model as a negative action.
 */
@file:JvmName("BiometricSceneScreen")

package com.pelvinex.android.vdca.app.biometric2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelvinex.mobileEnablement.scenes.BiometricScene
import com.pelvinex.mobileEnablement.scenes.BiometricSceneConfig
import com.pelvinex.mobileEnablement.scenes.BiometricType
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import org.koin.androidx.compose.getViewModel
import org.koin.core.KoinApplication
import org.koin.core.parameter.parametersOf

/**
 * Opt-in is needed because the default view model lookup reads Koin's internal scope registry.
 */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
@Composable
fun Content(
    args: BiometricScreenArgs,
    application: KoinApplication,
    // Resolved from the root scope of the given Koin application, with the screen arguments as parameters.
    viewModel: BiometricViewModel = getViewModel(scope = application.koin.scopeRegistry.rootScope) { parametersOf(args) },
) {
    // Starting from null means nothing is drawn until the flow first emits.
    val sceneConfigState: State<BiometricSceneConfig?> = viewModel.sceneConfig.collectAsState(initial = null)
    // Back presses take the negative-button path instead of the default back handling.
    BackHandler {
        viewModel.invokeNegativeClick()
    }
    sceneConfigState.value?.let { config ->
        VisaTheme {
            Box(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The biometric type list is always fingerprint only. Whatever list the emitted
                // config holds is replaced, and only its title, subtitle and buttons are copied
                // over.
                BiometricScene(
                    BiometricSceneConfig(
                        listOf(BiometricType.FINGERPRINT),
                        config.title,
                        config.subtitle,
                        config.positiveButton,
                        config.negativeButton,
                    )
                )
            }
        }
    }
}
