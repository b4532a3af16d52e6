package com.pelvinex.android.vdca.app.viewdata;

/** Texts the receive money screen shows for the linked alias and card. */
public class ReceiveMoneyViewData {

    private final String nameInitials;
    private final String contactName;
    private final String mobileNumber;
    private final String cardName;
    private final String cardHint;
    private final String cardFooter;
    private final String panGuid;

    public ReceiveMoneyViewData(String nameInitials, String contactName, String mobileNumber, String cardName,
            String cardHint, String cardFooter, String panGuid) {
        this.nameInitials = nameInitials;
        this.contactName = contactName;
        this.mobileNumber = mobileNumber;
        this.cardName = cardName;
        this.cardHint = cardHint;
        this.cardFooter = cardFooter;
        this.panGuid = panGuid;
    }

    public String getNameInitials() {
        return nameInitials;
    }

    public String getContactName() {
        return contactName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardHint() {
        return cardHint;
    }

    public String getCardFooter() {
        return cardFooter;
    }

    public String getPanGuid() {
        return panGuid;
    }
}
