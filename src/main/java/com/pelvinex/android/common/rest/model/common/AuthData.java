/*
 * Carries four authentication strings, mapped by Gson from the nonce, server_nonce, mac_tag and
 * tenancy_hint JSON keys, and lets them be passed as a Parcelable or be Java-serialized. The
 * values can only be read through getters. The only constructor rebuilds them from a Parcel, and
 * toString renders the object as JSON.
 */
package com.pelvinex.android.common.rest.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.network2.GsonUtils;

import java.io.Serializable;

public class AuthData implements Parcelable, Serializable {

	@SerializedName("nonce")
	private String nonce;

	@SerializedName("server_nonce")
	private String serverNonce;

	@SerializedName("mac_tag")
	private String macTag;

	@SerializedName("tenancy_hint")
	private String tenancyHint;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four fields are written in the same order the Parcel constructor reads them;
		// reordering either side would put values into the wrong fields.
		dest.writeString(this.nonce);
		dest.writeString(this.serverNonce);
		dest.writeString(this.macTag);
		dest.writeString(this.tenancyHint);
	}

	protected AuthData(Parcel in) {
		this.nonce = in.readString();
		this.serverNonce = in.readString();
		this.macTag = in.readString();
		this.tenancyHint = in.readString();
	}

	public static final Parcelable.Creator<AuthData> CREATOR = new Parcelable.Creator<AuthData>() {
		@Override
		public AuthData createFromParcel(Parcel source) {
			return new AuthData(source);
		}

		@Override
		public AuthData[] newArray(int size) {
			return new AuthData[size];
		}
	};

	public String getNonce() {
		return nonce;
	}

	public String getServerNonce() {
		return serverNonce;
	}

	public String getMacTag() {
		return macTag;
	}

	public String getTenancyHint() {
		return tenancyHint;
	}

	@Override
	public String toString() {
		return GsonUtils.toJson2(this);
	}
}
