/*
 * Builds a DetailedError from a failed call by asking the injected ServiceLocator to turn the
 * error message into that type.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.auth3.DetailedError
import com.pelvinex.android.vdca.app.combine.ErrorLoggerHolder
import com.pelvinex.android.vdca.app.platform.ServiceLocator
import com.pelvinex.android.vdca.app.logging3.CallResult

class JsonModelMapper(private val jsonParser: ServiceLocator) : ModelMapper {
    // Parse failures are logged and reported as no model.
    override fun parseModel(error: CallResult.Error): DetailedError? = try {
        // A null message is passed on as an empty string, so a lookup is still attempted.
        jsonParser.getService(
            error.message ?: "", DetailedError::class.java
        )
    } catch (e: Exception) {
        // Only Exception is caught, and a null exception message is logged as empty.
        ErrorLoggerHolder.logger.e(e.message ?: "")
        null
    }

}
