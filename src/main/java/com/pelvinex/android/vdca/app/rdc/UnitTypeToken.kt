/*
 * Captures Unit as a Gson TypeToken for response deserialization.
 */
package com.pelvinex.android.vdca.app.rdc

import com.google.gson.reflect.TypeToken

class UnitTypeToken : TypeToken<Unit>()
