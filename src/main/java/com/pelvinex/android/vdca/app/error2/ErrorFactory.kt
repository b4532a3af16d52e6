package com.pelvinex.android.vdca.app.error2

import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2

/**
 * Factory for creating VDCError objects
 */
internal object ErrorFactory {
    /**
     * Create a SDK Internal VDCError instance
     * @return VDCError
     */
    fun createInternalError(message: String): VDCError2 {
        return VDCError2(ErrorCode.SDKInternalError, ErrorCode.SDKInternalError.code, ErrorCode.SDKInternalError.description, message)
    }
}
