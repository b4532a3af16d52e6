/*
 * Keeps one shared Picasso instance whose downloads go through an OkHttp client with a disk cache
 * in the app cache directory. Object setup runs in declaration order: initKeys, then decode for
 * the cache path, then cacheConfig, then httpClient, which reads cacheConfig and so must come
 * after it. getPicasso builds the instance lazily under a lock and logs every load failure through
 * HttpLogger. decode turns one character string into another in two-character blocks over 16 keyed
 * rounds, calling helper methods that it finds by reflection, names with decodeName and caches in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.resources

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.http.NetworkClients
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import okhttp3.OkHttpClient

object ImageLoader2 {

    @JvmField
    val scrambledBytes: ByteArray = byteArrayOf()
    @JvmField
    val scrambleSeed: Int = 90
    private var picasso: Picasso? = null
    private var keyE: Char = '\u0000'
    private var keyG: Char = '\u0000'
    private var keyH: Char = '\u0000'
    private var keyI: Char = '\u0000'
    private var counterA: Int = 0
    private var counterB: Int = 1
    private var stateJ: Int = 0
    private var stateF: Int = 1

    /**
     * Assigned in the first init block rather than at its declaration, so it is set before the
     * httpClient initializer below runs.
     */
    @JvmField
    var cacheConfig: HttpConfiguration

    init {
        initKeys()
        val length = 10 - TextUtils.getOffsetBefore("", 0)
        val decoded = arrayOfNulls<Any>(1)
        decode("", length, decoded)
        // cacheMaxSize is 15 × 1024 × 1024 = 15728640 bytes, a 15 MiB cap.
        cacheConfig = HttpConfiguration(
            cacheDir = AppInitializer.getContext().cacheDir.path,
            enableHttpLogging = false,
            cachePath = (decoded[0] as String).intern(),
            cacheMaxSize = 15728640L
        )
    }

    /**
     * Created once and shared with the Picasso instance through OkHttp3Downloader.
     */
    private val httpClient: OkHttpClient = NetworkClients.createBaseClient(cacheConfig)

    init {
        val step = stateF + 43
        stateJ = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    fun getPicasso(context: Context): Picasso {
        // Fast path without locking once the instance exists; the second check inside synchronized
        // stops two first callers from each building one.
        picasso?.let {
            return it
        }

        synchronized(this) {
            picasso?.let {
                return it
            }

            // Only the first call's context reaches the builder; later calls return the cached
            // instance and leave their context unused.
            picasso = Picasso.Builder(context).loggingEnabled(false).downloader(OkHttp3Downloader(httpClient)).listener { pic: Picasso?, uri: Uri?, e: Exception -> onImageLoadFailed(pic, uri, e) }.build()

            return picasso!!
        }
    }

    private fun onImageLoadFailed(picasso: Picasso?, uri: Uri?, e: Exception) {
        val step = stateJ + 51
        stateF = step % 128
        // Only the exception text is logged; the Picasso and uri arguments go unused.
        HttpLogger.log("Failed to download the image reason :: $e")
        val next = stateF + 29
        stateJ = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    // Decodes a scrambled string in two-char blocks; the round helpers are looked up reflectively and cached.
    private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
        val entryStep = counterA + 49
        counterB = entryStep % 128
        val chars: CharArray
        if (entryStep % 2 != 0) {
            chars = encoded?.toCharArray() as CharArray
        } else {
            // always throws ArithmeticException
            78 / 0
            chars = encoded?.toCharArray() as CharArray
        }
        // state.index marks the current two-character block; nothing in this method advances it,
        // so the loop relies on the helper invoked at the end of each pass to move it forward.
        val state = DecodeState()
        val result = CharArray(chars.size)
        state.index = 0
        val block = CharArray(2)
        while (state.index < chars.size) {
            val loopStep = counterB + 31
            counterA = loopStep % 128
            var delta = 58224
            var round: Int
            if (loopStep % 2 != 0) {
                block[1] = chars[state.index]
                block[1] = chars[state.index - 1]
                round = 1
            } else {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                round = 0
            }
            // Each of the 16 rounds replaces the right half from the left half, then the left half
            // from the new right half, each time using a key, the running delta and a shifted copy
            // of the other half; delta drops by 40503 after every round.
            while (round < 16) {
                val right = block[1]
                val left = block[0]
                val mixedLeft = (left.code + delta) xor ((left.code shl 4) + (keyI.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedLeft = left.code ushr 5
                val firstKey = keyG
                val newRight = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = firstKey.code
                    args[2] = shiftedLeft
                    args[1] = mixedLeft
                    args[0] = right.code
                    // Both halves use this cache key, so whichever lookup runs first stores the
                    // method and every later round and block reuses it.
                    var method = ReflectionCache.cache.get(430886635)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val helper = ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                            1499 - Color.argb(0, 0, 0, 0),
                            (17038 - elapsedRealtime.compareTo(0L)).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, nameOut)
                        method = helper.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(430886635, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException;
                    // rethrowing its cause passes the helper's own exception to the caller.
                    throw e.cause ?: e
                }
                block[1] = newRight
                val currentLeft = block[0]
                val mixedRight = (newRight.code + delta) xor ((newRight.code shl 4) + (keyE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedRight = newRight.code ushr 5
                val secondKey = keyH
                val newLeft = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = secondKey.code
                    args[2] = shiftedRight
                    args[1] = mixedRight
                    args[0] = currentLeft.code
                    var method = ReflectionCache.cache.get(430886635)
                    if (method == null) {
                        val helper = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            View.resolveSize(0, 0) + 1499,
                            ((ViewConfiguration.getTouchSlop() shr 8) + 17037).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, nameOut)
                        method = helper.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(430886635, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[0] = newLeft
                delta -= 40503
                round++
            }
            // The mixed block is written back where it came from, so result lines up with the
            // input character for character.
            result[state.index] = block[0]
            result[state.index + 1] = block[1]
            try {
                // state goes in as both arguments, and this method is cached under its own key,
                // separate from the round helper.
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.cache.get(665901706)
                if (method == null) {
                    val helper = ReflectionCache.loadClass(
                        35 - View.getDefaultSize(0, 0),
                        ExpandableListView.getPackedPositionChild(0L) + 1500,
                        ((ViewConfiguration.getTapTimeout() shr 16) + 17037).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameOut)
                    method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(665901706, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // length must not exceed the input size, or the String constructor throws
        // IndexOutOfBoundsException; only the first length characters are kept.
        out[0] = String(result, 0, length)
    }

    // Round keys for decode
    private fun initKeys() {
        // Sets the four round keys that decode reads, so it has to run before decode, as the first
        // init block ensures.
        keyH = '\ue513'
        keyI = '\u888d'
        keyG = '\u8a6c'
        keyE = '\uc0cc'
    }

    // Builds a helper method name from a base value and the scrambled byte table.
    private fun decodeName(count: Short, offset: Int, base: Int, out: Array<Any?>) {
        // The first byte is base + 103; each later byte subtracts the next table byte, read from
        // position offset * 2 + 4 onward, from the running value.
        var value = base + 103
        val table = scrambledBytes
        // size is 1 - count * 4; every call here passes count 0, giving one byte, so the loop
        // stores base + 103 and returns at once.
        val size = 1 - count * 4
        var position = offset * 2 + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var written: Int
        if (table == null) {
            written = 0
            value = position++ + -value
        } else {
            written = 0
        }
        while (true) {
            bytes[written] = value.toByte()
            if (written == last) {
                // ISO-8859-1 maps each byte to the character with the same unsigned value, so no
                // byte is replaced or dropped.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            written++
            val b = table[position]
            position++
            value += -b
        }
    }
}
