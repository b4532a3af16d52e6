/*
 * Gives Gson the JsonElement type through the generic supertype that TypeToken captures.
 */
package com.pelvinex.android.vdca.app.validation5

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class JsonElementTypeToken : TypeToken<JsonElement>()
