/*
 * Carries the card id, the funding accounts, the minimum and maximum transfer AmountRange and a
 * full-balance flag used for unloading funds, and implements Parcelable so the framework can pass
 * it between Android components. writeToParcel and the Parcel constructor must handle fields in
 * the same order, because a Parcel is read back by position: a string, a list, two parcelables,
 * then a byte. The getters getCardId, getMinAmount, getMaxAmount and isFullUnload return the same
 * fields as the longer-named getters.
 */
package com.pelvinex.android.common.rest.model.unloadfunds;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvinex.android.common.rest.model.loadtransferfunds.AmountRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FundingAccountsToUnload implements Parcelable {

    private String cardID;
    private List<FundingAccount> fundingAccounts;
    private AmountRange minTransferAmount;
    private AmountRange maxTransferAmount;
    private boolean restrictACHFundsTransferToFullBalance;

    public String getCardID() {
        return cardID;
    }

    public List<FundingAccount> getFundingAccounts() {
        return fundingAccounts;
    }

    public AmountRange getMinTransferAmount() {
        return minTransferAmount;
    }

    public AmountRange getMaxTransferAmount() {
        return maxTransferAmount;
    }

    public boolean isRestrictACHFundsTransferToFullBalance() {
        return restrictACHFundsTransferToFullBalance;
    }

    public String getCardId() {
        return cardID;
    }

    public AmountRange getMinAmount() {
        return minTransferAmount;
    }

    public AmountRange getMaxAmount() {
        return maxTransferAmount;
    }

    public boolean isFullUnload() {
        return restrictACHFundsTransferToFullBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardID);
        // FundingAccount is Serializable rather than Parcelable, so Parcel writes each list
        // element through Java serialization.
        dest.writeList(this.fundingAccounts);
        dest.writeParcelable(this.minTransferAmount, flags);
        dest.writeParcelable(this.maxTransferAmount, flags);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reading
        // constructor maps any non-zero byte back to true.
        dest.writeByte(this.restrictACHFundsTransferToFullBalance ? (byte) 1 : (byte) 0);
    }

    public FundingAccountsToUnload() {
    }

    protected FundingAccountsToUnload(Parcel in) {
        this.cardID = in.readString();
        // readList appends into a list it is given, so an empty one is created first.
        this.fundingAccounts = new ArrayList<>();
        // Passes FundingAccount's class loader so the serialized elements can be resolved when
        // they are read.
        in.readList(this.fundingAccounts, FundingAccount.class.getClassLoader());
        this.minTransferAmount = in.readParcelable(AmountRange.class.getClassLoader());
        this.maxTransferAmount = in.readParcelable(AmountRange.class.getClassLoader());
        this.restrictACHFundsTransferToFullBalance = in.readByte() != 0;
    }

    /**
     * The framework calls this creator to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<FundingAccountsToUnload> CREATOR = new Parcelable.Creator<FundingAccountsToUnload>() {
        @Override
        public FundingAccountsToUnload createFromParcel(Parcel source) {
            return new FundingAccountsToUnload(source);
        }

        @Override
        public FundingAccountsToUnload[] newArray(int size) {
            return new FundingAccountsToUnload[size];
        }
    };

    public static class FundingAccount implements Serializable {
        private String fundingAccountAliasId;
        private String accountName;
        private boolean isPrimaryAccount;
        private AccountType fundingAccountType;

        public String getFundingAccountAliasId() {
            return fundingAccountAliasId;
        }

        public String getAccountName() {
            return accountName;
        }

        public boolean isPrimaryAccount() {
            return isPrimaryAccount;
        }

        /**
         * Falls back to the alias id only when accountName is null; an empty name is returned as
         * it is.
         */
        public String getDisplayName() {
            return accountName != null ? accountName : fundingAccountAliasId;
        }

        public String getAliasId() {
            return fundingAccountAliasId;
        }

        public boolean isDefault() {
            return isPrimaryAccount;
        }
    }

    public static class AccountType implements Serializable {
        /**
         * No getter reads this field, so the account type cannot be read from outside the class.
         */
        private String fundingAccountType;
    }
}
