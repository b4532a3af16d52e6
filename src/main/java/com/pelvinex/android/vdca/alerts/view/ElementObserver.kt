/*
 * Observes values through one shared instance and casts each to a nullable Gson JsonElement,
 * throwing ClassCastException otherwise.
 */
package com.pelvinex.android.vdca.alerts.view

import androidx.lifecycle.Observer
import com.google.gson.JsonElement

internal class ElementObserver : Observer<Any?> {
    companion object{val instance= ElementObserver()}
    override fun onChanged(jsonSchema: Any?) {
        jsonSchema as JsonElement?
    }
}
