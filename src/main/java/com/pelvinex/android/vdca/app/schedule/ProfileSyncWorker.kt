/*
 * Runs a background check as a coroutine worker. doWork reads a client id and, when that id is
 * non-empty and differs from a decoded reference string, runs performCheck directly. Otherwise it
 * first asks SdkConfig's device profiler to profile, refreshes a client from the client provider,
 * then runs performCheck. The check's result picks the WorkManager outcome: success when true,
 * retry when isEnabled is true, else failure. Log tags and messages come from decrypt, whose round
 * steps are methods named by methodName, looked up reflectively and memoized in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.schedule

import android.content.Context
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Base worker that, depending on the stored client id, re-profiles the device and refreshes the
 * session before running [performCheck]. A failed check is retried when [isEnabled] is true.
 */
abstract class ProfileSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Decoded once per instance at construction; intern() lets equal decoded strings share one
     * instance.
     */
    private val tag: String = decrypt("", 26 - TextUtils.getOffsetAfter("", 0)).intern()
    private var enabled = false

    /**
     * Open so subclasses can decide whether a failed check is retried; the base returns the
     * enabled field.
     */
    open fun isEnabled(): Boolean = enabled

    /**
     * Any Exception while reading the client id is logged and becomes an empty string, which
     * doWork sends down the profiling branch just like a matching id.
     */
    private fun loadToken(): String {
        return try {
            CryptoClientRegistry.clientId
        } catch (e: Exception) {
            DebugLog.printDebug(tag, "" + e.message)
            ""
        }
    }

    abstract suspend fun performCheck(): Boolean

    override suspend fun doWork(): Result {
        // Becomes true only when performCheck returns true, so an exception before or inside the
        // check ends in retry or failure.
        var profiled = false
        try {
            val token = loadToken()
            DebugLog.printDebug(tag, "" + token)
            // Profiling is skipped only when both hold; an empty id or one equal to the decoded
            // reference takes the else branch.
            if (token.isNotEmpty() &&
                decrypt("", (ViewConfiguration.getFadingEdgeLength() shr 16) + 9).intern() != token
            ) {
                DebugLog.printDebug(tag, decrypt("", Process.getGidForName("") + 55).intern())
                profiled = performCheck()
            } else {
                // Profiling and refresh run before the check; if either throws, the catch below
                // logs it and performCheck is not reached.
                SdkConfig.deviceProfiler.doProfile()
                val sessionClient = SdkConfig.clientProvider.invoke()
                sessionClient.refresh()
                DebugLog.printDebug(tag, decrypt("", 38 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern())
                profiled = performCheck()
            }
        } catch (e: Exception) {
            // Catches Exception, not Throwable, so Errors still propagate out of doWork.
            DebugLog.printDebug(tag, "" + e.localizedMessage + " ")
        }
        // Order matters: success wins, and retry is considered only for a failed or skipped check.
        if (profiled) {
            return Result.success()
        }
        if (isEnabled()) {
            return Result.retry()
        }
        return Result.failure()
    }

    companion object {
        @JvmField
        val NAME_TABLE = byteArrayOf()
        const val NAME_SEED = 207

        /**
         * MIX keys are XORed with a shared 64-bit constant and masked to 16 bits inside each
         * round; ROUND keys go unchanged to the reflective round method.
         */
        private const val LEFT_MIX_KEY = '\ubb46'
        private const val LEFT_ROUND_KEY = '\u6742'
        private const val RIGHT_MIX_KEY = '\ud36c'
        private const val RIGHT_ROUND_KEY = '\u19fc'

        // Decodes an encoded string two chars at a time in 16 rounds; each round half is computed
        // by a method resolved reflectively and cached in ReflectionCache.
        private fun decrypt(data: String, length: Int): String {
            // Input is read in pairs, so it must have even length; the last pair reads position +
            // 1.
            val input = data.toCharArray()
            // The state's position is changed only by the reflective call after each block, so the
            // loop relies on that call to end.
            val state = DecodeState5()
            val output = CharArray(input.size)
            state.position = 0
            val block = CharArray(2)
            while (state.position < input.size) {
                block[0] = input[state.position]
                block[1] = input[state.position + 1]
                // sum starts at 58224 and drops by 40503 after each round, so every block sees the
                // same sixteen values: round 0 uses 58224, round 1 uses 17721, round 2 uses
                // -22782.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + ((LEFT_MIX_KEY.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val newRight = try {
                        val args = arrayOf<Any>(right.code, leftMix, left.code ushr 5, LEFT_ROUND_KEY.code)
                        // Shares its cache key and method name with the second half-round, so
                        // whichever half loads first fills the entry for both.
                        var method = ReflectionCache.cache[430886635]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                34 - MotionEvent.axisFromString(""),
                                TextUtils.lastIndexOf("", '0') + 1500,
                                (17036 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                            ) as Class<*>
                            method = cls.getMethod(
                                methodName(0, 0, 1),
                                Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE
                            )
                            ReflectionCache.cache[430886635] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps the InvocationTargetException from Method.invoke so the callee's
                        // own exception reaches the caller.
                        throw e.cause ?: e
                    }
                    // Written back before rightMix is derived from it, so the second half of a
                    // round depends on the first.
                    block[1] = newRight
                    val nextLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + ((RIGHT_MIX_KEY.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val newLeft = try {
                        val args = arrayOf<Any>(nextLeft.code, rightMix, newRight.code ushr 5, RIGHT_ROUND_KEY.code)
                        var method = ReflectionCache.cache[430886635]
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val classId = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 34
                            val classOffset = 1499 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                classId,
                                classOffset,
                                ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 17037).toChar()
                            ) as Class<*>
                            method = cls.getMethod(
                                methodName(0, 0, 1),
                                Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE
                            )
                            ReflectionCache.cache[430886635] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // After sixteen rounds the block is stored at the same position it was read from.
                output[state.position] = block[0]
                output[state.position + 1] = block[1]
                try {
                    // The same state object is passed as both arguments to a static two-Object
                    // method.
                    val args = arrayOf<Any>(state, state)
                    var method = ReflectionCache.cache[665901706]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.loadClass(
                            35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            1499 - ((Process.getThreadPriority(0) + 20) shr 6),
                            (KeyEvent.getDeadChar(0, 0) + 17037).toChar()
                        ) as Class<*>
                        // Named by methodName(0, 0, 0), one byte apart from the round method's
                        // methodName(0, 0, 1).
                        method = cls.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache[665901706] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned; a length above the input size makes the
            // String constructor throw.
            return String(output, 0, length)
        }

        // Builds a reflective method name from NAME_TABLE.
        private fun methodName(countSeed: Byte, offsetSeed: Short, valueSeed: Short): String {
            // count is 1 - 3 × countSeed: seed 0 gives one byte, -1 gives four, and any positive
            // seed makes ByteArray or bytes[0] throw.
            val count = 1 - countSeed * 3
            var index = offsetSeed * 2 + 4
            // With countSeed 0 the loop returns after this first byte, so valueSeed 1 yields byte
            // 104 and valueSeed 0 yields 103 without reading the table.
            var value = valueSeed + 103
            val table = NAME_TABLE
            val bytes = ByteArray(count)
            val last = count - 1
            var pos = 0
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // ISO-8859-1 maps each byte to the char with the same code, so the name has
                    // exactly count chars.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each further byte is the previous value minus the next table byte, read from
                // index 4 upward; toByte keeps the low 8 bits.
                val next = table[index]
                pos++
                index++
                value = -next + value
            }
        }
    }
}
