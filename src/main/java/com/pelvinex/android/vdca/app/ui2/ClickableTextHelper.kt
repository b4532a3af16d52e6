package com.pelvinex.android.vdca.app.ui2

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

@Composable
fun ClickableText(
    text: LinkedText,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit) = {},
    modifier: Modifier = Modifier
) {
    ClickableText(
        text = text.buildAnnotatedString(),
        style = style,
        softWrap = softWrap,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        modifier = modifier,
    ) {
        text.invokeLinkAt(it)
    }
}

private var charTable: CharArray? = CharArray(0)
private var seedKey = 904479447
private var useCharPath = true
private var useIntPath = true
private var callIndexA = 0
private var callIndexB = 1
private var cipherBytes: ByteArray? = ByteArray(0)
private val initialMask = 24

// Decodes an obfuscated string from a byte, char or int encoding through reflectively resolved
// helpers; the result is stored in out[0].
private fun readCharsReflective(s: String?, codes: IntArray?, key: String?, shift: Int, out: Array<Any?>) {
    val chars: CharArray?
    if (key != null) {
        chars = key.toCharArray()
        callIndexB = (callIndexA + 21) % 128
    } else {
        chars = null
    }
    val bytes = s?.toByteArray(java.nio.charset.Charset.forName(""))

    val decodeState = DecodeState()

    var localCharTable = charTable
    if (localCharTable != null) {
        val table = localCharTable
        val end = table.size
        val encodedTable = CharArray(end)

        var i = 0
        while (i < end) {
            val step = callIndexB + 43
            callIndexA = step % 128
            if (step % 2 != 0) {
                encodedTable[i] = try {
                    var v = ReflectionCache.methodCache.get(759987564)
                    if (v == null) {
                        val first = 36 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        val second = TextUtils.indexOf("", '0', 0) + 1571
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val lookupClass = ReflectionCache.lookupMethodClass(
                            first,
                            second,
                            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val larr = arrayOfNulls<Any>(1)
                        buildLookupName(0, 0, 0, larr)
                        v = lookupClass.getMethod(larr[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(759987564, v)
                    }
                    (v as Method).invoke(null, table[i].code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                i = i shl 1
            } else {
                encodedTable[i] = try {
                    var v = ReflectionCache.methodCache.get(759987564)
                    if (v == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        val lookupClass = ReflectionCache.lookupMethodClass(
                            36 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                            1570 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            Color.alpha(0).toChar()
                        ) as Class<*>
                        val larr = arrayOfNulls<Any>(1)
                        buildLookupName(0, 0, 0, larr)
                        v = lookupClass.getMethod(larr[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(759987564, v)
                    }
                    (v as Method).invoke(null, table[i].code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                i++
            }
        }
        localCharTable = encodedTable
    }

    val seedEnc = seedKey
    val seedVal = try {
        var v = ReflectionCache.methodCache.get(-395127224)
        if (v == null) {
            val first = 33 - TextUtils.lastIndexOf("", '0', 0, 0)
            val second = 1783 - ExpandableListView.getPackedPositionType(0L)
            val threadTime = SystemClock.currentThreadTimeMillis()
            v = (ReflectionCache.lookupMethodClass(
                first,
                second,
                ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar()
            ) as Class<*>)
                .getMethod("", Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(-395127224, v)
        }
        (v as Method).invoke(null, seedEnc) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }

    if (useIntPath) {
        decodeState.length = bytes!!.size
        val result = CharArray(decodeState.length)
        decodeState.index = 0
        while (decodeState.index < decodeState.length) {
            val step = callIndexB + 39
            callIndexA = step % 128
            if (step % 2 == 0) {
                result[decodeState.index] =
                    (localCharTable!![bytes[decodeState.length - 1 - decodeState.index] + shift].code - seedVal).toChar()
                try {
                    var v = ReflectionCache.methodCache.get(864139522)
                    if (v == null) {
                        v = (ReflectionCache.lookupMethodClass(
                            Color.rgb(0, 0, 0) + 16777251,
                            1852 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                        ) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, v)
                    }
                    (v as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                continue
            }

            result[decodeState.index] =
                (localCharTable!![bytes[(decodeState.length shr 1) + decodeState.index] % shift].code / seedVal).toChar()
            try {
                var v = ReflectionCache.methodCache.get(864139522)
                if (v == null) {
                    v = (ReflectionCache.lookupMethodClass(
                        View.getDefaultSize(0, 0) + 35,
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 1852,
                        TextUtils.getOffsetAfter("", 0).toChar()
                    ) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(864139522, v)
                }
                (v as Method).invoke(null, decodeState, decodeState)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(result)
        return
    }

    if (useCharPath) {
        decodeState.length = chars!!.size
        val result = CharArray(decodeState.length)
        decodeState.index = 0
        while (decodeState.index < decodeState.length) {
            result[decodeState.index] =
                (localCharTable!![chars[decodeState.length - 1 - decodeState.index].code - shift].code - seedVal).toChar()

            try {
                var v = ReflectionCache.methodCache.get(864139522)
                if (v == null) {
                    val complexValue = TypedValue.complexToFloat(0)
                    v = (ReflectionCache.lookupMethodClass(
                        35 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                        1852 - (ViewConfiguration.getEdgeSlop() shr 16),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                    ) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(864139522, v)
                }
                (v as Method).invoke(null, decodeState, decodeState)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(result)
        return
    }

    decodeState.length = codes!!.size
    val result = CharArray(decodeState.length)
    decodeState.index = 0
    while (decodeState.index < decodeState.length) {
        result[decodeState.index] =
            (localCharTable!![codes[decodeState.length - 1 - decodeState.index] - shift].code - seedVal).toChar()
        decodeState.index++
    }
    out[0] = String(result)
}

// Builds a reflective method name from the cipher bytes; the result is stored in out[0].
private fun buildLookupName(masked: Byte, byteVecLen: Int, nameLen: Byte, out: Array<Any?>) {
    var i = byteVecLen * 2 + 4
    var curByte = 71 - masked * 3
    val size = 1 - nameLen * 4
    val source = cipherBytes
    val outBuf = ByteArray(size)
    if (source == null) {
        curByte += size
        i++
    }
    var seq = 0
    while (true) {
        val next = seq + 1
        outBuf[seq] = curByte.toByte()
        if (next == size) {
            out[0] = String(outBuf, Charsets.ISO_8859_1)
            return
        }
        curByte = source!![i] + curByte
        i++
        seq = next
    }
}
