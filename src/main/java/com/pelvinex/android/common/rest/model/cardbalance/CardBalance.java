/*
 * Holds one card's balance data as read-only fields: its accounts, card id and status, restriction
 * flags, and payment and rewards details. Callers read derived states through isBlocked, which
 * joins the fraud-blocked and frozen flags, and through isRestricted, which reports the deceased
 * flag. getPrimaryAccount picks the first account in the list. Only panGuid can be set here.
 */
package com.pelvinex.android.common.rest.model.cardbalance;

import com.pelvinex.android.vdca.app.payments.BalanceResponse;
import com.pelvinex.android.vdca.app.rewards.Ad;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;

import java.io.Serializable;
import java.util.ArrayList;

public class CardBalance implements Serializable {

	private static final int PRIMARY_ACCOUNT_INDEX = 0;
	private String accountNumber;
	private ArrayList<AccountBalance> accounts;
	private String cardId;
	private CardStatus cardStatus;
	private boolean deceased;
	private PaymentInstrumentAccountBalancesError error;
	private boolean fraudBlocked;
	private boolean frozen;
	/**
	 * Marked transient, so Java serialization of this object drops it and it reads back as null.
	 */
	private transient String panGuid;
	private BalanceResponse paymentsInfo;
	private Ad rewardsInfo;
	private String balanceInfo;

	public String getCardId() {
		return cardId;
	}

	public CardStatus getCardStatus() {
		return cardStatus;
	}

	public ArrayList<AccountBalance> getAccounts() {
		return accounts;
	}

	/**
	 * Returns the same list object as getAccounts, so a change made through either getter is seen
	 * by both.
	 */
	public ArrayList<AccountBalance> getAccountBalances() {
		return accounts;
	}

	public String getBalanceInfo() {
		return balanceInfo;
	}

	public boolean isBlocked() {
		return fraudBlocked || frozen;
	}

	public boolean isRestricted() {
		return deceased;
	}

	public PaymentInstrumentAccountBalancesError getError() {
		return error;
	}

	public void setPanGuid(String panGuid) {
		this.panGuid = panGuid;
	}

	/**
	 * The first account is taken as the primary one; returns null when FeatureFlags.isNotEmpty
	 * rejects the list.
	 */
	public AccountBalance getPrimaryAccount() {
		if (FeatureFlags.isNotEmpty(accounts)) {
			return accounts.get(PRIMARY_ACCOUNT_INDEX);
		}

		return null;
	}

	public Ad getRewardsInfo() {
		return rewardsInfo;
	}

	public BalanceResponse getPaymentsInfo() {
		return paymentsInfo;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public boolean isFraudBlocked() {
		return fraudBlocked;
	}

	public boolean isDeceased() {
		return deceased;
	}
}
