/*
 * Builds a new CardActionPresenter on every get() from an AddCardController and a
 * UserSessionManager, each taken from its Provider. No member injection runs here: the presenter
 * comes straight from its two-argument constructor. create() and the static
 * newDigitalIssuanceController allow building without holding a factory instance.
 */
package com.pelvinex.android.vdca.app.issuance;

import com.pelvinex.android.vdca.app.cardactions.AddCardController;
import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DigitalIssuanceControllerFactory implements Factory<CardActionPresenter> {
  private final Provider<AddCardController> addCardController;
  private final Provider<UserSessionManager> userSessionManager;

  public DigitalIssuanceControllerFactory(Provider<AddCardController> addCardController,
                                          Provider<UserSessionManager> userSessionManager) {
    this.addCardController = addCardController;
    this.userSessionManager = userSessionManager;
  }

  @Override
  public CardActionPresenter get() {
    return provideInstance();
  }

  /**
   * Both providers are queried on every call, so whether the controller and session manager are
   * shared across presenters depends on their scoping.
   */
  public CardActionPresenter provideInstance() {
    return newDigitalIssuanceController(addCardController.get(), userSessionManager.get());
  }

  public static DigitalIssuanceControllerFactory create(Provider<AddCardController> addCardController,
                                                        Provider<UserSessionManager> userSessionManager) {
    return new DigitalIssuanceControllerFactory(addCardController, userSessionManager);
  }

  public static CardActionPresenter newDigitalIssuanceController(AddCardController addCardController,
                                                                       UserSessionManager userSessionManager) {
    return new CardActionPresenter(addCardController, userSessionManager);
  }
}
