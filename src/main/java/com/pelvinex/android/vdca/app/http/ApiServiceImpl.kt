package com.pelvinex.android.vdca.app.http

import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.ApiService
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.ProvisionListener
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

/**
 * [ApiService] over an [OkHttpClient]. Non-2xx answers become [ApiResponse.Failure] carrying either the
 * [customErrorTransformer]'s payload or the error body; transport failures are mapped by [ContinuationCallback].
 */
class ApiServiceImpl(
    private val client: OkHttpClient,
    private val responseInterceptor: ProvisionListener?,
    private val customErrorTransformer: ((Endpoint, String, String) -> Any)?
) : ApiService {

    override suspend fun <T> execute(endpoint: Endpoint, request: ApiRequest, type: Type): ApiResponse<T> =
        send(endpoint.url, "GET", request, null, type)

    override suspend fun <T> execute(endpoint: Endpoint, request: ApiRequest, body: Content2, type: Type): ApiResponse<T> =
        send(endpoint.url, "POST", request, body, type)

    // The callers use executePost to remove (an empty body on a payment instrument) and executeDelete to submit
    override suspend fun <T> executePost(endpoint: Endpoint, request: ApiRequest, body: Content2, type: Type): ApiResponse<T> =
        send(endpoint.url, "DELETE", request, body, type)

    override suspend fun <T> executePut(endpoint: Endpoint, request: ApiRequest, body: Content2, type: Type): ApiResponse<T> =
        send(endpoint.url, "PUT", request, body, type)

    override suspend fun <T> executeDelete(endpoint: Endpoint, request: ApiRequest, body: Content2, type: Type): ApiResponse<T> =
        send(endpoint.url, "POST", request, body, type)

    override suspend fun <T> execute(
        endpoint: Endpoint,
        request: ApiRequest,
        params: Map<String, Any>,
        type: Type
    ): ApiResponse<T> = send(NetworkClients.buildUrlWithParams(endpoint.url, params), "GET", request, null, type)

    override suspend fun fetchString(endpoint: Endpoint): String {
        val call = client.newCall(Request.Builder().url(endpoint.url).get().build())
        return suspendCancellableCoroutine<String> { continuation ->
            continuation.invokeOnCancellation(CallCancelHandler(call))
            call.enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: Response) {
                    val text = response.use { it.body?.string() ?: "" }
                    if (response.isSuccessful) {
                        continuation.resumeWith(Result.success(text))
                    } else {
                        continuation.resumeWith(Result.failure(IOException("HTTP ${response.code}")))
                    }
                }

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    continuation.resumeWith(Result.failure(e))
                }
            })
        }
    }

    private suspend fun <T> send(url: String, method: String, headers: ApiRequest, content: Content2?, type: Type): ApiResponse<T> {
        val body = content?.let { it.body.toRequestBody(it.type.toMediaTypeOrNull()) }
        val request = Request.Builder()
            .url(url)
            .headers(NetworkClients.toHeaders(headers))
            .method(method, body)
            .build()
        val call = client.newCall(request)
        return suspendCancellableCoroutine<ApiResponse<T>> { continuation ->
            continuation.invokeOnCancellation(CallCancelHandler(call))
            call.enqueue(ContinuationCallback<T>(continuation, this, type))
        }
    }

    internal fun <T> parseResponse(response: Response, type: Type): ApiResponse<T> {
        response.use {
            val code = it.code
            val headers = NetworkClients.toHeaderMap(it.headers)
            val text = it.body?.string() ?: ""
            responseInterceptor?.onProvisionResult(text, it.isSuccessful, code, it.message, headers)
            if (!it.isSuccessful) {
                val transformer = customErrorTransformer
                    ?: return ApiResponse.Failure(CallResult.Error(code, headers, text.ifEmpty { it.message }))
                val payload = transformer(Endpoint(it.request.url.toString()), text, it.message)
                return ApiResponse.Failure(CallResult.Success(code, headers, payload))
            }
            if (type == Unit::class.java) {
                @Suppress("UNCHECKED_CAST")
                return ApiResponse.Success(code, headers, Unit as T)
            }
            if (type == String::class.java) {
                @Suppress("UNCHECKED_CAST")
                return ApiResponse.Success(code, headers, text as T)
            }
            if (text.isEmpty()) {
                return ApiResponse.Error(code, headers)
            }
            val parsed: T? = try {
                JsonHelper.fromJsonType<T>(text, type)
            } catch (e: RuntimeException) {
                HttpLogger.log("Unreadable response body: ${e.message}")
                null
            }
            return if (parsed == null) ApiResponse.Error(code, headers) else ApiResponse.Success(code, headers, parsed)
        }
    }

    internal fun handleFailure(e: IOException) {
        HttpLogger.log("Request failed: $e")
    }
}
