/*
 * Gson type token whose type value is PaymentInstrument, used when parsing an instrument from
 * JSON.
 */
package com.pelvinex.android.vdca.app.addcard2

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument as CardInstrument

class InstrumentTypeToken : TypeToken<CardInstrument>()
