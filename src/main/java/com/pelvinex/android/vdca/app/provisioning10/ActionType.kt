package com.pelvinex.android.vdca.app.provisioning10

/** The push provisioning endpoints [RequestFactory] builds a request for. */
enum class ActionType {
    VCEH_ENCRYPT_PAYLOAD,
    ANDROID_CONFIRM_PROVISIONING,
}
