package com.pelvinex.android.vdca.app.payments;

import java.io.Serializable;

public class BalanceResponse implements Serializable {

    private String cardId;
    private String currency;
    private String outstandingBalance;
    private String dueDate;
    private String amount;
    private String startDate;
    private String status;
    private String fee;
    private String limit;

    public String getCardId() {
        return cardId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOutstandingBalance() {
        return outstandingBalance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getFee() {
        return fee;
    }

    public String getLimit() {
        return limit;
    }
}
