/*
 * Converts an object to another type by writing it to JSON with Gson and reading that JSON back as
 * targetTypeClass, so fields match by name. Failures are logged and rethrown.
 */
package com.pelvinex.android.vdca.app.util3

import com.google.gson.Gson
import com.pelvinex.android.vdca.app.logging.DebugLog

object ModelTransformer {
    fun <OriginType, TargetType> convert(firstModel: OriginType, targetTypeClass: Class<TargetType>): TargetType {
        try {
            val gson = Gson()
            return gson.fromJson(gson.toJson(firstModel), targetTypeClass)
        } catch (ex: Exception) {
            DebugLog.log("", "Exception in ModelTransformer: $ex")
            throw ex
        }
    }
}
