package com.pelvinex.android.vdca.app.card2;

import com.pelvinex.app.vbaagent.R;

public enum AlertThresholdType {
    TRANSACTION_THRESHOLD("TRANSACTION_THRESHOLD", 1, R.string.quick_alert_setting_title, R.string.quick_alert_transaction_info_prefix),
    CARD_NOT_PRESENT("CARD_NOT_PRESENT", 2, R.string.prepaid_alert_unusual_activity_title, R.string.unusual_activity_short_service_info),
    INTERNATIONAL_TRANSACTION("INTERNATIONAL_TRANSACTION", 3, R.string.prepaid_alert_unusual_activity_title, R.string.unusual_activity_short_service_info),
    LOW_BALANCE("LOW_BALANCE", 4, R.string.alerts_title_text, R.string.alerts_title_text),
    LOW_BALANCE_AMOUNT("LOW_BALANCE_AMOUNT", 5, R.string.alerts_title_text, R.string.alerts_title_text);

    private final String code;
    private final Integer sortOrder;
    private final int offeringNameResource;
    private final int descriptionResource;

    AlertThresholdType(String code, int sortOrder, int offeringNameResource, int descriptionResource) {
        this.code = code;
        this.sortOrder = sortOrder;
        this.offeringNameResource = offeringNameResource;
        this.descriptionResource = descriptionResource;
    }

    public String getCode() {
        return code;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public int getOfferingNameResource() {
        return offeringNameResource;
    }

    public int getDescriptionResource() {
        return descriptionResource;
    }

    public static AlertThresholdType getType(String code) {
        if (code == null) {
            return null;
        }
        for (AlertThresholdType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }
}
