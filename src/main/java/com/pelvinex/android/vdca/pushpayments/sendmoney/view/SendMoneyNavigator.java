/*
 * Callbacks a send-money screen raises for validated phone or card input, contact picking,
 * error-state visibility and opening card-number entry.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import android.net.Uri;

public interface SendMoneyNavigator {

    void onInputValidated(String phoneNumber);

    void onContactClicked();

    void onInputValidated(String cardNumber, Uri contactIconUri, Boolean showSavedCardFlag);

    void showErrorState(boolean isVisible);

    void openUseCardNumberScreen();
}
