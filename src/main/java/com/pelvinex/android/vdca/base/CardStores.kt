package com.pelvinex.android.vdca.base

import com.pelvinex.android.vdca.app.core.CardCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry

/** Where the user's payment instruments are kept for the running app. */
fun cardStore(): PaymentInstrumentRegistry = AppContainer.getInstance().getCardRepository()

/** The app-wide cache of card data. */
fun cardCache(): CardCache = CardCache.getInstance()
