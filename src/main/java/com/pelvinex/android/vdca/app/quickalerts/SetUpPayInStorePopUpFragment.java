package com.pelvinex.android.vdca.app.quickalerts;

import com.pelvinex.android.vdca.app.payments.PaymentRepository;
import com.pelvinex.android.vdca.app.session.UserSessionManager;

/**
 * The pay-in-store set-up pop-up, with the repositories its members injector sets.
 */
public class SetUpPayInStorePopUpFragment extends SetUpPayInStoreFragment {

    PaymentRepository paymentRepository;

    UserSessionManager biometricRepository;
}
