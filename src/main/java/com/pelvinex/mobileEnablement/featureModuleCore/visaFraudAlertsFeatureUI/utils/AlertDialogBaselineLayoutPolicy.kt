/*
 * Measures and stacks an optional title and an optional body text vertically, placing each so its
 * baselines land at fixed distances from the top or from the title. The two children are picked by
 * comparing their layoutId with strings restored at measure time by decodeString. decodeString
 * walks the encoded characters with one DecodeState, and each step calls helper methods looked up
 * by reflection, cached in ReflectionCache.methodCache, and named by decodeName from keyBytes. The
 * key fields of the object are shared by every call, so changing them changes every restored
 * string.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.pelvinex.mobileEnablement.uiComponents.alertDialog.component.TextBaselineDistanceFromTitle
import com.pelvinex.mobileEnablement.uiComponents.alertDialog.component.TextBaselineDistanceFromTop
import com.pelvinex.mobileEnablement.uiComponents.alertDialog.component.TitleBaselineDistanceFromTop
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * A single shared instance serves every layout that uses this policy, so its mutable key fields
 * are global state.
 */
internal object AlertDialogBaselineLayoutPolicy : MeasurePolicy {

    /**
     * Read by decodeName. When it is null, decodeName shifts its start value by the name length
     * instead of reading it.
     */
    @JvmField
    var keyBytes: ByteArray? = byteArrayOf()

    /**
     * These three keys are each combined with the same 64-bit constant in decodeString and folded
     * into every output character.
     */
    private var longKey: Long = -735126702843441423L
    private var intKey: Int = -583313992
    private var charKey: Char = '\u55b8'

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Only the minimum height is dropped, so a child may be shorter than the parent's minimum
        // while width limits still apply.
        val unconstrainedDialogWidth = constraints.copy(minHeight = 0)
        // Takes the first child whose layoutId equals the restored string. With no match the title
        // is null, and every later step treats the dialog as text-only.
        val titlePlaceable = measurables.firstOrNull {
            it.layoutId == decodeString(
                "",
                (TextUtils.lastIndexOf("", '0', 0) + 17938).toChar(),
                1300869816 - ExpandableListView.getPackedPositionType(0L),
                "",
                ""
            ).intern()
        }?.measure(unconstrainedDialogWidth)

        // The sign of the packed position, plus one, becomes the offset argument of decodeString.
        val textPlaceable = measurables.firstOrNull {
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            it.layoutId == decodeString(
                "",
                ((ViewConfiguration.getLongPressTimeout() shr 16) + 34854).toChar(),
                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1,
                "",
                ""
            ).intern()
        }?.measure(unconstrainedDialogWidth)

        // The layout is only as wide as its wider child, and 0 when neither child is present.
        val width = maxOf(titlePlaceable?.width ?: 0, textPlaceable?.width ?: 0)

        // An unspecified or missing baseline counts as 0, so the position math below still yields
        // a number.
        val titleFirstBaseline =
            titlePlaceable?.get(FirstBaseline)?.takeIf { it != AlignmentLine.Unspecified } ?: 0
        // A value of 0 is later read as having no usable last baseline, which switches to the
        // title-bottom branch.
        val currentTitleLastBaseline =
            titlePlaceable?.get(LastBaseline)?.takeIf { it != AlignmentLine.Unspecified } ?: 0

        // The title moves up or down so that its first baseline sits at the fixed distance. This
        // becomes negative when the baseline lies lower than that distance.
        val titlePositionY =
            TitleBaselineDistanceFromTop.roundToPx() -
                    titleFirstBaseline

        val textFirstBaseline =
            textPlaceable?.get(FirstBaseline)?.takeIf { it != AlignmentLine.Unspecified } ?: 0

        // Without a title, the text baseline is measured from the top. With a title, it is
        // measured from the title.
        val textBaselineOffset = if (titlePlaceable == null) {
            TextBaselineDistanceFromTop.roundToPx()
        } else {
            TextBaselineDistanceFromTitle.roundToPx()
        }

        // Bottom edge of the placed title, or 0 without a title.
        val secondTitleOffsetFixed =
            if (titlePlaceable != null)
                titlePlaceable.height + titlePositionY
            else
                0

        val textPositionY = if (titlePlaceable == null) {
            textBaselineOffset - textFirstBaseline

        } else {
            // Example: title at y 8 with last baseline 40, text first baseline 14, offset 20 gives
            // 8+40-14+20 = 54, so the text baseline lands at 68, which is 20 below the title's
            // baseline at 48.
            if (currentTitleLastBaseline != 0) {
                val titleOffset =
                    titlePositionY +
                            currentTitleLastBaseline -
                            textFirstBaseline

                titleOffset + textBaselineOffset
            } else {
                // The text's first baseline goes at the offset below the title's bottom edge.
                val buttonTitleOffset = secondTitleOffsetFixed - textFirstBaseline
                buttonTitleOffset + textBaselineOffset
            }
        }

        // With text present, this equals the text's bottom edge. Continuing the example with title
        // height 50 and text height 36: 58 + (36+20-14) - (50-40) = 90 = 54 + 36.
        val finalHeight = secondTitleOffsetFixed +
                if (textPlaceable == null) {
                    0
                } else {
                    if (currentTitleLastBaseline != 0) {
                        (textPlaceable.height + textBaselineOffset - textFirstBaseline) -
                                ((titlePlaceable?.height ?: 0) - currentTitleLastBaseline)
                    } else {
                        textPlaceable.height + textBaselineOffset - textFirstBaseline
                    }
                }

