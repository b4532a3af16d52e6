package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

/** Result of an alias (phone number or merchant alias) lookup. */
public class AliasDetails {

    @SerializedName("crossBorderFlag")
    private String crossBorderFlag;

    @SerializedName("primaryAccountNumber")
    private String primaryAccountNumber;

    @SerializedName("recipientName")
    private String displayName;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("merchantCity")
    private String merchantCity;

    @SerializedName("country")
    private String country;

    @SerializedName("merchantCategoryCode")
    private String merchantCategoryCode;

    @SerializedName("currencyCode")
    private String currencyCode;

    @SerializedName("id")
    private String id;

    @SerializedName("flowType")
    private String flowType;

    public String getCrossBorderFlag() {
        return crossBorderFlag;
    }

    public String getPrimaryAccountNumber() {
        return primaryAccountNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantCity() {
        return merchantCity;
    }

    public String getCountry() {
        return country;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getId() {
        return id;
    }

    public String getFlowType() {
        return flowType;
    }
}
