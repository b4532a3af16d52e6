/*
 * Runs as a background job that logs a message rebuilt at run time and then returns the result of
 * TokenNotificationSync.syncTokenNotifications. decodeText builds the message by mapping charTable
 * through decodeChar, reading indexes in reverse from one of three inputs, and subtracting a shift
 * from validateKey(keyValue). decodeChar, validateKey and applyOperation call static methods that
 * are resolved once and kept in the shared ReflectionCache.methodCache under fixed int keys. The
 * first init block calls loadToken, so the mode flags, keyValue and charTable are set before any
 * decode.
 */
package com.pelvinex.android.vdca.app.schedule

import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.work.WorkerParameters
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.provisioning8.TokenNotificationSync
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Worker that logs a decoded message and runs [TokenNotificationSync].
 */
class TaskWorker(appContext: Context, workerParams: WorkerParameters) : ProfileSyncWorker(appContext, workerParams) {
    companion object {
        /**
         * Read by decodeBytes, which adds its entries to a running byte value starting at index 4
         * - 4 * indexSeed. When it is null, that start index is added to the first byte instead.
         */
        var cipherBytes: ByteArray? = ByteArray(0)
        var cipherSeed: Int = 205
        private var counterA = 0
        private var counterB = 1
        private var phaseA = 0
        private var phaseB = 1
        private var keyValue = 0
        /**
         * Set to true by loadToken. When it is true, decodeText takes its indexes from the
         * byteText argument and ignores the other two inputs.
         */
        private var useByteData = false
        /**
         * Consulted only when useByteData is false: false selects the codes array and true selects
         * the charText characters.
         */
        private var useIntData = false

        private var charTable: CharArray? = null

        init {
            // Runs after the field initializers above but before empty is assigned and before the
            // second init block.
            loadToken()
        }

        private val empty: String = ""

        init {
            phaseA = (phaseB + 11) % 128
        }

        /**
         * Stores phaseA + 85 modulo 128 in phaseB and throws NullPointerException when that sum is
         * even. With the initial phaseA of 12 (1 + 11) the sum is 97, so the call returns empty.
         */
        fun getEmpty(): String {
            val next = phaseA + 85
            phaseB = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return empty
        }

        private fun loadToken() {
            useByteData = true
            useIntData = true
            keyValue = 904479243
            charTable = CharArray(0)
        }


        /**
         * Writes 1 - 4 * lengthSeed ISO-8859-1 bytes to result[0]. The first byte is 71 - 2 *
         * valueSeed, and each later byte adds the next cipherBytes entry to the running value.
         * With lengthSeed 0, as decodeChar passes, one byte is produced and cipherBytes is never
         * indexed.
         */
        private fun decodeBytes(lengthSeed: Byte, valueSeed: Int, indexSeed: Int, result: Array<Any?>) {
            val byteArray = cipherBytes
            val tempArray = ByteArray(1 - lengthSeed * 4)
            var skip = 4 - indexSeed * 4
            var value = 71 - valueSeed * 2
            var i = 0
            if (byteArray == null) {
                value += skip++
            }
            while (true) {
                tempArray[i++] = value.toByte()
                if (i == tempArray.size) {
                    break
                }
                value += byteArray!![skip++]
            }
            result[0] = String(tempArray, Charsets.ISO_8859_1)
        }

        /**
         * Walks the chosen source from last to first. For output position i it reads element count
         * - 1 - i, shifts it by offset, indexes the decodeChar-mapped copy of charTable with it,
         * and subtracts validateKey(keyValue) from that char's code. With three inputs, for
         * example, the first output char comes from the third input. The byte branch adds offset,
         * while the other two branches subtract it.
         */
        private fun decodeText(
            byteText: String?,
            codes: IntArray?,
            charText: String?,
            offset: Int,
            result: Array<Any?>
        ) {

            val text = charText
            val inputArray = if (text != null) {
                val chars = text.toCharArray()
                counterB = (counterA + 87) % 128
                chars
            } else {
                null
            }
            val tempArray = inputArray
            val byteArray = byteText?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState6()
            // The mapped copy is rebuilt on every call, and charTable itself is left unchanged.
            var localChars = charTable
            if (localChars != null) {
                val y = localChars.size
                val copy = CharArray(y)
                for (p in 0 until y) {
                    copy[p] = decodeChar(localChars[p])
                }
                localChars = copy
            }
            val localAmount = validateKey(keyValue)
            if (useByteData) {
                state.count = byteArray!!.size
                val charArray = CharArray(state.count)
                state.index = 0
                // This loop and the charText loop never increment state.index themselves and rely
                // on applyOperation receiving state. Only the codes loop steps the index directly.
                while (state.index < state.count) {
                    counterB = (counterA + 59) % 128
                    charArray[state.index] =
                        (localChars!![byteArray[state.count - 1 - state.index] + offset].code - localAmount).toChar()
                    applyOperation(state, state) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        ReflectionCache.lookupMethodClass(
                            36 - uptimeMillis.sign,
                            TextUtils.indexOf("", '0') + 1853,
                            (MotionEvent.axisFromString("") + 1).toChar()
                        )
                    }
                }
                result[0] = String(charArray)
                return
            }
            if (!useIntData) {
                state.count = codes!!.size
                val charArray = CharArray(state.count)
                state.index = 0
                while (state.index < state.count) {
                    counterB = (counterA + 5) % 128
                    charArray[state.index] =
                        (localChars!![codes[state.count - 1 - state.index] - offset].code - localAmount).toChar()
                    state.index++
                }
                result[0] = String(charArray)
                return
            }
            state.count = tempArray!!.size
            val charArray = CharArray(state.count)
            state.index = 0
            while (state.index < state.count) {
                counterB = (counterA + 51) % 128
                charArray[state.index] =
                    (localChars!![tempArray[state.count - 1 - state.index].code - offset].code - localAmount).toChar()
                applyOperation(state, state) {
                    ReflectionCache.lookupMethodClass(
                        35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        TextUtils.getOffsetBefore("", 0) + 1852,
                        ExpandableListView.getPackedPositionGroup(0L).toChar()
                    )
                }
            }
            result[0] = String(charArray)
        }

