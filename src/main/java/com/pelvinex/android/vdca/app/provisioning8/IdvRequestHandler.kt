package com.pelvinex.android.vdca.app.provisioning8

import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.provisioning7.StepUpOptionsFetcher
import com.pelvinex.mobileEnablement.payinstorerepo.model.IDVRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.IDVResponse

/**
 * Submits IDV requests.
 */
class IdvRequestHandler {

    /**
     * Submit an IDV request.
     *
     * @param nextStepToken Token passed on with the request
     * @param idvRequest IDV request data
     * @return the IDVResponse on success, null otherwise
     */
    suspend fun submitIdvRequest(
        nextStepToken: String,
        idvRequest: IDVRequest
    ): IDVResponse? {

        // Builds a new fetcher on every call from the client and session SdkConfig holds at that
        // moment.
        val fetcher = StepUpOptionsFetcher(SdkConfig.client, SdkConfig.session)
        // The token and request are forwarded unchanged; this suspends until the fetcher returns
        // an ApiResponse.
        val response = fetcher.fetchStepUpOptions(nextStepToken, idvRequest)

        // Only Success yields a value; Failure and any other ApiResponse variant both map to null,
        // so callers cannot tell failure kinds apart.
        return when (response) {
            is ApiResponse.Success -> {
                response.statusCode
                response.requestType
                // The cast is to a nullable type, so a null body returns null, while a non-null
                // body of another type throws ClassCastException.
                response.body as IDVResponse?
            }
            is ApiResponse.Failure -> {
                val failureResponse = response.result
                null
            }
            else -> null
        }
    }
    /**
     * These fields live in the companion, so every IdvRequestHandler instance shares them.
     */
    companion object {
        var stringData: ByteArray = byteArrayOf()
        val stringKey: Int = 250

        private var counterLow: Int = 0
        private var counterHigh: Int = 1
        private var sequenceA: Int = 0
        private var sequenceB: Int = 1
        private var seed: Int = 324602380


    }


}
