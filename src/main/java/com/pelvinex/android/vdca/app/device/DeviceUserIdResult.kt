package com.pelvinex.android.vdca.app.device

class DeviceUserIdResult(private val lastRegisterTime: String? = null) {

    private var id: String? = null

    fun getId(): String = id.orEmpty()

    fun isValid(id: String?): Boolean = !id.isNullOrEmpty()
}
