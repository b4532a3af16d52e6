/*
 * Sends an AlertRequest as a Kotlin suspend call from Java; execute returns the AlertResponse or
 * the coroutine suspension marker.
 */
package com.pelvinex.android.vdca.app.di5;

import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertResponse;

import kotlin.coroutines.Continuation;

public interface Requester {
    Object execute(AlertRequest alertRequest, Continuation<? super AlertResponse> continuation);
}
