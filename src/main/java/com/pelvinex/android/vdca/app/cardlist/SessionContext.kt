package com.pelvinex.android.vdca.app.cardlist

class SessionContext(
    val code: String?,
    val description: String?,
    private val errorCode: TokenErrorCode?,
    val correlationId: String?
) {
    var pushData: String? = null
        private set

    var tokenData: Any? = null
        private set

    constructor(pushData: String?, tokenData: Any?) : this(null, null, null, null) {
        this.pushData = pushData
        this.tokenData = tokenData
    }

    fun getErrorCode(): TokenErrorCode? = errorCode
}
