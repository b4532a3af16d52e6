package com.pelvinex.android.common.rest.model.loadtransferfunds;

import java.io.Serializable;

/** A transfer quote: the fee charged for loading funds from an account. */
public class TransferFundsResponse implements Serializable {
    private Amount fee;

    public Amount getFee() {
        return fee;
    }
}
