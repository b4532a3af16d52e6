/*
 * Names a Gson TypeToken so that execute can parse a response as a JsonElement.
 */
package com.pelvinex.android.vdca.tokenService

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class JsonElementType : TypeToken<JsonElement>()
