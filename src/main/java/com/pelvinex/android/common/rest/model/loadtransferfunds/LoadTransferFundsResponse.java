package com.pelvinex.android.common.rest.model.loadtransferfunds;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts a card can be loaded from, with the allowed amount range.
 */
public class LoadTransferFundsResponse implements Serializable {
    private List<FundingAccount> fundingAccounts;
    private Amount minAmount;
    private Amount maxAmount;

    public List<FundingAccount> getFundingAccounts() {
        return fundingAccounts;
    }

    public Amount getMinAmount() {
        return minAmount;
    }

    public Amount getMaxAmount() {
        return maxAmount;
    }

    /**
     * An account funds can be loaded from. When it requires a quote, the fee comes from a
     * transfer quote instead of {@link #getFee()}.
     */
    public static class FundingAccount implements Serializable {
        private String instrumentId;
        private String accountReference;
        private String accountType;
        private String accountName;
        private String displayName;
        private String fundingSourceId;
        private Amount fee;
        private boolean requiresQuote;

        public String getInstrumentId() {
            return instrumentId;
        }

        public String getAccountReference() {
            return accountReference;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getFundingSourceId() {
            return fundingSourceId;
        }

        public Amount getFee() {
            return fee;
        }

        public boolean requiresQuote() {
            return requiresQuote;
        }
    }
}
