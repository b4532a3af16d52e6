package com.pelvinex.android.vdca.app.tasks

import com.pelvinex.android.vdca.app.logging3.ApiResponse

/**
 * Provides the call that retrieves the user's aggregate from the server
 */
interface AggregateDataSource {
    /**
     * Sends [data] to the user's aggregate endpoint and decrypts the returned data
     *
     * @param uid the user id placed in the request path
     * @param data the request body
     * @return [ApiResponse<TokenResponse>] the server response containing the decrypted data
     */
    suspend fun fetchAggregate(uid: String, data: String): ApiResponse<TokenResponse>
}
