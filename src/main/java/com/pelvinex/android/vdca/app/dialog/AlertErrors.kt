/*
 * Pairs a card dialog state with the card service error that caused it, as one value.
 */
package com.pelvinex.android.vdca.app.dialog

import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2

abstract class AlertErrors {
    data class AlertErrorType(
        val alertDialogUseCase: ErrorDialogBuilder.CardState,
        val error: VDCError2,
    )
}
