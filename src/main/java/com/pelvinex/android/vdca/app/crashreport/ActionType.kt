package com.pelvinex.android.vdca.app.crashreport

/** Subscription SDK operations whose crashes are reported back to the SDK listener. */
enum class ActionType {
    Initialize,
    ShowMerchantsAndPays
}
