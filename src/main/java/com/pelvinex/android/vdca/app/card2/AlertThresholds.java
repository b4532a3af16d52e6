package com.pelvinex.android.vdca.app.card2;

import java.util.List;

/**
 * The alert amounts a card's services set themselves (each offering's own properties), by offering
 * code; the amount a user chose sits on the contact offerings instead.
 */
public final class AlertThresholds {
    private final List<ServiceOffering> offerings;

    AlertThresholds(List<ServiceOffering> offerings) {
        this.offerings = offerings;
    }

    /** The amount the service with this offering code sets under its code, "" when it sets none. */
    public String getThreshold(String offeringCode) {
        if (offeringCode == null || offerings == null) {
            return "";
        }
        for (ServiceOffering offering : offerings) {
            if (offering == null || !offeringCode.equalsIgnoreCase(offering.getOfferingCode())) {
                continue;
            }
            List<OfferingProperty> properties = offering.getServiceOfferingProperties();
            if (properties == null) {
                continue;
            }
            for (OfferingProperty property : properties) {
                if (offeringCode.equalsIgnoreCase(property.getKey()) && property.getValue() != null) {
                    return property.getValue();
                }
            }
        }
        return "";
    }
}
