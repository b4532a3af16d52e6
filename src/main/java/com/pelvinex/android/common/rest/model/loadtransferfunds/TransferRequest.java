package com.pelvinex.android.common.rest.model.loadtransferfunds;

/** Moves funds between two accounts of the same card. */
public class TransferRequest {
    private String fromAccountId;
    private String fromAccountReference;
    private String fromDisplayName;
    private String toAccountId;
    private String toAccountReference;
    private String toDisplayName;
    private String balanceInfo;
    private Amount amount;

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public void setFromAccountReference(String fromAccountReference) {
        this.fromAccountReference = fromAccountReference;
    }

    public void setFromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    public void setToAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
    }

    public void setToAccountReference(String toAccountReference) {
        this.toAccountReference = toAccountReference;
    }

    public void setToDisplayName(String toDisplayName) {
        this.toDisplayName = toDisplayName;
    }

    public void setBalanceInfo(String balanceInfo) {
        this.balanceInfo = balanceInfo;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }
}
