/*
 * Holds an unload-funds request: card id, funding account alias, fee number, fee amount and amount
 * to unload. It offers only setters, so a caller fills it field by field after using the
 * no-argument constructor. As a Parcelable it writes three strings and then two Amount
 * parcelables, and the Parcel constructor reads them back in that exact order, since a Parcel is
 * read by position. Reordering or adding a field means changing both methods together.
 */
package com.pelvinex.android.common.rest.model.unloadfunds;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvinex.android.common.rest.model.loadtransferfunds.Amount;

/**
 * Model object class for Unload Fund Request
 */

public class UnloadFundRequest implements Parcelable {

    private String cardID;
    private String fundingAccountAliasId;
    private String feeNumber;
    private Amount feeAmount;
    private Amount unloadAmount;


    /**
     * Leaves every field null until the setters are called.
     */
    public UnloadFundRequest() {
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setFundingAccountAliasId(String fundingAccountAliasId) {
        this.fundingAccountAliasId = fundingAccountAliasId;
    }

    public void setFeeNumber(String feeNumber) {
        this.feeNumber = feeNumber;
    }

    public void setFeeAmount(Amount feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setUnloadAmount(Amount unloadAmount) {
        this.unloadAmount = unloadAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardID);
        dest.writeString(this.fundingAccountAliasId);
        dest.writeString(this.feeNumber);
        // Each nested Amount is written with its class name so that readParcelable can rebuild it.
        dest.writeParcelable(this.feeAmount, flags);
        dest.writeParcelable(this.unloadAmount, flags);
    }

    protected UnloadFundRequest(Parcel in) {
        this.cardID = in.readString();
        this.fundingAccountAliasId = in.readString();
        this.feeNumber = in.readString();
        // Passing Amount's class loader lets the two nested parcelables resolve their type when
        // read.
        this.feeAmount = in.readParcelable(Amount.class.getClassLoader());
        this.unloadAmount = in.readParcelable(Amount.class.getClassLoader());
    }

    /**
     * The framework uses this creator to rebuild a request from a Parcel and to make typed arrays
     * of requests.
     */
    public static final Parcelable.Creator<UnloadFundRequest> CREATOR = new Parcelable.Creator<UnloadFundRequest>() {
        @Override
        public UnloadFundRequest createFromParcel(Parcel source) {
            return new UnloadFundRequest(source);
        }

        @Override
        public UnloadFundRequest[] newArray(int size) {
            return new UnloadFundRequest[size];
        }
    };
}
