package com.pelvinex.android.common.rest.model.loadtransferfunds;

/** Loads funds to a card from one of its funding accounts. */
public class LoadTransferFundsRequest {
    private String instrumentId;
    private String accountReference;
    private String accountType;
    private String accountName;
    private Amount amount;
    private String cvv;
    private Amount fee;
    private String fundingSourceId;

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setAccountReference(String accountReference) {
        this.accountReference = accountReference;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setFee(Amount fee) {
        this.fee = fee;
    }

    public void setFundingSourceId(String fundingSourceId) {
        this.fundingSourceId = fundingSourceId;
    }
}
