/*
 * Implements ServiceLocator by deserializing the given JSON string into the requested class with
 * the injected Gson instance.
 */
package com.pelvinex.android.vdca.app.platform

import com.google.gson.Gson

class GsonJsonParser(private val gson: Gson): ServiceLocator {
    override fun <T> getService(json: String, cla: Class<T>): T? {
       return gson.fromJson(json, cla)
    }
}
