/*
 * Callbacks that a status message view uses to ask its owner for dismissal and to report the close
 * button.
 */
package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import androidx.annotation.MainThread

interface GlobalStatusMessageViewListener {

    @MainThread
    fun dismissRequestedOnGlobalStatusMessageView(
        globalStatusMessageView: GlobalStatusMessageView
    )

    @MainThread
    fun onCloseButtonClicked()
}
