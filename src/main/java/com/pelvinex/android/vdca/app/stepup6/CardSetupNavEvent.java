package com.pelvinex.android.vdca.app.stepup6;

/** Next screen of the pay-in-store setup. */
public enum CardSetupNavEvent {
    VerifyCard,
    SecureDevice,
    SetDefaultPayment,
    AndroidSetPassword,
    RequestDeviceAdmin,
    FinishAndGoToSetDefaultCard,
    FinishAndGoToSuccess
}
