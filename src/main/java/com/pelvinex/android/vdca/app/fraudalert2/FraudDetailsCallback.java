package com.pelvinex.android.vdca.app.fraudalert2;

import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.e;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.i;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.m;
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.n;

public interface FraudDetailsCallback {
    void onDetailsLoaded(AlertCallback callback, e error);

    void onDetailsFailed(AlertCallback callback, e error);

    void onDetailsCancelled(AlertCallback callback, e error);

    void onFraudDetailsResponse(AlertCallback callback, VFAGetFraudDetailsResponse response);

    void onDetailsUpdated(AlertCallback callback, e error);

    void onAlertOpened(AlertCallback callback, i alert);

    void onAlertClosed(AlertCallback callback, m response);

    void onAlertError(AlertCallback callback, n error);
}
