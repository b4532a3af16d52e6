/*
 * Runs one tick of a countdown as a suspendable lambda: from label 0 it formats the remaining
 * milliseconds through the view model, wraps the text in a ScreenEvent.TimerEvent and sends it on
 * the model's _screenEvent channel. The two-argument invoke casts its arguments and calls the
 * typed invoke, which builds a fresh instance through create and runs invokeSuspend with a
 * successful Unit. If the send suspends, label 1 makes the resumed call only check the outcome and
 * finish. Companion counters shared by every instance are advanced on each call. A private routine
 * builds the exception message for an unknown label from character tables and reflected helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal class ShowCardDetailsViewModelCountdownOnTick(private val model: ShowCardDetailsViewModel, private val millisUntilFinished: Long, completion: Continuation<*>?) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the state machine: 0 before the send, 1 after a suspended send; any other
     * value reaches the else branch and throws IllegalStateException.
     */
    internal var label: Int = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        // The counters live in the companion, so every instance and every thread updates the same
        // two values.
        stateCounterNext = (stateCounter + 19) % 128
        val coroutine_suspended = COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                // Rethrows a failure handed in at start, so nothing is sent.
                value.getOrThrow()
                val channel = model._screenEvent
                val formatTimeTicker = model.formatTimeTicker(millisUntilFinished)

                val timerEvent = ScreenEvent.TimerEvent(formatTimeTicker)
                val continuation = this
                // Set before sending, so that a resumption after suspension enters branch 1 and
                // does not send a second event.
                label = 1
                // Invokes the suspending send with this continuation directly.
                val send = channel::send as (Any?, Continuation<Unit>) -> Any?
                if (send(timerEvent, (continuation as Continuation<Unit>)) === coroutine_suspended) {
                    // Returning the marker parks the coroutine; the channel later resumes this
                    // same object through invokeSuspend.
                    return coroutine_suspended
                }
            }

            1 -> {
                // The resumed value carries the send outcome, so a failed send, such as on a
                // closed channel, is rethrown here.
                value.getOrThrow()
            }

            else -> {
                val xorChar = (TextUtils.indexOf("", '0') + 1).toChar()
                val offset = 1436058378 - ExpandableListView.getPackedPositionChild(0L)
                val decoded = arrayOfNulls<Any>(1)
                decodeString("", xorChar, offset, "\u0000\u0000\u0000\u0000", "", decoded)
                // The built message is read from decoded[0] and interned before it becomes the
                // exception text.
                throw IllegalStateException((decoded[0] as String as java.lang.String).intern())
            }
        }
        val next = stateCounterNext + 11
        stateCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call yields a new instance with label 0 that carries the same model and millisecond
        // value; the value argument is ignored.
        val continuation = ShowCardDetailsViewModelCountdownOnTick(model, millisUntilFinished, completion) as Continuation<Unit>
        stateCounter = (stateCounterNext + 95) % 128
        return continuation
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        stateCounter = (stateCounterNext + 49) % 128
        val result = invoke(p1 as CoroutineScope, p2 as Continuation<Unit>)
        val next = stateCounterNext + 15
        stateCounter = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        stateCounterNext = (stateCounter + 121) % 128
        // The coroutine body starts at once on the calling thread; the result is Unit when the
        // send did not suspend, otherwise COROUTINE_SUSPENDED.
        val result = (create(scope, continuation) as ShowCardDetailsViewModelCountdownOnTick).invokeSuspend(Result.success(Unit))
        stateCounterNext = (stateCounter + 103) % 128
        return result
    }

    companion object {
        @JvmField
        var payloadBytes: ByteArray? = byteArrayOf()
        @JvmField
        val payloadSeed: Int = 114
        private var stateCounter: Int = 1
        private var stateCounterNext: Int = 0
        private var stateIndex: Int = 0
        private var stateIndexNext: Int = 1
        /**
         * The three key fields are each xored with the same 64-bit constant inside the decode loop
         * before they are mixed into an output character.
         */
        private var xorKeyChar: Char = '\u55b8'
        private var xorKeyInt: Int = -1074874481
        private var xorKeyLong: Long = 5467871839742809528L

        // Decodes an obfuscated string into out[0], using helper methods resolved by reflection.
        private fun decodeString(keySource: String, xorChar: Char, offset: Int, keyTable: String, encoded: String, out: Array<Any?>) {
            // stateIndex is only read in the shown code, so with its initial 0 the sum is 5, which
            // is odd, and no exception is thrown.
            val start = stateIndex + 5
            stateIndexNext = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            val encodedChars = encoded.toCharArray()
            val tableChars = keyTable.toCharArray()
            val seedChars = keySource.toCharArray()
            val decodeState = DecodeState()
            val length = seedChars.size
            val seed = CharArray(length)
            val length1 = tableChars.size
            val table = CharArray(length1)
            // Works on copies, so the per-character rewrites of seed and table below stay local to
            // this call.
            System.arraycopy(seedChars, 0, seed, 0, length)
            System.arraycopy(tableChars, 0, table, 0, length1)
            // Before the loop the first seed character is perturbed by xorChar and the third table
            // character by offset, so both arguments affect every later character.
            seed[0] = (seed[0].code xor xorChar.code).toChar()
            table[0x2] = (table[0x2].code + offset).toChar()
            val length2 = encodedChars.size
            val output = CharArray(length2)
            decodeState.index = 0
            while (decodeState.index < length2) {
                stateIndexNext = (stateIndex + 19) % 128
                val first = try {
                    // Each helper is found once, keyed by a fixed number in
                    // ReflectionCache.methodCache, and the cached Method is reused on later
                    // iterations and calls.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            34 - ExpandableListView.getPackedPositionChild(0L),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 540,
                            (-1 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesToString(zero.toShort(), one.toShort(), (one - 1).toByte().toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, decodeState) as Int
                } catch (e: Throwable) {
                    // Throws the cause wrapped by reflection when there is one, so the helper's
                    // own exception reaches the caller instead of the reflection wrapper.
                    throw e.cause ?: e
                }
                val second = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            Color.green(0) + 35,
                            KeyEvent.getDeadChar(0, 0) + 1852,
                            Gravity.getAbsoluteGravity(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, decodeState) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // decodeState.index % 4 cycles through the first four seed slots, for example
                // index 6 reads seed[2].
                val product = seed[decodeState.index % 4].code * 32718
                val tableChar = table[first]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            1009 - View.resolveSize(0, 0),
                            ExpandableListView.getPackedPositionGroup(0L).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val alsoZero = zero
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesToString(zero.toShort(), alsoZero.toShort(), alsoZero.toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, decodeState, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val product2 = seed[second].code * 32718
                val tableChar2 = table[first]
                val nextChar = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        // Each reading is reduced to -1, 0 or 1 by the comparisons below before it
                        // is added to a fixed number.
                        val minVolume = AudioTrack.getMinVolume()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.resolveClass(
                            34 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 68,
                            (ExpandableListView.getPackedPositionGroup(0L) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, product2, tableChar2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writing back at index second makes each later character depend on the ones
                // already produced.
                table[second] = nextChar
                seed[second] = decodeState.keyChar
                // The narrowing to Int and then Char keeps only the low 16 bits of the combined
                // xor.
                output[decodeState.index] = (encodedChars[decodeState.index].code.toLong()
                        xor seed[second].code.toLong()
                        xor (xorKeyLong xor 0x4be1c877dd3b55b8L)
                        xor (xorKeyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (xorKeyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                decodeState.index++
            }
            // The result has exactly as many characters as the encoded input.
            out[0] = String(output)
        }

        // Builds a string from the payload bytes and stores it in out[0].
        private fun decodeBytesToString(offsetSeed: Short, valueSeed: Short, lengthSeed: Short, out: Array<Any?>) {
            // size is 1 - 3 * lengthSeed, so a lengthSeed of 0, as both callers pass, yields a
            // one-byte result; the loop then returns after its first store and reads no payload
            // byte.
            var value = valueSeed + 0x61
            val bytes = payloadBytes
            val size = 1 - lengthSeed * 0x3
            var position = 4 - offsetSeed * 0x4
            val result = ByteArray(size)
            val last = size - 0x1
            var count = 0
            if (bytes == null) {
                // When payloadBytes is null, the first byte comes from the starting position plus
                // the last index instead of the seed.
                value = position + last
                position++
            }

            while (true) {
                result[count] = value.toByte()
                val nextCount = count + 0x1
                if (count == last) {
                    // This constructor uses 0 as the high byte of each char, so each byte maps to
                    // one char.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val b = bytes!![position]
                position++
                count = nextCount
                // Each new byte is the running sum of the previous value and the next payload
                // byte, truncated to a byte when it is stored.
                value = b + value
            }
        }
    }
}