        /**
         * Works like the other cached calls: lookupClass is evaluated only on a cache miss, and a
         * thrown exception's cause, when present, is rethrown instead of the exception.
         */
        private fun applyOperation(first: Any?, second: Any?, lookupClass: () -> Any?) {
            val key = 864139522
            try {
                val args = arrayOfNulls<Any>(2)
                args[0] = first
                args[1] = second
                var obj = ReflectionCache.methodCache[key]
                if (obj == null) {
                    obj = (lookupClass() as Class<*>).getMethod("", java.lang.Object::class.java, java.lang.Object::class.java)
                    ReflectionCache.methodCache[key] = obj
                }
                (obj as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                throw cause ?: e
            }
        }

        /**
         * Maps one char through a static int-parameter method named by decodeBytes(0, 0, 0),
         * resolved once and then served from methodCache. The returned value is cast to Char.
         */
        private fun decodeChar(encoded: Char): Char {
            val key = 759987564
            try {
                val args = arrayOf<Any?>(encoded.code)
                var obj = ReflectionCache.methodCache[key]
                if (obj == null) {
                    val classIndex = (ViewConfiguration.getScrollBarSize() shr 8) + 36
                    val length = PointF.length(0.0f, 0.0f)
                    val clazz = ReflectionCache.lookupMethodClass(
                        classIndex,
                        1570 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                    ) as Class<*>
                    val names = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, names)
                    obj = clazz.getMethod(names[0] as String, Integer.TYPE)
                    ReflectionCache.methodCache[key] = obj
                }
                return (obj as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                throw cause ?: e
            }
        }

        /**
         * Returns the int shift that decodeText subtracts from every char. It is resolved and
         * cached the same way as decodeChar, under its own key.
         */
        private fun validateKey(value: Int): Int {
            val key = -395127224
            try {
                val args = arrayOf<Any?>(value)
                var obj = ReflectionCache.methodCache[key]
                if (obj == null) {
                    val classIndex = 34 - Gravity.getAbsoluteGravity(0, 0)
                    val classValue = TextUtils.lastIndexOf("", '0') + 1784
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    obj = (ReflectionCache.lookupMethodClass(
                        classIndex,
                        classValue,
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                    ) as Class<*>).getMethod("", Integer.TYPE)
                    ReflectionCache.methodCache[key] = obj
                }
                return (obj as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                throw cause ?: e
            }
        }
    }

    /**
     * Logs a message and syncs token notifications
     */
    override suspend fun performCheck(): Boolean {
        val tag = empty
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val message = arrayOfNulls<Any>(1)
        // loadToken leaves useByteData true, so only the first argument and the offset are read
        // here; the null codes and charText are not touched.
        decodeText(
            "",
            null, null, (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 127, message
        )
        DebugLog.printInfo(tag, (message[0] as String).intern())
        // The sync runs after the log call. phaseB is updated before returning, and the sync
        // result is returned unchanged.
        val synced = TokenNotificationSync().syncTokenNotifications()
        phaseB = (phaseA + 59) % 128
        return synced
    }
}
