/*
 * Handles the outcome of a DAS service login made for replenishment. Both callbacks log a warning
 * whose text comes from the companion's character transform, and onResult also schedules an
 * immediate sync when the token repository reports a server session. The transform turns each
 * input char into a long through a static method found by reflection, mixes that long with
 * keyMask, and moves a shared DecodeState forward through a second reflected method. It then
 * narrows each long back to a char. Reflected Method objects are cached in
 * ReflectionCache.methodCache under fixed integer keys, so class loading and name building happen
 * only on a cache miss. The companion counters are mutable state shared by every instance and
 * stepped modulo 128 on each call.
 */
package com.pelvinex.mobileEnablement.payinstoreui.callback

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.schedule.WorkScheduler
import com.pelvinex.cbp.sdk.facade.DASService
import com.pelvinex.cbp.sdk.facade.LoginResponse
import com.pelvinex.cbp.sdk.facade.exception.VisaPaymentSDKException
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method
import retrofit2.Response

/**
 * The SDK calls onResult or onError on this callback. The instance holds only TAG, and all other
 * state lives in the companion object, so separate instances share it.
 */
class DASServiceLoginCallbackForReplenishment : DASService.LoginCallback {
    /**
     * Used as the log tag for the warnings in both callbacks.
     */
    private val TAG: String = ""

    /**
     * The response argument is never read, so what this method does depends only on
     * TokenRepository.isServerSessionAvailable. It first steps stateIndex by 61 into stateSlot,
     * modulo 128.
     */
    override fun onResult(loginResponseResponse: Response<LoginResponse>?) {
        // Worked example: with stateIndex 0 after init, step is 61 and stateSlot becomes 61.
        val step = stateIndex + 61
        stateSlot = step % 128
        val parity = step % 2
        val tag = TAG
        // Any delay below 65536 shifts to 0, which makes the key 58991.
        val key = 58991 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val out = arrayOfNulls<Any>(1)
        // The transform returns nothing and writes its String into out[0], which the cast on the
        // next use depends on.
        transformChars("", key, out)
        val zero = 0
        LogUtil.printWarning(tag, (out[0] as String).intern())
        // When no server session is available, the method returns after logging and schedules
        // nothing.
        if ((if (TokenRepository.isServerSessionAvailable) 1 else 0) != 0) {
            // Steps the other way, from stateSlot into stateIndex. Worked example: stateSlot 61
            // gives next 116, so stateIndex becomes 116, the value is even, and flag is 1.
            val next = stateSlot + 55
            stateIndex = next % 128
            val flag = if (next % 2 == 0) 1 else zero
            // The sync is requested before the flag check below, so it has already been scheduled
            // whichever way that check goes.
            WorkScheduler.scheduleImmediateSync()
            if (flag != 1) {
                throw NullPointerException()
            }
        }
    }

    /**
     * The exception argument is never read. The only effects are the warning log and the counter
     * updates, and which key is used depends on the parity of step.
     */
    override fun onError(visaPaymentSDKException: VisaPaymentSDKException?) {
        val step = stateIndex + 105
        stateSlot = step % 128
        val tag: String
        val decoded: Any?
        if ((if (step % 2 == 0) 1 else 0) != 0) {
            tag = TAG
            val length = PointF.length(2.0f, 0.0f)
            val key = (if (length > 1.0f) 1 else if (length == 1.0f) 0 else -1) * 27612
            val out = arrayOfNulls<Any>(1)
            transformChars("", key, out)
            decoded = out[0]
        } else {
            tag = TAG
            val length = PointF.length(0.0f, 0.0f)
            val key = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 2281
            val out = arrayOfNulls<Any>(1)
            transformChars("", key, out)
            decoded = out[0]
        }
        // Both branches leave the transformed String in decoded, so one log call covers both
        // cases.
        LogUtil.printWarning(tag, (decoded as String).intern())
        // Only stateSlot is updated here. onError never writes stateIndex.
        val next = stateIndex + 3
        stateSlot = next % 128
        val parity = next % 2
    }

