package com.pelvinex.android.vdca.app.transactiondata;

/** One transaction of the history returned by the server. */
public class TransactionRecord {

    private String merchantName;
    private String transactionDate;
    private String reference;
    private String status;
    private String currencyCode;
    private double amount;

    public String getMerchantName() {
        return merchantName;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getReference() {
        return reference;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getAmount() {
        return amount;
    }
}
