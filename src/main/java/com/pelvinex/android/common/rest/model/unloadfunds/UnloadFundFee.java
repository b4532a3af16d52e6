/*
 * Holds one unload fee, made of a fee number and an Amount, and implements Parcelable so it can be
 * passed between Android components. writeToParcel writes the string and then the parcelable, and
 * the Parcel constructor must read them back in that same order. Both fields have only getters, so
 * an instance is filled either from a Parcel or by code outside this class.
 */
package com.pelvinex.android.common.rest.model.unloadfunds;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvinex.android.common.rest.model.loadtransferfunds.Amount;

public class UnloadFundFee implements Parcelable {
    private String feeNumber;
    private Amount feeAmount;

    public String getFeeNumber() {
        return feeNumber;
    }

    public Amount getFeeAmount() {
        return feeAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feeNumber);
        dest.writeParcelable(this.feeAmount, flags);
    }

    public UnloadFundFee() {
    }

    protected UnloadFundFee(Parcel in) {
        this.feeNumber = in.readString();
        // Uses Amount's class loader so the nested parcelable can be rebuilt.
        this.feeAmount = in.readParcelable(Amount.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnloadFundFee> CREATOR = new Parcelable.Creator<UnloadFundFee>() {
        @Override
        public UnloadFundFee createFromParcel(Parcel source) {
            return new UnloadFundFee(source);
        }

        @Override
        public UnloadFundFee[] newArray(int size) {
            return new UnloadFundFee[size];
        }
    };
}
