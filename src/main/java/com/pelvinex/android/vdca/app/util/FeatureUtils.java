package com.pelvinex.android.vdca.app.util;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.session2.AppContainer;

/** Feature checks of the navigation drawer, answered by the app's feature gate. */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    public static boolean isFeatureEnabled(LaunchFeature feature) {
        return SheetSection.isFeatureSupported(feature);
    }

    public static boolean isFeatureEnabledForService(String serviceId, LaunchFeature feature) {
        if (serviceId == null || !SheetSection.isFeatureSupported(feature)) {
            return false;
        }
        for (PaymentInstrument instrument : AppContainer.getInstance().getAppSettings().getInstruments()) {
            if (serviceId.equals(instrument.getServiceId()) && instrument.isFeatureSupported(feature)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNfcPaymentsSupported() {
        return SheetSection.isNfcPaymentAvailable();
    }

    public static boolean isCardActivationEnabled() {
        return SheetSection.isCardActivationEnabled();
    }
}
