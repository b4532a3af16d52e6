/*
 * Declares the generic list type that Gson needs to parse a JSON array into locale-tagged value
 * items.
 */
package com.pelvinex.android.vdca.app.stepup4

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.stepup5.ValueWithLocaleItem

class LocaleItemListToken internal constructor() : TypeToken<List<ValueWithLocaleItem?>?>() {
}
