/*
 * A Parcelable model of one supported platform, filled by Gson from name, description and
 * propertyTypes, and rebuilt from a Parcel through CREATOR.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SupportivePlatforms implements Parcelable {

	@SerializedName("name")
	private String name;

	@SerializedName("description")
	private String description;

	@SerializedName("propertyTypes")
	private PropertyTypes[] propertyTypes;

	/**
	 * Reads the fields in the same order that writeToParcel writes them; changing one order
	 * without the other corrupts the fields after the change.
	 */
	protected SupportivePlatforms(Parcel in) {
		name = in.readString();
		description = in.readString();
		propertyTypes = in.createTypedArray(PropertyTypes.CREATOR);
	}

	public static final Creator<SupportivePlatforms> CREATOR = new Creator<SupportivePlatforms>() {
		@Override
		public SupportivePlatforms createFromParcel(Parcel source) {
			return new SupportivePlatforms(source);
		}

		@Override
		public SupportivePlatforms[] newArray(int size) {
			return new SupportivePlatforms[size];
		}
	};

	/**
	 * Returns the field's own array, so a caller's changes to it also change this object.
	 */
	public PropertyTypes[] getPropertyTypes() {
		return propertyTypes;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(description);
		dest.writeTypedArray(propertyTypes, flags);
	}
}
