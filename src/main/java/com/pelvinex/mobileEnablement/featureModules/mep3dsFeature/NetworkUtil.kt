/*
 * Decides whether the device has a usable network link and decodes the strings it needs at
 * runtime. isNetworkConnected first has decodeString write the system service name into a one-slot
 * array, then asks ConnectivityManager about the active network. decodeString offsets each input
 * character, runs it through a method found by reflection and cached in ReflectionCache, then may
 * rotate and reverse the result. The init block must run before any decoding, because it fills
 * encodedData, the state counters and seedKey, which decodeString and buildLookupName read.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object NetworkUtil {
    /**
     * Returns true only when there is an active network whose transport is Wi-Fi, cellular or
     * Ethernet; it does not check any capability such as internet access.
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // decodeString returns its text through dst, so a one-slot array receives the service
        // name.
        val serviceName = arrayOfNulls<Any>(1)
        decodeString(
            183 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            12 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            KeyEvent.normalizeMetaState(0) + 8,
            true,
            "",
            serviceName
        )
        // If the service found under this name is not a ConnectivityManager, the cast throws
        // ClassCastException.
        val connectivityManager =
            context.getSystemService((serviceName[0] as String).intern()) as ConnectivityManager
        // With no active network there is nothing to inspect, so the result is false.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // Any network whose transports are all outside these three yields false.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * These counters are shared across every decodeString call; only stateA's value feeds the
     * decoding itself.
     */
    private var stateA = 0
    private var stateB = 1
    private var stateC = 0
    /**
     * buildLookupName reads offset bytes from this array, starting at index length * 4 + 4.
     */
    var encodedData: ByteArray? = byteArrayOf()
    var encodedLength = 0
    private var stateD = 1
    private var seedKey = 0

    /**
     * The order matters: initData and the counter resets come before initKey, and then stateD
     * becomes (0 + 37) % 128 = 37.
     */
    init {
        initData()
        stateA = 0
        stateB = 1
        stateC = 0
        stateD = 1
        initKey()
        val i = stateC + 37
        stateD = i % 128
    }

    /**
     * Adds s to each char of src, transforms each char with seedKey, rotates left by key when key
     * > 0, and reverses when reverse is true, then stores the String in dst[0].
     */
    private fun decodeString(s: Int, len: Int, key: Int, reverse: Boolean, src: String, dst: Array<Any?>) {
        val chars = src.toCharArray()
        // DecodeState carries index, current and shift between this loop and the reflectively
        // called methods.
        val state = DecodeState()
        val keyStream = CharArray(len)
        state.index = 0

        // The loop body never increments state.index; only the reflective call below advances it,
        // so that call is what ends the loop.
        while (state.index < len) {
            stateB = (stateA + 71) % 128
            state.current = chars[state.index]
            // Each char is shifted by s before the per-char transform runs.
            keyStream[state.index] = (s + state.current.code).toChar()
            val idx = state.index
            val current = keyStream[idx]
            val seed = seedKey
            // Each character is transformed by a method resolved reflectively and cached by id.
            val decoded = try {
                // The Method is resolved on first use only, then reused from the cache under this
                // id.
                var method = ReflectionCache.cache[1538736514]
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val elapsed = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.resolveClass(
                        35 - View.resolveSizeAndState(0, 0, 0),
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1748,
                        (40783 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[1538736514] = method
                }
                (method as Method).invoke(null, current.code, seed) as Char
            } catch (t: Throwable) {
                // An InvocationTargetException is unwrapped so the caller sees the target's own
                // exception; an exception with no cause is rethrown unchanged.
                throw t.cause ?: t
            }
            keyStream[idx] = decoded
            // Advances the decoding state.
            try {
                var method = ReflectionCache.cache[1430869367]
                if (method == null) {
                    val holderClass = ReflectionCache.resolveClass(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 42,
                        293 - Color.green(0),
                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val name = arrayOfNulls<Any>(1)
                    // With all-zero arguments, buildLookupName makes a one-byte name and reads
                    // nothing from encodedData.
                    buildLookupName(zero.toInt(), zero, zero.toInt(), name)
                    method = holderClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            stateB = (stateA + 17) % 128
        }

        // This is a left rotation by key places, which needs key <= len or arraycopy throws: for
        // len 5 and key 2, "abcde" becomes "cdeab".
        if (key > 0) {
            state.shift = key
            val temp = CharArray(len)
            System.arraycopy(keyStream, 0, temp, 0, len)
            System.arraycopy(temp, 0, keyStream, len - state.shift, state.shift)
            System.arraycopy(temp, state.shift, keyStream, 0, len - state.shift)
        }

        dst[0] = if (reverse) {
            // stateA is set only in init, to 0, so counter is 83, which is odd, and the copy
            // starts at index 0.
            val counter = stateA + 83
            stateB = counter % 128
            val temp = CharArray(len)
            state.index = if (counter % 2 == 0) 1 else 0
            while (state.index < len) {
                // temp receives the chars of keyStream from last to first.
                temp[state.index] = keyStream[len - state.index - 1]
                try {
                    var method = ReflectionCache.cache[1430869367]
                    if (method == null) {
                        val complex = TypedValue.complexToFloat(0)
                        val holderClass = ReflectionCache.resolveClass(
                            42 - (ViewConfiguration.getTapTimeout() shr 16),
                            (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 293,
                            View.resolveSize(0, 0).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(zero.toInt(), zero, zero.toInt(), name)
                        method = holderClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            String(temp)
        } else {
            String(keyStream)
        }
    }

    /**
     * seedKey is the fixed second argument given to the per-char transform.
     */
    private fun initKey() {
        seedKey = 324602500
    }

    /**
     * Builds a string of names * 4 + 1 bytes: the first byte is s * 2 + 121, and each later byte
     * adds data[pos] to the one before, with pos starting at length * 4 + 4.
     */
    private fun buildLookupName(s: Int, names: Byte, length: Int, result: Array<Any?>) {
        var first = ((s * 2) + 121)
        val count = (names * 4) + 1
        var pos = (length * 4) + 4
        val data = encodedData

        val buffer = ByteArray(count)
        val last = count - 1
        var idx = 0
        if (data == null) {
            // When encodedData is null, the first byte is raised by last and reading starts one
            // byte later.
            first += last
            pos++
        }

        while (true) {
            buffer[idx] = first.toByte()
            if (idx == last) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has count characters.
                result[0] = String(buffer, Charsets.ISO_8859_1)
                return
            }
            idx++
            first += data!![pos]
            pos++
        }
    }

    /**
     * Sets encodedData to an empty array; one-byte names built by buildLookupName never read from
     * it.
     */
    private fun initData() {
        encodedData = byteArrayOf()
        encodedLength = 222
    }
}
