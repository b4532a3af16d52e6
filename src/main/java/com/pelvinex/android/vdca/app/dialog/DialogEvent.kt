package com.pelvinex.android.vdca.app.dialog

import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2

/** Error dialog to show for a card-details request: the dialog kind and the error it reports. */
sealed class DialogEvent {
    open class GenericError(
        val alertDialogUseCase: ErrorDialogBuilder.CardState,
        val error: VDCError2
    ) : DialogEvent()

    class AlertErrorType(alertDialogUseCase: ErrorDialogBuilder.CardState, error: VDCError2) :
        GenericError(alertDialogUseCase, error)
}
