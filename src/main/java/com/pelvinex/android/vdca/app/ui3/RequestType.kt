package com.pelvinex.android.vdca.app.ui3

/** The app clip requests [RequestFactory] builds. */
internal enum class RequestType {
    CREATE_ENCRYPT_PAYLOAD,
    VALIDATE_APP_CLIP_PAYLOAD
}
