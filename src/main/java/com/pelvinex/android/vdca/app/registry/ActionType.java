package com.pelvinex.android.vdca.app.registry;

/** Receives the push-provisioning screen events; each one is optional for a receiver. */
public interface ActionType {
    default void openGooglePayScreen() {
    }

    default void onWalletAdded() {
    }

    default void onWalletRemoved() {
    }

    default void onWalletUnavailable() {
    }

    default void openSamsungPayScreen() {
    }

    default void addToGooglePay() {
    }

    default void addToSamsungPay() {
    }

    default void showGooglePayInfoShared() {
    }

    default void showSamsungPayInfoShared() {
    }

    default void openLinkCardScreen() {
    }

    default void openLinkCardScreenWithFlow() {
    }

    default void tapBackOnLinkCard() {
    }

    default void tapGooglePayLink() {
    }

    default void showSamsungPayAppUpdate() {
    }

    default void showSamsungPaySetupIncomplete() {
    }

    default void tapSamsungPayLink() {
    }

    default void showOpenGooglePlayModal() {
    }

    default void showOpenSamsungPayModal() {
    }

    default void tapYesGooglePayConsent() {
    }

    default void tapYesSamsungPayConsent() {
    }

    default void tapNoGooglePayConsent() {
    }

    default void tapNoSamsungPayConsent() {
    }

    default void tapOkOnGooglePlayModal() {
    }

    default void tapOkOnSamsungPayModal() {
    }

    default void tapCancelOnGooglePlayModal() {
    }

    default void tapCancelOnSamsungPayModal() {
    }

    default void onGooglePayProvisioningError() {
    }

    default void onSamsungPayProvisioningError() {
    }

    default void onGooglePayProvisioningSuccess() {
    }

    default void onSamsungPayProvisioningSuccess() {
    }

    default void verifyWallet() {
    }

    default void onLinkCardOptionsCreated() {
    }

    default void onLinkCardOptionsBack() {
    }

    default void onGooglePayScreenShown() {
    }

    default void onSamsungPayScreenShown() {
    }

    default void onGooglePayButtonClicked() {
    }

    default void onSamsungPayButtonClicked() {
    }

    default void onGooglePayProceedClicked() {
    }

    default void onSamsungPayProceedClicked() {
    }
}
