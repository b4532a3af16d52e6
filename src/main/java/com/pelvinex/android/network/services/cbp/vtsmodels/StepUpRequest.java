/*
 * Step-up option passed between Android components as a Parcelable. writeToParcel and
 * readFromParcel move seven string fields in one fixed order, and CREATOR rebuilds instances
 * through the Parcel constructor. requestPayload is never written, so it comes back null after a
 * round trip.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class StepUpRequest implements Parcelable {
	private String method;
	private String value;
	private String source;
	private String identifier;
	private String requestPayload;
	private String name;
	private String status;
	private String description;

	public StepUpRequest() {
	}

	public String getMethod() {
		return this.method;
	}

	public String getValue() {
		return this.value;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public String getName() {
		return this.name;
	}

	public String getStatus() {
		return this.status;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * The order must match readFromParcel exactly, because Parcel strings are positional; writing
	 * source before identifier would swap those two values on the reading side.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.method);
		dest.writeString(this.value);
		dest.writeString(this.identifier);
		dest.writeString(this.source);
		dest.writeString(this.name);
		dest.writeString(this.status);
		dest.writeString(this.description);
	}

	/**
	 * Delegates to readFromParcel, so both paths share one read order.
	 */
	public StepUpRequest(Parcel parcel) {
		readFromParcel(parcel);
	}

	public void readFromParcel(Parcel source) {
		this.method = source.readString();
		this.value = source.readString();
		this.identifier = source.readString();
		this.source = source.readString();
		this.name = source.readString();
		this.status = source.readString();
		this.description = source.readString();
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this static CREATOR field by name when unparceling; the raw Creator type
	 * leaves the element type unchecked.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public StepUpRequest createFromParcel(Parcel source) {
			return new StepUpRequest(source);
		}

		public StepUpRequest[] newArray(int size) {
			return new StepUpRequest[size];
		}
	};
}
