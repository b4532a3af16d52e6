package com.pelvinex.android.vdca.app.network

class RiskRequest private constructor(builder: Builder) {
    private val clientConfig: ClientConfig? = builder.clientConfig
    private val event: RiskEvent? = builder.event

    class Builder {
        internal var clientConfig: ClientConfig? = null
        internal var event: RiskEvent? = null

        fun setClientConfig(clientConfig: ClientConfig?): Builder {
            this.clientConfig = clientConfig
            return this
        }

        fun setEvent(event: RiskEvent?): Builder {
            this.event = event
            return this
        }

        fun build(): RiskRequest = RiskRequest(this)
    }
}
