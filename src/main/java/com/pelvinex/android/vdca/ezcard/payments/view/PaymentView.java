package com.pelvinex.android.vdca.ezcard.payments.view;

public interface PaymentView {

    void showLoader();

    void hideLoader();

    void showCriticalError(String message);

    void hidePaymentButton();

    void showPaymentButton();

    void hideMinDueBy();

    void showMinDueBy();

    void showPastDue(String amount, String description);

    void hidePastDue();

    void showLastPaymentDate();

    void hideLastPaymentDate();

    void hideMinPayment();

    void showMinPayment(String amount, String description);

    void showLastPayment(String amount, String description);

    void hideLastPayment();

    void showTotalDue(String amount, String dueDate, String description);

    void showTotalDueOnly(String amount, String description);

    void showPaymentInfo();

    void hidePaymentInfo();

    String getArgumentValue();
}
