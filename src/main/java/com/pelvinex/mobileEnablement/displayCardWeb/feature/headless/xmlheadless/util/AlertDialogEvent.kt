package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util

import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.VDCError
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.AlertDialogBuilder.AlertDialogUseCase

sealed class AlertDialogEvent{
    /**
     * Pairs the chosen dialog with the error it was picked for.
     */
    data class AlertErrorType(val alertDialogUseCase: AlertDialogUseCase, val error: VDCError)
}
