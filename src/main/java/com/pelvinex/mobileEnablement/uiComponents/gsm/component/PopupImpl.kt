/*
 * Resolves an activity from the given context and sends popup requests to
 * GlobalStatusMessageManager for it. The message is resolved against the context first.
 */
package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import android.content.Context
import androidx.activity.ComponentActivity
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

internal class PopupImpl internal constructor(
    val context: Context
) : Popup {
    /**
     * Looked up once at construction, so later popups always use this same activity, or none.
     */
    val activity: ComponentActivity? = com.pelvinex.android.vdca.app.combine.findActivity(context)

    override fun showPopup(
        message: StringValue,
        type: GlobalStatusMessageType,
        duration: Long
    ) {
        // When no activity was found, showPopup returns without showing anything.
        activity?.let {
            GlobalStatusMessageManager.displayGSMMessage(
                activity = it,
                type = type,
                message = message.get(context),
                duration = duration,
            )
        }
    }

}
