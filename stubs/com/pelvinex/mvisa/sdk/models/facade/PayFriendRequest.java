// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.models.facade;

import java.util.ArrayList;

public class PayFriendRequest {

    public enum AliasPayType {
        None,
        Alias
    }

    private String recipientPan;
    private String recipientName;
    private String nameOnContactList;
    private ArrayList<CardDetails> cardDetails;
    private String currencyCode;
    private int defaultSenderCardIndex;
    private AliasPayType paymentType = AliasPayType.None;
    private String recipientMobileNo;
    private boolean aliasFlow;
    private boolean newUser;

    public String getRecipientPan() {
        return recipientPan;
    }

    public void setRecipientPan(String recipientPan) {
        this.recipientPan = recipientPan;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setNameOnContactList(String nameOnContactList) {
        this.nameOnContactList = nameOnContactList;
    }

    public void setCardDetails(ArrayList<CardDetails> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDefaultSenderCardIndex(int defaultSenderCardIndex) {
        this.defaultSenderCardIndex = defaultSenderCardIndex;
    }

    public AliasPayType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(AliasPayType paymentType) {
        this.paymentType = paymentType;
    }

    public String getRecipientMobileNo() {
        return recipientMobileNo;
    }

    public void setRecipientMobileNo(String recipientMobileNo) {
        this.recipientMobileNo = recipientMobileNo;
    }

    public void setAliasFlow(boolean aliasFlow) {
        this.aliasFlow = aliasFlow;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
