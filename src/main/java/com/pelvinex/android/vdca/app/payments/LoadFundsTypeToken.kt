/*
 * Captures Unit as a Gson type token for the load-funds response.
 */
package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken

class LoadFundsTypeToken : TypeToken<Unit>()
