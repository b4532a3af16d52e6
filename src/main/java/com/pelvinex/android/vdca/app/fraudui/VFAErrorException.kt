/*
 * Carries a FraudAlertError inside a CancellationException; data-class equality compares only the
 * wrapped error.
 */
package com.pelvinex.android.vdca.app.fraudui

import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import java.util.concurrent.CancellationException

data class VFAErrorException(val error: FraudAlertError) : CancellationException()
