/*
 * Parcelable type code, description and marker URL, like LocationType but without a category or
 * checked flag. The Parcel constructor and writeToParcel share the order type, desc, markerUrl,
 * and CREATOR rebuilds instances from a Parcel.
 */
package com.pelvinex.android.common.rest.model.locator;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationTypeDetail implements Parcelable {
    public LocationTypeDetail() {
    }

    /**
     * Must read in writeToParcel's order, or the later strings land in the wrong fields.
     */
    protected LocationTypeDetail(Parcel in) {
        type = in.readString();
        desc = in.readString();
        markerUrl = in.readString();
    }

    public String getDesc() {
        return desc;
    }

    public String getMarkerUrl() {
        return markerUrl;
    }

    public String getType() {
        return type;
    }

    private String type;
    private String desc;
    private String markerUrl;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(desc);
        dest.writeString(markerUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    public static final Creator<LocationTypeDetail> CREATOR = new Creator<LocationTypeDetail>() {
        @Override
        public LocationTypeDetail createFromParcel(Parcel in) {
            return new LocationTypeDetail(in);
        }

        @Override
        public LocationTypeDetail[] newArray(int size) {
            return new LocationTypeDetail[size];
        }
    };
}
