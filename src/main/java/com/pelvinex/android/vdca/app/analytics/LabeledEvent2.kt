/*
 * Builds an analytics event that adds one label entry on top of the base device info. build()
 * passes the Builder to the private constructor. The screen and flow names go to
 * DeviceInfoCollector, the event label goes into authCredential, and the string label is copied
 * into stringLabel. collectDeviceInfo picks the label text, gets its map key from decryptString,
 * and merges the entry into the base map. decryptString finds its mixing methods by reflection and
 * keeps them in ReflectionCache.methodCache, and decodeName builds their names from the stringKey
 * bytes. The counters in the companion object are shared by every instance and every call.
 */
package com.pelvinex.android.vdca.app.analytics

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import java.lang.reflect.Method

class LabeledEvent2 private constructor(private val builder: Builder) :
    DeviceInfoCollector(builder.screenName, builder.flowName) {

    /**
     * Copied once in init, so a later withStringLabel on the same builder does not change what
     * collectDeviceInfo reports.
     */
    private var stringLabel: String? = null

    init {
        authCredential = builder.eventLabel
        stringLabel = builder.stringLabel
    }

    override fun collectDeviceInfo(): Map<String, Any?> {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        // The label falls back in a fixed order: stringLabel first, then the value of
        // authCredential, then the value of the inherited primary. If all three are absent, label
        // stays null.
        var label: String? = stringLabel
        if (!(label != null)) {
            // counterA2 + 79, reduced modulo 128, goes into counterB3, and the throw happens only
            // for an even sum. With counterA2 at its starting value of 0 the sum is 79, which is
            // odd, so execution continues.
            val i = counterA2 + 79
            counterB3 = i % 128
            if (i % 2 == 0) {
                authCredential
                throw NullPointerException()
            }
            // Copying the property into a local lets the null check smart-cast it, which a mutable
            // property would not allow.
            val authCredential = authCredential
            if (authCredential != null) {
                val stringA = authCredential.value
                label = stringA
            } else {
                label = null
            }
            if (!(label != null)) {
                // Same local copy, so that primary can be smart-cast after its null check.
                val primary = primary
                if (primary != null) {
                    val stringB = primary.value
                    label = stringB
                    val next = counterA2 + 25
                    counterB3 = next % 128
                    val parity = next % 2
                } else {
                    label = null
                }
            }
        }
        // Color.red(0) takes the red channel of the int 0, which is 0, so xorKey is the char with
        // code 0.
        val xorKey = Color.red(0).toChar()
        val shift = 170217648 + TextUtils.indexOf("", "", 0)
        val result = arrayOfNulls<Any>(1)
        decryptString("", xorKey, shift, "", "", result)
        // The key is interned, so equal keys from repeated calls share one String instance. The
        // label passed here is still null when no fallback supplied any text.
        MapUtil.putIfNotNull(map, (result[0] as String).intern(), label)
        // With the Kotlin map plus, an entry in this map replaces a base entry that has the same
        // key.
        return super.collectDeviceInfo() + map
    }

    /**
     * Returns the same builder instance the event was built from. Changes made to it later show up
     * here, but not in stringLabel or authCredential. The gate sum is 75 while counterA2 is 0, and
     * 75 is odd, so the throw is skipped.
     */
    fun builder(): Builder {
        val i = counterA2 + 75
        counterB3 = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return this.builder
    }

    /**
     * All four properties have public setters as well as with-methods, each of which returns the
     * same builder for chaining.
     */
    class Builder(
        var screenName: ScreenName? = null,
        var flowName: FlowName? = null,
        var eventLabel: EventLabel? = null,
        var stringLabel: String? = null
    ) {

        fun withScreenName(screenName: ScreenName?): Builder {
            this.screenName = screenName
            return this
        }

        fun withEventLabel(eventLabel: EventLabel?): Builder {
            this.eventLabel = eventLabel
            return this
        }

        fun withStringLabel(stringLabel: String?): Builder {
            this.stringLabel = stringLabel
            return this
        }

        fun withFlowName(flowName: FlowName?): Builder {
            this.flowName = flowName
            return this
        }

        fun build(): LabeledEvent2 = LabeledEvent2(this)

        /**
         * The three typed fields are compared by reference, while stringLabel is compared by
         * value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (screenName !== other.screenName) return false
            if (flowName !== other.flowName) return false
            if (eventLabel !== other.eventLabel) return false
            if (stringLabel != other.stringLabel) return false

            return true
        }

        /**
         * Uses the same scheme as the other builders: a multiplier of 31, with 0 for each null
         * field.
         */
        override fun hashCode(): Int {
            var result = screenName?.hashCode() ?: 0
            result = 31 * result + (flowName?.hashCode() ?: 0)
            result = 31 * result + (eventLabel?.hashCode() ?: 0)
            result = 31 * result + (stringLabel?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel, stringLabel=$stringLabel)"
        }
    }

    companion object {
        @JvmField
        var stringKey: ByteArray? = byteArrayOf()

        @JvmField
        val keyOffset: Int = 30

        /**
         * stateA and stateB are rewritten only inside decryptString, each as a sum reduced modulo
         * 128, and they carry over from one call to the next.
         */
        private var stateA = 0

        private var stateB = 1

        /**
         * counterA2 is read, and counterB3 written, by collectDeviceInfo and builder().
         */
        private var counterA2 = 0

        private var counterB3 = 1

        /**
         * longKey, intKey and charKey are fixed values folded into every output char at the end of
         * each loop pass in decryptString.
         */
        private var longKey = -4831429550805007873L

        private var intKey = -583313992

        private var charKey = '\u55b8'

        // Decodes an obfuscated string into result[0], resolving its mixing steps reflectively.
        private fun decryptString(encoded: String?, xorKey: Char, shift: Int, keyStringA: String?, keyStringB: String?, result: Array<Any?>) {
            // This gate stores the sum in stateA and throws on an odd sum, before any input is
            // touched.
            val i = stateB + 3
            stateA = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }

            // The !! uses below require encoded, keyStringA and keyStringB all to be non-null. The
            // output has exactly as many chars as keyStringB.
            val keyBChars = keyStringB?.toCharArray()
            val keyAChars: CharArray?
            if (keyStringA != null) {
                val next = stateA + 107
                stateB = next % 128
                val parity = next % 2
                keyAChars = keyStringA.toCharArray()
            } else {
                keyAChars = null
            }

            val encodedChars: CharArray?
            if (encoded != null) {
                val next = stateB + 51
                stateA = next % 128
                val parity = next % 2
                encodedChars = encoded.toCharArray()
            } else {
                encodedChars = null
            }

            // One DecodeState travels through every reflective call. It carries the loop index,
            // and its value field is later copied into encodedCopy.
            val state = DecodeState()

            val length = encodedChars!!.size
            // The loop changes these copies in place, so changes made at one position are seen by
            // later positions.
            val encodedCopy = CharArray(length)
            val keyLength = keyAChars!!.size
            val keyACopy = CharArray(keyLength)
            System.arraycopy(encodedChars, 0, encodedCopy, 0, length)
            System.arraycopy(keyAChars, 0, keyACopy, 0, keyLength)
            // Only char 0 of the text is xored with xorKey, and only char 2 of keyA is shifted.
            // The addition wraps to 16 bits in toChar(). keyStringA therefore needs at least three
            // chars and encoded at least one.
            encodedCopy[0] = (encodedCopy[0].code xor xorKey.code).toChar()
            keyACopy[2] = (keyACopy[2].code + shift).toChar()
            val decodedLength = keyBChars!!.size
            val decodedChars = CharArray(decodedLength)
            state.index = 0
            while (state.index < decodedLength) {
                val next = stateB + 47
                stateA = next % 128
                val parity = next % 2

                val keyIndex: Int = try {
                    val args = arrayOf<Any?>(state)
                    // Each mixing method is resolved once under its fixed id and then reused by
                    // later passes and calls. The first argument to resolveClass is 35 because
                    // getSize(0) is 0. The child position packed from (0, 0) is negative, so the
                    // second argument is 540. The third is the char 0 for any non-negative thread
                    // time.
                    var method = ReflectionCache.methodCache[604072804]
                    if (method == null) {
                        val classId = View.MeasureSpec.getSize(0) + 35
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.resolveClass(
                            classId,
                            539 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar()
                        ) as Class<*>
                        // seed is one less than the first byte of stringKey, wrapped to a byte.
                        // The same seed sets the length, start value and start index in
                        // decodeName.
                        val seed = (stringKey!![0] - 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeName(seed.toShort(), seed.toInt(), seed.toInt(), nameHolder)
                        // getMethod finds only public methods. Calling invoke with a null receiver
                        // needs the method to be static.
                        method = owner.getMethod(nameHolder[0] as String, Any::class.java)
                        ReflectionCache.methodCache[604072804] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException,
                    // so rethrowing the cause brings back the original exception. Lookup errors
                    // that have no cause are rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }

                val swapIndex: Int = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methodCache[-848850641]
                    if (method == null) {
                        // For timeouts under 65536 ms, shifting right by 16 gives 0, so the ids
                        // become 35 and 1852. A positive scroll friction makes the third argument
                        // the char 0.
                        val classId = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35
                        val memberId = (ViewConfiguration.getJumpTapTimeout() shr 16) + 1852
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.resolveClass(
                            classId,
                            memberId,
                            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache[-848850641] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }

                // The first mix passes state, the encoded char at index mod 4 times 32718, and the
                // keyA char at keyIndex. Its return value is ignored, and what it leaves in
                // state.value is read further down.
                val enc1 = encodedCopy[state.index % 4].code * 32718
                val char1 = keyACopy[keyIndex]
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = char1.code
                    args[1] = enc1
                    args[0] = state
                    var method = ReflectionCache.methodCache[615826438]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            Gravity.getAbsoluteGravity(0, 0) + 35,
                            1009 - TextUtils.getOffsetBefore("", 0),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        val seed = stringKey!![0]
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeName((seed - 1).toByte().toShort(), seed.toInt(), (seed - 1).toByte().toInt(), nameHolder)
                        method = owner.getMethod(
                            nameHolder[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[615826438] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }

                // The second mix scales the char at swapIndex the same way and pairs it with the
                // same keyA char. keyACopy has not changed since the first mix.
                val enc2 = encodedCopy[swapIndex].code * 32718
                val char2 = keyACopy[keyIndex]
                val mixedChar: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = char2.code
                    args[0] = enc2
                    var method = ReflectionCache.methodCache[-180882360]
                    if (method == null) {
                        val classId = 33 - TextUtils.lastIndexOf("", '0')
                        val memberId = ImageFormat.getBitsPerPixel(0) + 70
                        val realtime = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.resolveClass(
                            classId,
                            memberId,
                            (54459 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-180882360] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Both copies are overwritten at swapIndex, so later passes work with the updated
                // key and text.
                keyACopy[swapIndex] = mixedChar

                encodedCopy[swapIndex] = state.value

                val index2 = state.index
                val key3 = keyBChars[state.index]
                // Output char i is encodedCopy[swapIndex] xor keyB[i], with the three fixed keys
                // then folded in. toInt() and toChar() keep only 32 and 16 bits of the int and
                // char keys. The final toChar() keeps just the low 16 bits, so the upper bits of
                // longKey never reach the result.
                var mixed = (encodedCopy[swapIndex].code xor key3.code).toLong()
                mixed = mixed xor (longKey xor 0x4be1c877dd3b55b8L)
                mixed = mixed xor (intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                mixed = mixed xor (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
                decodedChars[index2] = mixed.toInt().toChar()
                state.index++
            }
            result[0] = String(decodedChars)
        }

        // Builds a reflective member name from stringKey into result[0].
        private fun decodeName(lengthBase: Short, valueBase: Int, indexBase: Int, result: Array<Any?>) {
            // value starts at 98 minus valueBase, and index starts at twice indexBase plus 4.
            // length is 1 minus three times lengthBase, so a lengthBase of -2 gives 7 bytes. A
            // positive lengthBase gives a negative size, which ByteArray rejects.
            var value = 98 - valueBase
            var index = indexBase * 2 + 4
            val length = 1 - lengthBase * 3
            val source = stringKey
            val bytes = ByteArray(length)
            var position: Int
            // When stringKey is null, value gains index once and index advances. Only a one-byte
            // name can then be built, because each further byte dereferences stringKey.
            if (source == null) {
                value += index
                index++
                position = 0
            } else {
                position = 0
            }
            // Each byte is a running sum cut down by toByte(). Starting from value 100 with source
            // bytes 1 and -2, the bytes are 100, 101 and 99.
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has exactly
                    // length chars.
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += source!![index]
                index++
                position = next
            }
        }
    }
}
