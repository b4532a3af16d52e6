/*
 * Gson type token that supplies Unit as the response type.
 */
package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import kotlin.Unit

class EmailUnitTypeToken(): TypeToken<Unit>() {}
