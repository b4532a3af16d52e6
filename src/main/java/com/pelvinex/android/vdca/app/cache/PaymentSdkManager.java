package com.pelvinex.android.vdca.app.cache;

import android.content.Context;

/** The tap-to-pay payment SDK manager of the app, as the older payment screens reach it. */
public final class PaymentSdkManager {

    private PaymentSdkManager() {
    }

    public static VisaSdkManager getInstanceFor(Context context) {
        return VisaSdkManager.getInstanceFor(context);
    }
}
