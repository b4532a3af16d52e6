/*
 * Builds OkHttp clients and a Picasso image loader that downloads through them. createPicasso
 * calls createClient, which checks whether the URL contains either of two strings from decode. If
 * it does, it uses a builder carrying an SSL context with the platform default trust manager;
 * otherwise it uses a plain builder. buildClient then sets timeouts, a logging interceptor and
 * connection specs on that builder. decode loads its helper classes and methods by reflection,
 * gets the method names from methodName, and caches each Method in ReflectionBridge.methodCache
 * under a fixed integer id.
 */
package com.pelvinex.android.vdca.app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionBridge
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import java.lang.reflect.Method
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientFactory {

    /**
     * Passed to the reflected character helper on every step of decode; XORed with a fixed
     * constant, it also goes to DecodeState.prepare.
     */
    private val decodeKey = -210731661561181057L

    /**
     * methodName reads this source only after it has written its first byte.
     */
    private val methodNameBytes: ByteArray? = byteArrayOf()

    // Platform default trust manager that validates certificate chains
    private val trustManagers = arrayOf<X509TrustManager>(defaultTrustManager())

    /**
     * A null KeyStore makes the factory use the platform's default trust material. first() throws
     * if the factory yields no X509 manager.
     */
    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    // Builder with a configured ssl context
    private fun createOkHttpBuilder(): OkHttpClient.Builder {
        // Any failure while creating or initialising the SSL context is rethrown unchecked, so
        // createClient fails rather than falling back to a plain builder.
        try {
            // Install the default trust manager
            val sslContext =
                SSLContext.getInstance(decode("", Drawable.resolveOpacity(0, 0)).intern())
            // With no key managers, no client certificate is offered; trust decisions go to the
            // single default manager.
            sslContext.init(null, trustManagers, SecureRandom())

            // Create an ssl socket factory with the default trust manager
            val sslSocketFactory = sslContext.socketFactory

            return OkHttpClient.Builder().apply {
                // OkHttp takes the trust manager together with the socket factory; index 0 is the
                // only entry in trustManagers.
                sslSocketFactory(sslSocketFactory, trustManagers[0])
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Starts from MODERN_TLS but keeps only TLS 1.2 and the listed suites. Because it is a mutable
     * JvmField, Java callers can replace it before clients are built.
     */
    @JvmField
    var tls12Spec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).apply {
        tlsVersions(TlsVersion.TLS_1_2)
        cipherSuites(
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256
        )
    }.build()

    private fun buildClient(
        okHttpBuilder: OkHttpClient.Builder,
        enableInterceptor: Boolean
    ): OkHttpClient {
        // Mutates the builder passed in, so each client gets its own 60-second connect, read and
        // write timeouts.
        okHttpBuilder.connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)

        // Network logging stays off regardless of the flag
        okHttpBuilder.addLogging(false)
        // createClient passes true on both paths, so the TLS 1.2 spec replaces OkHttp's default
        // connection specs.
        okHttpBuilder.applyConnectionSpecs(enableInterceptor)

        return okHttpBuilder.build()
    }

    /**
     * The interceptor is added even when logging is off; with false, which is what buildClient
     * passes, its level is NONE and nothing is logged.
     */
    private fun OkHttpClient.Builder.addLogging(enableInterceptor: Boolean): OkHttpClient.Builder =
        apply {
            addNetworkInterceptor(
                HttpLoggingInterceptor().apply {
                    if (enableInterceptor) {
                        setLevel(HttpLoggingInterceptor.Level.HEADERS)
                        setLevel(HttpLoggingInterceptor.Level.BODY)
                    } else {
                        setLevel(HttpLoggingInterceptor.Level.NONE)
                    }
                }
            )
        }

    /**
     * Only a true flag installs tls12Spec; with false the builder keeps OkHttp's default specs.
     */
    fun OkHttpClient.Builder.applyConnectionSpecs(enableInterceptor: Boolean) = apply {
        apply {
            if (enableInterceptor) {
                connectionSpecs(listOf(tls12Spec))
            }
        }
    }

    /**
     * Each call builds a new OkHttp client. The listener forwards each failed load's exception
     * message, or an empty string when there is none, to HttpLogger.
     */
    fun createPicasso(context: Context, url: String): Picasso =
        Picasso.Builder(context)
            .loggingEnabled(true)
            .downloader(OkHttp3Downloader(createClient(url)))
            .listener { _, uri, exception ->
                HttpLogger.log(exception.message ?: "")
            }
            .build()

    private fun createClient(url: String) = with(url) {
        // The decode seeds come from platform calls rather than literals; each decoded string is
        // interned before the containment test.
        if (contains(decode("", ViewConfiguration.getJumpTapTimeout() shr 16).intern())
            || contains(decode("", Color.red(0)).intern())
        ) {
            buildClient(createOkHttpBuilder(), true)
        } else {
            buildClient(OkHttpClient.Builder(), true)
        }
    }

    // Decodes an encoded string constant through reflectively resolved helper methods
    private fun decode(encoded: String?, seed: Int): String {
        val chars = encoded?.toCharArray()
        val state = DecodeState()
        // The working buffer is built from the encoded characters (or null), the XORed key and the
        // seed.
        val decoded = DecodeState.prepare(decodeKey xor 0xa4845e707fd12647uL.toLong(), chars, seed)
        // The first four slots act as a rolling mask: each later slot is XORed with slot position
        // % 4, and only slots from 4 onward reach the result.
        state.position = 4
        while (state.position < decoded.size) {
            // Counts from zero over the payload; for example, position 6 gives offset 2.
            state.offset = state.position - 4
            val current = state.position
            val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
            val offset = state.offset.toLong()
            val key = decodeKey
            val charValue: Char = try {
                val args = arrayOf<Any?>(mixed, offset, key)
                // The character helper is resolved once and cached under 95825501; later
                // characters and later decode calls reuse the cached Method.
                var method = ReflectionBridge.methodCache.get(95825501)
                if (method == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val owner = ReflectionBridge.loadClass(
                        globalActionKeyTimeout.compareTo(0L) + 35,
                        1534 - TextUtils.getCapsMode("", 0, 0),
                        KeyEvent.getDeadChar(0, 0).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    // The helper is looked up as a static method taking three primitive longs,
                    // matching the mixed value, offset and key passed in args.
                    method = owner.getMethod(
                        methodName(zero, minusOne.toInt(), (-minusOne).toByte().toInt()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionBridge.methodCache.put(95825501, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (error: Throwable) {
                // Reflection wraps exceptions thrown by the helper; rethrowing the cause surfaces
                // the helper's own error to the caller.
                throw error.cause ?: error
            }
            // Writing the character back lets the final String read it.
            decoded[current] = charValue
            try {
                // Nothing else in the loop changes state.position, so this call, given the state
                // object twice, is what moves the loop forward.
                val args = arrayOf<Any?>(state, state)
                // Resolved once and cached under 184394216, separately from the character helper.
                var method = ReflectionBridge.methodCache.get(184394216)
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val classId = 36 - zoomControlsTimeout.compareTo(0L)
                    val classOffset = 540 - KeyEvent.normalizeMetaState(0)
                    val length = PointF.length(0.0f, 0.0f)
                    val owner = ReflectionBridge.loadClass(
                        classId,
                        classOffset,
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    method = owner.getMethod(
                        methodName(zero, minusOne.toInt(), (minusOne + 1).toByte().toInt()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionBridge.methodCache.put(184394216, method)
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }
        // Skips the four mask slots; for example, a 10-slot buffer yields a 6-character string.
        return String(decoded, 4, decoded.size - 4)
    }

    // Builds a reflected method name from the encoded name bytes
    private fun methodName(lengthFactor: Byte, start: Int, base: Int): String {
        var index = start + 4
        // With lengthFactor 0, as both callers pass, length is 1, so the loop writes one byte and
        // returns before reading methodNameBytes; a factor of -1 would give length 4.
        val length = 1 - lengthFactor * 3
        var value = base + 118
        val source = methodNameBytes
        val result = ByteArray(length)
        var written = 0
        if (source == null) {
            value = -index + value
        }
        while (true) {
            index++
            val next = written + 1
            result[written] = value.toByte()
            if (next == length) {
                // The String constructor with high byte 0 maps each byte to one char in the range
                // 0 to 255.
                return java.lang.String(result, 0).toString()
            }
            val current = source!![index]
            written = next
            // Each further byte is subtracted from the running value; with start -1, the first
            // byte read is methodNameBytes[4].
            value = -current + value
        }
    }
}
