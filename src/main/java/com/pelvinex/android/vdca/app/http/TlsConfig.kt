/*
 * Produces OkHttpClient builders whose SSL socket factory trusts the platform's default X509 trust
 * managers, and exposes a TLS 1.2 ConnectionSpec with a fixed cipher-suite list. The SSL protocol
 * name comes from decryptString at run time. decryptString slices charTable and passes each
 * character through helper methods that are found by reflection and cached in ReflectionCache,
 * with decodeBytes building those methods' names from encryptedBytes. The init block must fill
 * charTable and trustManagers before any builder is made. Every method here also advances shared
 * counters, kept modulo 128.
 */
package com.pelvinex.android.vdca.app.http

import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import java.lang.reflect.Method
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object TlsConfig {

    /**
     * Gets a protocol name from decryptString and builds an SSLContext from it. The resulting
     * socket factory and the first trust manager are then set on a new builder.
     */
    fun newClientBuilder(): OkHttpClient.Builder {
        val builder = try {
            val outs = arrayOfNulls<Any>(1)
            decryptString("", false, intArrayOf(), outs)
            val protocol = (outs[0] as String).intern()
            // a protocol whose hidden name is not in these sources: the platform's default context, with the same default trust
            val sslContext = if (protocol.isEmpty()) SSLContext.getDefault() else SSLContext.getInstance(protocol)
            // getDefault() returns a context that is already initialized, so init runs only on a
            // context obtained by protocol name, using the shared trust managers and a fresh
            // SecureRandom.
            if (protocol.isNotEmpty()) sslContext.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            // OkHttp uses the trust manager passed with the factory to clean certificate chains,
            // so trustManagers needs at least one entry; an empty array fails here and ends up
            // wrapped below.
            OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManagers[0])
        } catch (e: Exception) {
            // Checked failures, such as an unknown protocol name, reach callers as an unchecked
            // RuntimeException.
            throw RuntimeException(e)
        }
        // For example, stateA 0 gives next 101, which is odd, so stateB becomes 101 and the
        // builder is returned.
        val next = stateA + 101
        stateB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return builder
    }

    /**
     * Starts from OkHttp's MODERN_TLS spec but narrows it to TLS 1.2 and the listed suites. When
     * the spec is applied, OkHttp intersects this list with what the socket supports.
     */
    val modernTls12Spec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .tlsVersions(TlsVersion.TLS_1_2)
        .cipherSuites(
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256)
        .build()
        get() {
            // Each read of the spec moves the counter: stateB 1 gives next 22, so stateA becomes
            // 22.
            val next = stateB + 21
            stateA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return field
        }

    @JvmField
    val keySeed: Int = 171

    /**
     * decodeBytes reads this array as a run of differences, and decryptString also uses its size
     * to choose name offsets.
     */
    @JvmField
    val encryptedBytes: ByteArray? = byteArrayOf()

    /**
     * Filled by initCharTable during init. decryptString passes every character through a
     * reflective transform before taking its slice.
     */
    private var charTable: CharArray? = null

    /**
     * Assigned once in init and then shared by every builder made in newClientBuilder.
     */
    @JvmField
    var trustManagers: Array<X509TrustManager>

    // Counters threaded through the methods of this object
    private var counterA = 0
    private var counterB = 1
    private var stateA = 0
    private var stateB = 1

    /**
     * charTable is set before trustManagers because both must exist before newClientBuilder or
     * decryptString can run.
     */
    init {
        initCharTable()

        // Initializing with a null KeyStore makes the factory use the platform's default trusted
        // certificates; managers that are not X509 are dropped.
        trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .toTypedArray()

        // With stateB 1, next is 46, so stateA becomes 46.
        val next = stateB + 45
        stateA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    internal fun initCharTable() {
        charTable = charArrayOf()
    }

    // Builds a name from encryptedBytes and stores it in outs[0]
    private fun decodeBytes(lengthSeed: Short, start: Int, offsetSeed: Byte, outs: Array<Any?>) {
        // lengthSeed 0 gives a one-byte result, and each step below zero adds four bytes, so
        // lengthSeed -2 gives nine.
        val length = 1 - lengthSeed * 4
        val table: ByteArray? = encryptedBytes
        // The first byte is 116 minus start, so start 0 gives 116. Each later byte is the previous
        // value minus the next table entry.
        var value = 116 - start
        var index = 4 - offsetSeed * 2
        val result = ByteArray(length)
        val last = length - 1
        var position = 0
        // When no table exists, the starting value is reduced by the current index and the index
        // moves one place on.
        if (table == null) {
            val step = index
            index++
            value -= step
        }
        while (true) {
            result[position] = value.toByte()
            if (position == last) {
                // Each byte is widened as unsigned, in the range 0 to 255, straight into a char,
                // so no charset decoding takes place.
                outs[0] = String(CharArray(result.size) { (result[it].toInt() and 255).toChar() })
                return
            }
            // The table is read only when more than one byte is wanted; a one-byte result returns
            // above before reaching this line.
            val delta = table!![index]
            position++
            index++
            value -= delta
        }
    }

    // Builds a string from the character table and stores it in outs[0];
    // helper methods are resolved reflectively and cached by key in ReflectionCache
    private fun decryptString(encryptedString: String?, reverse: Boolean, offsets: IntArray, outs: Array<Any?>) {
        if (encryptedString.isNullOrEmpty() && offsets.isEmpty()) { outs[0] = ""; return } // the hidden data is not in these sources: nothing to decode

        // ISO_8859_1 maps each char to exactly one byte, so src holds one flag byte for each
        // character position.
        val src = encryptedString?.toByteArray(Charsets.ISO_8859_1)
        val state = DecodeState2()

        // offsets needs at least four entries. start and length pick the slice of the table, shift
        // is subtracted from every char, and rotation turns the slice left.
        val start = offsets[0]
        val length = offsets[1]

        val shift = offsets[2]
        val rotation = offsets[3]

        // Each table char is replaced by the result of a static int-to-char helper. Both branches
        // share one cache key, so the reflective lookup happens only while the cache lacks it.
        var table = charTable
        if (table != null) {
            val decoded = CharArray(table.size)
            var i = 0
            while (i < table.size) {
                val next = counterB + 71
                counterA = next % 128
                if (next % 2 != 0) {
                    val current = table[i]
                    decoded[i] = try {
                        val args = arrayOf<Any?>(current.code)
                        var method: Any? = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 575,
                                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 6, 0, names)
                            method = owner.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a thrown exception in InvocationTargetException, so the
                        // cause is unwrapped to surface the helper's own error.
                        throw e.cause ?: e
                    }
                } else {
                    val current = table[i]
                    decoded[i] = try {
                        val args = arrayOf<Any?>(current.code)
                        var method: Any? = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.loadClass(
                                36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                KeyEvent.normalizeMetaState(0) + 575,
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar()) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 6, 0, names)
                            method = owner.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    i++
                }
            }
            table = decoded
        }

        var chars = CharArray(length)
        // Copies length chars starting at start; a range past the end of the table throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(table, start, chars, 0, length)

        if (src != null) {
            val result = CharArray(length)
            state.index = 0
            var previous = '\u0000'
            while (state.index < length) {
                if (src[state.index].toInt() == 1) {
                    val position = state.index
                    val current = chars[state.index]
                    result[position] = try {
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method: Any? = ReflectionCache.methodCache[-1905454141]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                42 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                463 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, names)
                            method = owner.getMethod(names[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1905454141] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val position = state.index
                    val current = chars[state.index]
                    result[position] = try {
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method: Any? = ReflectionCache.methodCache[-1406121603]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = ReflectionCache.loadClass(
                                35 - TextUtils.indexOf("", "", 0, 0),
                                138 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1))
                                    .toChar()) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 1, 0, names)
                            method = owner.getMethod(names[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1406121603] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    counterB = (counterA + 103) % 128
                }
                // Chains each output char into the next position's transform, so a change at one
                // index affects every later one.
                previous = result[state.index]
                // The loop never increments state.index itself, so it moves on only through this
                // helper, which receives state as both arguments.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache[1119696765]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                            (ViewConfiguration.getTapTimeout() shr 16) + 505,
                            (TextUtils.lastIndexOf("", '0', 0) + 63368).toChar()) as Class<*>
                        // The name offsets come from the size of encryptedBytes narrowed to a
                        // byte, so sizes above 127 wrap to negative values.
                        val tableLength = encryptedBytes!!.size.toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeBytes(0, tableLength.toInt(), (tableLength - 4).toByte(), names)
                        method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1119696765] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = result
        }

        // Rotates the slice left by rotation, which must not exceed length. For example, length 5
        // with rotation 2 turns abcde into cdeab.
        if (rotation > 0) {
            val arr = CharArray(length)
            System.arraycopy(chars, 0, arr, 0, length)
            val len = length - rotation
            System.arraycopy(arr, 0, chars, len, rotation)
            System.arraycopy(arr, rotation, chars, 0, len)
        }

        // Fills a new array by reading chars from the end backwards; starting at index 0, abc
        // becomes cba.
        if (reverse) {
            val next = counterA + 125
            counterB = next % 128
            val arr = CharArray(length)
            state.index = if (next % 2 == 0) 1 else 0
            while (state.index < length) {
                arr[state.index] = chars[length - state.index - 1]
                state.index = state.index + 1
            }
            chars = arr
        }

        // Char minus Int yields a Char code, so 'd' with shift 3 becomes 'a'. A shift of zero or
        // less leaves the chars unchanged.
        if (shift > 0) {
            counterB = (counterA + 7) % 128
            state.index = 0
            while (state.index < length) {
                chars[state.index] = chars[state.index] - offsets[2]
                state.index = state.index + 1
            }
        }

        // The caller reads the result from outs[0], as newClientBuilder does.
        outs[0] = String(chars)
    }
}
