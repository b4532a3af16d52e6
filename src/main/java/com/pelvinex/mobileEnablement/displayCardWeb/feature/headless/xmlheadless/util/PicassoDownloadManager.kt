/*
 * Builds Picasso instances that download images through an OkHttp client chosen from an
 * environment string. getInstance wraps the client from getOkhttpClientForEnvironment in an
 * OkHttp3Downloader and sends load failures to HttpLogger. That method starts from a plain
 * OkHttpClient.Builder, or from getUnsafeOkHttpClient's builder with its own SSL socket factory
 * when the environment contains either of two strings made by decode. createDefaultHttpClient then
 * adds timeouts, a logging interceptor and, if asked, the TLS 1.2 spec. decode and decodeName
 * build strings from int tables, keyTable and methodNameBytes, calling helper methods found by
 * reflection and cached in ReflectionCache.methods.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util

import android.content.Context
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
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

object PicassoDownloadManager {

    // Encoded bytes from which the reflected helper method names are built
    @JvmField
    val methodNameBytes: ByteArray = byteArrayOf()

    // Key words used to decrypt the encoded strings
    private var keyTable: IntArray? = intArrayOf()

    val TAG: String = PicassoDownloadManager::class.java.name

    /**
     * Fixed at true, so applyLogging logs at BODY level and createDefaultHttpClient receives false
     * for its second argument, which leaves spec12 off.
     */
    val isTestMode: Boolean = true

    /**
     * A null KeyStore makes the factory fall back to the platform's default trusted certificates;
     * first() throws NoSuchElementException if the factory returns no X509TrustManager.
     */
    private fun platformTrustManager(): X509TrustManager {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }


    private fun getUnsafeOkHttpClient(): OkHttpClient.Builder {
        try {
            // Use the platform trust manager to validate certificate chains
            val trustManager = platformTrustManager()
            // One-element out-parameter that decode fills; the length argument is a framework call
            // plus a constant, and decode cuts its result to that many chars.
            val protocol = arrayOfNulls<Any>(1)
            decode(intArrayOf(941466755, 469118911), ExpandableListView.getPackedPositionChild(0L) + 4, protocol)
            // The protocol name comes from decode; if the provider does not support it, the
            // exception is wrapped at the catch below.
            val sslContext = SSLContext.getInstance((protocol[0] as String).intern())
            // Null key managers mean no client certificate is offered; trust decisions go to the
            // same manager handed to OkHttp below.
            sslContext.init(null, arrayOf(trustManager), SecureRandom())

            // Create an ssl socket factory with the platform trust manager
            val sslSocketFactory = sslContext.socketFactory

            val builder = OkHttpClient.Builder()
            // OkHttp uses the trust manager passed here to clean certificate chains, so it must be
            // the one the context was initialised with.
            builder.sslSocketFactory(sslSocketFactory, trustManager)
            return builder
        } catch (ignored: java.lang.Exception) {
            // Setup failures come back unchecked, so getInstance fails instead of returning a
            // client without this socket factory.
            throw RuntimeException(ignored)
        }

    }


    /**
     * Replaces the builder's default connection specs when applied, so a server offering neither
     * TLS 1.2 nor any listed suite fails the handshake.
     */
    val spec12 = (ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .tlsVersions(TlsVersion.TLS_1_2)
        .cipherSuites(
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256
        ))
        .build()

    private fun createDefaultHttpClient(
        defaultHttpClient: OkHttpClient.Builder,
        showLog: Boolean
    ): OkHttpClient {
        // Builder methods mutate and return the same builder, so building defaultHttpClient picks
        // up the timeouts, interceptor and spec. Logging follows isTestMode, while the showLog
        // parameter decides whether spec12 is applied.
        applyCipherSuites(applyLogging(defaultHttpClient.connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS), isTestMode), showLog)
        return defaultHttpClient.build()
    }

    private fun applyLogging(builder: OkHttpClient.Builder, showLog: Boolean): OkHttpClient.Builder {
        val loggingNetworkInterceptor = HttpLoggingInterceptor()

        if (showLog) {
            // The BODY call overrides HEADERS; BODY already includes headers, so the final level
            // is BODY.
            loggingNetworkInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS)
            loggingNetworkInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            loggingNetworkInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        }
        // Added in every case; at NONE it passes traffic through without logging. As a network
        // interceptor it sees each request after redirects.
        builder.addNetworkInterceptor(loggingNetworkInterceptor)
        return builder
    }

    /**
     * When useCipherSuites is false the builder is returned untouched and keeps OkHttp's default
     * specs.
     */
    fun applyCipherSuites(builder: OkHttpClient.Builder, useCipherSuites: Boolean): OkHttpClient.Builder {
        if (useCipherSuites) {
            builder.connectionSpecs(listOf(spec12))
        }
        return builder
    }

    /**
     * Each call builds a new OkHttpClient and Picasso, so callers that want a shared connection
     * pool have to keep the returned instance.
     */
    fun getInstance(context: Context, environment: String): Picasso {
        return Picasso.Builder(context).loggingEnabled(true)
            .downloader(OkHttp3Downloader(getOkhttpClientForEnvironment(environment)))
            .listener { _, _, exception: Exception ->
                HttpLogger.log(exception.message ?: "")
            }
            .build()
    }

    // Environments that match either encoded marker use the separately configured SSL client
    private fun getOkhttpClientForEnvironment(environment: String): OkHttpClient {
        // Both markers are decoded again on every call, but the reflected helper methods are
        // cached after the first decode.
        return createDefaultHttpClient(
            (if (!environment.contains((arrayOfNulls<Any>(1).also {
                    decode(intArrayOf(396384053, 1578509886), 4 - (ViewConfiguration.getDoubleTapTimeout() shr 16), it)
                }[0] as String).intern()) && !environment.contains((arrayOfNulls<Any>(1).also {
                    decode(intArrayOf(), KeyEvent.getDeadChar(0, 0) + 12, it)
                }[0] as String).intern())) OkHttpClient.Builder() else getUnsafeOkHttpClient()), !isTestMode
        )
    }

    // Decrypts an encoded string and stores it in out[0]
    private fun decode(data: IntArray, length: Int, out: Array<Any?>) {
        // Inverse of the pattern used to produce the data arrays: each pair of ints is one 64-bit
        // block and yields four 16-bit chars.
        val bc = BlockCipher()
        var cipher = CharArray(4)
        // Two chars per input int; data must have an even length, because each block also reads
        // data[index + 1].
        var bytes = CharArray(data.size * 2)
        var keySize: Int
        var keyWords: IntArray? = keyTable
        if (keyWords != null) {
            val intStrLen = keyWords.size
            val transformed = IntArray(intStrLen)
            for (i in 0 until intStrLen) {
                val word = keyWords[i]
                val value: Int
                try {
                    // Looked up once and cached under a fixed key, so the class load and
                    // decodeName run only on the first decode call.
                    var method = ReflectionCache.methods.get(-880962513)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val helperClass = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 36,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1534,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = helperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-880962513, method)
                    }
                    // Static call with a null receiver; the result must unbox to Int.
                    value = (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper so callers see the helper's own exception.
                    throw e.cause ?: e
                }
                transformed[i] = value
            }
            keyWords = transformed
        }
        // keySize comes from the first pass, and arraycopy copies that many words from the second;
        // both passes read the same keyTable, so the lengths match.
        keySize = keyWords!!.size
        val keyNumbers = IntArray(keySize)
        var tally: IntArray? = keyTable
        if (tally != null) {
            val tallySize = tally.size
            val transformed = IntArray(tallySize)
            for (i in 0 until tallySize) {
                val word = tally[i]
                val value: Int
                try {
                    var method = ReflectionCache.methods.get(-880962513)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 36,
                            Gravity.getAbsoluteGravity(0, 0) + 1534,
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = helperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-880962513, method)
                    }
                    value = (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                transformed[i] = value
            }
            tally = transformed
        }
        System.arraycopy(tally, 0, keyNumbers, 0, keySize)

        // Nothing else in this loop moves bc.index; the reflected call at the end of each block
        // has to advance it, or the loop repeats the same block.
        bc.index = 0
        while (bc.index < data.size) {
            cipher[0] = (data[bc.index] shr 16).toChar()
            cipher[1] = data[bc.index].toChar()
            cipher[2] = (data[bc.index + 1] shr 16).toChar()
            cipher[3] = data[bc.index + 1].toChar()
            // Rejoins the 16-bit halves, so left equals data[index] bit for bit. For example,
            // 0x00010002 splits into 0x0001 and 0x0002 and rejoins to 0x00010002.
            bc.left = (cipher[0].toInt() shl 16) + cipher[1].toInt()
            bc.right = (cipher[2].toInt() shl 16) + cipher[3].toInt()
            BlockCipher.expandKey(keyNumbers)
            var i = 0
            // Sixteen Feistel-style rounds: XOR the left half with a key word, pass it through
            // roundFunction, mix it via the reflected helper, then swap halves.
            while (i < 16) {
                bc.left = bc.left xor keyNumbers[i]
                val roundFunction = BlockCipher.roundFunction(bc.left)
                val mixed: Int
                try {
                    var method = ReflectionCache.methods.get(1896977270)
                    if (method == null) {
                        val first = KeyEvent.getModifierMetaStateMask().toByte() + 36
                        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val helperClass = ReflectionCache.loadClass(
                            first,
                            (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) + 1008,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        val nameStart = methodNameBytes.size.toByte()
                        val nameCount = (nameStart - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(nameStart.toInt(), nameCount.toShort(), nameCount, name)
                        method = helperClass.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods.put(1896977270, method)
                    }
                    // The BlockCipher instance is passed three times along with the round output;
                    // the returned Int becomes the new right half.
                    mixed = (method as Method).invoke(null, bc, roundFunction, bc, bc) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                bc.left = bc.right
                bc.right = mixed
                ++i
            }
            // Undoes the swap from the last round before the final XORs with keyNumbers[16] and
            // [17], so keyNumbers needs at least 18 words.
            val temp = bc.left
            bc.left = bc.right
            bc.right = temp
            bc.right = bc.right xor keyNumbers[16]
            bc.left = bc.left xor keyNumbers[17]
            // ushr keeps the high half from being sign-extended; toChar keeps the low 16 bits.
            cipher[0] = (bc.left.ushr(16)).toChar()
            cipher[1] = bc.left.toChar()
            cipher[2] = (bc.right.ushr(16)).toChar()
            cipher[3] = bc.right.toChar()
            BlockCipher.expandKey(keyNumbers)
            // With bc.index counting ints, the block at index k fills chars 2k to 2k+3 of the
            // output.
            bytes[bc.index * 2] = cipher[0]
            bytes[bc.index * 2 + 1] = cipher[1]
            bytes[bc.index * 2 + 2] = cipher[2]
            bytes[bc.index * 2 + 3] = cipher[3]
            // Moves the cipher on to the next block
            try {
                var method = ReflectionCache.methods.get(-2086988084)
                if (method == null) {
                    val first = (KeyEvent.getMaxKeyCode() shr 16) + 35
                    val second = 1219 - (ViewConfiguration.getEdgeSlop() shr 16)
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val helperClass = ReflectionCache.loadClass(
                        first,
                        second,
                        (17291 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(methodNameBytes[3].toInt(), 0, 0, name)
                    method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(-2086988084, method)
                }
                (method as Method).invoke(null, bc, bc)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars are kept, so padding in the last block is dropped; a length
        // larger than bytes.size throws.
        out[0] = String(bytes, 0, length)
    }

    // Builds a reflected method name from methodNameBytes and stores it in out[0]
    private fun decodeName(first: Int, count: Short, offset: Byte, out: Array<Any?>) {
        val table = methodNameBytes
        // position is incremented before every table read, so the first read is at 4 - offset * 4.
        var position = 3 - offset * 4
        // count 0 gives a one-byte result, and the loop returns after writing the seed byte
        // without reading the table.
        val size = 1 - count * 4
        var value = first + 102
        val result = ByteArray(size)
        var index = -1
        val last = size - 1
        while (true) {
            index++
            position++
            result[index] = value.toByte()
            if (index == last) {
                // Masking with 0xFF maps each byte to 0–255 instead of sign-extending negative
                // bytes.
                out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                return
            }
            // Each table byte is the difference to the next char; value stays a full Int and is
            // cut to a byte only when stored.
            value = -table[position] + value
        }
    }

}
