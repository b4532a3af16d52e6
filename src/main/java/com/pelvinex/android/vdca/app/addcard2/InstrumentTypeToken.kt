package com.pelvinex.android.vdca.app.addcard2

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.card.CardInstrument

class InstrumentTypeToken : TypeToken<CardInstrument>()
