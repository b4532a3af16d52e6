/*
 * Declares how a status popup is requested: a message, a type, and a duration defaulting to 5000.
 */
package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

internal interface Popup {
    fun showPopup(
        message: StringValue,
        type: GlobalStatusMessageType,
        duration: Long = 5000L
    )
}
