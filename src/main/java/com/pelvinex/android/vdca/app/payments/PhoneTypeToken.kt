package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a [Unit] response.
 */
class PhoneTypeToken : TypeToken<Unit>()
