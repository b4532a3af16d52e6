/*
 * Handles uncaught coroutine failures. Cancellation and I/O failures are dropped, and any other
 * throwable is logged with its stack trace and then handed to whichever optional collaborator can
 * take it. A private companion builds the message text for the exceptions thrown when no
 * collaborator fits. It maps a character table through a method found by reflection, subtracts a
 * shift obtained the same way, and reads its input from the last element to the first. Each
 * reflected method is stored in ReflectionCache under a fixed integer key so that later calls
 * reuse it.
 */
package com.pelvinex.android.vdca.app.dispatch

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.fraudalert2.AlertCallback
import com.pelvinex.android.vdca.app.fraudalert2.FraudDetailsCallback
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.fraud2.ErrorFactory
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.IOException
import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The three collaborators are tried in a fixed order. The terminator comes first, then the
 * dispatcher paired with sessionInfo, and if neither route applies an exception is thrown.
 */
class CrashHandler(
    private val terminator: AlertTarget? = null,
    private val dispatcher: FraudDetailsCallback? = null,
    private val sessionInfo: AlertCallback? = null,
) : CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancellation is the normal way a coroutine stops, so it is not treated as a crash.
        if (exception is CancellationException) {
            return
        }
        // I/O failures stop here without being logged or reported.
        if (exception is IOException) {
            return
        }
        // Logging happens before routing, so the trace is recorded even when the routing below
        // throws.
        HttpLogger.log("SDK_CRASH_LOG -> ${exception.stackTraceToString()}")
        when {
            // When a terminator is set, dispatcher and sessionInfo are not consulted at all.
            terminator != null -> terminator.onCrash()
            else -> when {
                dispatcher != null -> when {
                    // The dispatcher is used only together with sessionInfo, and it receives a
                    // newly created internal error from ErrorFactory instead of the caught
                    // exception.
                    sessionInfo != null -> dispatcher.onDetailsLoaded(sessionInfo, ErrorFactory.createSdkInternalError())
                    else -> throw IllegalStateException(decode("", null, null, 127 - Color.green(0)).intern())
                }
                else -> throw IllegalArgumentException(decode("", null, null, TextUtils.getCapsMode("", 0, 0) + 127).intern())
            }
        }
    }

    /**
     * This member and the three below it forward to the interface defaults, so the handler acts as
     * a single context element.
     */
    public override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return super.fold(initial, operation)
    }

    public override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return super.get(key)
    }

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return super.minusKey(key)
    }

    public override operator fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    /**
     * Returning the handler key lets a coroutine context find this element as its exception
     * handler.
     */
    public override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler.Key

    private companion object {
        private val nameBytes: ByteArray? = byteArrayOf()
        private val useByteInput = true
        private val useCharInput = true
        private val alphabetSeed = 904479309
        private val alphabet = charArrayOf()

        // Builds an error message from the encoded tables, reading the input back to front.
        private fun decode(byteSource: String?, codes: IntArray?, charSource: String?, offset: Int): String {
            // Only one of the three inputs is read, and the useByteInput and useCharInput flags
            // choose which one.
            val chars = charSource?.toCharArray()
            val bytes = byteSource?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState6()
            var table: CharArray = alphabet
            val mapped = CharArray(table.size)
            // First pass: each table character is passed to a reflected static int method, and the
            // char it returns replaces that character in the working table.
            for (position in table.indices) {
                val mappedChar = try {
                    // A cache miss loads the class once, using arguments computed from platform
                    // calls, and then stores the method under this key.
                    var method = ReflectionCache.cache.get(759987564)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val target = ReflectionCache.loadClass(
                            36 - ExpandableListView.getPackedPositionGroup(0L),
                            1570 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (1 - java.lang.Long.compare(uptimeMillis, 0L)).toChar(),
                        ) as Class<*>
                        val first = 0
                        val second = first - 1
                        method = target.getMethod(methodName(first, second, second + 1), Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(759987564, method)
                    }
                    (method as Method).invoke(null, table[position].code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException, so the cause is
                    // rethrown when one exists and the caught throwable otherwise.
                    throw e.cause ?: e
                }
                mapped[position] = mappedChar
            }
            table = mapped

            // The shift subtracted from every output character comes from another reflected int
            // method applied to alphabetSeed.
            val shift = try {
                var method = ReflectionCache.cache.get(-395127224)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = (ReflectionCache.loadClass(
                        TextUtils.lastIndexOf("", '0', 0, 0) + 35,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1783,
                        (java.lang.Long.compare(threadTime, -1L) - 1).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, alphabetSeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // While useByteInput is set, only the byte branch at the end runs; the char and code
            // branches run only when that flag is cleared.
            if (!useByteInput) {
                if (useCharInput) {
                    state.length = chars!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Output slot i takes input element length-1-i. For three elements,
                        // result[0] comes from the last element and result[2] from the first. That
                        // element minus offset indexes the table, and the shift is subtracted from
                        // the char found there.
                        result[state.index] = (table[chars[state.length - 1 - state.index].code - offset].code - shift).toChar()
                        try {
                            // This branch shares its cache key with the byte branch, so whichever
                            // branch runs first performs the lookup.
                            var method = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                val cpuTime = Process.getElapsedCpuTime()
                                method = (ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                    1851 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (java.lang.Long.compare(cpuTime, 0L) - 1).toChar(),
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    return String(result)
                }
                // Integer-code input follows the same reversal and table lookup, and here
                // state.index is advanced directly.
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table[codes[state.length - 1 - state.index] - offset].code - shift).toChar()
                    state.index++
                }
                return String(result)
            }
            // The bytes come from ISO-8859-1 encoding, so each char yields one byte. Unlike the
            // other branches, this one adds offset to each value instead of subtracting it.
            state.length = bytes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table[bytes[state.length - 1 - state.index] + offset].code - shift).toChar()
                try {
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            1852 - TextUtils.indexOf("", "", 0),
                            View.MeasureSpec.getSize(0).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * The name is built byte by byte. The first byte is 71 minus twice start, and each later
         * byte adds the next nameBytes entry, starting at index position + 5.
         */
        private fun methodName(start: Int, position: Int, lengthSeed: Int): String {
            // The call in decode passes start 0, position -1 and lengthSeed 0. That gives length
            // 1, so one byte is written and the method returns before any nameBytes entry is read.
            val length = 1 - lengthSeed * 4
            var value = 71 - start * 2
            val source = nameBytes
            var cursor = position + 4
            val result = ByteArray(length)
            var index = 0
            // Without a source table, the first byte is derived from cursor and length instead.
            if (source == null) {
                value = cursor + length
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                // The length check comes before any table read, so the final byte never needs a
                // following nameBytes entry.
                if (next == length) {
                    // ISO-8859-1 turns each byte into exactly one char.
                    return String(result, Charsets.ISO_8859_1)
                }
                cursor++
                val step = source!![cursor]
                index = next
                value += step
            }
        }
    }
}
