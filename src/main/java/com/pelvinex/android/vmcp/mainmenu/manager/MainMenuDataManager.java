package com.pelvinex.android.vmcp.mainmenu.manager;

import android.os.Parcelable;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.vmcp.mainmenu.model.DashBoardMenuItem;

import java.util.List;

public interface MainMenuDataManager extends Parcelable {

    String getAlwaysOnCardId();

    default String cardId() {
        return getAlwaysOnCardId();
    }

    /** @return true when the page must not check the card status on open */
    boolean shouldSkipStatusCheck();

    String getAlwaysOnCardName();

    boolean isAlwaysOnEnabled();

    void setAlwaysOnEnabled(boolean useAlwaysOn);

    PaymentInstrument getDefaultPaymentInstrument();

    void setDefaultPaymentInstrument(PaymentInstrument paymentInstrument);

    void setCardBalance(CardBalance cardBalance);

    /** @return the card's primary balance as text (may hold HTML), once a balance is set */
    String getBalanceText();

    default void updateCardBalance(CardBalance cardBalance) {
        if (cardBalance != null) {
            setCardBalance(cardBalance);
        }
    }

    List<DashBoardMenuItem> getDashboardMenuItems();

    void refresh();
}
