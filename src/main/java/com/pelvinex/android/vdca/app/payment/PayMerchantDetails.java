package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/** Body of a pay-merchant request built from a scanned merchant QR code. */
public class PayMerchantDetails {

    @SerializedName("currencyCode")
    private String currencyCode;

    @SerializedName("amount")
    private BigInteger amount;

    @SerializedName("merchantPan")
    private String merchantPan;

    @SerializedName("merchantInfo")
    private MerchantInfo merchantInfo;

    @SerializedName("crossBorder")
    private boolean crossBorder;

    @SerializedName("merchantCategoryCode")
    private String merchantCategoryCode;

    @SerializedName("additionalData")
    private AdditionalDataFields additionalData;

    @SerializedName("payer")
    private String payer;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public BigInteger getAmount() {
        return amount;
    }

    public void setAmount(BigInteger amount) {
        this.amount = amount;
    }

    public String getMerchantPan() {
        return merchantPan;
    }

    public void setMerchantPan(String merchantPan) {
        this.merchantPan = merchantPan;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public boolean isCrossBorder() {
        return crossBorder;
    }

    public void setCrossBorder(boolean crossBorder) {
        this.crossBorder = crossBorder;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public AdditionalDataFields getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(AdditionalDataFields additionalData) {
        this.additionalData = additionalData;
    }

    public String getPayer() {
        return payer;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }
}
