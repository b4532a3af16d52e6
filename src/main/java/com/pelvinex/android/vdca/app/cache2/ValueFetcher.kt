/*
 * Looks up a string for a key through a cache owned by each instance. On a miss, it computes the
 * value by validating the key with the worker and turns the response into text. The cache is
 * created by the factory and is shared by both fetch methods.
 */
package com.pelvinex.android.vdca.app.cache2

import com.pelvinex.android.vdca.app.addcard2.ResourceValidationRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.route.Route2
import com.pelvinex.android.vdca.app.transform.TextTransformer

class ValueFetcher(
    private val source: EnvironmentConfiguration,
    private val dispatcher: HttpConfiguration,
    val settings: TextTransformer?,
) : ValueSource {

    private val cache: SuspendingCache<String, String?> = KeyedMapFactory.create()
    /**
     * Built once from the same source and dispatcher the fetcher was given.
     */
    private var worker: ResourceValidationRequest = ResourceValidationRequest(source, dispatcher)

    override suspend fun fetchValue(key: String): String? {
        return fetchWith(key) {
            // Success and Error both give null. Only a Failure has its result resolved with
            // settings into text.
            when (val response = worker.validateResource(key)) {
                is ApiResponse.Success -> null
                is ApiResponse.Failure -> {
                    Route2.resolve(response.result, settings).getText()
                }
                is ApiResponse.Error -> null
            }
        }
    }

    /**
     * Whatever compute is passed here uses the same cache as fetchValue, so both paths read and
     * fill the same entries for a key.
     */
    suspend fun fetchWith(key: String, compute: suspend () -> String?): String? {
        return cache.getOrCompute(key, compute)
    }
}
