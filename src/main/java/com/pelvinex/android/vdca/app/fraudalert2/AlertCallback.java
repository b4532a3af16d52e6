package com.pelvinex.android.vdca.app.fraudalert2;

import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.f;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.j;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.k;

public interface AlertCallback {
    void onAlertAdded(j alert);

    void onAlertRemoved(k summary);

    void onAlertUpdated(f request);

    void onRefresh();
}
