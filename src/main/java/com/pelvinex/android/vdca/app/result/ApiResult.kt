package com.pelvinex.android.vdca.app.result

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysResponse

/** Outcome of a merchants-and-payments request. */
sealed class ApiResult {
    class Success(val response: VCFMerchantsAndPaysResponse) : ApiResult()

    /** A failed request; [errorMessage] is the failed call's result, null when the service answered with an error status. */
    class Failure(private val result: CallResult?) : ApiResult() {
        fun errorMessage(): CallResult? = result
    }

    companion object {
        fun of(response: ApiResponse<VCFMerchantsAndPaysResponse>): ApiResult = when (response) {
            is ApiResponse.Success -> Success(response.body)
            is ApiResponse.Failure -> Failure(response.result)
            is ApiResponse.Error -> Failure(null)
        }
    }
}
