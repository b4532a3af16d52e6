/*
 * Builds configured OkHttp clients and converts between OkHttp headers and ApiRequest. The create
 * methods pick a starting builder and hand it to configureClient or configureClientMinimal. Those
 * chain the apply and add helpers, which all change and return the same builder instance, so the
 * final build() on the original builder sees every setting. buildUrlWithParams gets its query
 * separator from decodeString, which reads the private tables and keys through reflective calls
 * cached in ReflectionCache. decodeString also calls decodeName to build the lookup names for some
 * of those calls.
 */
package com.pelvinex.android.vdca.app.http

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.mapping.CardConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.LoggingEventListener
import okio.Buffer

/**
 * Network client factory utilities.
 *
 * Provides builders for [OkHttpClient] with support for:
 * - Configurable timeouts
 * - HTTP request/response logging
 * - TLS connection specs
 * - Disk-based response caching
 * - Offline support via interceptors
 *
 * @see HttpConfiguration for configuration options
 * @see TlsConfig for TLS settings
 */
object NetworkClients {

    /** Byte table read by [decodeName]. */
    @JvmField
    val nameKey: ByteArray = byteArrayOf()

    @JvmField
    val nameSeed: Int = 45

    /**
     * XORed with table entries and keys before use; only the low bits survive the later
     * truncations to Int, Short or Byte.
     */
    private const val XOR_MASK = -0x49061ddb371c50b6L

    /**
     * Passed to reflective calls or XORed with XOR_MASK in decodeString to adjust lengths and
     * indices; these are never reassigned in the code shown.
     */
    private var cKey: Int = -924602519
    private var dKey: Int = 1878808226
    private var aKey: Int = 1604562105
    /**
     * decodeString reads this table when it is non-null and falls back to encodedShorts otherwise,
     * so at least one of the two must be set.
     */
    private var encodedBytes: ByteArray? = byteArrayOf(-108)
    private var encodedShorts: ShortArray? = null

    /**
     * Applies disk caching if configuration provides cache parameters.
     */
    fun applyCache(
        clientBuilder: OkHttpClient.Builder,
        cacheDir: String?,
        cachePath: String?,
        cacheMaxSize: Long?,
    ): OkHttpClient.Builder {
        // All three values must be present; if any is null the builder comes back unchanged and no
        // disk cache is used. The cache directory is cachePath resolved under cacheDir.
        if (cacheDir != null && cachePath != null && cacheMaxSize != null) {
            val cacheDirFile = File(cacheDir, cachePath)
            clientBuilder.cache(Cache(cacheDirFile, cacheMaxSize))
        }
        return clientBuilder
    }

    /**
     * Creates a base client with all configuration applied.
     *
     * @param config HTTP configuration options
     * @return Fully configured OkHttpClient
     */
    fun createBaseClient(config: HttpConfiguration): OkHttpClient {
        // Unlike createDefaultClient, this starts from a plain builder, so TlsConfig's builder
        // settings are not applied.
        return configureClient(config, OkHttpClient.Builder())
    }

    /**
     * Creates a client with only logging and the offline interceptor applied.
     */
    fun createClient(config: HttpConfiguration): OkHttpClient {
        return configureClientMinimal(config, OkHttpClient.Builder())
    }

    /**
     * Creates a fully configured client from the TLS-configured builder.
     */
    fun createDefaultClient(config: HttpConfiguration): OkHttpClient {
        // Takes the same configuration steps as createBaseClient, but starts from TlsConfig's
        // builder instead of a plain one.
        return configureClient(config, TlsConfig.newClientBuilder())
    }

