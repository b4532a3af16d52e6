/*
 * Supplies the composable content for a terms and conditions screen: a column holding a bold title
 * and a spacer, plus a lambda that renders TermsContent. The title's test tag is computed at
 * runtime by decodeString, which invokes reflectively resolved static methods through callCached
 * and then walks the private encoded arrays, building each character from the previous one.
 * callCached stores each resolved Method in ReflectionCache.cache under an integer key, so later
 * calls with the same key skip the lookup. buildName assembles method names from nameBytes for
 * some of those lookups.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.extraBoldText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

/**
 * Composable lambdas shared by the terms and conditions screen.
 */
internal object TermsComposableSingletons {
    /**
     * Title of the terms and conditions, followed by a spacer.
     */
    val lambda2: @Composable () -> Unit = {
        Column(
            Modifier.semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The test tag comes from decodeString, whose five arguments combine platform API
            // results with integer constants; intern() returns the pooled instance of the
            // resulting string.
            extraBoldText(
                text = StringValue(R.string.vcf_terms_and_condition_title).get(),
                modifier = Modifier.testTag(
                    decodeString(
                        TextUtils.lastIndexOf("", '0', 0) - 1775773941,
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) - 44).toShort(),
                        (113 - ExpandableListView.getPackedPositionType(0L)).toByte(),
                        -1217244915 - KeyEvent.normalizeMetaState(0),
                        781735618 - TextUtils.lastIndexOf("", '0', 0, 0)
                    ).intern()
                ).padding(start = 24.dp),
                color = ButtonStyler.resolveColor(VisaInAppUIConfig.defaultStyle().getColorValue())
            )
            Spacer(Modifier.height(20.dp))
        }
    }

    /**
     * Shows the terms content.
     */
    val lambda3: @Composable () -> Unit = {
        TermsContent()
    }

    /**
     * Seeds and table entries are XORed with this 64-bit key and then narrowed to Int, Short or
     * Byte, so only the low bits of each XOR result are kept.
     */
    private val XOR_KEY = 0xb6f9e624c8e3af4auL.toLong()
    /**
     * Passed to the length lookup, and, after XOR with XOR_KEY, added to any length read from a
     * table.
     */
    private val lengthSeed = -1589934523
    /**
     * Passed to the position lookup, and, after XOR with XOR_KEY, added to every index into the
     * encoded tables.
     */
    private val offsetSeed = 428082469
    /**
     * Passed unchanged to the method that produces the first character.
     */
    private val stepSeed = -2140274643
    /**
     * decodeString reads encodedBytes whenever it is non-null; encodedShorts is read only in the
     * branches where this byte table is null.
     */
    private val encodedBytes: ByteArray? = byteArrayOf()
    private val encodedShorts: ShortArray? = null
    /**
     * Source of the per-character differences that buildName subtracts.
     */
    private val nameBytes: ByteArray? = byteArrayOf()

    /**
     * Decodes an obfuscated string with the help of reflectively resolved methods.
     */
    private fun decodeString(lengthKey: Int, delta: Short, mask: Byte, stepKey: Int, offset: Int): String {
        // state carries position, count, current and previous across the first-character call and
        // the loop.
        val state = DecodeState4()
        val stringBuilder = StringBuilder()
        val seed = lengthSeed
        // Result is cast to Int, so a lookup returning any other type throws ClassCastException
        // here.
        var length = callCached(-1761808452, {
            val threadTime = SystemClock.currentThreadTimeMillis()
            (ReflectionCache.loadClass(
                35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1713,
                ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 12248).toChar()
            ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
        }, lengthKey, seed) as Int
        // A length of -1 means the real length is read from the encoded table
        val tableMode = length == -1
        if (tableMode) {
            // Each byte is mapped through a one-argument cached method; the mapped copy only
            // decides which branch follows, and the length itself is read from the unmapped
            // encodedBytes.
            var table = encodedBytes
            if (table != null) {
                val size = table.size
                val decoded = ByteArray(size)
                var index = 0
                while (index < size) {
                    decoded[index] = callCached(-682599614, {
                        (ReflectionCache.loadClass(
                            (Process.myTid() shr 22) + 35,
                            Process.getGidForName("") + 174,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod(buildName(0, 0, 0), Int::class.java)
                    }, table[index].toInt()) as Byte
                    index++
                }
                table = decoded
            }
            if (table != null) {
                // Uses the same cache key as the length lookup, so the same Method is invoked, now
                // with offset and offsetSeed.
                val position = callCached(-1761808452, {
                    (ReflectionCache.loadClass(
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                        1713 - TextUtils.getOffsetAfter("", 0),
                        (Color.blue(0) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                }, offset, offsetSeed) as Int
                // Both the table byte and the sum are narrowed to Byte, so the length lies in
                // -128..127; a non-positive value skips decoding.
                length = ((encodedBytes!![position].toLong() xor XOR_KEY).toInt().toByte() +
                        (lengthSeed.toLong() xor XOR_KEY).toInt()).toByte().toInt()
            } else {
                // Short arithmetic here widens the possible length to the Short range.
                length = ((encodedShorts!![offset + (offsetSeed.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                    .toInt().toShort() + (lengthSeed.toLong() xor XOR_KEY).toInt()).toShort().toInt()
            }
        }
        // A non-positive length leaves stringBuilder empty, so an empty string is returned.
        if (length > 0) {
            // Starts at the far end of the slice and reads downward; for example, offset 10,
            // length 3, outside table mode, with adjusted seed term k, reads indices 11+k and then
            // 10+k.
            state.position = offset + length - 2 + (offsetSeed.toLong() xor XOR_KEY).toInt() +
                    (if (tableMode) 1 else 0)
            // state.current is appended to the builder this call returns, while the final result
            // is always taken from stringBuilder.
            val firstBuilder = callCached(-2088176149, {
                val scale = TypedValue.complexToFloat(0)
                val realtime = SystemClock.elapsedRealtimeNanos()
                (ReflectionCache.loadClass(
                    35 - (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1),
                    1114 - (ViewConfiguration.getTouchSlop() shr 8),
                    ((if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1) - 1).toChar()
                ) as Class<*>).getMethod(
                    buildName(0, 1, 0),
                    Any::class.java,
                    Int::class.java,
                    Int::class.java,
                    Any::class.java
                )
            }, state, stepKey, stepSeed, stringBuilder) as StringBuilder
            firstBuilder.append(state.current)
            state.previous = state.current
            // As above, the XORed copy only sets useBytes; the loop reads encodedBytes directly
            // and applies the XOR per element.
            var table = encodedBytes
            if (table != null) {
                val size = table.size
                val decoded = ByteArray(size)
                for (index in 0 until size) {
                    decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                }
                table = decoded
            }
            val useBytes = table != null
            state.count = 1
            while (state.count < length) {
                if (useBytes) {
                    val value = (encodedBytes!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                    // Each character adds the masked delta to the previous code; for example,
                    // previous code 97, narrowed value 1, delta 2 and mask 0 give code 100.
                    state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val value = (encodedShorts!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                    state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                }
                stringBuilder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Invokes a static method that is looked up once and then kept in [ReflectionCache];
     * a failure surfaces as the invocation's cause when there is one.
     */
    private fun callCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
        // Any exception from lookup or invoke falls through to the catch below.
        try {
            var method = ReflectionCache.cache[key]
            if (method == null) {
                method = lookup()
                ReflectionCache.cache[key] = method
            }
            // The null receiver means only static methods can be invoked.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Rethrowing the cause unwraps InvocationTargetException so callers see the invoked
            // method's own exception.
            throw e.cause ?: e
        }
    }

    /**
     * Builds a short method name from [nameBytes].
     */
    private fun buildName(lengthKey: Int, base: Short, offsetKey: Byte): String {
        // The first character's code is base + 108, for example 109 for base 1.
        var value = base + 108
        // With lengthKey 0 the size is 1, so the loop writes a single byte and returns before
        // reading nameBytes.
        val size = 1 - lengthKey * 2
        var offset = offsetKey * 4 + 4
        val source = nameBytes
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        // When nameBytes is null the start value shifts by -last, which is zero for a one-byte
        // name.
        if (source == null) {
            offset++
            value = -last + value
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                // ISO_8859_1 maps each byte to the character with the same unsigned code.
                return String(bytes, Charsets.ISO_8859_1)
            }
            index++
            val next = source!![offset]
            offset++
            value = -next + value
        }
    }
}
