/*
 * Implements StatusMessageSink by showing a global status message on the activity found from the
 * given context. The activity is looked up once, at construction. If none is found, every
 * showMessage call does nothing. The message and optional title are resolved to text with the same
 * context when each message is shown.
 */
package com.pelvinex.android.vdca.app.dialog2

import androidx.activity.ComponentActivity

import android.content.Context

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.findActivity
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

class GsmStatusMessenger(
    private val context: Context
) : StatusMessageSink {

    private val activity: ComponentActivity? = findActivity(context)

    override fun showMessage(
        title: StringValue?,
        message: StringValue,
        messageType: GlobalStatusMessageType,
        duration: Long
    ) {
        if (activity != null) {
            GlobalStatusMessageManager
                .displayGSMMessage(
                    activity,
                    messageType,
                    message.get(context),
                    title?.get(context)
                )
        }
    }
}
