/*
 * Answers every OkHttp call locally instead of over the network. The outgoing request is copied
 * into an OfflineRequest, passed to the CardConverter, and the OfflineResponse it returns is
 * rebuilt into an OkHttp Response. `chain.proceed` is never called, so no later interceptor or
 * network step runs for requests passing through here.
 */
package com.pelvinex.android.vdca.app.http

import com.pelvinex.android.vdca.app.mapping.CardConverter
import com.pelvinex.android.vdca.app.mapping.OfflineRequest
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

internal class OfflineInterceptor(private val client: CardConverter) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The same request object is attached to the built response, so callers see the request
        // that produced it.
        val originalRequest = chain.request()
        val url = originalRequest.url.toString()
        val method = originalRequest.method
        val headers = NetworkClients.toHeaderMap(originalRequest.headers)
        val body = NetworkClients.readRequestBody(originalRequest)
        val offlineRequest = OfflineRequest(url, method, headers, body)
        // Conversion runs synchronously on the calling thread, and any exception from it reaches
        // the caller of the OkHttp call unchanged.
        val offlineResponse = client.convert(offlineRequest)

        // The protocol is fixed at HTTP_2 and the message is empty. An unparseable content type
        // becomes a null media type instead of an error.
        return Response.Builder()
                .body(offlineResponse.content.body.toResponseBody(offlineResponse.content.type.toMediaTypeOrNull()))
                .request(originalRequest)
                .protocol(Protocol.HTTP_2)
                .headers(NetworkClients.toHeaders(offlineResponse.headers))
                .message("")
                .code(offlineResponse.code)
                .build()
    }
}
