/*
 * Holds three fixed composable lambdas, each rendering CheckboxUi from a hard-coded state with
 * "test" and "description" texts and a no-op trailing callback.
 */
package com.pelvinex.mobileEnablement.uiComponents.checkbox.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

object ComposableSingletonsCheckboxUiKt {
    /**
     * Only this variant passes a CheckboxUiConfig explicitly; the others use CheckboxUi's default
     * config.
     */
    internal val lambda1: @Composable () -> Unit = {
        CheckboxUi(
            CheckboxUiState(
                false,
                "test".asStringValue(),
                false,
                "description".asStringValue(),
                true
            ) { },
            config = CheckboxUiConfig()
        )
    }

    /**
     * Differs from lambda1 by setting the third constructor argument to true.
     */
    internal val lambda2: @Composable () -> Unit = {
        CheckboxUi(
            CheckboxUiState(
                false,
                "test".asStringValue(),
                true,
                "description".asStringValue(),
                true
            ) { }
        )
    }

    /**
     * Sets the fifth argument to false, unlike the other two.
     */
    internal val lambda3: @Composable () -> Unit = {
        CheckboxUi(
            CheckboxUiState(
                false,
                "test".asStringValue(),
                false,
                "description".asStringValue(),
                false
            ) { }
        )
    }
}
