package com.pelvinex.android.common.rest.model.applicationlaunch;

/**
 * Features the application-launch response can switch on, by feature code.
 */
public enum LaunchFeature {
    ALERT_NOTIFICATIONS,
    BALANCE_INQUIRY,
    CARDLESS_ATM,
    CARD_ACTIVATION,
    CARD_INFORMATION_DISPLAY_SDK,
    CARD_NUMBER,
    CARD_OWNER_VERFICATION,
    CARD_PAYMENT,
    CARD_RESUME,
    CARD_SUSPEND,
    DEMAND_DEPOSIT_ACCOUNT,
    DIGITAL_ISSUANCE,
    FEATURE_WITHOUT_BACK_END_CODE,
    GOOGLE_PAY_PUSH_PROVISION,
    LOAD_FUNDS,
    LOCATOR_SERVICE,
    MANAGE_PAYMENTS,
    MEP_ENROLLMENT,
    MEP_SDK_FRAUD_PUSH_ALERTS,
    NFC_PAYMENTS,
    OTP_AUTH,
    PERSON_TO_MERCHANT,
    PERSON_TO_PERSON,
    PIN_MANAGEMENT,
    RECEIVE_PAYMENT,
    REMOTE_DEPOSIT_CAPTURE,
    REWARDS,
    SAMSUNG_PAY_PUSH_PROVISION,
    TLCM,
    TRANSACTION_HISTORY,
    TRANSFER_FUNDS,
    TRAVEL_NOTICES,
    UNLOAD_FUNDS,
    VCTC,
    VCTC_FIS,
    UNSUPPORTED;

    public String getFeatureCode() {
        return name();
    }

    public static LaunchFeature get(String code) {
        if (code != null) {
            for (LaunchFeature feature : values()) {
                if (feature.name().equalsIgnoreCase(code)) {
                    return feature;
                }
            }
        }
        return UNSUPPORTED;
    }
}
