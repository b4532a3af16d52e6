/*
 * Callback set for loading, error and success states, back and next navigation, and parallel
 * Google Pay and Samsung Pay card-linking steps, from store prompts and consent through
 * provisioning. Every method except one is abstract, so implementers must supply each.
 */
package com.pelvinex.android.vdca.app.registry;

import com.pelvinex.android.vdca.app.tracking.EventLabel;

public interface NavigationListener extends ActionType {
  void showLoading();

  void hideLoading();

  void showError();

  void showSuccess();

  void navigateBack();

  void navigateNext();

  void refreshView();

  void dismiss();

  void showIdentity(EventLabel identityType);

  void openGooglePayLinkCard();

  void openSamsungPayLinkCard();

  void showLinkCard();

  void showLinkCardScreen();

  void goBack();

  void showGooglePayStep();

  void showSamsungPayStep();

  void openGooglePlayStore();

  void openSamsungPayApp();

  void confirmGooglePaySetup();

  void confirmSamsungPayConsent();

  void declineGooglePaySetup();

  void declineSamsungPayConsent();

  void acceptOpenGooglePlayStore();

  void acceptOpenSamsungPayApp();

  void cancelOpenGooglePlayStore();

  void cancelOpenSamsungPayApp();

  void initiateGooglePayProvisioning();

  void initiateSamsungPayProvisioning();

  void startGooglePayProvisioning();

  void startSamsungPayProvisioning();

  void showGooglePayOnPhone();

  void showSamsungPayOnPhone();

  void showVerifyWallet();

  void showLinkCardTryAgainSheet();

  /**
   * The only default method, a no-op, so implementers override it only when they react to card
   * options being shown.
   */
  default void onCardOptionsContentShown() {
  }
}
