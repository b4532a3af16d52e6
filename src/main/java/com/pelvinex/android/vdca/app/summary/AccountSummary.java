/*
 * Mutable holder of account summary values, each exposed through a plain getter and setter with no
 * checks, defaults beyond Java's, or copying.
 */
package com.pelvinex.android.vdca.app.summary;

import com.pelvinex.android.vdca.app.validation.CardDetail2;
import com.pelvinex.android.vdca.app.validation.SessionData;

import java.util.List;

public final class AccountSummary {
	private String code;
	private String label;
	private SessionData accountInfo;
	private String reference;
	private List<CardDetail2> items;
	/**
	 * Stays false until setEnabled is called.
	 */
	private boolean enabled;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this summary's items.
	 */
	public List<CardDetail2> getItems() {
		return items;
	}

	/**
	 * Keeps the given reference as is; null is accepted and later returned by getItems.
	 */
	public void setItems(List<CardDetail2> items) {
		this.items = items;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public SessionData getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(SessionData accountInfo) {
		this.accountInfo = accountInfo;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
