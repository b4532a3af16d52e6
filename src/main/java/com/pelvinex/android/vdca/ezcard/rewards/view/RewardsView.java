package com.pelvinex.android.vdca.ezcard.rewards.view;

public interface RewardsView {

    void showLoading();

    void hideLoading();

    String getAccountName();

    void showAvailablePoints();

    void showCriticalError(String message);

    void hideRedeemButton();

    void showRedeemButton();

    void clearExpirationDate();

    void showExpirationDate(String date, String description);

    void showEarnedPoints();

    void resetEarnedPointsDescription();

    void hideEarnedPointsDate();

    void showEarnedPointsDate(String date, String description);

    void showRedeemedPointsDate(String date, String description);

    void hideRedeemedPointsDate();

    void resetRedeemedPointsDescription();

    void showRedeemedPoints();
}
