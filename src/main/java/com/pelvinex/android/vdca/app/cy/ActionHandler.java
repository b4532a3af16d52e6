package com.pelvinex.android.vdca.app.cy;

/**
 * Opens the screen a deep link routes to.
 */
public interface ActionHandler {

    void openHome();
    void openCards();
    void openCardDetails();
    void openAccount();
    void openTransactions();
    void openAlerts();
    void openOffers();
    void openRewards();
    void openControls();
    void openSecurity();
    void openPayments();
    void openDigitalCard();
    void openWallet();
    void openPreferences();
    void openSupport();
}
