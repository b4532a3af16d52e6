package com.pelvinex.mobileEnablement.uiUtil

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

data class WindowInfo(
    val screenWidthInfo: WindowType
) {
    sealed class WindowType {
        object Compact : WindowType()
        object Medium : WindowType()
        object Expanded : WindowType()
    }
}

@Composable
fun rememeberWindowInfo(): WindowInfo {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    return WindowInfo(
        screenWidthInfo = when {
            screenWidth < 600 -> WindowInfo.WindowType.Compact
            screenWidth < 840 -> WindowInfo.WindowType.Medium
            else -> WindowInfo.WindowType.Expanded
        }
    )
}
