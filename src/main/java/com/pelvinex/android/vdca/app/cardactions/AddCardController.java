package com.pelvinex.android.vdca.app.cardactions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.issuance.CardActionPresenter;
import com.pelvinex.android.vdca.app.pin3.PinSettings;
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry;
import com.pelvinex.android.vdca.app.session2.UserSession;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

/**
 * Controller for the steps involved in adding a card
 */
public interface AddCardController {

  /**
   * @param dataSource screen name
   */
  void submitCard(@NonNull ScreenName dataSource);

  /**
   * @param dataSource screen name
   */
  void cancelCard(@NonNull ScreenName dataSource);

  /**
   * Show activity for class
   *
   * @param activity activity
   * @param registry payment instrument registry
   * @param listener listener
   */
  void startActivityFor(@NonNull Activity activity, @NonNull PaymentInstrumentRegistry registry, @NonNull Listener<Class<? extends Activity>> listener);

  void finishCard(@NonNull ScreenName dataSource);

  void resetCard(@NonNull ScreenName dataSource);
  /**
   * Find the full card details
   *
   * @param cardKey card id
   * @return card
   */
  PaymentInstrument findCard(@NonNull String cardKey);

  /**
   * Load the full card detail objects
   *
   * @param cardKey  card key
   * @param listener callback
   */
  void loadCardDetails(@NonNull String cardKey, @NonNull Listener<PinSettings> listener);

  /**
   * Perform an issuance request
   *
   * @param activity         calling activity
   * @param paymentReference payment reference
   * @param callback         issuance callback
   * @param session          user session
   * @param registry         payment instrument registry
   * @param event            screen name
   * @param listener         listener
   */
  void startIssuance(@NonNull Activity activity, @NonNull String paymentReference, @NonNull DigitalIssuanceNavigator callback, @NonNull UserSession session, @NonNull PaymentInstrumentRegistry registry, @NonNull ScreenName event, @NonNull ActionCallback listener);

  /**
   * Perform a save request for the card
   *
   * @param cardKey  card key
   * @param listener listener
   */
  void saveCard(@NonNull String cardKey, @NonNull CardActionPresenter.ResultCallback listener);

  void removeCard(@NonNull String cardKey);

  /**
   * @param dataSource screen name
   */
  void selectCard(@NonNull ScreenName dataSource);

  /**
   * @param dataSource screen name
   */
  void manageCard(@NonNull ScreenName dataSource);

  /**
   * Show the full card details through the display-card feature
   *
   * @param cardKey  card key
   * @param listener receives the outcome of the display
   */
  void loadCardDetails(@NonNull String cardKey, @NonNull CardActionPresenter.ResultCallback listener);


  void confirmCard(@NonNull ScreenName dataSource);
}
