/*
 * Holds one name/value pair of a PropertyTypes entry, filled by Gson from the "name" and "value"
 * keys and copied through a Parcel as two strings, name first.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Attributes implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    /**
     * Must read name then value, the order writeToParcel writes them; swapping either side
     * silently exchanges the two strings.
     */
    protected Attributes(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.value);
    }

    /**
     * PropertyTypes passes this to createTypedArray to rebuild its attribute array.
     */
    public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel parcel) {
            return new Attributes(parcel);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };
}