    companion object {
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var nameTableSeed: Int = 0

        /**
         * counterA and counterB are stepped alternately inside transformChars, while stateIndex
         * and stateSlot are stepped by the two callbacks.
         */
        private var counterA: Int = 0
        private var counterB: Int = 0
        private var stateIndex: Int = 0
        private var stateSlot: Int = 0
        /**
         * Combined with every per-char long in transformChars, by modulo in one branch and by xor
         * in the other.
         */
        private var keyMask: Long = 0

        /**
         * Runs once, when the class is initialised and before any callback. initTables runs first
         * so that nameTable is non-null before decodeName reads it.
         */
        init {
            initTables()
            counterA = 0
            counterB = 1
            stateIndex = 0
            stateSlot = 1
            keyMask = -3732284318677049831L
        }

        /**
         * Decodes [charSequence] with [key] through reflectively loaded helpers and stores the
         * resulting string in objPtr[0].
         */
        private fun transformChars(charSequence: String?, key: Int, objPtr: Array<Any?>) {
            // A non-null input becomes a char array. A null input passes through unchanged, and
            // the cast to CharArray below then throws.
            val source: Any?
            if ((if (charSequence != null) 82 else 65) != 65) {
                val step = counterB + 33
                counterA = step % 128
                if ((if (step % 2 != 0) 35 else 56) == 35) {
                    charSequence!!.toCharArray()
                    throw NullPointerException()
                }
                source = charSequence!!.toCharArray()
            } else {
                source = charSequence
            }
            val chars = source as CharArray
            // DecodeState carries the key and the loop index into the reflected methods.
            val state = DecodeState()
            state.key = key
            val length = chars.size
            // Holds one long per input char until the second pass narrows them.
            val values = LongArray(length)
            state.index = 0
            // The loop body never increments state.index itself. It relies on the reflected method
            // under key 1192222371 to move the index forward, so a method that left the index
            // unchanged would loop forever.
            while (state.index < chars.size) {
                val step = counterA + 53
                counterB = step % 128
                // Parity of counterA + 53 picks the branch. Both branches make the same reflected
                // calls and differ only in how longValue is combined with keyMask.
                if ((if (step % 2 == 0) 92 else 9) != 9) {
                    val index = state.index
                    val ch = chars[state.index]
                    val longValue: Long
                    try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = state
                        args[1] = state
                        args[0] = ch.code
                        // Key 459106349 caches the per-char method, which takes the char code and
                        // the state twice. On a miss, the class is loaded, the name is built by
                        // decodeName, and the result is stored.
                        var method: Any? = ReflectionCache.methodCache.get(459106349)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - View.resolveSizeAndState(0, 0, 0),
                                1289 - Drawable.resolveOpacity(0, 0),
                                (61007 - Color.red(0)).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            // With a count of 0, decodeName produces a single-byte name without
                            // reading nameTable.
                            decodeName(first, second.toShort(), second.toInt(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(459106349, method)
                        }
                        // The null receiver means a static method is invoked, and its boxed result
                        // is unboxed to Long.
                        longValue = (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The product wraps on Long overflow. Kotlin's % takes the sign of the
                    // dividend, so the stored value keeps the sign of longValue.
                    values[index] = longValue % (keyMask * 634439696056956506L)
                    try {
                        val args = arrayOf<Any?>(state, state)
                        // Key 1192222371 caches the method that takes the state twice and advances
                        // it between chars.
                        var method: Any? = ReflectionCache.methodCache.get(1192222371)
                        if (method == null) {
                            val classKey = Color.argb(0, 0, 0, 0) + 35
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            method = (ReflectionCache.loadClass(
                                classKey,
                                (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 1886,
                                TextUtils.getOffsetAfter("", 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1192222371, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                } else {
                    val index = state.index
                    val ch = chars[state.index]
                    val longValue: Long
                    try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = state
                        args[1] = state
                        args[0] = ch.code
                        var method: Any? = ReflectionCache.methodCache.get(459106349)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                1289 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (TextUtils.indexOf("", '0') + 61008).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(first, second.toShort(), second.toInt(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(459106349, method)
                        }
                        longValue = (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The odd branch uses xor where the even branch uses modulo. Because xor is
                    // reversible, applying the same mask again recovers longValue.
                    values[index] = longValue xor (keyMask xor 0x8cdfb8acae1b65aL)
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache.get(1192222371)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                Color.argb(0, 0, 0, 0) + 35,
                                KeyEvent.getModifierMetaStateMask().toByte() + 1888,
                                (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1192222371, method)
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
                val next = counterB + 125
                counterA = next % 128
                val parity = next % 2
            }
            // Second pass over the input length, with state.index reset to 0 so the reflected
            // method can step it again.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val step = counterB + 37
                counterA = step % 128
                val parity = step % 2
                // Narrowing to Int and then Char keeps only the low 16 bits of each long.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val classKey = 34 - ImageFormat.getBitsPerPixel(0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(
                            classKey,
                            1888 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                            Color.green(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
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
            // The result is handed back through objPtr[0], because the method has no return value.
            objPtr[0] = String(result)
        }

        /** Builds a method name from [nameTable] and stores it in out[0]. */
        private fun decodeName(seed: Byte, offset: Short, count: Int, out: Array<Any?>) {
            // The name has count * 3 + 1 bytes. The first byte comes from seed, and each later
            // byte is the previous value minus the nameTable byte at the next position, with the
            // position starting at 3 - offset * 3.
            var position = 3 - offset * 3
            val table = nameTable
            val size = count * 3 + 1
            var value = 114 - seed * 3
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            // When nameTable is null, the starting value is negated and offset by position. The
            // loop can then finish only if count is 0, because the table is dereferenced on the
            // second byte.
            if (table == null) {
                value = -value + position
                index = 0
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // This constructor uses a high byte of 0, so each byte maps to the char with
                    // the same unsigned value.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                position++
                val next = table!![position]
                index++
                value = -next + value
            }
        }

        /**
         * Called from the companion's init block, before decodeName can run.
         */
        internal fun initTables() {
            nameTable = byteArrayOf()
            nameTableSeed = 78
        }
    }
}
