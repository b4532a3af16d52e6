package com.pelvinex.android.vdca.app.dialog

/** Display-card operations whose crashes are reported back to the card details presenter as failures. */
enum class DynamicRegistrationRequest {
    Initialize,
    ShowCardDetails
}
