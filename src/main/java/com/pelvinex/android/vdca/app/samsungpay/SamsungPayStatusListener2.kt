/*
 * Receives the outcome of a Samsung Pay status request and hands it back to a suspended coroutine
 * as a CallbackInfo. onSuccess records the status on the SamsungPayFactory singleton and picks a
 * message by case: status 0, status 1 with an extra reason read from the bundle, or any other
 * status. It then resumes the continuation. onFail passes the error code, bundle, continuation and
 * a message to the wallet client's handleError. Every hidden message comes from the companion's
 * decode, which mixes call-site arguments with shared companion tables and with helper methods
 * found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.samsungpay

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.samsung.android.sdk.samsungpay.v2.StatusListener
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayFactory
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * One instance serves one status request; the continuation and the wallet client come from the
 * caller, and all decoding state lives in the companion, so every instance shares it.
 */
class SamsungPayStatusListener2 (
    private var continuation: Continuation<CallbackInfo>, private val client: SamsungPayWallet): StatusListener {
    override fun onSuccess(status: Int, bundle: Bundle?) {
        HttpLogger.log("SamsungPay: success = doGetSamsungPayStatus = $status")
        SamsungPayFactory.getInstance().setStatus(status)

        // Stays empty for any status other than 0 or 1, so the coroutine then receives the status
        // with an empty message.
        var message = ""
        if (0 == status) {
            val step = callCounter + 107
            callCounterMirror = step % 128
            val nanos = SystemClock.elapsedRealtimeNanos()
            val nanosSign = if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1
            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
            val packedSign = if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1
            // Arguments are built from platform calls that return fixed values; for example
            // Color.argb(0, 0, 0, 0) is 0, so the last argument is -898084932, and a positive
            // elapsedRealtimeNanos makes nanosSign 1, so the first is -48.
            message = decode(-47 - nanosSign,
                (-117 - (KeyEvent.getMaxKeyCode() shr 16)).toShort(),
                (-115 - packedSign).toByte(),
                332147600 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                -898084932 - Color.argb(0, 0, 0, 0)).intern()
        }

        // The ternary yields 35 only for status 1, so this block handles exactly that status.
        if ((if (1 == status) 35 else 42) == 35) {
            val step = callCounterMirror + 83
            callCounter = step % 128
            // Bundle.getInt returns 0 when the key is absent, so extra is null only when no bundle
            // was delivered.
            val extra: Int? = if (null != bundle) {
                val minVolume = AudioTrack.getMinVolume()
                bundle.getInt(decode((ViewConfiguration.getTapTimeout() shr 16) - 61,
                    (TextUtils.indexOf("", "") + 115).toShort(),
                    ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 4).toByte(),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 332147632,
                    -898084861 - AndroidCharacter.getMirror('0').code).intern())
            } else {
                null
            }

            // Three outcomes: -357 goes to the final else, -356 to the inner branch, and any other
            // value, including null, to the generic branch.
            if (null == extra || extra != -357) {
                if (null != extra && extra == -356) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val uptime = SystemClock.uptimeMillis()
                    HttpLogger.log(decode(-6 - Gravity.getAbsoluteGravity(0, 0),
                        (-118 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toShort(),
                        (((Process.getThreadPriority(0) + 20) shr 6) + 1).toByte(),
                        332147615 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                        Drawable.resolveOpacity(0, 0) - 898084807).intern())
                    message = decode((ViewConfiguration.getScrollBarSize() shr 8) - 42,
                        (-68 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toShort(),
                        (-75 - TextUtils.lastIndexOf("", '0')).toByte(),
                        332147600 - View.MeasureSpec.getMode(0),
                        (ViewConfiguration.getFadingEdgeLength() shr 16) - 898084742).intern()
                } else {
                    // The extra itself becomes the message, so a missing bundle yields the text
                    // "null" and an absent key yields "0".
                    HttpLogger.log("SamsungPay: is not ready, extra reason: ” $extra ")

                    message = extra.toString()
                }

            } else {
                // Logs a fixed decoded line before choosing the message for the -357 case.
                HttpLogger.log(decode(TextUtils.indexOf("", "", 0, 0) - 7,
                    (14 - TextUtils.indexOf("", '0')).toShort(),
                    (ImageFormat.getBitsPerPixel(0) - 127).toByte(),
                    View.combineMeasuredStates(0, 0) + 332147614,
                    -898084899 - (ViewConfiguration.getTouchSlop() shr 8)).intern())
                message = decode(-43 - (Process.myTid() shr 22),
                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 61).toShort(),
                    (View.MeasureSpec.getMode(0) + 31).toByte(),
                    332147599 - TextUtils.lastIndexOf("", '0', 0, 0),
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 898084835).intern()
            }
            val last = callCounterMirror + 107
            callCounter = last % 128
        }

        // Resumes the waiting coroutine once per success callback, carrying the raw status
        // together with whichever message the branches chose.
        continuation.resume(CallbackInfo(status, message))
    }

    /**
     * The error path does not resume here; the continuation is passed on so that handleError
     * decides how the coroutine completes.
     */
    override fun onFail(errorCode: Int, bundle: Bundle?) {
        val step = callCounterMirror + 39
        callCounter = step % 128
        client.handleError(errorCode, bundle, continuation, decode(ExpandableListView.getPackedPositionType(0L) - 51,
            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 40).toShort(),
            (ExpandableListView.getPackedPositionGroup(0L) - 59).toByte(),
            Process.getGidForName("") + 332147632,
            TextUtils.lastIndexOf("", '0', 0, 0) - 898084712).intern())
        val next = callCounterMirror + 93
        callCounter = next % 128
    }

    companion object {
        /**
         * Read by decodeMethodName; only companion code can assign it, through initKeys.
         */
        var keyBytes: ByteArray? = null
            private set

        /**
         * Set to 178 by initKeys; it has a public getter but no setter outside the companion.
         */
        var keyOffset: Int = 0
            private set

        /**
         * Read by decode only on paths where cipherBytes is null.
         */
        private var cipherShorts: ShortArray? = null

        // Bookkeeping counters that only feed the control flow of this class
        private var decodeCounter = 0
        private var decodeCounterMirror = 1
        private var callCounter = 0
        private var callCounterMirror = 1

        /**
         * The three seeds are passed to reflective helpers and, after XOR with XOR_KEY, used as
         * offsets into the tables.
         */
        private var lengthSeed = -924602622
        private var indexSeed = -43770098
        private var startSeed = 617643007
        /**
         * Starts as an empty, non-null array, so the per-byte loops in decode run zero times until
         * it is filled.
         */
        private var cipherBytes: ByteArray? = byteArrayOf()

        // 0xb6f9e624c8e3af4a
        private const val XOR_KEY = -5261921643942138038L

        init {
            // Runs once, when the companion is first used, so keyBytes is never null before
            // decodeMethodName reads it.
            initKeys()
        }

        internal fun initKeys() {
            keyBytes = byteArrayOf()
            keyOffset = 178
        }

        // Rebuilds a protected string from the cipher tables with the help of reflectively loaded helpers
        private fun decode(lengthKey: Int, shift: Short, mask: Byte, startKey: Int, indexKey: Int): String {
            // state carries index, current, previous and counter between the helper call and the
            // loop below.
            val state = DecodeState4()
            val builder = StringBuilder()
            val seed = lengthSeed
            // First length estimate comes from a helper taking (lengthKey, lengthSeed); a result
            // of -1 sends decode through the table branch, which recomputes it.
            var length = try {
                // Reflective lookups are cached under fixed integer keys so each helper is
                // resolved only on the first call.
                var method = ReflectionCache.cache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36,
                        1713 - TextUtils.indexOf("", "", 0, 0),
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 12249).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-1761808452, method)
                }
                (method as Method).invoke(null, lengthKey, seed) as Int
            } catch (e: Throwable) {
                // Reflection wraps helper failures; rethrowing the cause lets callers see the
                // helper's own exception instead of the wrapper.
                throw e.cause ?: e
            }
            // Remembered as 0 or 1 because it is added to the start index later.
            val tableFlag = if (length == -1) 1 else 0

            if (tableFlag != 0) {
                var table = cipherBytes
                if (table != null) {
                    val step = decodeCounter + 109
                    decodeCounterMirror = step % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    var pos = 0
                    // Builds a transformed copy of every byte through a second helper; later reads
                    // still index cipherBytes, and the copy only serves as the non-null check that
                    // follows.
                    while (pos < size) {
                        val value = table[pos]
                        val result = try {
                            var method = ReflectionCache.cache.get(-682599614)
                            if (method == null) {
                                val classKey = (ViewConfiguration.getJumpTapTimeout() shr 16) + 35
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val type = ReflectionCache.loadClass(classKey,
                                    173 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()) as Class<*>
                                method = type.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[pos] = result
                        pos++
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = cipherBytes
                    val indexSeedValue = indexSeed
                    // Reuses the cached length helper, this time with (indexKey, indexSeed), to
                    // choose which table byte holds the length.
                    val position = try {
                        var method = ReflectionCache.cache.get(-1761808452)
                        if (method == null) {
                            val classKey = 35 - Color.red(0)
                            val classOffset = 1713 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(classKey, classOffset,
                                ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 12249).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, indexKey, indexSeedValue) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The sum is truncated to a Byte, so length lands in -128..127 and at most 127
                    // characters can be produced.
                    length = ((source!![position].toLong() xor XOR_KEY).toInt().toByte()
                            + (lengthSeed.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                    val step = decodeCounterMirror + 103
                    decodeCounter = step % 128
                } else {
                    // The same length rule applied to the short table, truncated to a Short
                    // instead of a Byte.
                    length = ((cipherShorts!![indexKey + (indexSeed.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort()
                            + (lengthSeed.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }

            // A length of zero or below skips all building and returns an empty string.
            if (length > 0) {
                val step = decodeCounterMirror + 47
                decodeCounter = step % 128
                val start: Int
                val flag: Int
                // The parity of the counter selects one of two start formulas; both then add the
                // table flag, so the table path starts one slot later.
                if (step % 2 != 0) {
                    start = ((indexKey ushr length) shl 5) % (indexSeed + XOR_KEY).toInt()
                    flag = if (tableFlag == 0) 0 else 1
                } else {
                    start = indexKey + length - 2 + (indexSeed.toLong() xor XOR_KEY).toInt()
                    flag = if (tableFlag == 0) 0 else 1
                }
                state.index = start + flag
                val startSeedValue = startSeed
                // The helper receives state, startKey, startSeed and the builder; its return value
                // is cast to StringBuilder and gets state.current appended, so the first character
                // comes from this call.
                val appended = try {
                    var method = ReflectionCache.cache.get(-2088176149)
                    if (method == null) {
                        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val distance = PointF.length(0.0f, 0.0f)
                        val type = ReflectionCache.loadClass((if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1) + 36,
                            1114 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1),
                            Color.argb(0, 0, 0, 0).toChar()) as Class<*>
                        method = type.getMethod(decodeMethodName(0, 0, 1), Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.cache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, startKey, startSeedValue, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                // Makes an XOR-ed copy only to decide useBytes; the loop below still reads
                // cipherBytes directly.
                var table = cipherBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (pos in 0 until size) {
                        decoded[pos] = (table[pos].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    val next = decodeCounterMirror + 45
                    decodeCounter = next % 128
                    table = decoded
                }
                val useBytes: Int
                if (table != null) {
                    val next = decodeCounterMirror + 47
                    decodeCounter = next % 128
                    useBytes = 1
                } else {
                    useBytes = 0
                }
                // Counting from 1 because the first character is already appended, so the loop
                // adds length - 1 more characters.
                state.counter = 1
                while (state.counter < length) {
                    if (useBytes == 0) {
                        // Index walks downward, so characters come from the table in reverse
                        // order.
                        val value = (cipherShorts!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        // Each character is the previous code plus ((value + shift) xor mask);
                        // with previous 65, value + shift equal to 3 and mask 0, the result is 68.
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val next = decodeCounter + 35
                        decodeCounterMirror = next % 128
                        val value = (cipherBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        // Same rule as the short path, but value + shift is truncated to a Byte
                        // before the xor.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }
            return builder.toString()
        }

        // Builds a reflective method name from keyBytes
        private fun decodeMethodName(position: Int, size: Int, base: Int): String {
            // With size 0, as in every call shown, the output is one byte long.
            val length = 1 - size * 2
            // base is added to 108; the calls shown pass base 0 or 1, so the two reflective names
            // differ in their single byte.
            var value = base + 108
            var index = 4 - position * 4
            val source = keyBytes
            val out = ByteArray(length)
            val last = length - 1
            var count: Int
            // Without keyBytes the starting value is raised by the initial index, which is 4 when
            // position is 0.
            if (source == null) {
                val step = index
                index++
                value += step
                count = 0
            } else {
                count = 0
            }
            while (true) {
                out[count] = value.toByte()
                val next = count + 1
                // When length is 1 the loop returns on its first pass, before keyBytes is ever
                // indexed.
                if (count == last) {
                    // every byte becomes the char with the same low 8 bits
                    return String(out, Charsets.ISO_8859_1)
                }
                // Each later byte adds the next keyBytes entry to the running value, starting at
                // the index given by position.
                val delta = source!![index]
                index++
                value += delta
                count = next
            }
        }
    }
}
