package com.pelvinex.android.vdca.app.pay

import com.pelvinex.android.vdca.app.core.CardCache
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry

/** What paying in store needs at app start: where the cards are kept, and their cache. */
data class PayConfig(val cardStore: PaymentInstrumentRegistry, val cardCache: CardCache)

object PayConfigFactory {
    @JvmStatic
    fun create(cardStore: PaymentInstrumentRegistry, cardCache: CardCache): PayConfig = PayConfig(cardStore, cardCache)
}
