package com.pelvinex.android.common.rest.model.cardbalance;

import android.content.Context;

import com.pelvinex.app.vbaagent.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountBalance implements Serializable {

    public enum AccountType {
        DDA(R.string.account_type_checking),
        SAV(R.string.account_type_savings),
        LON(R.string.account_type_loan),
        OTHER(R.string.account_type_other);

        private final int accountTypeDescriptionResource;

        AccountType(int accountTypeDescriptionResource) {
            this.accountTypeDescriptionResource = accountTypeDescriptionResource;
        }

        public int getAccountTypeDescriptionResource() {
            return accountTypeDescriptionResource;
        }
    }

    private String accountId;
    private String accountNumber;
    private String accountName;
    private String accountReference;
    private String accountType;
    private String displayName;
    private ArrayList<BalanceItem> balances;
    private ArrayList<AccountBalance> accounts;
    private String paymentInstrumentId;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountReference() {
        return accountReference;
    }

    /**
     * Types the app doesn't know map to OTHER.
     */
    public AccountType getAccountType() {
        for (AccountType type : AccountType.values()) {
            if (type.name().equalsIgnoreCase(accountType)) {
                return type;
            }
        }
        return AccountType.OTHER;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFormattedDisplayName() {
        return displayName == null ? "" : displayName.trim();
    }

    public ArrayList<BalanceItem> getBalances() {
        return balances;
    }

    public ArrayList<AccountBalance> getAccounts() {
        return accounts;
    }

    public String getPaymentInstrumentId() {
        return paymentInstrumentId;
    }

    public void setPaymentInstrumentId(String paymentInstrumentId) {
        this.paymentInstrumentId = paymentInstrumentId;
    }

    /**
     * The value of the first balance, or an empty string when there is none.
     */
    public String getBalance() {
        if (balances == null || balances.isEmpty() || balances.get(0) == null) {
            return "";
        }
        return balances.get(0).getBalanceValue();
    }

    /**
     * The balance at the given index as its labelled text (may hold HTML), or the not-available text.
     */
    public String formatBalance(Context context, int index) {
        String notAvailable = context.getString(R.string.balance_not_available);
        if (balances == null || index < 0 || index >= balances.size() || balances.get(index) == null) {
            return notAvailable;
        }
        BalanceItem item = balances.get(index);
        String value = item.getBalanceValue();
        if (value.isEmpty()) {
            value = notAvailable;
        }
        BalanceItem.BalanceType type = item.getBalanceType();
        return type == null ? value : context.getString(type.getResourceDescriptionWithAmnt(), value);
    }

    public String getFormattedBalance(Context context, int index) {
        return formatBalance(context, index);
    }
}
