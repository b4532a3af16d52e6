/*
 * Gives Gson the full CardResponse type at runtime so it can parse responses into it.
 */
package com.pelvinex.android.vdca.app.instruments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.addcard.CardResponse

class AddCardTypeToken : TypeToken<CardResponse>()
