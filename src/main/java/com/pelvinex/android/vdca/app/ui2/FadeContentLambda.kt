/*
 * Renders wrapped content inside a Compose fade animation, with an optional trace section around
 * it. Compose calls the class as a (Composer, Int) -> Unit function: invoke hands off to
 * renderContent, which either skips the group or runs fadingContent, which shows content while
 * alpha is above zero. The trace name comes from decodeString, which looks up helper methods by
 * reflection and caches them in ReflectionCache under integer keys. It then builds a string one
 * char at a time from the companion's byte or short table. buildName builds the reflective method
 * names from keyBytes, and all instances share the companion's mutable fields.
 */
package com.pelvinex.android.vdca.app.ui2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The constructor values are fixed per instance: alpha only decides visibility, while content and
 * changedKey are handed unchanged to ComposeContentLambda.
 */
internal class FadeContentLambda(
    private val alpha: Float,
    private val content: (Int, Composer, Int) -> Unit,
    private val changedKey: Int
) : Function2<Composer, Int, Unit> {

 /**
  * The surrounding counter updates do not affect what is rendered; rendering depends only on
  * renderContent.
  */
 public override fun invoke(composer: Composer, changed: Int) {
   stateA = (stateB + 117) % 128
   renderContent(composer, changed)
   stateA = (stateB + 79) % 128
}

  // Fades the wrapped content in and out depending on alpha.
  private val fadingContent: @Composable () -> Unit = {
 AnimatedVisibility(
     visible = alpha > 0f,
     enter = fadeIn(),
     exit = fadeOut(),
     content = composableLambda(currentComposer, -2123273136, true, ComposeContentLambda(content, changedKey))
         as @Composable AnimatedVisibilityScope.() -> Unit
 )
}

public fun renderContent(composer: Composer, changed: Int) {
 stateA = (stateB + 73) % 128
 // The low bits of changed carry Compose's change flags; for example, changed = 2 gives 2 and 0xb
 // = 2, so the group is skipped when the composer is skipping, while changed = 3 gives 3 and
 // always renders.
 if ((changed and 0xb) != 2 || !composer.skipping) {
     // The trace name is produced only while tracing is active, so normal composition does not pay
     // for the reflective decoding.
     if (isTraceInProgress()) {
         val traceName = arrayOfNulls<Any>(1)
         // decodeString returns nothing and writes its result into slot 0 of traceName, which is
         // read back just below.
         decodeString(
             -1078089228 - Color.blue(0),
             (TextUtils.indexOf("", "", 0) + 94).toShort(),
             ((ViewConfiguration.getMinimumFlingVelocity() shr 16) - 50).toByte(),
             (ViewConfiguration.getTouchSlop() shr 8) + 1198014733,
             View.resolveSize(0, 0) - 1997336027,
             traceName
         )
         // intern gives equal trace names a single String instance.
         traceEventStart(-662091736, changed, -1, (traceName[0] as String).intern())
     }
     // A composable lambda compiles to (Composer, Int) -> Unit, so it can run with this composer.
     @Suppress("UNCHECKED_CAST")
     (fadingContent as (Composer, Int) -> Unit).invoke(composer, 0)
     // traceEventEnd is called only under the same check as traceEventStart, so begin and end stay
     // paired while the trace state is unchanged.
     if (isTraceInProgress()) {
         traceEventEnd()
     }
 } else {
     // Skipping keeps the previously emitted UI for this group without running fadingContent.
     composer.skipToGroupEnd()
     stateB = (stateA + 73) % 128
 }
}

    /**
     * These fields live in the companion, so every instance and every call shares and mutates the
     * same values.
     */
    companion object {
    @JvmField
    val keyBytes: ByteArray = byteArrayOf()
    /**
     * Only the low three bits are read, as keyLength and 7: 153 and 7 = 1, so nameSel is 1 and
     * lengthSel is 0.
     */
    @JvmField
    val keyLength: Int = 153
    private var slotA: Int = 0
    private var slotB: Int = 1
    private var stateA: Int = 0
    private var stateB: Int = 1
    private var dataBytes: ByteArray? = byteArrayOf()
    private var seedE: Int = -2002650649
    private var seedB: Int = -1074838895
    private var seedI: Int = 1886654492
    private var shortTable: ShortArray? = null
    /**
     * Seeds and table entries are xored with this value and then truncated by toInt, toByte or
     * toShort, so only its low 32, 8 or 16 bits take effect.
     */
    private val XOR_KEY: Long = 0xb6f9e624c8e3af4auL.toLong()
}

// Decodes an obfuscated string and stores it in resultHolder[0].
private fun decodeString(
        modeSel: Int,
        maskVal: Short,
        rollState: Byte,
        markerByte: Int,
        startIdx: Int,
        resultHolder: Array<Any?>
    ) {
        // state carries the read index, the current and previous chars, and the loop count between
        // the reflective first step and the loop below.
        val state = DecodeState4()
        val outputBuffer = StringBuilder()
        var tokenLength: Int
        try {
            // The method is resolved once and then reused from the cache; the line that resolves
            // it again on the table path below stores it under the same key.
            var method = ReflectionCache.methodCache[-1761808452]
            if (method == null) {
                val minVolume = AudioTrack.getMinVolume()
                val elapsedRealtime = SystemClock.elapsedRealtime()
                method = (ReflectionCache.resolveClass(
                    Color.alpha(0) + 35,
                    1713 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1),
                    (12250 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                ReflectionCache.methodCache[-1761808452] = method
            }
            tokenLength = (method as Method).invoke(null, modeSel, seedE) as Int
        } catch (e: Throwable) {
            // Reflection wraps thrown exceptions, so the cause is rethrown when present to surface
            // the original error.
            throw e.cause ?: e
        }

        // A result of -1 means the length is not returned directly and must instead be read from a
        // table.
        val isShortToken = tokenLength == -1
        if (isShortToken) {
            // Each byte is passed through a reflective helper into a fresh array, so dataBytes
            // itself is not modified by this step.
            var offsetBytes = dataBytes
            if (offsetBytes != null) {
                val scratch = ByteArray(offsetBytes.size)
                for (i in offsetBytes.indices) {
                    val restoredOffset: Byte
                    try {
                        var method = ReflectionCache.methodCache[-682599614]
                        if (method == null) {
                            val opener = ReflectionCache.resolveClass(
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                                (Process.myTid() shr 22) + 173,
                                View.MeasureSpec.getMode(0).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildName(0, 0, 0, nameHolder)
                            method = opener.getMethod(nameHolder[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache[-682599614] = method
                        }
                        restoredOffset = (method as Method).invoke(null, offsetBytes[i].toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    scratch[i] = restoredOffset
                }
                offsetBytes = scratch
            }
            // If a byte table is present it is used; otherwise the short table supplies the
            // length.
            if (offsetBytes != null) {
                val tableIdx: Int
                try {
                    var method = ReflectionCache.methodCache[-1761808452]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - Drawable.resolveOpacity(0, 0),
                            View.MeasureSpec.getMode(0) + 1713,
                            (12249 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                        ReflectionCache.methodCache[-1761808452] = method
                    }
                    tableIdx = (method as Method).invoke(null, startIdx, seedB) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Truncating to a byte limits the length to -128..127; any result of zero or below
                // skips decoding.
                tokenLength = ((dataBytes!![tableIdx].toLong() xor XOR_KEY).toInt().toByte() +
                        (seedE.toLong() xor XOR_KEY).toInt()).toByte().toInt()
            } else {
                // The short table gives a wider range, -32768..32767, with the same non-positive
                // cutoff.
                tokenLength = ((shortTable!![startIdx + (seedB.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                        (seedE.toLong() xor XOR_KEY).toInt()).toShort().toInt()
            }
        }

            if (tokenLength > 0) {
                // Reading starts past the encoded start by tokenLength - 2 plus the seed, and is
                // shifted one further on the table-length path.
                val segmentStart = startIdx + tokenLength - 2 + (seedB.toLong() xor XOR_KEY).toInt()
                val extra = if (isShortToken) {
                    slotB = (slotA + 53) % 128
                    1
                } else {
                    0
                }
                state.index = segmentStart + extra

                val firstResult: Any?
                try {
                    var method = ReflectionCache.methodCache[-2088176149]
                    if (method == null) {
                        val opener = ReflectionCache.resolveClass(
                            35 - KeyEvent.keyCodeFromString(""),
                            TextUtils.lastIndexOf("", '0') + 1115,
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        // With keyLength 153, nameSel is 1 and lengthSel is 0, so buildName
                        // produces a one-char name.
                        val nameSel = (keyLength and 7).toByte()
                        val lengthSel = (nameSel - 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        buildName(nameSel.toInt(), lengthSel.toInt(), lengthSel.toInt(), nameHolder)
                        method = opener.getMethod(nameHolder[0] as String, Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java)
                        ReflectionCache.methodCache[-2088176149] = method
                    }
                    // The helper receives state and outputBuffer, and it is expected to return the
                    // builder that the first char is appended to.
                    firstResult = (method as Method).invoke(null, state, markerByte, seedI, outputBuffer)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (firstResult as StringBuilder).append(state.current)
                // previous seeds the running sum from which every following char is derived.
                state.previous = state.current

                var offsetBytes = dataBytes
                if (offsetBytes != null) {
                    val scratch = ByteArray(offsetBytes.size)
                    for (i in offsetBytes.indices) {
                        slotA = (slotB + 117) % 128
                        scratch[i] = (offsetBytes[i].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    offsetBytes = scratch
                }
                val useBytes = if (offsetBytes != null) {
                    slotB = (slotA + 115) % 128
                    true
                } else {
                    false
                }

                // The first char is already written, so the loop adds tokenLength - 1 more; for
                // example, tokenLength 3 runs with count 1 and 2.
                state.count = 1
                while (state.count < tokenLength) {
                    if (useBytes) {
                        slotA = (slotB + 87) % 128
                        // The post-decrement makes the loop read the table backwards from the
                        // start index.
                        val decodedByte = (dataBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        // Each char is the previous char's code plus the masked and xored entry;
                        // toChar wraps the sum to 16 bits.
                        state.current = (state.previous.code + ((decodedByte + maskVal).toByte().toInt() xor rollState.toInt())).toChar()
                    } else {
                        val decodedShort = (shortTable!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((decodedShort + maskVal).toShort().toInt() xor rollState.toInt())).toChar()
                    }
                    outputBuffer.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // When tokenLength is not positive, the loop never runs and the untouched buffer's
            // contents are stored.
            resultHolder[0] = outputBuffer.toString()
        }

        // Builds a reflective method name from keyBytes and stores it in result[0].
        private fun buildName(base: Int, offsetSel: Int, lengthSel: Int, result: Array<Any?>) {
            // value is the running code of the name; each char keeps only its low 8 bits.
            var value = base + 108
            val src: ByteArray? = keyBytes
            // The name length is 1 - 3 * lengthSel, so lengthSel 0 gives 1 char and lengthSel -1
            // gives 4.
            val nameLen = 1 - lengthSel * 3
            // The read position into src starts at 4 - 2 * offsetSel and moves up by one per char
            // after the first.
            var xorIdx = 4 - offsetSel * 2
            val nameChars = CharArray(nameLen)
            var writeIdx = -1
            val lastIdx = nameLen - 1
            if (src == null) {
                value += xorIdx++
            }
            while (true) {
                writeIdx++
                nameChars[writeIdx] = (value.toByte().toInt() and 0xff).toChar()
                // The loop breaks right after writing the last char, so src is read only nameLen -
                // 1 times, and not at all for a one-char name.
                if (writeIdx == lastIdx) break
                value += src!![xorIdx++]
            }
            result[0] = String(nameChars)
        }

}
