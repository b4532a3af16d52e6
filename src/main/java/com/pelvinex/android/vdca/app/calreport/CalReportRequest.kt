/*
 * Builds the body of a crash or error report for Gson serialization. The nine constructor values
 * come from the caller. Channel, operation, log level, type, retry count, OS and device type come
 * from decode, and the timestamp comes from formatTimestamp, all when the object is constructed.
 * decode runs pairs of characters through reflective rounds whose methods are looked up once, kept
 * in ReflectionCache and named by buildName. The companion init fills keyBytes before any instance
 * exists, so buildName can rely on it. equals, hashCode and toString cover only the constructor
 * values, and they also step the shared flow counters.
 */
package com.pelvinex.android.vdca.app.calreport

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalReportRequest(
    @SerializedName("E") private val errorType: String,
    @SerializedName("CRASH-INFO-DETAILS") private val details: String,
    @SerializedName("X-CORRELATION-ID") private val correlationId: String,
    @SerializedName("XCL") private val externalClientId: String,
    @SerializedName("EXTAPPID") private val externalAppId: String,
    @SerializedName("VAPPID") private val vAppId: String,
    @SerializedName("ENV") private val env: String,
    @SerializedName("U") private val url: String,
    @SerializedName("CO") private val componentName: String,
) {
    /**
     * Fields initialize in declaration order right after the constructor properties, so every
     * decode call below runs again for each new instance; intern() makes equal results share one
     * pooled String.
     */
    @SerializedName("CHANNEL")
    private val channel: String = decode("", 9 - KeyEvent.normalizeMetaState(0)).intern()
    @SerializedName("DE")
    private val dataEncoding: Int = 1
    @SerializedName("O")
    private val operation: String = decode("", 8 - ExpandableListView.getPackedPositionChild(0L)).intern()
    @SerializedName("LL")
    private val logLevel: String = decode("", TextUtils.indexOf("", "", 0, 0) + 6).intern()
    @SerializedName("T")
    private val type: String = decode("", View.combineMeasuredStates(0, 0) + 1).intern()
    @SerializedName("TS")
    private val timestamp: String = formatTimestamp(timestamp = System.currentTimeMillis())
    @SerializedName("RTY")
    private val retryCount: String = decode("", 3 - TextUtils.getCapsMode("", 0, 0)).intern()
    @SerializedName("OS")
    private val operatingSystem: String = ExpandableListView.getPackedPositionForChild(0, 0).let { packed ->
        decode("", (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 8)
    }.intern()
    @SerializedName("DT")
    private val deviceType: String = decode("", (ViewConfiguration.getPressedStateDuration() shr 16) + 5).intern()

    /**
     * Formats epoch milliseconds with a pattern obtained from decode; Locale.ENGLISH keeps any
     * locale-dependent text the same whatever the device locale is.
     */
    private fun formatTimestamp(timestamp: Long): String {
        val pattern = decode("", 17 - ExpandableListView.getPackedPositionType(0L)).intern()
        val formatted = SimpleDateFormat(/* pattern = */ pattern, /* locale = */ Locale.ENGLISH).format(/* date = */ Date(/* millis = */ timestamp))
        // Only steps the shared flow counter; the formatted text does not depend on it.
        flowState = (flowStep + 53) % 128
        return formatted
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = null
        @JvmField
        var keySeed: Int = 0

        init {
            initKeys()
        }

        // Counters stepped on each call; they only steer the runtime checks below.
        private var decodeState: Int = 0
        private var decodeStep: Int = 1
        private var flowState: Int = 0
        private var flowStep: Int = 1
        /**
         * Key characters mixed into every decode round: keyU and keyP build the 16-bit masks, and
         * keyX and keyS are passed to the reflective round method.
         */
        private var keyS: Char = '\uaf50'
        private var keyU: Char = '\u887f'
        private var keyX: Char = '\u29cb'
        private var keyP: Char = '\uaea9'

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keySeed = 234
        }

        // Decodes a protected string: each pair of characters goes through 16 rounds whose steps are
        // resolved by reflection, and the first [length] characters of the result are returned.
        private fun decode(encoded: String, length: Int): String {
            // decodeState is never reassigned in this class, so start is 29, next is 1 and end is
            // 19; all three are odd, so while it stays 0 none of the parity checks throws.
            val start = decodeState + 29
            decodeStep = start % 128
            if (start % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            val next = decodeState + 1
            decodeStep = next % 128
            val chars = encoded.toCharArray()
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }

            // state.position indexes the current character pair, and two characters are read at a
            // time, so chars must have an even length or chars[position + 1] goes out of bounds.
            val state = DecodeState5()
            val out = CharArray(chars.size)
            state.position = 0
            val pair = CharArray(2)
            // This body never advances state.position itself; the loop moves on only through the
            // reflective call made with state after each pair.
            while (state.position < chars.size) {
                decodeStep = (decodeState + 115) % 128
                pair[0] = chars[state.position]
                pair[1] = chars[state.position + 1]
                // sum starts at 58224 and drops by 40503 each round, going negative from the third
                // round on: 58224, 17721, -22782 and so on.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // The left half is combined with sum and with its own left shift plus a
                    // keyU-derived mask; this value and left ushr 5 feed the reflective call that
                    // produces the new right half.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + ((keyU.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val shiftedLeft = left.code ushr 5
                    val newRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyX.code
                        args[2] = shiftedLeft
                        args[1] = mixedLeft
                        args[0] = right.code
                        // On a cache miss the class is loaded, the four-int method named by
                        // buildName(0, 0, 0) is found and stored under this key, and all later
                        // rounds and calls reuse it.
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - View.getDefaultSize(0, 0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1499,
                                (17037 - View.getDefaultSize(0, 0)).toChar()
                            ) as Class<*>
                            val name = buildName(0, 0, 0)
                            method = cls.getMethod(
                                name,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the target's exception in InvocationTargetException,
                        // so rethrowing the cause shows callers the original exception; an
                        // exception without a cause is rethrown as it is.
                        throw e.cause ?: e
                    }
                    pair[1] = newRight
                    val currentLeft = pair[0]
                    // The second half mirrors the first: the updated right half is mixed with sum
                    // and a keyP mask, and the same method, now given keyS, yields the new left
                    // half.
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + ((keyP.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyS.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = currentLeft.code
                        // Uses the same cache key as the first half, so after the first lookup
                        // both halves invoke one Method object.
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                TextUtils.getCapsMode("", 0, 0) + 35,
                                KeyEvent.keyCodeFromString("") + 1499,
                                (KeyEvent.normalizeMetaState(0) + 17037).toChar()
                            ) as Class<*>
                            val name = buildName(0, 0, 0)
                            method = cls.getMethod(
                                name,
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
                    pair[0] = newLeft
                    sum -= 40503
                }

                // Each pair is written back at the positions it was read from, so out lines up
                // index for index with chars.
                out[state.position] = pair[0]
                out[state.position + 1] = pair[1]
                try {
                    // state is passed as both arguments to a two-Object static method, which is
                    // cached under its own key and named by buildName(1, 0, 0).
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache.get(665901706)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cls = ReflectionCache.loadClass(
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34,
                            1499 - View.resolveSizeAndState(0, 0, 0),
                            (Color.red(0) + 17037).toChar()
                        ) as Class<*>
                        val name = buildName(1, 0, 0)
                        method = cls.getMethod(name, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // String(char[], offset, count) throws unless length lies between 0 and out.size.
            val result = String(out, 0, length)
            val end = decodeState + 19
            decodeStep = end % 128
            if (end % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        // Builds a reflective member name from the key bytes.
        private fun buildName(shift: Short, start: Int, size: Int): String {
            // Every call here passes start 0 and size 0, so index is 4 and length is 1, and value
            // is 104 - shift, that is 104 for shift 0 and 103 for shift 1.
            var index = 4 - start * 2
            var value = 104 - shift
            val length = 1 - size * 3
            val source = keyBytes
            val bytes = ByteArray(length)
            var pos: Int
            // When keyBytes is null the first byte is raised by index (4 when start is 0);
            // otherwise value is used unchanged.
            if (source == null) {
                value += index
                index++
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                // With length 1 this returns right after the first byte, so keyBytes is never
                // indexed for the names built here.
                if (++pos == length) {
                    // ISO-8859-1 maps each byte to the char with the same code, so the name has
                    // exactly one character per byte.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // For longer names each further byte is the previous value plus the next key byte,
                // a running sum truncated to a byte when stored.
                val next = source!![index]
                index++
                value = next + value
            }
        }
    }

    /**
     * Compares the nine constructor values in declaration order and returns at the first mismatch;
     * fields set during construction, such as timestamp, are ignored.
     */
    override fun equals(other: Any?): Boolean {
        var step = (flowState + 81) % 128
        flowStep = step
        if (this === other) {
            return true
        }
        if (other !is CalReportRequest) {
            step += 33
            flowState = step % 128
            return false
        }
        if (errorType != other.errorType) {
            flowState = (flowStep + 51) % 128
            return false
        }
        if (details != other.details) {
            flowState = (flowStep + 51) % 128
            flowStep = (flowState + 1) % 128
            return false
        }
        if (correlationId != other.correlationId) {
            return false
        }
        if (externalClientId != other.externalClientId) {
            return false
        }
        if (externalAppId != other.externalAppId) {
            return false
        }
        if (vAppId != other.vAppId) {
            return false
        }
        if (env != other.env) {
            val current = flowState
            flowStep = (current + 5) % 128
            val check = current + 27
            flowStep = check % 128
            if (check % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return false
        }
        if (url != other.url) {
            flowStep = (flowState + 9) % 128
            return false
        }
        return componentName == other.componentName
    }

    override fun hashCode(): Int {
        flowState = (flowStep + 73) % 128
        // Folds the same nine values that equals compares with the multiplier 31, so equal objects
        // get equal hashes; Int overflow simply wraps.
        val result = ((((((((errorType.hashCode() * 31 + details.hashCode()) * 31 + correlationId.hashCode()) * 31
            + externalClientId.hashCode()) * 31 + externalAppId.hashCode()) * 31 + vAppId.hashCode()) * 31
            + env.hashCode()) * 31 + url.hashCode()) * 31 + componentName.hashCode())
        flowState = (flowStep + 25) % 128
        return result
    }

    override fun toString(): String {
        flowStep = (flowState + 45) % 128
        // Lists only the constructor values; the fields set during construction, including the
        // timestamp, are left out.
        val text = "CalReportRequest(errorType=" + errorType + ", details=" + details + ", correlationId=" + correlationId +
            ", externalClientId=" + externalClientId + "" + externalAppId + "" + vAppId + ", env=" + env + ", url=" + url +
            ", componentName=" + componentName + ""
        val check = flowStep + 47
        flowState = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }
}