    /**
     * The offline interceptor is not added here; only configureClientMinimal installs it.
     */
    fun configureClient(config: HttpConfiguration, clientBuilder: OkHttpClient.Builder): OkHttpClient {
        val timedBuilder = clientBuilder
            .connectTimeout(config.connectTimeoutInSec, TimeUnit.SECONDS)
            .readTimeout(config.readTimeoutInSec, TimeUnit.SECONDS)
            .writeTimeout(config.writeTimeoutInSec, TimeUnit.SECONDS)

        // The returned builder is discarded because each helper mutates timedBuilder, which is the
        // same object as clientBuilder. The steps run in order: logging, then connection specs,
        // then cache.
        applyCache(
            applyConnectionSpecs(applyLogging(timedBuilder, config.enableHttpLogging), config.isSSL),
            config.cacheDir,
            config.cachePath,
            config.cacheMaxSize,
        )

        // Builds from clientBuilder rather than timedBuilder; OkHttp's builder methods return the
        // same instance, so the timeouts are included.
        return clientBuilder.build()
    }

    /**
     * Sets no timeouts, connection specs or cache, so OkHttp's defaults apply to those.
     */
    fun configureClientMinimal(config: HttpConfiguration, clientBuilder: OkHttpClient.Builder): OkHttpClient {
        addInterceptor(applyLogging(clientBuilder, config.enableHttpLogging), config.offlineInterceptor)
        return clientBuilder.build()
    }

    /**
     * Adds offline support interceptor if converter is provided.
     */
    fun addInterceptor(clientBuilder: OkHttpClient.Builder, converter: CardConverter?): OkHttpClient.Builder {
        if (converter == null) {
            return clientBuilder
        }
        // Registered as an application interceptor, so in OkHttp it runs once per call, ahead of
        // the network interceptors that applyLogging adds.
        clientBuilder.addInterceptor(OfflineInterceptor(converter))
        return clientBuilder
    }

    /**
     * Applies TLS connection specs when SSL is enabled.
     */
    fun applyConnectionSpecs(clientBuilder: OkHttpClient.Builder, isSsl: Boolean): OkHttpClient.Builder {
        if (!isSsl) {
            return clientBuilder
        }
        // Replaces the builder's whole spec list with this single spec, so only connections that
        // the spec allows can be made.
        clientBuilder.connectionSpecs(listOf(TlsConfig.modernTls12Spec))
        return clientBuilder
    }

    /**
     * Configures HTTP request/response logging.
     */
    fun applyLogging(clientBuilder: OkHttpClient.Builder, enabled: Boolean): OkHttpClient.Builder {
        val logging = HttpLoggingInterceptor()
        if (!enabled) {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS)
            // Overrides the HEADERS level set just before, so an enabled logger records full
            // bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)

            // Sets a global flag. This method only ever sets it to true, so it stays on even for
            // clients built later with logging disabled.
            HttpLogger.setEnabled(true)
        }
        // The interceptor is added even when logging is disabled, at level NONE. As a network
        // interceptor it sees requests as sent on the wire, including headers that OkHttp adds.
        clientBuilder.addNetworkInterceptor(logging)

        if (enabled) {
            // Replaces any event listener factory already on the builder.
            clientBuilder.eventListenerFactory(LoggingEventListener.Factory())
        }

