package com.pelvinex.android.vdca.app.quickalerts;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.session2.AppContainer;

/**
 * Looks up an account (a card of the signed-in user) by its id, as the quick-alerts contact screens need it.
 */
final class AccountUtils {

    private AccountUtils() {
    }

    /** An account as the contact screens see it: its type (credit, debit or prepaid), null while the card is not loaded. */
    static final class Account {
        private final PaymentInstrument.CardType accountType;

        Account(PaymentInstrument.CardType accountType) {
            this.accountType = accountType;
        }

        PaymentInstrument.CardType getAccountType() {
            return accountType;
        }
    }

    static Account getAccount(String accountId) {
        PaymentInstrument instrument = AppContainer.getInstance().getAppSettings().getPaymentInstrument(accountId);
        return new Account(instrument == null ? null : instrument.getProduct());
    }

    /** True when the account is a prepaid card. */
    static boolean isPrepaid(String accountId) {
        return getAccount(accountId).getAccountType() == PaymentInstrument.CardType.PREPAID_CARD;
    }
}
