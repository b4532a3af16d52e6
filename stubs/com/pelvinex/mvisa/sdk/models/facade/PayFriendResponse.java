// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.models.facade;

public class PayFriendResponse {

    private String transactionAmount;
    private String payeeName;

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getPayeeName() {
        return payeeName;
    }
}
