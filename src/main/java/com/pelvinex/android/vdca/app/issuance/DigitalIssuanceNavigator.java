/*
 * Callbacks the issuance flow uses to drive its host screen: show an instrument or a card with PIN
 * settings, report errors or messages, go back, finish, or open another Activity class.
 */
package com.pelvinex.android.vdca.app.issuance;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.pin3.PinSettings;

public interface DigitalIssuanceNavigator {

  void showInstrument(PaymentInstrument instrument);

  void goBack();

  void showError(String message);

  void showCard(String cardGUID, PinSettings settings);

  void finish();

  void showMessage(String message);

  void navigateTo(@NonNull Class<? extends Activity> nextScreen);
}
