/*
 * Holds the fields of a card provisioning request, each mapped by Gson @SerializedName to a JSON
 * key; presentationType gets one decoded entry and ip4Address is taken from CardUtils at
 * construction. Every accessor also updates the two shared companion counters stateIndex and
 * recordIndex modulo 128. Many accessors throw when an updated value has a given parity, so the
 * order of accessor calls across all instances decides which calls succeed. The companion
 * initializer sets up the key, the counters and a decoded constant before any instance exists.
 * decodeString and decodeName reach helper methods by reflection and cache them in
 * ReflectionCache.methods.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.util3.CardUtils
import java.lang.reflect.Method
import java.util.Locale

/**
 * cvv2 is applied through its setter in the first init block, while appDeviceUserID initializes
 * its backing field directly, so only cvv2 moves the counters during construction.
 */
class ProvisionCardRequest(cvv2: String?, appDeviceUserID: String) {

    // An empty value is stored as null.
    @SerializedName(value = "cvv2")
    var cvv2: String? = null
        get() {
            // Because 128 is even, the modulo keeps parity, so this getter succeeds only when
            // stateIndex is even: with stateIndex 0, both 111 and 53 are odd and neither check
            // throws.
            val index = stateIndex
            val first = index + 111
            recordIndex = first % 128
            if (first % 2 == 0) throw NullPointerException()
            val value = field
            val second = index + 53
            recordIndex = second % 128
            if (second % 2 == 0) throw NullPointerException()
            return value
        }
        set(value) {
            // With recordIndex at 113 after class setup, stateIndex becomes (113 + 17) % 128 = 2,
            // and a non-null value then sets recordIndex to 87.
            var index = (recordIndex + 17) % 128
            stateIndex = index
            var stored = value
            if (stored != null) {
                index += 85
                recordIndex = index % 128
                if (stored.length == 0) stored = null
            } else {
                stored = null
            }
            field = stored
        }

    @SerializedName(value = "location")
    var location: String? = null
        get() {
            val index = recordIndex
            stateIndex = (index + 7) % 128
            val value = field
            val next = index + 15
            stateIndex = next % 128
            // This throws when recordIndex is even, since recordIndex + 15 is then odd.
            if (next % 2 != 0) throw NullPointerException()
            return value
        }
        set(location) {
            val index = (stateIndex + 25) % 128
            recordIndex = index
            // The field is written before the parity check, so a call that throws has still stored
            // the new location.
            field = location
            val next = index + 83
            stateIndex = next % 128
            // This throws when stateIndex is odd, because index then has the same parity and index
            // + 83 is odd.
            if (next % 2 != 0) throw NullPointerException()
        }

    @SerializedName(value = "locationSource")
    var locationSource: String? = null
        get() {
            val index = (stateIndex + 81) % 128
            recordIndex = index
            val value = field
            val next = index + 117
            stateIndex = next % 128
            // This throws when stateIndex is odd, since stateIndex + 81 is then even and next is
            // odd.
            if (next % 2 != 0) throw NullPointerException()
            return value
        }
        set(locationSource) {
            val next = recordIndex + 33
            stateIndex = next % 128
            field = locationSource
            // The value is already stored when this fires, which happens for an even recordIndex.
            if (next % 2 != 0) throw ArithmeticException("/ by zero")
        }

    @SerializedName(value = "panSource")
    var panSource: String? = null
        get() {
            val index = (stateIndex + 119) % 128
            recordIndex = index
            val value = field
            // This is the only getter of the string fields with no parity check, so reading
            // panSource never throws.
            stateIndex = (index + 85) % 128
            return value
        }
        set(panSource) {
            val next = stateIndex + 105
            recordIndex = next % 128
            field = panSource
            // This throws when stateIndex is odd; the field has been assigned first.
            if (next % 2 == 0) throw NullPointerException()
        }

    @SerializedName(value = "protectionType")
    var protectionType: String? = null
        get() {
            val first = stateIndex + 113
            val index = first % 128
            recordIndex = index
            // Once this check passes, first is odd, so index + 119 is even and the second check
            // cannot fire; the getter fails only for an odd stateIndex.
            if (first % 2 == 0) throw NullPointerException()
            val value = field
            val next = index + 119
            stateIndex = next % 128
            if (next % 2 != 0) throw NullPointerException()
            return value
        }
        set(protectionType) {
            val next = recordIndex + 101
            stateIndex = next % 128
            field = protectionType
            // This throws for an even recordIndex, after the value is stored.
            if (next % 2 != 0) throw NullPointerException()
        }

