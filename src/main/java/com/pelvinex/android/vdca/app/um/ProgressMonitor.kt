/*
 * Turns a token's timing into callbacks on a coroutine loop. run polls progressProvider every
 * three seconds, passes a present token to checkProgress, and otherwise asks the SessionCallbacks
 * runner for a refresh through runCheck. checkProgress compares two percentages of token.expiryIn
 * with thresholdPercent and minStep, then reports completion, reports the near-end threshold once
 * per token, or runs action through processSource. A failing action leads to a forced refresh or
 * to completion. lastProgress and failed are the only mutable state, and decodeString and
 * decodeSegment build the log text.
 */
package com.pelvinex.android.vdca.app.um

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.crypto2.DeviceMode
import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * thresholdPercent sets the near-end window at 100 minus it, so 20 puts the window at
 * progressPercent 80 and above. totalPercent below minStep triggers action; both Long limits are
 * compared with Float percentages.
 */
class ProgressMonitor(
    private val thresholdPercent: Long,
    private val minStep: Long,
    private val startTimeProvider: () -> Long,
    private val onThreshold: () -> Unit,
    private val onComplete: () -> Unit,
    private val currentTimeProvider: () -> Long,
    private val action: suspend (DeviceMode) -> Unit,
    private val progressProvider: () -> Token?,
    private val runner: SessionCallbacks
) : SessionTask {

    /**
     * Holds the token onThreshold last fired for. It is compared with equals so the same token is
     * not reported twice, and it is reset to null on completion.
     */
    private var lastProgress: Token? = null
    /**
     * Set when runner.refresh throws. While it is true, runCheck skips refresh, and only the start
     * of checkProgress clears it, so polls with no token stop retrying after one failure.
     */
    private var failed = false

    private suspend fun checkProgress(token: Token) {
        // Clearing the flag here lets one refresh attempt through again whenever a token is
        // present.
        failed = false
        val currentTime = currentTimeProvider.invoke()
        // Both percentages use Float division, so a zero expiryIn gives infinity or NaN instead of
        // an exception, and NaN fails every comparison below. Example: currentTime 45 with
        // expiryIn 60 gives progressPercent 75.
        val progressPercent = 100 * currentTime.toFloat() / token.expiryIn
        // totalElapsed is zero or negative once the start time reaches expireAt, which the first
        // when branch treats as done. With expireAt 120, start 90 and expiryIn 60, totalPercent is
        // 50.
        val totalElapsed = token.expireAt - startTimeProvider.invoke()
        val totalPercent = 100 * totalElapsed.toFloat() / token.expiryIn
        HttpLogger.log(
            "" + currentTime + "" + token.expireAt + "" + token.type + "" + totalElapsed + "" + totalPercent +
                "" + progressPercent
        )
        // DEVICE tokens go to processSource only when totalPercent is below minStep, and they
        // always return here, so they never fire onThreshold or onComplete from this method.
        if (token.type == DeviceMode.DEVICE) {
            if (totalPercent < minStep) {
                HttpLogger.log(
                    decodeString(
                        "",
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        -1 - TextUtils.lastIndexOf("", '0', 0, 0),
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
                processSource(token.type)
            }
            return
        }
        when {
            // The when picks its first matching branch, so the two completion checks come first
            // and an expired token never reaches the threshold branch.
            totalElapsed <= 0 -> {
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                HttpLogger.log(
                    decodeString(
                        "",
                        (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar(),
                        ViewConfiguration.getPressedStateDuration() shr 16,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
                onComplete.invoke()
                // Forgetting the reported token lets a later token equal to it fire onThreshold
                // again.
                lastProgress = null
            }
            progressPercent >= 100 -> {
                val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val minVolume = AudioTrack.getMinVolume()
                HttpLogger.log(
                    decodeString(
                        "",
                        (if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1).toChar(),
                        if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
                onComplete.invoke()
                lastProgress = null
            }
            // A token already reported as near its end falls through to the step check below.
            progressPercent >= 100 - thresholdPercent && (lastProgress == null || token != lastProgress) -> {
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                HttpLogger.log(
                    decodeString(
                        "",
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                        (KeyEvent.getMaxKeyCode() shr 16) + 1588273016,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
                // Example with thresholdPercent 20: progressPercent 85 fires here on a token's
                // first poll. On later polls of the same token this branch is skipped, and 85 is
                // not at or below 80, so nothing runs until the token changes or reaches 100.
                onThreshold.invoke()
                lastProgress = token
            }
            // Only a progressPercent at or below the window edge reaches here, so a token already
            // inside the window runs action only when it sits exactly on the edge.
            progressPercent <= 100 - thresholdPercent -> {
                // Example: minStep 10, totalPercent 5 and progressPercent 50 under
                // thresholdPercent 20 run action for the token's type.
                if (totalPercent < minStep) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    HttpLogger.log(
                        decodeString(
                            "",
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 56701).toChar(),
                            -1 - TextUtils.lastIndexOf("", '0', 0, 0),
                            "\u0000\u0000\u0000\u0000",
                            ""
                        ).intern()
                    )
                    processSource(token.type)
                }
            }
        }
    }

    private suspend fun processSource(mode: DeviceMode) {
        HttpLogger.log(
            decodeString(
                "",
                (56702 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                ViewConfiguration.getFadingEdgeLength() shr 16,
                "\u0000\u0000\u0000\u0000",
                ""
            ).intern()
        )
        try {
            // Only Exception is caught, so an Error from action propagates out of run and ends the
            // loop.
            action.invoke(mode)
        } catch (e: Exception) {
            // A failing DEVICE action is answered with a forced refresh and any other type with
            // onComplete. Neither path rethrows, so polling continues.
            if (mode == DeviceMode.DEVICE) {
                val uptime = SystemClock.uptimeMillis()
                HttpLogger.log(
                    decodeString(
                        "",
                        ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) - 1).toChar(),
                        Color.green(0) + 2118458823,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
                runCheck(true)
            } else {
                HttpLogger.log(
                    decodeString(
                        "",
                        (50631 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                        189662660 - TextUtils.lastIndexOf("", '0'),
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
                onComplete.invoke()
            }
        }
    }

    private suspend fun runCheck(forced: Boolean) {
        try {
            // A throw from refresh is logged by its message only and does not leave this method.
            if (!failed) {
                runner.refresh(forced)
            }
        } catch (e: Exception) {
            failed = true
            HttpLogger.log("" + e.message)
        }
    }

    override suspend fun run() {
        coroutineScope {
            // Polls the current token every three seconds while the scope is active.
            while (isActive) {
                // A null token leaves nothing to time, so the poll asks for a non-forced refresh
                // instead.
                val progress = progressProvider.invoke()
                if (progress != null) {
                    checkProgress(progress)
                } else {
                    runCheck(false)
                }
                // delay suspends cooperatively, so cancelling the caller ends the loop at the
                // latest at this wait.
                delay(3000)
            }
        }
    }

    // Decodes an obfuscated string; the cipher steps are looked up reflectively and cached.
    private fun decodeString(progress: String, key: Char, part: Int, section: String, description: String): String {
        // progress and section are copied, so the key and part changes touch only the working
        // arrays. section needs at least three chars for the write at index 2, and the output has
        // one char per char of description.
        val secret = description.toCharArray()
        val chars = section.toCharArray()
        val local = progress.toCharArray()
        val state = DecodeState7()
        val lenA = local.size
        val chars1 = CharArray(lenA)
        val lenB = chars.size
        val chars2 = CharArray(lenB)
        System.arraycopy(local, 0, chars1, 0, lenA)
        System.arraycopy(chars, 0, chars2, 0, lenB)
        chars1[0] = (chars1[0].code xor key.code).toChar()
        chars2[2] = (chars2[2].code + part).toChar()
        val lenC = secret.size
        val buf = CharArray(lenC)
        // state carries the loop index into the helper methods and hands nextKey back, so its
        // index advances only at the bottom of the loop.
        state.index = 0
        while (state.index < lenC) {
            val first = try {
                // Each helper is looked up once by class and name, stored in ReflectionCache under
                // a fixed integer id, and reused from there on later chars and calls.
                var method = ReflectionCache.cache[604072804]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        35 - View.resolveSize(0, 0),
                        KeyEvent.getModifierMetaStateMask().toByte() + 541,
                        TextUtils.getTrimmedLength("").toChar()
                    ) as Class<*>
                    method = type.getMethod(decodeSegment(0, -1, 0), Any::class.java)
                    ReflectionCache.cache.put(604072804, method)
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception, so rethrowing the cause surfaces the
                // helper's own exception to the caller.
                throw e.cause ?: e
            }
            val second = try {
                var method = ReflectionCache.cache[-848850641]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                        1852 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        TextUtils.getOffsetBefore("", 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.cache.put(-848850641, method)
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // first and second come back from the helpers and serve directly as indexes into
            // chars2 and chars1, so they must stay inside those arrays. chars1 is also read
            // cyclically at index mod 4.
            val mixed = chars1[state.index % 4].code * 32718
            val keyChar = chars2[first]
            try {
                var method = ReflectionCache.cache[615826438]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        35 - Color.argb(0, 0, 0, 0),
                        TextUtils.indexOf("", "", 0, 0) + 1009,
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                    ) as Class<*>
                    method = type.getMethod(
                        decodeSegment(0, -1, 1),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(615826438, method)
                }
                (method as Method).invoke(null, state, mixed, keyChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val mixed2 = chars1[second].code * 32718
            val keyChar2 = chars2[first]
            val replaced = try {
                var method = ReflectionCache.cache[-180882360]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 34,
                        (KeyEvent.getMaxKeyCode() shr 16) + 69,
                        (-16722758 - Color.rgb(0, 0, 0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-180882360, method)
                }
                (method as Method).invoke(null, mixed2, keyChar2.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Both working arrays change at the same second index, so later iterations read the
            // updated chars.
            chars2[second] = replaced
            chars1[second] = state.nextKey
            val position = state.index
            val encoded = secret[state.index]
            // Each companion constant is xored with the same 64-bit value before use. The final
            // Long is cut to Int and then to Char, which keeps only its low 16 bits.
            val mixedKey = (chars1[second].code xor encoded.code).toLong() xor (MASK_1 xor 0x4be1c877dd3b55b8L)
            buf[position] = ((MASK_2.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixedKey xor
                (MASK_3.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }
        return String(buf)
    }

    // Builds a short name from TABLE; each byte becomes one char with a zero high byte.
    private fun decodeSegment(startIndex: Byte, endExclusive: Byte, offset: Short): String {
        // len is 1 minus twice startIndex. startIndex 0 gives a one-char result, and a positive
        // startIndex gives a negative size, which makes ByteArray throw.
        val len = 1 - startIndex * 2
        val array = ByteArray(len)
        var i = endExclusive + 4

        // The first byte is 98 minus offset, so offsets 0 and 1 start one apart. Each later byte
        // subtracts the next TABLE entry, starting at index endExclusive plus 5, and toByte keeps
        // the low 8 bits.
        var j = 98 - offset.toInt()
        var k = 0
        while (true) {
            array[k++] = j.toByte()

            // The return check runs right after each write, so a one-char result never reads
            // TABLE. Masking with 0xff keeps every char between 0 and 255.
            if (k == len) return String(CharArray(len) { (array[it].toInt() and 0xff).toChar() })

            i++
            j += -TABLE[i].toInt()
        }
    }

    private companion object {
        val TABLE = byteArrayOf()
        /**
         * The three masks are used only in the final xor of decodeString, each after it is xored
         * with the shared 64-bit value.
         */
        val MASK_1 = 5467871839742809528L
        val MASK_2 = -796940230
        val MASK_3 = '\u55b8'
    }

}
