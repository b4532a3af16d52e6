/*
 * Contract for mapping a failed CallResult into a DetailedError, which may be null.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.auth3.DetailedError
import com.pelvinex.android.vdca.app.logging3.CallResult

interface ModelMapper {

    fun parseModel(error: CallResult.Error): DetailedError?
}
