package com.pelvinex.android.common.rest.model.loadtransferfunds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A limit of a transfer (its minimum or maximum amount) with its currency.
 */
public class AmountRange implements Parcelable {

    @SerializedName("value")
    private String value;
    @SerializedName("currencyCode")
    private String currencyCode;

    public AmountRange() {
    }

    protected AmountRange(Parcel in) {
        value = in.readString();
        currencyCode = in.readString();
    }

    public String getValue() {
        return value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(currencyCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmountRange> CREATOR = new Creator<AmountRange>() {
        @Override
        public AmountRange createFromParcel(Parcel in) {
            return new AmountRange(in);
        }

        @Override
        public AmountRange[] newArray(int size) {
            return new AmountRange[size];
        }
    };
}
