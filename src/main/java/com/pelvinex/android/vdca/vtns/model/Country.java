/*
 * Holds one country's details and its list of states, and lets Android pass it between components
 * as a Parcelable. A default constructor and setters fill it in directly. writeToParcel flattens
 * the fields into a Parcel, and CREATOR rebuilds a copy through the protected Parcel constructor,
 * which must read the fields back in exactly the order they were written. The nested
 * StateSearchModel entries travel inside the same Parcel as a list.
 */
package com.pelvinex.android.vdca.vtns.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Country implements Parcelable {

    private String countryName;

    private String countryCode;

    private String isoCode;

    private String region;

    /**
     * States of this country. After unparcelling this is a fresh ArrayList, so it is non-null even
     * when nothing was read into it.
     */
    private List<StateSearchModel> states;

    private String currencyCode;

    private String description;

    private boolean available;

    public Country() {
    }

    protected Country(Parcel in) {
        countryName = in.readString();
        countryCode = in.readString();
        isoCode = in.readString();
        region = in.readString();
        states = new ArrayList<StateSearchModel>();
        // The class loader lets the Parcel find StateSearchModel's CREATOR when it rebuilds each
        // list entry.
        in.readList(states, StateSearchModel.class.getClassLoader());
        currencyCode = in.readString();
        description = in.readString();
        // The flag travels as a single byte written as 1 or 0, and any non-zero byte reads back as
        // true.
        available = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: Android uses it to create single instances and arrays when reading
     * from a Parcel.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setIsoCode(String stateIsoCode) {
        this.isoCode = stateIsoCode;
    }

    public List<StateSearchModel> getStates() {
        return states;
    }

    public void setStates(List<StateSearchModel> states) {
        this.states = states;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getDescription() {
        return description;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order and list format as the Parcel constructor reads them
        dest.writeString(countryName);
        dest.writeString(countryCode);
        dest.writeString(isoCode);
        dest.writeString(region);
        dest.writeList(states);
        dest.writeString(currencyCode);
        dest.writeString(description);
        dest.writeByte((byte) (available ? 1 : 0));
    }
}
