package com.pelvinex.android.vdca.app.model

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.cardmodel.CardItem2

object CardItemMapper {

    fun map(instrument: PaymentInstrument): CardItem2 =
        CardItem2(instrument.paymentInstrumentId, instrument.nickname, instrument.lastFourDigits)
}
