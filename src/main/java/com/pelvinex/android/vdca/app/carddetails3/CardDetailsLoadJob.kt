/*
 * Completes a started card-details session. CardDetailsPresenter's listener creates one
 * CardDetailsLoadJob for each onSessionStarted call and runs execute on the main dispatcher.
 * execute logs an analytics event from three decoded strings, stores the response's signedNonce as
 * the presenter's pending request id, registers SDK dependencies through registerSession, and
 * passes an InitializeResult with the same nonce to onCardLoaded. decodeString maps every input
 * char through a method found by reflection and a fixed long mask. buildName forms the names used
 * for those lookups.
 */
package com.pelvinex.android.vdca.app.carddetails3

import android.graphics.ImageFormat
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.analytics.EventReporter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.mobileEnablement.displayCardFeatureui.InitializeResult
import java.lang.reflect.Method

/**
 * Pairs the presenter with one VICInitResponse; execute reads signedNonce from it twice, so the
 * stored id and the id in InitializeResult are the same value.
 */
internal class CardDetailsLoadJob(
    private val host: CardDetailsPresenter,
    private val session: VICInitResponse
) {

    fun execute() {
        val categoryHolder = arrayOfNulls<Any>(1)
        // Each label has its own key argument, and decodeString returns the text through the
        // one-slot holder array.
        decodeString("", View.combineMeasuredStates(0, 0) + 59399, categoryHolder)
        val category = (categoryHolder[0] as String).intern()
        val actionHolder = arrayOfNulls<Any>(1)
        decodeString("", View.resolveSizeAndState(0, 0, 0) + 45751, actionHolder)
        val action = (actionHolder[0] as String).intern()
        val labelHolder = arrayOfNulls<Any>(1)
        decodeString("", View.resolveSizeAndState(0, 0, 0) + 52919, labelHolder)
        // Logged before any presenter state changes, so the event is recorded even if a later step
        // throws.
        EventReporter.logEvent(category, action, (labelHolder[0] as String).intern())
        // Must run before onCardLoaded. showCardDetails reads the lateinit pendingRequestId and
        // throws UninitializedPropertyAccessException if it was never set.
        host.setPendingRequestId(session.signedNonce)
        // registerSession passes the SDK connection and session manager to ServiceFactory, so both
        // are set by the time the UI callback runs.
        host.registerSession()
        host.getCallback().onCardLoaded(host, InitializeResult(session.signedNonce))
        // stepCounterB is only read in this class and stays at 1, so step is 4, which is even, and
        // the branch below does not throw.
        val step = stepCounterB + 3
        stepCounterA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Written by initNameTable when the companion loads; buildName reads it as its delta
         * table.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * Must stay below the nameBytes and nameSeed declarations, or their initial values would
         * overwrite what initNameTable sets.
         */
        init {
            initNameTable()
        }

        /**
         * Counters are kept modulo 128 and shared by every call of decodeString.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var stepCounterA = 0
        private var stepCounterB = 1
        /**
         * Xored with a second constant to give the mask that every reflective result is xored
         * with.
         */
        private var keyMask = -4636184748588650106L

        // Decodes an obfuscated string and stores it in result[0]
        private fun decodeString(text: String?, key: Int, result: Array<Any?>) {
            // step starts from decodeCounterA, and decodeCounterB is overwritten twice with values
            // derived from it.
            var step = decodeCounterA
            val firstStep = step + 103
            decodeCounterB = firstStep % 128
            val parity = firstStep % 2
            val source: Any?
            if (text != null) {
                step += 57
                decodeCounterB = step % 128
                if (step % 2 == 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                source = text.toCharArray()
            } else {
                source = text
            }
            // A null text leaves chars null, and the !! below throws NullPointerException before
            // any work is done.
            val chars = source as CharArray?
            val state = DecodeState8()
            state.key = key
            val length = chars!!.size
            // Holds one long per input char. The first loop fills it and the second turns it into
            // chars, so the output has exactly as many chars as the input.
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // position is captured first because the second call receives state, and only that
                // call can move state.index.
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    // The char goes in as its Int code, together with the state object twice.
                    args[0] = current.code
                    // The static method, which takes an int and two objects and returns a long, is
                    // resolved once and cached under a fixed key.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val type = ReflectionCache.loadClass(
                            35 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                            TextUtils.getOffsetAfter("", 0) + 1289,
                            (TextUtils.indexOf("", "") + 61007).toChar()
                        ) as Class<*>
                        val nameOffset: Byte = 0
                        val nameLength = nameOffset
                        val nameHolder = arrayOfNulls<Any>(1)
                        // A start, offset and length of 0 make buildName's size 1, so the name is
                        // one byte and nameBytes is not read.
                        buildName(nameOffset.toShort(), nameLength.toShort(), nameLength.toShort(), nameHolder)
                        method = type.getMethod(
                            nameHolder[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // The target's own exception is rethrown rather than the
                    // InvocationTargetException that Method.invoke wraps it in.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The mask is the same for every char, so xoring a stored value with it again
                // gives back the raw reflective result.
                values[position] = value xor (keyMask xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This cache key is the same one the second loop uses, so whichever loop runs
                    // first fills the slot for both.
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val complexValue = TypedValue.complexToFloat(0)
                        val classId = 35 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1)
                        val classIndex = TextUtils.indexOf("", "") + 1887
                        val pointLength = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            classId,
                            classIndex,
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            val output = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val loopStep = decodeCounterA + 111
                decodeCounterB = loopStep % 128
                val loopParity = loopStep % 2
                // toInt().toChar() keeps only the low 16 bits of each masked long.
                output[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 35,
                            1887 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // output has exactly as many chars as text.
            result[0] = String(output)
        }

        // Builds a reflective method name from the name table
        private fun buildName(offset: Short, start: Short, length: Short, result: Array<Any?>) {
            // Builds 1 - length * 2 bytes. The first is 114 - start * 2, and each next byte is the
            // previous one minus the next nameBytes entry, read upward from nameBytes[4 - offset *
            // 4].
            val size = 1 - length * 2
            var value = 114 - start * 2
            var position = 3 - offset * 4
            val source = nameBytes
            val output = ByteArray(size)
            var index: Int
            if (source == null) {
                // With no table, the first byte is size minus the start value; only a one-byte
                // name finishes without reading nameBytes.
                value = -value + size
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                output[index] = value.toByte()
                if (next == size) {
                    result[0] = java.lang.String(output, 0).toString()
                    return
                }
                position++
                value = -source!![position] + value
                index = next
            }
        }

        /**
         * Sets the table and seed that buildName reads; the companion init calls it once on load.
         */
        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 78
        }
    }
}
