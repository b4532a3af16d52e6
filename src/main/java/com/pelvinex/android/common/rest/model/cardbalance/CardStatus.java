/*
 * Wraps a card status code and description that can be passed between Android components as a
 * Parcelable or be Java-serialized. The string code is the stored form. getStatus, getState and
 * cardState all turn it into a CardState through CardState.fromValue, and setStatus writes a
 * CardState back as its string value.
 */
package com.pelvinex.android.common.rest.model.cardbalance;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvinex.android.vdca.app.card.CardState;

import java.io.Serializable;

public class CardStatus implements Parcelable, Serializable {
	private String code;
	private String desc;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CardState getStatus() {
		// A missing code yields null rather than being passed to fromValue.
		if (getCode() != null) {
			return CardState.fromValue(getCode());
		}

		return null;
	}

	public String getStatusCode() {
		return code;
	}

	/** The detail of this status; only its state is kept. */
	public CardStatus getStatusDetail() {
		return this;
	}

	public CardState getState() {
		return getStatus();
	}

	public CardState cardState() {
		return getStatus();
	}

	public void setStatus(CardState status) {
		// A null status throws NullPointerException here, since value() is called on it.
		setCode(status.value());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor, which reads code first and then desc.
		dest.writeString(this.code);
		dest.writeString(this.desc);
	}

	public CardStatus() {
	}

	protected CardStatus(Parcel in) {
		this.code = in.readString();
		this.desc = in.readString();
	}

	public static final Parcelable.Creator<CardStatus> CREATOR = new Parcelable.Creator<CardStatus>() {
		@Override
		public CardStatus createFromParcel(Parcel source) {
			return new CardStatus(source);
		}

		@Override
		public CardStatus[] newArray(int size) {
			return new CardStatus[size];
		}
	};
}
