/*
 * Reports a failed card-details session and passes the failure to the presenter's UI callback.
 * CardDetailsPresenter's listener creates one CardDetailsErrorJob for each onSessionEnded call and
 * runs execute on the main dispatcher. execute maps the VICError through the presenter's
 * ErrorResponseMapper, logs it with EventReporter and then calls onCardError. The companion holds
 * counters and a seed shared by every instance. decodeString produces the analytics label, finding
 * its helper methods by reflection under names built by buildName and caching them in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.carddetails3

import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.analytics.EventReporter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VICError
import java.lang.reflect.Method

/**
 * Binds one VICError to the presenter that must receive it; apart from the shared companion
 * counters, execute keeps no state of its own.
 */
internal class CardDetailsErrorJob(
    private val host: CardDetailsPresenter,
    private val error: VICError
) {

    fun execute() {
        val step = stepCounterB + 119
        stepCounterA = step % 128
        val parity = step % 2
        // The callback receives the mapped service error, not the raw VICError; errorType from the
        // raw error goes only to the log.
        val serviceError = host.getCardRepository().mapResult(error)
        val errorType = error.errorType
        val size = View.MeasureSpec.getSize(0)
        val labelHolder = arrayOfNulls<Any>(1)
        // decodeString returns through the one-slot holder; it writes labelHolder[0] on every path
        // that returns normally, so the cast below holds unless decodeString throws.
        decodeString("", size, labelHolder)
        // Logging comes before the callback, so the event is recorded even if onCardError throws.
        EventReporter.logSessionError(errorType, serviceError, (labelHolder[0] as String).intern())
        host.getCallback().onCardError(host, serviceError)
        // stepCounterB is only read in this class and keeps its initial value 1, so nextStep is
        // 74, which is even, and the branch below does not throw.
        val nextStep = stepCounterB + 73
        stepCounterA = nextStep % 128
        if (nextStep % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Written by initNameTable when the companion loads; buildName reads it as the table of
         * deltas for reflective method names.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        /**
         * decodeString masks this with 7 to get the name start for its first lookup.
         */
        @JvmField
        var nameSeed: Int = 0

        /**
         * Must stay below the nameBytes and nameSeed declarations, because companion initializers
         * run in text order and their initial values would otherwise overwrite what initNameTable
         * sets.
         */
        init {
            initNameTable()
        }

        /**
         * Counters are kept modulo 128 and shared by all calls, so the parity tests in
         * decodeString depend on values left by earlier calls.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var stepCounterA = 0
        private var stepCounterB = 1
        /**
         * Xored with a constant to form the first argument to StringDecoder.decode, and passed
         * unchanged as the third argument of each per-char reflective call.
         */
        private var seed = 4063355521145842285L

        // Decodes an obfuscated string and stores it in result[0]
        private fun decodeString(text: String?, key: Int, result: Array<Any?>) {
            // decodeCounterB is rewritten at the end of each loop pass below, so whether this
            // branch is taken depends on earlier calls.
            val step = decodeCounterB + 99
            decodeCounterA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // A null text gives a null chars, which is passed to StringDecoder.decode as it is.
            val chars = text?.toCharArray()
            val state = StringDecoder()
            // The first four entries of decoded act as a key: the loop starts at index 4, xors
            // each later char with decoded[index % 4], and only entries from index 4 on reach the
            // result.
            val decoded = StringDecoder.decode(seed xor -0x5b7ba18f802ed9b9L, chars, key)
            // index and offset live in a StringDecoder object so the second reflective call can
            // read and advance them; offset trails index by 4, so the first payload char has
            // offset 0.
            state.index = 4
            while (state.index < decoded.size) {
                val loopStep = decodeCounterB + 13
                decodeCounterA = loopStep % 128
                val loopParity = loopStep % 2
                state.offset = state.index - 4
                val position = state.index
                // Example: at index 6 the char is xored with decoded[2], because 6 % 4 is 2.
                // Writes go only to index 4 and above, so these key reads never see a replaced
                // char.
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val seedValue = seed
                val next = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = seedValue
                    args[1] = offset
                    args[0] = mixed
                    // The static method, which takes three longs and returns a char, is resolved
                    // once and cached under a fixed key; every later pass and call reuses the
                    // cached Method.
                    var method = ReflectionCache.methodCache[95825501]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getTouchSlop() shr 8) + 36,
                            1534 - (Process.myTid() shr 22),
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>
                        // With nameSeed at 161, nameSeed and 7 is 1, so nameStart is 1 and
                        // nameLength is 0; buildName then makes a one-byte name because its size
                        // is 1 - 0 * 3.
                        val nameStart = (nameSeed and 7).toByte()
                        val nameLength = (nameStart - 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        buildName(nameStart.toInt(), nameLength.toInt(), nameLength.toInt(), nameHolder)
                        method = type.getMethod(
                            nameHolder[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[95825501] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception from the target in
                    // InvocationTargetException. Rethrowing the cause lets the target's own
                    // exception reach the caller; the Throwable itself is rethrown when there is
                    // no cause.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // position was captured before the call, so the replacement lands in the slot that
                // was read even if the state changes.
                decoded[position] = next
                // state is passed only to this call, and nothing else in the loop changes
                // state.index, so the loop advances and ends only through this call.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[184394216]
                    if (method == null) {
                        val classId = 34 - Process.getGidForName("")
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val type = ReflectionCache.loadClass(
                            classId,
                            540 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                            View.resolveSizeAndState(0, 0, 0).toChar()
                        ) as Class<*>
                        // A start and length of 0 give buildName a size of 1.
                        val nameStart: Byte = 0
                        val nameLength = nameStart
                        val nameHolder = arrayOfNulls<Any>(1)
                        buildName(nameStart.toInt(), nameLength.toInt(), nameLength.toInt(), nameHolder)
                        method = type.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[184394216] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val endStep = decodeCounterA + 33
                decodeCounterB = endStep % 128
                val endParity = endStep % 2
            }
            // Skips the four key chars, so the result has decoded.size - 4 chars; a decoded array
            // shorter than four makes the count negative and the String constructor throws.
            result[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds a reflective method name from the name table
        private fun buildName(start: Int, offset: Int, length: Int, result: Array<Any?>) {
            // Builds 1 - length * 3 bytes. The first is start + 118, and each next byte is the
            // previous one minus the next nameBytes entry, read upward from nameBytes[offset * 2 +
            // 4].
            var position = offset * 2 + 4
            val value = start + 118
            // Example: length 0 gives size 1 and length -1 gives size 4; a positive length gives a
            // negative size, and ByteArray throws NegativeArraySizeException.
            val size = 1 - length * 3
            val source = nameBytes
            val output = ByteArray(size)
            var running = size - 1
            run build@{
                var delta: Int
                val end: Int
                var index: Int
                // With no table, the position itself serves as the first delta and the loop writes
                // from output[0]; only a one-byte name finishes without reading nameBytes.
                if (source == null) {
                    delta = position
                    end = running
                    index = 0
                } else {
                    val first = 0
                    output[first] = value.toByte()
                    index = first + 1
                    // For a one-byte name the loop is skipped and output holds only start + 118.
                    if (first == running) {
                        return@build
                    }
                    delta = source[position].toInt()
                    end = running
                    running = value
                }
                while (true) {
                    position++
                    val current = index
                    running += -delta
                    output[current] = running.toByte()
                    index = current + 1
                    if (current == end) {
                        break
                    }
                    delta = source!![position].toInt()
                }
            }
            // The two-argument java.lang.String constructor makes each byte the low eight bits of
            // a char whose high byte is 0, so no charset is involved.
            result[0] = java.lang.String(output, 0).toString()
        }

        /**
         * Sets the table and seed that buildName and decodeString read; the companion init calls
         * it once on load.
         */
        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 161
        }
    }
}