    @SerializedName(value = "presentationType")
    var presentationType: MutableList<String> = ArrayList<String>()
        get() {
            val index = recordIndex
            stateIndex = (index + 65) % 128
            val value = field
            stateIndex = (index + 77) % 128
            // The getter returns the live list rather than a copy, so callers that add to it
            // change what gets serialized.
            return value
        }
        set(value) {
            recordIndex = (stateIndex + 91) % 128
            field = value
            // This uses the recordIndex just assigned on the line above, so stateIndex ends as
            // stateIndex + 91 + 103, modulo 128.
            stateIndex = (recordIndex + 103) % 128
        }

    init {
        this.cvv2 = cvv2
    }

    @SerializedName(value = "appDeviceUserID")
    var appDeviceUserID: String = appDeviceUserID
        get() {
            val next = stateIndex + 87
            recordIndex = next % 128
            // This throws for an odd stateIndex, since stateIndex + 87 is then even.
            if (next % 2 == 0) throw NullPointerException()
            return field
        }
        set(appDeviceUserID) {
            recordIndex = (stateIndex + 101) % 128
            field = appDeviceUserID
            // recordIndex ends as (stateIndex + 7) % 128, and the setter never throws.
            recordIndex = (stateIndex + 7) % 128
        }

    @SerializedName(value = "locale")
    var locale: String = Locale.US.toString()
        get() {
            val index = (recordIndex + 43) % 128
            stateIndex = index
            val value = field
            val next = index + 121
            recordIndex = next % 128
            // This throws when recordIndex is odd, because index then has even parity and index +
            // 121 is odd.
            if (next % 2 == 0) throw ArithmeticException("/ by zero")
            return value
        }
        set(value) {
            val next = recordIndex + 59
            stateIndex = next % 128
            field = value
            if (next % 2 != 0) throw NullPointerException()
        }

    @SerializedName(value = "ip4Address")
    var ip4Address: String = CardUtils.findLocalIpAddress() ?: ""
        get() {
            val index = recordIndex
            stateIndex = (index + 67) % 128
            val value = field
            val next = index + 13
            stateIndex = next % 128
            // This throws for an even recordIndex, since recordIndex + 13 is then odd.
            if (next % 2 != 0) throw ArithmeticException("/ by zero")
            return value
        }
        set(ip4Address) {
            val next = recordIndex + 5
            stateIndex = next % 128
            field = ip4Address
            if (next % 2 != 0) throw NullPointerException()
        }

