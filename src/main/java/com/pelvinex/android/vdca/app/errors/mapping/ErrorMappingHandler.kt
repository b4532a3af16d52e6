/*
 * Maps a failed call to an ApiError by status. 409, 422 and 403 take their ErrorType from
 * resolveHandler applied to the backend reason, and every other status takes it from the shared
 * errorMap, defaulting to FATAL_MODAL. If the error body cannot be read, all statuses use errorMap
 * with the status code as the message.
 */
package com.pelvinex.android.vdca.app.errors.mapping

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import java.net.HttpURLConnection

class ErrorMappingHandler : BaseRequestHandler() {

    override fun handle(callResult: CallResult): ApiError {
        val code = StringDecoder.extractCode(callResult) ?: HttpURLConnection.HTTP_INTERNAL_ERROR

        return try {
            val errorResponse = callResult.toErrorResponse()
            var message: String? = code.toString()
            // Used only when the branch below is skipped. For example, 404 gives FATAL_MODAL with
            // message "404", as does 502, which is absent from the map.
            var handler = errorMap[code] ?: ErrorType.FATAL_MODAL
            // if 409, 422 or 403, handle according to backend reason, else follow default map
            if (HttpURLConnection.HTTP_CONFLICT == code || 422 == code || HttpURLConnection.HTTP_FORBIDDEN == code) {
                message = errorResponse.reason
                handler = resolveHandler(message)
            }
            newResult(code, errorData=message, callResult=callResult, type=handler)
        } catch (e: Exception) {
            // default scenario handling
            LogUtil.printDebug(TAG, e.toString())
            // Here 409 gives FATAL_MESSAGE, and 422, absent from the map, gives FATAL_MODAL.
            val handler = errorMap[code] ?: ErrorType.FATAL_MODAL
            newResult(code, errorData=code.toString(), callResult=callResult, type=handler)
        }
    }

    companion object {
        private const val TAG = "c"
        /**
         * Filled once in init and shared by all instances; its 403 and 409 entries matter only on
         * the catch path.
         */
        private val errorMap: MutableMap<Int, ErrorType>

        init {
            errorMap = HashMap()
            errorMap[HttpURLConnection.HTTP_BAD_REQUEST] = ErrorType.FATAL_MODAL
            errorMap[HttpURLConnection.HTTP_UNAUTHORIZED] = ErrorType.FATAL_MODAL
            errorMap[HttpURLConnection.HTTP_FORBIDDEN] = ErrorType.FATAL_MODAL
            errorMap[HttpURLConnection.HTTP_NOT_FOUND] = ErrorType.FATAL_MODAL
            errorMap[405] = ErrorType.FATAL_MODAL
            errorMap[HttpURLConnection.HTTP_CONFLICT] = ErrorType.FATAL_MESSAGE
            errorMap[HttpURLConnection.HTTP_INTERNAL_ERROR] = ErrorType.FATAL_MODAL
        }
    }
}
