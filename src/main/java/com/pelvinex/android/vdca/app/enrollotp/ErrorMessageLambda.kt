/*
 * Shows the view model's verify-failed text as an error status message on the given sink, with no
 * title and a duration argument of -1.
 */
package com.pelvinex.android.vdca.app.enrollotp

import com.pelvinex.android.vdca.app.combine.StatusMessageSink as SheetModel
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType

internal class ErrorMessageLambda(private val outer: EnrollOtpViewModel) : (SheetModel) -> Unit {
    override fun invoke(sheetModel: SheetModel) {
        sheetModel.showMessage(null, outer.verifyFailedMessage(), GlobalStatusMessageType.ERROR, -1L)
    }
}