    init {
        val volume = AudioTrack.getMaxVolume()
        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // Each argument comes from a platform value folded through sign tests into a small fixed
        // number; the length, for example, is 6 plus the sign of the maximum volume. The result is
        // interned before it is added.
        presentationType.add(decodeString((ViewConfiguration.getFadingEdgeLength() shr 16) + 159,
                (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 6,
                if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1, false, "").intern())
    }

    companion object {

        @JvmField
        var key: ByteArray? = null

        @JvmField
        var keyParameter: Int = 0

        /**
         * decodeString passes this as the second argument of its first reflected transform.
         */
        private var keyLength: Int = 0

        // Counters used by the string decoder.
        private var decodeStateIndex: Int = 0
        private var decodeRecordIndex: Int = 0

        // Counters behind the parity checks in the accessors.
        private var stateIndex: Int = 0
        private var recordIndex: Int = 0

        private val VALUE_NFCHCE: String

        /**
         * initKey must run before anything that calls decodeName, and initKeyLength must run
         * before decodeString; the counters are set to 0 and 1 in between.
         */
        init {
            initKey()
            decodeStateIndex = 0
            decodeRecordIndex = 1
            stateIndex = 0
            recordIndex = 1
            initKeyLength()
            VALUE_NFCHCE = decodeString(159 - Color.alpha(0), ((Process.getThreadPriority(0) + 20) shr 6) + 7,
                    1 - TextUtils.indexOf("", "", 0), false, "").intern()
            // With stateIndex at 0, counter is 113, so recordIndex becomes 113 and the odd value
            // lets class setup finish.
            val counter = stateIndex + 113
            recordIndex = counter % 128
            if (counter % 2 == 0) throw NullPointerException()
        }

        // Decodes an obfuscated string: shifts each char, runs it through a looked-up transform,
        // then optionally rotates and reverses the result.
        private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            val source = encoded?.toCharArray()
            val state = DecodeState()
            // Each slot first holds the source char plus offset. The first reflected (Int, Int)
            // method then replaces it, with keyLength as its second argument.
            var result = CharArray(length)
            state.index = 0
            // The loop body never increments state.index itself, so progress depends on the second
            // reflected call, which receives state.
            while (state.index < length) {
                state.current = source!![state.index]
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val transformed = try {
                    // Lookups are cached under fixed integer keys, so class loading and getMethod
                    // run only on the first use.
                    var method = ReflectionCache.methods[1538736514]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                                35 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                1748 - (ViewConfiguration.getScrollBarSize() shr 8),
                                (KeyEvent.normalizeMetaState(0) + 40782).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[1538736514] = method
                    }
                    (method as Method).invoke(null, result[position].code, keyLength) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause unwraps reflection's InvocationTargetException, so
                    // callers see the helper's own exception.
                    throw e.cause ?: e
                }
                result[position] = transformed
                try {
                    var method = ReflectionCache.methods[1430869367]
                    if (method == null) {
                        val classId = 42 - View.MeasureSpec.getSize(0)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(classId,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 293,
                                KeyEvent.getDeadChar(0, 0).toChar()) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = owner.getMethod(decodeName(first, second.toInt(), second.toInt()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methods[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // This rotates left by rotation, which must not exceed length or arraycopy throws:
            // with length 5 and shift 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                val counter = decodeStateIndex + 115
                decodeRecordIndex = counter % 128
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            if (reverse) {
                val counter = decodeRecordIndex + 103
                decodeStateIndex = counter % 128
                val reversed = CharArray(length)
                state.index = if (counter % 2 == 0) 0 else 1
                while (state.index < length) {
                    val step = decodeRecordIndex + 55
                    decodeStateIndex = step % 128
                    if (step % 2 != 0) {
                        reversed[state.index] = result[(length ushr state.index) % 0]
                        try {
                            var method = ReflectionCache.methods[1430869367]
                            if (method == null) {
                                val volume = AudioTrack.getMaxVolume()
                                val classId = (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 41
                                val classOffset = KeyEvent.keyCodeFromString("") + 293
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val owner = ReflectionCache.loadClass(classId, classOffset,
                                        (1 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar()) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                method = owner.getMethod(decodeName(first, second.toInt(), second.toInt()),
                                        Any::class.java, Any::class.java)
                                ReflectionCache.methods[1430869367] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        continue
                    }
                    // Position i takes result[length - 1 - i], so for length 4, index 0 takes
                    // result[3].
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methods[1430869367]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() shr 16) + 42,
                                    TextUtils.lastIndexOf("", '0') + 294,
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = owner.getMethod(decodeName(first, second.toInt(), second.toInt()),
                                    Any::class.java, Any::class.java)
                            ReflectionCache.methods[1430869367] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The reversed array replaces result, so the returned string reflects both the
                // rotation and the reversal.
                result = reversed
            }
            return String(result)
        }

        private fun initKeyLength() {
            keyLength = 324602515
        }

        // Builds a method name from the key bytes.
        @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun decodeName(seed: Byte, count: Int, base: Int): String {
            // The output holds 1 - count * 3 bytes, so count must be 0 or negative; the calls here
            // pass 0, giving one byte.
            val size = 1 - count * 3
            val data = key
            var position = seed + 4
            var value = base * 2 + 121
            val out = ByteArray(size)
            val last = size - 1
            var index: Int
            if (data == null) {
                value = position + -last
                index = 0
            } else {
                index = 0
            }
            // Each pass writes the running value as a byte, returns once the last slot is filled,
            // and otherwise subtracts the key byte at the advancing position. The bytes become
            // chars with a high byte of 0.
            while (true) {
                position++
                out[index] = value.toByte()
                if (index == last) {
                    return java.lang.String(out, 0).toString()
                }
                index++
                value += -data!![position]
            }
        }

        /**
         * This runs first in the companion initializer, so key is non-null before decodeName reads
         * it.
         */
        private fun initKey() {
            key = byteArrayOf()
            keyParameter = 245
        }
    }
}
