/*
 * Turns a failed add-card result into a `ProvisioningError`, logs it, and passes it to the push
 * client. `invoke` sorts `errorReason` into a user cancellation or an unknown error by a substring
 * test. It then logs three text labels plus the mapped error's description and code, and calls
 * `onStarted`. The text labels and the substring come from `decoded`. `decoded` shifts characters,
 * runs them through reflectively found methods cached in `ReflectionCache`, and can rotate and
 * reverse them. Method names for those lookups can come from `decodeBytes`, which reads the shared
 * `sScrambleBytes` array.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.samsungpay.AddCardInfo2 as AddCardResult
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningManager
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

/**
 * Logs a provisioning error and sends it to the PP client.
 */
internal class TokenErrorReporter(
    private val request: AddCardResult,
    private val controller: LegacyPushProvisioningImpl
) : suspend (CoroutineScope) -> Unit {

    /**
     * Both branches do the same three steps in the same order: map the error, log it, then notify
     * `pushClient.onStarted`. Only the `ProvisioningError` constant and the label arguments
     * differ.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val errorReason = request.errorReason
        val pointLength = PointF.length(0.0f, 0.0f)
        // A null or empty `errorReason` short-circuits before `contains`, so it always falls to
        // the unknown-error branch.
        if (!errorReason.isNullOrEmpty() && errorReason.contains(
                decoded(
                    TextUtils.indexOf("", "") + 267,
                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 19,
                    TextUtils.indexOf("", "") + 3,
                    false,
                    ""
                )
            )
        ) {
            // The mapped error supplies both the `type.description` and the `type.code` passed to
            // the logger, so log and callback carry the same error.
            val error = ErrorMapper.mapApiFailure(ProvisioningError.CancelledByUser)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // The logger gets three decoded labels, with the error description and code placed
            // between them.
            EventTracker.logTransactionEvent(
                decoded(
                    ImageFormat.getBitsPerPixel(0) + 297,
                    ExpandableListView.getPackedPositionType(0L) + 21,
                    5 - Color.green(0),
                    true,
                    ""
                ),
                decoded(
                    ExpandableListView.getPackedPositionType(0L) + 297,
                    9 - ExpandableListView.getPackedPositionChild(0L),
                    Color.red(0) + 3,
                    true,
                    ""
                ),
                error.type.description,
                decoded(
                    296 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                    View.MeasureSpec.getSize(0) + 9,
                    9 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    true,
                    ""
                ),
                error.type.code
            )
            // The client is notified after logging, so a logging exception would stop the
            // callback.
            controller.pushClient.onStarted(controller as PushProvisioningManager, error)
        } else {
            // Any reason without the matched substring, including an absent one, is reported as an
            // unknown error.
            val error = ErrorMapper.mapApiFailure(ProvisioningError.UnknownErrorOccured)
            val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            EventTracker.logTransactionEvent(
                decoded(
                    KeyEvent.getModifierMetaStateMask().toByte() + 297,
                    Color.rgb(0, 0, 0) + 16777237,
                    4 - MotionEvent.axisFromString(""),
                    true,
                    ""
                ),
                decoded(
                    TextUtils.getCapsMode("", 0, 0) + 297,
                    10 - View.combineMeasuredStates(0, 0),
                    51 - AndroidCharacter.getMirror('0').code,
                    true,
                    ""
                ),
                error.type.description,
                decoded(
                    (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) + 295,
                    TextUtils.indexOf("", '0', 0) + 10,
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 9,
                    true,
                    ""
                ),
                error.type.code
            )
            controller.pushClient.onStarted(controller as PushProvisioningManager, error)
        }
        return
    }

    companion object {
        /**
         * Passed as the second argument to the per-character reflected method on every call.
         */
        private var sSeed: Int = 324602481
        /**
         * This array is public and mutable and is read by `decodeBytes`. When it is null,
         * `decodeBytes` only avoids the array when one byte is requested.
         */
        var sScrambleBytes: ByteArray? = byteArrayOf()

        /**
         * Returns the result through a one-slot array because `decodeString` writes its output
         * into `dest[0]`.
         */
        private fun decoded(
            key: Int,
            length: Int,
            start: Int,
            reverse: Boolean,
            string: String?
        ): String {
            val dest = arrayOfNulls<Any>(1)
            decodeString(key, length, start, reverse, string, dest)
            // `intern()` returns the JVM's canonical instance, so equal decoded strings share one
            // object.
            return (dest[0] as String).intern()
        }

        /**
         * Decodes an obfuscated string: every character is shifted by [key] and passed through
         * a reflectively loaded method, then the result is optionally rotated and reversed.
         */
        private fun decodeString(
            key: Int,
            length: Int,
            start: Int,
            reverse: Boolean,
            string: String?,
            dest: Array<Any?>
        ) {
            // `length` controls the loop, so `string` must be non-null and hold at least `length`
            // chars. Otherwise `!!` or the array read throws.
            val chars = string?.toCharArray()
            val state = DecodeState()
            val output = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.value = chars!![state.index]
                // The raw shift adds `key` to the char code and truncates to 16 bits when
                // converted back to `Char`.
                output[state.index] = (key + state.value.code).toChar()
                // The slot is captured before the reflected calls, so the result goes back to the
                // same position even if a call changes `state`.
                val index = state.index
                var outputChar = output[index]
                outputChar = try {
                    // Reflective lookups are cached under fixed integer keys in a shared map, so
                    // class and method resolution happens only on the first miss.
                    var method = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val klass = ReflectionCache.findClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1748,
                            ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 40781).toChar()
                        ) as Class<*>
                        method = klass.getMethod(
                            "",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    ((method as Method).invoke(null, outputChar.code, sSeed) as Char)
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception in `InvocationTargetException`, and
                    // rethrowing its cause surfaces the original exception to callers.
                    throw e.cause ?: e
                }
                output[index] = outputChar
                // This second reflected call receives `state` twice. Nothing else in the loop body
                // updates `state.index`, so loop progress depends on this call.
                try {
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val klass = ReflectionCache.findClass(
                            42 - ExpandableListView.getPackedPositionGroup(0L),
                            293 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            TextUtils.getCapsMode("", 0, 0).toChar()
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, methodName)
                        method = klass.getMethod(
                            methodName[0] as String,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // This rotates left by `start`. For example, with length 5 and start 2, "abcde"
            // becomes "cdeab": "ab" is copied to the end and "cde" to the front. A `start` greater
            // than `length` makes `arraycopy` throw.
            if (start > 0) {
                state.shift = start
                val newArray = CharArray(length)
                System.arraycopy(output, 0, newArray, 0, length)
                System.arraycopy(
                    newArray,
                    0,
                    output,
                    length - state.shift,
                    state.shift
                )
                System.arraycopy(newArray, state.shift, output, 0, length - state.shift)
            }
            // Reversal runs after rotation, so for the example above the final text would be
            // "baedc". It reuses the same cache key as the main loop, so whichever loop runs first
            // fills the entry.
            if (reverse) {
                val newArray = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    newArray[state.index] = output[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val klass = ReflectionCache.findClass(
                                42 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                293 - TextUtils.getCapsMode("", 0, 0),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, methodName)
                            method = klass.getMethod(
                                methodName[0] as String,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                System.arraycopy(newArray, 0, output, 0, length)
            }
            // The output string is placed in `dest[0]` for `decoded` to return.
            dest[0] = String(output)
        }

        /**
         * Builds a string from [sScrambleBytes]; each byte is widened to a char with a zero high byte.
         */
        private fun decodeBytes(
            length: Short,
            startIndex: Byte,
            endIndex: Byte,
            dest: Array<Any?>
        ) {
            // The output size is `1 + 2 * length`. The first byte starts from a base derived from
            // `startIndex`, and `j` derived from `endIndex` is where reading in `sScrambleBytes`
            // starts.
            var i = 121 + 3 * startIndex
            var j = 3 - 4 * endIndex
            val stringPoolArray = sScrambleBytes
            val size = 1 + 2 * length
            val decodeString = ByteArray(size)
            val max = size - 1
            var k = 0
            // With a null array, the start value is offset by `max`. When `max` is 0, the first
            // byte is written and the method returns without reading the array.
            if (stringPoolArray == null) {
                i = max + i
            }
            while (true) {
                // Each byte is widened with `and 0xff` when the string is built, so values 128–255
                // become chars 128–255 rather than negative codes.
                decodeString[k] = i.toByte()
                j++
                if (k == max) {
                    dest[0] = String(CharArray(decodeString.size) { (decodeString[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each later byte is the previous value plus the next array entry, so the output
                // is a running sum of `sScrambleBytes` starting after index `j`.
                val next = stringPoolArray!![j]
                k++
                i += next
            }
        }
    }
}
