// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.models.facade;

import java.util.ArrayList;

public class PayMerchantRequest {

    private String currencyCode;
    private int defaultCardIndex;
    private ArrayList<CardDetails> cardDetails;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getDefaultCardIndex() {
        return defaultCardIndex;
    }

    public void setDefaultCardIndex(int defaultCardIndex) {
        this.defaultCardIndex = defaultCardIndex;
    }

    public ArrayList<CardDetails> getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(ArrayList<CardDetails> cardDetails) {
        this.cardDetails = cardDetails;
    }
}
