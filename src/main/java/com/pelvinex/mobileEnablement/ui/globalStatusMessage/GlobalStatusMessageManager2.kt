package com.pelvinex.mobileEnablement.ui.globalStatusMessage

import android.app.Activity

import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType

object GlobalStatusMessageManager2 {

    @JvmStatic
    @JvmOverloads
    fun show(
        activity: Activity,
        type: GlobalStatusMessageType,
        message: String,
        title: String? = null,
        duration: Long = -1L
    ) {
        GlobalStatusMessageManager.displayGSMMessage(activity, type, message, title, duration)
    }

    @JvmStatic
    fun hide() {
        GlobalStatusMessageManager.dismissGlobalStatusMessages()
    }

    @JvmStatic
    fun clear() {
        GlobalStatusMessageManager.dismissGlobalStatusMessages()
    }

    @JvmStatic
    fun dismissAll() {
        GlobalStatusMessageManager.dismissGlobalStatusMessages()
    }

    @JvmStatic
    fun setOnDismissListener(listener: () -> Unit) {
        GlobalStatusMessageManager.onCloseButtonClickListener = listener
    }
}
