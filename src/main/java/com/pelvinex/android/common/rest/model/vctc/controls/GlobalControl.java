package com.pelvinex.android.common.rest.model.vctc.controls;

/**
 * The card-wide control: when on and declining all, the card is suspended.
 */
public class GlobalControl extends TransactionControl {

    public Boolean isEnabled() {
        return getIsControlEnabled();
    }

    public Boolean getEnabled() {
        return getIsControlEnabled();
    }

    public Boolean getDeclineAll() {
        return getShouldDeclineAll();
    }

    public Boolean getActive() {
        return getShouldDeclineAll();
    }
}
