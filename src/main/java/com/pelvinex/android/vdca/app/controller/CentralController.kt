package com.pelvinex.android.vdca.app.controller

object CentralController {

    @JvmField
    val tag: String = CentralController::class.java.simpleName
}
