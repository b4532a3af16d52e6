/*
 * Carries a feature's description, code and PropertyTypes array as parsed by Gson, and copies them
 * through a Parcel. The Parcel order is description, code, propertyTypes, which differs from the
 * declaration order, so both Parcel methods must keep to it.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppFeatureDetails implements Parcelable {
    @SerializedName("description")
    public String description;
    @SerializedName("propertyTypes")
    public PropertyTypes[] propertyTypes;
    @SerializedName("code")
    public String code;

    protected AppFeatureDetails(Parcel in) {
        this.description = in.readString();
        this.code = in.readString();
        // A null array given to writeTypedArray comes back here as null, not as an empty array.
        this.propertyTypes = in.createTypedArray(PropertyTypes.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(code);
        dest.writeTypedArray(propertyTypes, flags);
    }

    public static final Parcelable.Creator<AppFeatureDetails> CREATOR = new Parcelable.Creator<AppFeatureDetails>() {
        @Override
        public AppFeatureDetails createFromParcel(Parcel source) {
            return new AppFeatureDetails(source);
        }

        @Override
        public AppFeatureDetails[] newArray(int size) {
            return new AppFeatureDetails[size];
        }
    };
}
