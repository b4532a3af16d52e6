/*
 * Gson type token for Unit, passed by PaymentInstrumentUpdater as its response type.
 */
package com.pelvinex.android.vdca.app.addcard2

import com.google.gson.reflect.TypeToken

class UpdaterTypeToken : TypeToken<Unit>()
