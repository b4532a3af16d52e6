package com.pelvinex.android.common.rest.model.loadtransferfunds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A money amount as the funds services send and receive it: the value as text and its currency.
 */
public class Amount implements Parcelable {

    @SerializedName("value")
    private String value;
    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("fundingSource")
    private String fundingSource;

    public Amount() {
    }

    protected Amount(Parcel in) {
        value = in.readString();
        currencyCode = in.readString();
        fundingSource = in.readString();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getFundingSource() {
        return fundingSource;
    }

    public void setFundingSource(String fundingSource) {
        this.fundingSource = fundingSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(currencyCode);
        dest.writeString(fundingSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Amount> CREATOR = new Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel in) {
            return new Amount(in);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };
}
