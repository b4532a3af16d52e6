package com.pelvinex.android.vdca.app.info

import com.pelvinex.android.vdca.app.tracking.AuthType

abstract class DynamicRegistrationRequest(
    val key: String,
    val authType: AuthType
) {
    abstract val id: String
    abstract val type: String?
    abstract val title: String?
    abstract val source: String
    abstract val parameters: Map<String, Any>

    open val extras: Map<String, Any>
        get() = emptyMap()
}
