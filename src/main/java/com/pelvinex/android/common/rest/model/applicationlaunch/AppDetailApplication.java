/*
 * Holds application details that Gson fills from a JSON response and carries them between Android
 * components as a Parcel. defaultCardArtUri has no SerializedName annotation, so Gson matches it
 * by its field name under default naming. Nested IssuerRuntimeUrls and SupportivePlatforms values
 * travel through their own Parcelable code.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppDetailApplication implements Parcelable {
    @SerializedName("dpsAppUrls")
    private IssuerRuntimeUrls dpsAppUrls;
    @SerializedName("supportivePlatforms")
    private SupportivePlatforms[] supportivePlatforms;
    private String defaultCardArtUri;

    @SerializedName("businessName")
    private String businessName;

    /**
     * Reads businessName, dpsAppUrls, supportivePlatforms, then defaultCardArtUri, the order
     * writeToParcel writes them. Changing either side alone shifts every later value.
     */
    protected AppDetailApplication(Parcel in) {
        this.businessName = in.readString();
        // readParcelable needs this class loader to find the class whose name writeParcelable
        // stored.
        this.dpsAppUrls = in.readParcelable(IssuerRuntimeUrls.class.getClassLoader());
        this.supportivePlatforms = in.createTypedArray(SupportivePlatforms.CREATOR);
        this.defaultCardArtUri = in.readString();
    }

    public SupportivePlatforms[] getSupportivePlatforms() {
        return this.supportivePlatforms;
    }

    public String getDefaultCardArtUri() {
        return defaultCardArtUri;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.businessName);
        parcel.writeParcelable(this.dpsAppUrls, flags);
        parcel.writeTypedArray(this.supportivePlatforms, flags);
        parcel.writeString(defaultCardArtUri);
    }

    public static final Creator<AppDetailApplication> CREATOR = new Creator<AppDetailApplication>() {
        @Override
        public AppDetailApplication createFromParcel(Parcel parcel) {
            return new AppDetailApplication(parcel);
        }

        @Override
        public AppDetailApplication[] newArray(int size) {
            return new AppDetailApplication[size];
        }
    };
}
