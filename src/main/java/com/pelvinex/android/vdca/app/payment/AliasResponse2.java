package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Alias a card is linked to for receiving money. */
public class AliasResponse2 implements Serializable {

    @SerializedName("aliasName")
    private String aliasName;

    @SerializedName("aliasType")
    private String aliasType;

    @SerializedName("aliasValue")
    private String aliasValue;

    @SerializedName("cardId")
    private String cardId;

    @SerializedName("cardNumber")
    private String cardNumber;

    public String getAliasName() {
        return aliasName;
    }

    public String getAliasType() {
        return aliasType;
    }

    public String getAliasValue() {
        return aliasValue;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
