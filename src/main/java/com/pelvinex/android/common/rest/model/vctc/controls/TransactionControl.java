package com.pelvinex.android.common.rest.model.vctc.controls;

import java.io.Serializable;

/**
 * A card control for one kind of transaction (ATM, international, e-commerce, ...): whether it is on,
 * whether it declines every such transaction, and an optional threshold amount.
 */
public class TransactionControl implements Serializable {

    private String controlType;
    private boolean isControlEnabled;
    private boolean shouldDeclineAll;
    private String thresholdAmount;
    private boolean thresholdEnabled;
    private Long defaultThresholdAmount;

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public boolean getIsControlEnabled() {
        return isControlEnabled;
    }

    public void setIsControlEnabled(boolean isControlEnabled) {
        this.isControlEnabled = isControlEnabled;
    }

    public boolean getShouldDeclineAll() {
        return shouldDeclineAll;
    }

    public void setShouldDeclineAll(boolean shouldDeclineAll) {
        this.shouldDeclineAll = shouldDeclineAll;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public void setThresholdAmount(String thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    public boolean isThresholdEnabled() {
        return thresholdEnabled;
    }

    public void setThresholdEnabled(boolean thresholdEnabled) {
        this.thresholdEnabled = thresholdEnabled;
    }

    public Long getDefaultThresholdAmount() {
        return defaultThresholdAmount;
    }

    public void setDefaultThresholdAmount(Long defaultThresholdAmount) {
        this.defaultThresholdAmount = defaultThresholdAmount;
    }
}