        // Both children are placed at x 0. A child that was not found is skipped.
        return layout(width, finalHeight) {
            titlePlaceable?.place(0, titlePositionY)
            textPlaceable?.place(0, textPositionY)
        }
    }

    // Restores an encoded string; the per-character steps run through reflectively resolved helpers.
    private fun decodeString(first: String, seed: Char, offset: Int, second: String, encoded: String): String {
        // Copies go into new arrays, so the per-character updates below never touch the argument
        // strings.
        val encodedChars = encoded.toCharArray()
        val keyChars = second.toCharArray()
        val seedChars = first.toCharArray()
        // One state object carries the loop index and the value produced by the helpers. Every
        // reflective helper reads or updates it.
        val state = DecodeState7()
        val mixChars = CharArray(seedChars.size)
        val shiftChars = CharArray(keyChars.size)
        System.arraycopy(seedChars, 0, mixChars, 0, seedChars.size)
        System.arraycopy(keyChars, 0, shiftChars, 0, keyChars.size)
        mixChars[0] = (mixChars[0].code xor seed.code).toChar()
        shiftChars[2] = (shiftChars[2].code + offset).toChar()
        val result = CharArray(encodedChars.size)
        state.index = 0
        // Each iteration restores exactly one character at state.index, so the output length
        // always equals the encoded length.
        while (state.index < encodedChars.size) {
            val shiftIndex = try {
                // The Method is resolved only on the first use of this cache key and then reused.
                var method = ReflectionCache.methodCache.get(604072804)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getTapTimeout() shr 16),
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 540,
                        View.resolveSize(0, 0).toChar()
                    ) as Class<*>
                    val start: Byte = -1
                    val count = (start + 1).toByte()
                    method = owner.getMethod(
                        decodeName(start.toShort(), count.toShort(), (count + 1).toByte()),
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(604072804, method)
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                // Rethrows the cause, so an exception thrown inside the invoked helper reaches the
                // caller directly instead of wrapped.
                throw e.cause ?: e
            }

            val mixIndex = try {
                var method = ReflectionCache.methodCache.get(-848850641)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - TextUtils.getCapsMode("", 0, 0),
                        (Process.myPid() shr 22) + 1852,
                        (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache.put(-848850641, method)
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Picks one of the first four mix characters, cycling with the index, before the
            // state-updating helper runs.
            val mixedSeed = mixChars[state.index % 4].code * 32718
            val shiftChar = shiftChars[shiftIndex]
            try {
                var method = ReflectionCache.methodCache.get(615826438)
                if (method == null) {
                    val length = PointF.length(0.0f, 0.0f)
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val owner = ReflectionCache.loadClass(
                        35 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                        1010 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                        (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                    ) as Class<*>
                    val start: Byte = -1
                    val count = (start + 1).toByte()
                    method = owner.getMethod(
                        decodeName(start.toShort(), count.toShort(), count),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(615826438, method)
                }
                (method as Method).invoke(null, state, mixedSeed, shiftChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Reads the mix character at the helper-chosen index, before the write-back below
            // replaces it.
            val mixedValue = mixChars[mixIndex].code * 32718
            val keyChar = shiftChars[shiftIndex]
            val nextChar = try {
                var method = ReflectionCache.methodCache.get(-180882360)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - ((Process.getThreadPriority(0) + 20) shr 6),
                        69 - Drawable.resolveOpacity(0, 0),
                        (54458 - TextUtils.getOffsetAfter("", 0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-180882360, method)
                }
                (method as Method).invoke(null, mixedValue, keyChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The writes feed later iterations, so the characters are not restored independently
            // of each other.
            shiftChars[mixIndex] = nextChar
            mixChars[mixIndex] = state.value
            val position = state.index
            // The output character is the encoded character XORed with the current mix character
            // and the masked key fields, then cut to its low 16 bits.
            val mixed = (encodedChars[state.index].code xor mixChars[mixIndex].code).toLong() xor
                    (longKey xor 0x4be1c877dd3b55b8L)
            result[position] = ((intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                    (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }
        return String(result)
    }

    // Builds a reflective member name from the key bytes.
    private fun decodeName(start: Short, count: Short, base: Byte): String {
        // With start -1 and count 0, as the callers pass, the length is 1. The loop stores one
        // byte and returns before it reads source.
        val source = keyBytes
        // Produces only odd lengths, one more than twice count.
        val length = count * 2 + 1
        var sourceIndex = start + 4
        var value = base + 97
        val bytes = ByteArray(length)
        var index = -1
        val last = length - 1
        // With a null source, the first byte drops by last, which leaves it unchanged when last is
        // 0.
        if (source == null) {
            index = -1
            value = -last + value
        }
        // Each later byte equals the previous value minus the next source byte, read from index
        // start + 5 onward.
        while (true) {
            index++
            bytes[index] = value.toByte()
            if (index == last) {
                // each byte becomes the char with the same low eight bits
                return String(bytes, Charsets.ISO_8859_1)
            }
            sourceIndex++
            value = -source!![sourceIndex] + value
        }
    }
}
