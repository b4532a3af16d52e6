/*
 * Wraps a composable title slot so that it renders under the MaterialTheme subtitle1 text style,
 * and serves as the two-argument lambda that the Compose runtime calls with a Composer and change
 * bits. The generic invoke casts its arguments and forwards them to the typed invoke. The typed
 * invoke skips the group when the change bits report nothing new and the composer is skipping.
 * When tracing is active it brackets the body with trace events, using a label built by
 * decodeString. The companion holds counters shared by every instance, each kept in 0..127, and
 * decodeString caches the helper methods it resolves by reflection in ReflectionCache.methodCache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 2 and implements Function2, so the runtime can call it untyped; title
 * is the slot content and dirty carries the enclosing call's change bits.
 */
internal class AlertDialogTitleContent(
    internal val title: @Composable () -> Unit,
    internal val dirty: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Untyped entry point: p1 must be a Composer and p2 a Number, or the casts throw
     * ClassCastException before any composition happens.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Advances the shared counter by 25 modulo 128; for example, stateIndex 0 gives counter 25
        // and stores 25 in stateValue.
        val counter = stateIndex + 25
        stateValue = counter % 128
        val trapAfterCall = counter % 2 == 0
        invoke(p1 as Composer, (p2 as Number).toInt())
        val unit = Unit
        if (trapAfterCall) {
            throw NullPointerException()
        }
        return unit
    }

    fun invoke(composer: Composer, i: Int) {
        var counterBase = stateValue
        val counter = counterBase + 123
        stateIndex = counter % 128
        // The counter's parity picks the mask. When the counter is odd, bits 1 to 6 of i must
        // equal exactly 2; when it is even, bits 0, 1 and 3 are checked. For example, i = 2 passes
        // both tests and i = 6 passes only the even one.
        if (if (counter % 2 != 0) (i and 0x7e) == 2 else (i and 0xb) == 2) {
            counterBase += 113
            stateIndex = counterBase % 128
            if (counterBase % 2 != 0) {
                val skipping = composer.skipping
                @Suppress("UNUSED_VARIABLE", "DIVISION_BY_ZERO")
                val trap = 14 / 0
                if (skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            } else if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // The label is produced only while tracing, so ordinary composition does none of the
        // decoding work.
        if (isTraceInProgress()) {
            val traceCounter = stateIndex + 105
            stateValue = traceCounter % 128
            val decoded = arrayOfNulls<Any>(1)
            if (traceCounter % 2 == 0) {
                // keyMask and saltOffset are computed at run time from platform calls and passed
                // straight to decodeString, which writes its result into decoded[0].
                val keyMask = (3340 - TextUtils.indexOf("", '+', 1, 0)).toChar()
                val saltOffset = ViewConfiguration.getPressedStateDuration() + 22
                decodeString("", keyMask, saltOffset, "\u0000\u0000\u0000\u0000",
                    "",
                    decoded)
            } else {
                val keyMask = (26801 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                val saltOffset = ViewConfiguration.getPressedStateDuration() shr 16
                decodeString("", keyMask, saltOffset, "\u0000\u0000\u0000\u0000",
                    "",
                    decoded)
            }
            // traceEventStart receives a fixed key, the incoming change bits i, -1 for the changed
            // argument, and the interned label.
            traceEventStart(-128449120, i, -1, (decoded[0] as String).intern())
        }
        // The composer is passed in explicitly here, so the composable body runs through its compiled (Composer, Int) form.
        val body: @Composable () -> Unit = { ProvideTextStyle(MaterialTheme.typography.subtitle1, title) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, (dirty shr 9) and 0x70)
        // traceEventEnd pairs with traceEventStart above, and each is guarded by its own
        // isTraceInProgress check.
        if (isTraceInProgress()) {
            val endCounter = stateValue + 23
            stateIndex = endCounter % 128
            traceEventEnd()
            val exitCounter = stateIndex + 49
            stateValue = exitCounter % 128
            if (exitCounter % 2 == 0) {
                throw NullPointerException()
            }
            return
        }
    }

    companion object {

        @JvmField
        val keyCount: Int = 131

        /**
         * Byte source read by buildLookupName; when it is null, buildLookupName seeds its running
         * value from length and position instead.
         */
        @JvmField
        var keyTable: ByteArray? = byteArrayOf()

        /**
         * tempCounterA and tempCounterB are advanced by decodeString and reduced modulo 128.
         */
        private var tempCounterA = 0

        private var tempCounterB = 1

        /**
         * maskLong, maskInt and maskChar are each XORed with the same 64-bit constant in
         * decodeString's final step before being folded into every output character.
         */
        private var maskLong = 5467871839742809528L

        private var maskInt = -583313992
        /**
         * stateIndex and stateValue are shared by both invoke methods; each update reduces them
         * modulo 128.
         */
        private var stateIndex = 0

        private var stateValue = 1
        private var maskChar = '\u5369'

        // Builds a reflective method name from keyTable and stores it in candidates[0].
        private fun buildLookupName(index: Int, seedPart: Short, tableOffset: Int, candidates: Array<Any?>) {
            val table = keyTable
            // position starts 4 past tableOffset and is incremented before each table read, so the
            // first byte read sits at tableOffset + 5.
            var position = tableOffset + 4
            // With index 0, which both callers pass, the loop writes a single byte and returns
            // before it ever reads keyTable.
            val length = index * 2 + 1
            var bitMask = seedPart + 97
            val chars = ByteArray(length)
            var charIndex = 0
            if (table == null) {
                bitMask = length + position
            }
            while (true) {
                val nextIndex = charIndex + 1
                chars[charIndex] = bitMask.toByte()
                position++
                if (nextIndex == length) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has length
                    // characters.
                    candidates[0] = String(chars, Charsets.ISO_8859_1)
                    return
                }
                val tableByte = table!![position]
                charIndex = nextIndex
                // Each following byte is the running sum of table bytes, truncated to eight bits
                // when stored.
                bitMask += tableByte
            }
        }

        // Decodes an obfuscated string through reflectively resolved helpers and stores it in target[0].
        private fun decodeString(key: String, keyMask: Char, saltOffset: Int, salt: String, data: String, target: Array<Any?>) {
            val dataCounter = tempCounterB + 3
            tempCounterA = dataCounter % 128
            val dataChars = data.toCharArray()
            val saltChars = salt.toCharArray()
            val keyChars = key.toCharArray()
            // state.id serves as the output position for the loop, and the reflective helpers read
            // and update state.
            val state = DecodeState7()
            val keyCopy = CharArray(keyChars.size)
            // The copies of key and salt are changed in place as decoding proceeds, so later
            // characters depend on earlier ones.
            val saltCopy = CharArray(saltChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(saltChars, 0, saltCopy, 0, saltChars.size)
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            // salt must hold at least three characters for this index; the callers pass four.
            saltCopy[2] = saltCopy[2] + saltOffset.toChar().code
            val decoded = CharArray(dataChars.size)
            state.id = 0
            val loopCounter = tempCounterA + 71
            tempCounterB = loopCounter % 128
            // The loop runs once per data character, so an empty data string returns an empty
            // result without any reflective call.
            while (state.id < decoded.size) {
                val saltIndex = try {
                    // Each helper is looked up by integer key in methodCache, resolved through
                    // ReflectionCache.resolveClass on a miss, and cached for all later iterations
                    // and calls.
                    var method = ReflectionCache.methodCache[604072804]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        // The arguments to resolveClass come from platform calls; the sign of the
                        // packed position is mapped to -1, 0 or 1 and added to 36.
                        val owner = ReflectionCache.resolveClass(
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 36,
                            Gravity.getAbsoluteGravity(0, 0) + 540,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(zero.toInt(), one.toShort(), (-one).toByte().toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Unwraps the cause, as InvocationTargetException carries, so the helper's own
                    // exception propagates; a throwable with no cause is rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val keyIndex = try {
                    var method = ReflectionCache.methodCache[-848850641]
                    if (method == null) {
                        val classId = 35 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val classOffset = 1852 - Color.argb(0, 0, 0, 0)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.resolveClass(classId, classOffset,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()) as Class<*>)
                            .getMethod("", Any::class.java)
                        ReflectionCache.methodCache[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The key character at id modulo 4 is scaled by 32718 before it is passed to the
                // third helper.
                val mixedKey = keyCopy[state.id % 4].code * 32718
                val saltChar = saltCopy[saltIndex]
                try {
                    var method = ReflectionCache.methodCache[615826438]
                    if (method == null) {
                        val classId = 35 - TextUtils.indexOf("", "", 0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val maxVolume1 = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.resolveClass(classId,
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1008,
                            ((if (maxVolume1 > 0.0f) 1 else if (maxVolume1 == 0.0f) 0 else -1) - 1).toChar()) as Class<*>
                        val zero: Byte = 0
                        val seed: Byte = zero
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(zero.toInt(), seed.toShort(), (seed - 1).toByte().toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Integer.TYPE, Integer.TYPE)
                        ReflectionCache.methodCache[615826438] = method
                    }
                    (method as Method).invoke(null, state, mixedKey, saltChar.code)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val mixedSalt = keyCopy[keyIndex].code * 32718
                val nextSaltChar = saltCopy[saltIndex]
                val replacement = try {
                    var method = ReflectionCache.methodCache[-180882360]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(34 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            69 - (Process.myPid() shr 22),
                            (54458 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()) as Class<*>)
                            .getMethod("", Integer.TYPE, Integer.TYPE)
                        ReflectionCache.methodCache[-180882360] = method
                    }
                    (method as Method).invoke(null, mixedSalt, nextSaltChar.code) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Writing back at keyIndex means later positions see the updated salt and key
                // characters.
                saltCopy[keyIndex] = replacement
                keyCopy[keyIndex] = state.value
                val position = state.id
                val dataChar = dataChars[state.id]
                // Each output character is the updated key character XOR the data character XOR
                // the three unmasked values, truncated to 16 bits by toChar.
                val mixed = keyCopy[keyIndex].code.toLong() xor dataChar.code.toLong() xor
                        (maskLong xor 0x4be1c877dd3b55b8L)
                decoded[position] = ((maskInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.id++
            }
            // The decoded characters become a new String, handed back through target[0].
            target[0] = String(decoded)
        }
    }
}
