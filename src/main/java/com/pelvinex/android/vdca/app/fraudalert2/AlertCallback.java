/*
 * Declares four alert callbacks: one for an added alert, one for a removed alert summary, one for
 * an update request, and a refresh that carries no data.
 */
package com.pelvinex.android.vdca.app.fraudalert2;

import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlert;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertSummary;

public interface AlertCallback {
    void onAlertAdded(FraudAlert alert);

    void onAlertRemoved(FraudAlertSummary summary);

    void onAlertUpdated(AlertRequest request);

    void onRefresh();
}
