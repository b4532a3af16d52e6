package com.pelvinex.mobileEnablement.uiBase

import com.pelvinex.mobileEnablement.ui.button.MepProgressButton

object ButtonUtils {
    @JvmStatic
    fun setButtonState(button: MepProgressButton, isLoading: Boolean) {
        button.setLoadingState(isLoading)
    }
}
