package com.pelvinex.android.common.rest.model.cardbalance;

import com.pelvinex.app.vbaagent.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public class BalanceItem implements Serializable {

    public enum BalanceType {
        AVAILABLE(R.string.balance_type_available_with_amount),
        LEDGER(R.string.balance_type_ledger_with_amount);

        private final int resourceDescriptionWithAmnt;

        BalanceType(int resourceDescriptionWithAmnt) {
            this.resourceDescriptionWithAmnt = resourceDescriptionWithAmnt;
        }

        public int getResourceDescriptionWithAmnt() {
            return resourceDescriptionWithAmnt;
        }
    }

    private String balanceType;
    private BigDecimal amount;
    private String currencyCode;

    public BalanceType getBalanceType() {
        return balanceType == null ? null : BalanceType.valueOf(balanceType);
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * The amount formatted as currency, or an empty string when the server sent no amount.
     */
    public String getBalanceValue() {
        if (amount == null) {
            return "";
        }
        NumberFormat format = NumberFormat.getCurrencyInstance();
        if (currencyCode != null && !currencyCode.isEmpty()) {
            format.setCurrency(Currency.getInstance(currencyCode));
        }
        return format.format(amount);
    }
}
