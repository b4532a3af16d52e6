// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2), which no registry serves.
// Samsung Pay is not present here: callers are told the service is not supported on this device.
package com.samsung.android.sdk.samsungpay.v2;

public abstract class SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;
    public static final int SPAY_NOT_ALLOWED_TEMPORALLY = 3;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_SUPPORTED = -105;
    public static final int ERROR_DEVICE_NOT_SAMSUNG = -350;
    public static final int ERROR_SPAY_PKG_NOT_FOUND = -351;
    public static final int ERROR_SPAY_APP_NEED_TO_UPDATE = -357;
    public static final int ERROR_SPAY_SETUP_NOT_COMPLETED = -356;

    public static final String EXTRA_ERROR_REASON = "errorReason";
    public static final String PARTNER_SERVICE_TYPE = "PartnerServiceType";

    public enum Brand {
        AMERICANEXPRESS,
        MASTERCARD,
        VISA,
        DISCOVER,
        CHINAUNIONPAY,
        UNKNOWN_CARD
    }

    public enum ServiceType {
        INAPP_PAYMENT,
        APP2APP,
        WEB_PAYMENT,
        MOBILEWEB_PAYMENT
    }
}
