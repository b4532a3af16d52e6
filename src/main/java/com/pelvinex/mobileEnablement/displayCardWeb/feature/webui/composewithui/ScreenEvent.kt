/*
 * One-off screen signals; FinishActivity asks the screen to close.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui

sealed class ScreenEvent {
    object FinishActivity : ScreenEvent()

}
