/*
 * Keeps the help, contact-us and about-us strings that Gson fills and that AppDetailApplication
 * nests in its own Parcel. All three travel as plain strings in the order help, contactUs,
 * aboutUs.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IssuerRuntimeUrls implements Parcelable {
    @SerializedName("help")
    public String help;
    @SerializedName("contactUs")
    public String contactUs;
    @SerializedName("aboutUs")
    public String aboutUs;

    /**
     * Package-private, so outside this package instances come from a Parcel only through CREATOR.
     * It reads the three strings in writeToParcel's order.
     */
    IssuerRuntimeUrls(Parcel in) {
        this.help = in.readString();
        this.contactUs = in.readString();
        this.aboutUs = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.help);
        parcel.writeString(this.contactUs);
        parcel.writeString(this.aboutUs);
    }

    public static final Creator<IssuerRuntimeUrls> CREATOR = new Creator<IssuerRuntimeUrls>() {
        @Override
        public IssuerRuntimeUrls createFromParcel(Parcel parcel) {
            return new IssuerRuntimeUrls(parcel);
        }

        @Override
        public IssuerRuntimeUrls[] newArray(int size) {
            return new IssuerRuntimeUrls[size];
        }
    };
}
