/*
 * Describes one property type with a name, a description and an array of Attributes, filled by
 * Gson and passed through a Parcel. The Parcel layout is name, description, then the attribute
 * array; Attributes' own writeToParcel writes each element, and its CREATOR rebuilds it. Only the
 * name and the attributes have getters here.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PropertyTypes implements Parcelable {
    @SerializedName("propertyTypeName")
    private String propertyTypeName;
    @SerializedName("attributes")
    private Attributes[] attributes;
    @SerializedName("propertyTypeDescription")
    private String propertyTypeDescription;

    protected PropertyTypes(Parcel in) {
        this.propertyTypeName = in.readString();
        this.propertyTypeDescription = in.readString();
        // Reads the array last because writeToParcel writes it after both strings.
        this.attributes = in.createTypedArray(Attributes.CREATOR);
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }


    public Attributes[] getAttributes() {
        return attributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.propertyTypeName);
        parcel.writeString(this.propertyTypeDescription);
        parcel.writeTypedArray(this.attributes, flags);
    }

    public static final Creator<PropertyTypes> CREATOR = new Creator<PropertyTypes>() {
        @Override
        public PropertyTypes createFromParcel(Parcel parcel) {
            return new PropertyTypes(parcel);
        }

        @Override
        public PropertyTypes[] newArray(int size) {
            return new PropertyTypes[size];
        }
    };
}
