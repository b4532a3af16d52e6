/*
 * Declares eight callbacks, each taking an AlertCallback first and a result model second. Loaded,
 * failed, cancelled and updated details all carry a FraudAlertError. The other four carry a
 * details response, an opened alert, an alert response or a FraudAlertError2.
 */
package com.pelvinex.android.vdca.app.fraudalert2;

import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertOpened;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertResponse;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError2;

public interface FraudDetailsCallback {
    void onDetailsLoaded(AlertCallback callback, FraudAlertError error);

    void onDetailsFailed(AlertCallback callback, FraudAlertError error);

    void onDetailsCancelled(AlertCallback callback, FraudAlertError error);

    void onFraudDetailsResponse(AlertCallback callback, VFAGetFraudDetailsResponse response);

    void onDetailsUpdated(AlertCallback callback, FraudAlertError error);

    void onAlertOpened(AlertCallback callback, FraudAlertOpened alert);

    void onAlertClosed(AlertCallback callback, AlertResponse response);

    void onAlertError(AlertCallback callback, FraudAlertError2 error);
}
