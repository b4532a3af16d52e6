package com.pelvinex.android.vdca.app.network

class RiskEvent private constructor(builder: Builder) {
    private val type: String? = builder.type
    private val tenancyHint: String? = builder.tenancyHint

    class Builder {
        internal var type: String? = null
        internal var tenancyHint: String? = null

        fun setType(type: String?): Builder {
            this.type = type
            return this
        }

        fun setTenancyHint(tenancyHint: String?): Builder {
            this.tenancyHint = tenancyHint
            return this
        }

        fun build(): RiskEvent = RiskEvent(this)
    }
}
