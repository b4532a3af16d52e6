/*
 * Describes one state of a country by code, country code, name and id, and makes it Parcelable so
 * a Country can carry its states inside a Parcel list. writeToParcel and the protected Parcel
 * constructor must keep the same field order: stateCode, countryCode, stateName, stateId.
 */
package com.pelvinex.android.vdca.vtns.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines a state entry in a country's list of states.
 */
public class StateSearchModel implements Parcelable {

    /**
     * Found through the class loader when a Parcel list of these entries is read back, as
     * Country's Parcel constructor does.
     */
    public static final Creator<StateSearchModel> CREATOR = new Creator<StateSearchModel>() {
        @Override
        public StateSearchModel createFromParcel(Parcel in) {
            return new StateSearchModel(in);
        }

        @Override
        public StateSearchModel[] newArray(int size) {
            return new StateSearchModel[size];
        }
    };

    private String stateCode;
    private String countryCode;
    private String stateName;
    private String stateId;

    public StateSearchModel() {
    }

    protected StateSearchModel(Parcel in) {
        stateCode = in.readString();
        countryCode = in.readString();
        stateName = in.readString();
        stateId = in.readString();
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, because swapping two writes would silently
        // swap those fields on the receiving side.
        dest.writeString(stateCode);
        dest.writeString(countryCode);
        dest.writeString(stateName);
        dest.writeString(stateId);
    }
}
