package com.pelvinex.android.common.rest.model.vctc.controls;

import java.io.Serializable;
import java.util.List;

/**
 * The card controls of one card, as read from and sent to the server.
 */
public class TransactionControlDetails implements Serializable {

    private String identifier;
    private List<GlobalControl> globalControls;
    private List<TransactionControl> transactionControls;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public List<GlobalControl> getGlobalControls() {
        return globalControls;
    }

    public void setGlobalControls(List<GlobalControl> globalControls) {
        this.globalControls = globalControls;
    }

    public List<TransactionControl> getTransactionControls() {
        return transactionControls;
    }

    public void setTransactionControls(List<TransactionControl> transactionControls) {
        this.transactionControls = transactionControls;
    }
}
