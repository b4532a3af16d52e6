/*
 * Checks before each OkHttp request that the device's active network has the required
 * capabilities, then forwards the request unchanged. If the check fails, the parity of a shared
 * counter decides the outcome: a NullPointerException, a DecodingException when
 * DeviceInfo2.isEnvironmentMatch() is false, or the request going ahead when it is true. The
 * service name passed to getSystemService is built at runtime by decodeString. decodeString
 * resolves static helpers reflectively, caches them in ReflectionCache.methodCache under integer
 * keys, and relies on one of them to advance a shared CipherState index. All counters live in the
 * companion, so every instance and thread updates the same values.
 */
package com.pelvinex.android.vdca.app.network

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Method

class NetworkCheckInterceptor : Interceptor {

    /**
     * Each pass advances the companion counters. For example, with branchSeed 1, next is 90,
     * branchCounter becomes 90, and the even sum skips the NullPointerException branch.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // check network usability
        if (!isNetworkUsable()) {
            val next = branchSeed + 89
            branchCounter = next % 128
            // On an odd sum, isEnvironmentMatch() is still called, but its result is ignored
            // before the throw.
            if (next % 2 != 0) {
                DeviceInfo2.isEnvironmentMatch()
                throw NullPointerException()
            }
            // On an even sum, an environment that matches falls through, so the request proceeds
            // even though the network check failed.
            if (!DeviceInfo2.isEnvironmentMatch()) {
                throw DecodingException()
            }
        }

        // The rebuilt request has nothing changed, so the chain receives the same URL, headers and
        // body.
        val requestBuilder = chain.request().newBuilder()
        val response = chain.proceed(requestBuilder.build())
        // This update runs only after proceed() returns normally. For example, with branchCounter
        // 90, next is 129, so branchSeed becomes 1.
        val next = branchCounter + 39
        branchSeed = next % 128
        return response
    }

    /**
     * Returns true only when capabilities exist for the active network, both capability tests
     * pass, and the network has transport 1 or 0. Every other path returns false.
     */
    private fun isNetworkUsable(): Boolean {
        val context: Context = AppInitializer.getContext()
        val serviceName = arrayOfNulls<Any>(1)
        // The key, length and offset are computed at runtime from platform values, and the
        // resulting string comes back through serviceName[0].
        decodeString(
            (27546 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
            12 - (ViewConfiguration.getWindowTouchSlop() shr 8),
            Process.myTid() shr 22,
            serviceName
        )
        var usable = false
        // If getSystemService returns null, the !! throws. If it returns a non-ConnectivityManager
        // object, the cast throws. Either exception propagates out of intercept.
        val systemService = context.getSystemService((serviceName[0] as String).intern())!!
        val icm = systemService as ConnectivityManager
        // With no active network, the capabilities come back null and usable stays false.
        val activeNetwork: NetworkCapabilities? = icm.getNetworkCapabilities(icm.activeNetwork)
        if (activeNetwork != null) {
            val first = branchCounter + 119
            branchSeed = first % 128
            // The parity of branchCounter + 119 picks which capability id is tested. For example,
            // with branchCounter 90 the sum is 209, which is odd, so capability 12 is checked.
            // Only branchSeed is written here, so branchCounter is unchanged for the next test.
            if (if (first % 2 == 0) activeNetwork.hasCapability(107) else activeNetwork.hasCapability(12)) {
                val second = branchCounter + 17
                branchSeed = second % 128
                // The second test also reads branchCounter. With branchCounter still 90, 107 is
                // odd, so capability 16 is checked.
                if (if (second % 2 == 0) activeNetwork.hasCapability(77) else activeNetwork.hasCapability(16)) {
                    // Transport ids 1 and 0 are the platform's Wi-Fi and cellular transports. A
                    // network reporting only other transports leaves usable false.
                    if (activeNetwork.hasTransport(1) || activeNetwork.hasTransport(0)) {
                        usable = true
                    }
                    val third = branchSeed + 109
                    branchCounter = third % 128
                }
            }
        }
        // This runs on every path, including the early failures, so each check advances the
        // counter by the same amount.
        val last = branchCounter + 1
        branchSeed = last % 128
        return usable
    }

    companion object {
        /**
         * The companion init fills this table, and decodeName reads bytes from it after the first
         * byte it writes.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed = 0

        /**
         * Each of these counters is kept in 0..127 by % 128. They are updated with plain
         * read-modify-write steps and no locking.
         */
        private var decodeCounter = 0
        private var decodeSeed = 1
        private var branchCounter = 0
        private var branchSeed = 1
        /**
         * decodeString reads its source characters from here, starting at the given offset.
         */
        private val encodedChars = charArrayOf()
        /**
         * This value goes unchanged as the third argument to the mixing helper for every
         * character.
         */
        private val decodeKey = -8944785942928922588L

        /**
         * Runs when the companion is first loaded, so nameBytes is set before any decodeName call
         * can read it.
         */
        init {
            initNameBytes()
        }

        // Rebuilds a string of [length] chars from [encodedChars] at [offset] through reflectively resolved helpers.
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // The loops never increment state.index themselves. It moves only through the helper
            // cached under -1155208053, which receives the state twice, so each loop ends only
            // when that helper advances the index.
            val state = CipherState()
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // The parity of decodeCounter + 85 selects one of two branches that perform the
                // same three helper calls. For example, with decodeCounter 0 the sum is 85, which
                // is odd, so the first branch runs.
                val step = decodeCounter + 85
                decodeSeed = step % 128
                if (step % 2 != 0) {
                    val position = state.index
                    val encoded = encodedChars[offset + state.index]
                    val charValue: Long = try {
                        val args = arrayOf<Any?>(encoded.code)
                        // On a cache miss, the helper class is loaded, its method name is built by
                        // decodeName, a static method taking an int is resolved, and the method is
                        // stored. Later characters reuse the cached Method without reflection
                        // lookups.
                        var method = ReflectionCache.methodCache.get(999228525)
                        if (method == null) {
                            val helperClass = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                1499 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (KeyEvent.keyCodeFromString("") + 17037).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val shift = (seed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // With seed 0, shift becomes -1 and -shift becomes 1. The mixing
                            // lookup below passes 0 as its last argument instead.
                            decodeName(seed, shift, (-shift).toByte(), nameOut)
                            method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(999228525, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Unwraps the reflective wrapper so callers see the helper's own
                        // exception, and rethrows the original when it has no cause.
                        throw e.cause ?: e
                    }
                    val indexValue = state.index.toLong()
                    val keyValue = decodeKey
                    // The mixing helper takes the character value, the index, decodeKey and the
                    // key's code, in that order, and returns the long stored for this position.
                    val mixed: Long = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = keyValue
                        args[1] = indexValue
                        args[0] = charValue
                        var method = ReflectionCache.methodCache.get(-527659451)
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val helperClass = ReflectionCache.loadClass(
                                34 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                                TextUtils.getCapsMode("", 0, 0) + 138,
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val shift = (seed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(seed, shift, (shift + 1).toByte(), nameOut)
                            method = helperClass.getMethod(
                                nameOut[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-527659451, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The position was captured before the advancing call, so the result lands at
                    // the index it was computed for.
                    decoded[position] = mixed
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(-1155208053)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - View.MeasureSpec.getSize(0),
                                Color.green(0) + 1817,
                                ((Process.myPid() shr 22) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Skips the second branch, so each iteration runs exactly one set of helper
                    // calls.
                    continue
                }
                // This branch runs when the sum is even. It performs the same three helper calls,
                // but the class-loading arguments are computed from different platform values.
                val position = state.index
                val encoded = encodedChars[offset shl state.index]
                val charValue: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1499,
                            (17036 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>
                        val seed: Byte = 0
                        val shift = (seed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(seed, shift, (-shift).toByte(), nameOut)
                        method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val indexValue = state.index.toLong()
                val keyValue = decodeKey
                val mixed: Long = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = keyValue
                    args[1] = indexValue
                    args[0] = charValue
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            TextUtils.getOffsetAfter("", 0) + 35,
                            138 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            ExpandableListView.getPackedPositionGroup(0L).toChar()
                        ) as Class<*>
                        val seed: Byte = 0
                        val shift = (seed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(seed, shift, (shift + 1).toByte(), nameOut)
                        method = helperClass.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = mixed
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val length0 = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 34,
                            1817 - (if (length0 > 0.0f) 1 else if (length0 == 0.0f) 0 else -1),
                            (View.MeasureSpec.getMode(0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass narrows each long to a char, keeping the low 16 bits. For example,
            // 0x10041L gives 0x41.
            val chars = CharArray(length)
            // The first pass left the index at the end, so it is reset before the second pass.
            state.index = 0
            while (state.index < length) {
                // Only decodeCounter changes here, so the branch choice in the next decodeString
                // call depends on how many characters this one produced.
                val step = decodeSeed + 27
                decodeCounter = step % 128
                chars[state.index] = decoded[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        val classSeed = 83 - AndroidCharacter.getMirror('0').code
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            classSeed,
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1817,
                            (Color.red(0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The string is returned through out[0], and callers cast it back to String.
            out[0] = String(chars)
        }

        /**
         * Builds a string of 1 - lengthSeed * 3 bytes. The first byte is 122 - valueSeed * 5, and
         * index starts at offsetSeed + 4. With lengthSeed 0 the size is 1, so the loop writes one
         * byte and returns without reading nameBytes.
         */
        private fun decodeName(lengthSeed: Byte, offsetSeed: Byte, valueSeed: Byte, out: Array<Any?>) {
            var index = offsetSeed + 4
            var value = 122 - valueSeed * 5
            val size = 1 - lengthSeed * 3
            val source = nameBytes
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            // Only when no table is set does the first byte become index minus the initial value.
            if (source == null) {
                value = index + -value
            }
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // high byte 0: each byte becomes the char with the same low 8 bits
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each later byte is the previous value minus the next table byte, with the index
                // advancing one step per byte.
                index++
                value += -source!![index]
                position = next
            }
        }

        /**
         * This is internal rather than private, so code outside the class can also reset the table
         * and nameSeed.
         */
        internal fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 68
        }
    }
}