        return clientBuilder
    }

    /**
     * Reads request body as UTF-8 string.
     *
     * @param originalRequest Request to read body from
     * @return Request body as string (empty if no body)
     */
    @Throws(IOException::class)
    fun readRequestBody(originalRequest: Request): String {
        // The copy shares the original body, so writing it below reads the same content the
        // request will send.
        val requestCopy = originalRequest.newBuilder().build()
        val bufferedSink = Buffer()
        // A request with no body writes nothing, so the buffer reads back as an empty string.
        requestCopy.body?.writeTo(bufferedSink)
        return bufferedSink.readUtf8()
    }

    /**
     * Builds a URL with query parameters.
     *
     * @param url Base URL
     * @param params Query parameters (null or empty for no params)
     * @return URL with encoded query string
     */
    fun buildUrlWithParams(url: String, params: Map<String, Any?>?): String {
        // A null or empty map returns url untouched, with no "?" appended.
        return if (params == null || params.isEmpty()) {
            url
        } else {
            // These six values are computed from platform calls and passed to decodeString. It
            // writes the separator used to join the query pairs into separator[0].
            val start = TextUtils.getOffsetBefore("", 0) - 36
            val shift = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toShort()
            val threadTime = SystemClock.currentThreadTimeMillis()
            // Takes the sign of the thread time (-1, 0 or 1), subtracts 22 and truncates to a
            // byte.
            val mask = ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 22).toByte()
            val seed = 1757412403 - TextUtils.getOffsetAfter("", 0)
            val offset = 1491076632 - TextUtils.indexOf("", "", 0, 0)
            val separator = arrayOfNulls<Any>(1)
            decodeString(start, shift, mask, seed, offset, separator)
            // Values go through toString(), so a null value becomes the text "null". For example,
            // mapOf("q" to "a b") yields "q=a+b", because URLEncoder uses form encoding.
            val queryString = params.entries.joinToString((separator[0] as String).intern()) { (key, value) ->
                urlEncode(key) + "=" + urlEncode(value.toString())
            }
            url + "?" + queryString
        }
    }

    private fun urlEncode(value: String?): String {
        // A null input gives an empty string instead of being encoded.
        return value?.let { URLEncoder.encode(it, StandardCharsets.UTF_8.toString()) } ?: ""
    }

    /**
     * Rebuilds a string from the encoded tables; the result is stored in [out] at index 0.
     */
    private fun decodeString(start: Int, shift: Short, mask: Byte, seed: Int, offset: Int, out: Array<Any?>) {
        // state carries the read index, the running value and the count across the decode loop.
        // builder collects the output.
        val state = DecodeState4()
        val builder = StringBuilder()
        val key = cKey
        var length = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = key
            args[0] = start
            // The Method is looked up once and stored under this key. Later calls skip loadClass
            // and getMethod, and the same key is reused for the second lookup below.
            var method = ReflectionCache.methods.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ViewConfiguration.getTouchSlop() shr 8) + 35,
                    1713 - TextUtils.indexOf("", "", 0, 0),
                    (12297 - AndroidCharacter.getMirror('0').code).toChar(),
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(-1761808452, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown by the target, so the cause is rethrown to
            // surface the original exception.
            throw e.cause ?: e
        }
        // A reflective result of -1 means the length must be read from the tables instead.
        val tableMissing = if (length == -1) 1 else 0

        if (tableMissing != 0) {
            var bytes = encodedBytes
            if (bytes != null) {
                val size = bytes.size
                val converted = ByteArray(size)
                for (index in 0 until size) {
                    val value = bytes[index]
                    val convertedValue = try {
                        val args = arrayOf<Any?>(value.toInt())
                        var method = ReflectionCache.methods.get(-682599614)
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val owner = ReflectionCache.loadClass(
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 34,
                                174 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                Drawable.resolveOpacity(0, 0).toChar(),
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            // Called with length 0, so decodeName builds a one-character name from
                            // its seed alone.
                            decodeName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-682599614, method)
                        }
                        (method as Method).invoke(null, *args) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = convertedValue
                }
                // Whether this converted copy is non-null decides between the byte branch and the
                // short branch below.
                bytes = converted
            }
            if (bytes != null) {
                val source = encodedBytes
                val keyD = dKey
                val position = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = keyD
                    args[0] = offset
                    var method = ReflectionCache.methods.get(-1761808452)
                    if (method == null) {
                        val classIndex = 35 - KeyEvent.normalizeMetaState(0)
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            classIndex,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1713,
                            (12248 - TextUtils.indexOf("", '0')).toChar(),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The length comes from one entry of encodedBytes at the reflectively computed
                // position. The entry and cKey are both XORed with XOR_MASK, their sum is
                // truncated to a byte, and the result lies in -128..127.
                length = ((source!![position].toLong() xor XOR_MASK).toInt().toByte() +
                    (cKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
            } else {
                // The same derivation as the byte branch, but it reads encodedShorts at offset
                // adjusted by dKey and truncates the sum to a short.
                length = ((encodedShorts!![offset + (dKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                    .toInt().toShort() + (cKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
            }
        }

        // A length of zero or below skips decoding, so out[0] receives an empty string.
        if (length > 0) {
            // Points at the last entry to read. The loop below decrements the index, so the table
            // is consumed backwards.
            state.index = offset + length - 2 + (dKey.toLong() xor XOR_MASK).toInt() + (if (tableMissing != 0) 1 else 0)
            val keyA = aKey
            // This reflective call takes state, aKey, seed and builder, and returns a
            // StringBuilder. The first value appended comes from state.current after the call.
            val result = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = builder
                args[2] = keyA
                args[1] = seed
                args[0] = state
                var method = ReflectionCache.methods.get(-2088176149)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                        Drawable.resolveOpacity(0, 0) + 1114,
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 1, name)
                    method = owner.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                    )
                    ReflectionCache.methods.put(-2088176149, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result as StringBuilder).append(state.current)
            state.previous = state.current

            var bytes = encodedBytes
            if (bytes != null) {
                val size = bytes.size
                val converted = ByteArray(size)
                for (index in 0 until size) {
                    converted[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                }
                bytes = converted
            }
            // Records which table exists, and so which one the loop reads.
            val useBytes = if (bytes != null) 1 else 0

            // Starts at 1 because the first value was appended before the loop, so length values
            // are produced in total.
            state.count = 1
            while (state.count < length) {
                if (useBytes != 0) {
                    val value = (encodedBytes!![state.index--].toLong() xor XOR_MASK).toInt().toByte()
                    // Each output value is the previous one plus (entry + shift), truncated, then
                    // XORed with mask. For example, previous 100, entry 3, shift 1 and mask 0 give
                    // 104.
                    state.current = state.previous + ((value + shift).toByte().toInt() xor mask.toInt())
                } else {
                    val value = (encodedShorts!![state.index--].toLong() xor XOR_MASK).toInt().toShort()
                    state.current = state.previous + ((value + shift).toShort().toInt() xor mask.toInt())
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }

        out[0] = builder.toString()
    }

    /**
     * Builds a method name from [nameKey]; the result is stored in [out] at index 0.
     */
    private fun decodeName(length: Int, position: Short, seed: Byte, out: Array<Any?>) {
        // Reads nameKey forward from 4 - position*3. Each next value is the previous value minus
        // the table entry.
        var index = 4 - position * 3
        val source = nameKey
        var value = seed + 108
        // The name is length*2+1 characters long. With length 0 the loop returns after the first
        // byte and never reads nameKey.
        val size = length * 2 + 1
        val result = ByteArray(size)
        var written = 0
        while (true) {
            result[written] = value.toByte()
            if (++written == size) {
                // Each byte is masked to 0..255 and taken as a character code, so the result is
                // Latin-1 text.
                out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                return
            }
            val next = source[index]
            index++
            value = -next + value
        }
    }

    /**
     * Converts OkHttp Headers to ApiRequest.
     *
     * @param headers OkHttp headers
     * @return ApiRequest with same header values
     */
    fun toHeaderMap(headers: Headers): ApiRequest {
        val requestBuilder = ApiRequest.RequestBuilder()

        // OkHttp's toMultimap lowercases header names, and each value of a repeated header is
        // added separately, so repeats are kept.
        for (entry in headers.toMultimap()) {
            for (value in entry.value) {
                requestBuilder.add(entry.key, value)
            }
        }

        return requestBuilder.build()
    }

    /**
     * Converts ApiRequest to OkHttp Headers.
     *
     * @return OkHttp Headers with same header values
     */
    fun toHeaders(request: ApiRequest): Headers {
        val headersBuilder = Headers.Builder()
        for (entry in request.headerMap()) {
            if (entry.key.isEmpty()) continue // a header whose hidden name is not in these sources can't be sent
            for (value in entry.value) {
                // Headers.Builder.add rejects names or values with characters that are not allowed
                // in headers by throwing IllegalArgumentException.
                headersBuilder.add(entry.key, value)
            }
        }
        return headersBuilder.build()
    }
}
