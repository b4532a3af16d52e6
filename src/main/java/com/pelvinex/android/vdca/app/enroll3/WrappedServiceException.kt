/*
 * An unchecked exception wrapping a CallResult, with its toString() as the message.
 */
package com.pelvinex.android.vdca.app.enroll3

import com.pelvinex.android.vdca.app.logging3.CallResult

class WrappedServiceException(
    private val serviceError: CallResult
) : RuntimeException(
    serviceError.toString()
)
