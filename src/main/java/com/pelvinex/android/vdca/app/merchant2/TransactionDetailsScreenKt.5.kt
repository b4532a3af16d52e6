package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color as ComposeColor
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cipher.LoopCounter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

var keyBytes: ByteArray? = null

var decodeSeed: Int = 0

private var callCounterA: Int = 0
private var callCounterB: Int = 0
private var modifierCounterA: Int = 0
private var modifierCounterB: Int = 0
private var charTable: CharArray? = null
private var keyLong: Long = 0L
private var xorKeyLong: Long = 0L
private var xorKeyInt: Int = 0
private var charKeyB: Char = '\u0000'

/**
 * Paints the top third of the element with [top] and the remaining two thirds with [bottom].
 * Both colors are packed compose color values.
 */
fun Modifier.drawBands(top: Long, bottom: Long): Modifier {
    val modifier = then(Modifier.drawBehind {
        val width = size.width
        val height = size.height
        val bandHeight = height / 3.0f
        drawRect(color = ComposeColor(top.toULong()), size = Size(width, bandHeight))
        drawRect(
            color = ComposeColor(bottom.toULong()),
            topLeft = Offset(0.0f, bandHeight),
            size = Size(width, height * 2.0f / 3.0f)
        )
    })
    val flow = modifierCounterA + 15
    modifierCounterB = flow % 128
    if (flow % 2 == 0) {
        throw NullPointerException()
    }
    return modifier
}

/**
 * Decodes [length] characters of the char table starting at [offset] with [key],
 * using transforms resolved by reflection, and stores the result in out[0].
 */
private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
    val counter = LoopCounter()
    val values = LongArray(length)
    counter.index = 0
    while (counter.index < length) {
        val flow = callCounterB + 45
        callCounterA = flow % 128
        if (flow % 2 != 0) {
            val position = counter.index
            val encoded = charTable!![offset % counter.index]
            val seed: Long = try {
                val args = arrayOf<Any?>(encoded.code)
                var method = ReflectionCache.methodCache.get(999228525)
                if (method == null) {
                    val classIndex = 35 - TextUtils.getOffsetBefore("", 0)
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val type = ReflectionCache.resolveClass(
                        classIndex,
                        1499 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (17037 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                    ) as Class<*>
                    val indexSeed: Byte = 0
                    val lengthSeed: Byte = indexSeed
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(indexSeed, lengthSeed, (lengthSeed + 5).toByte().toInt(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(999228525, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val step = counter.index.toLong()
            val mixKey = keyLong
            val mixed: Long = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = key.code
                args[2] = mixKey
                args[1] = step
                args[0] = seed
                var method = ReflectionCache.methodCache.get(-527659451)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        35 - (android.os.Process.myTid() shr 22),
                        138 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                    ) as Class<*>
                    val indexSeed: Byte = 0
                    val lengthSeed: Byte = indexSeed
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(indexSeed, lengthSeed, lengthSeed.toInt(), name)
                    method = type.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(-527659451, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = mixed
            try {
                val args = arrayOf<Any?>(counter, counter)
                var method = ReflectionCache.methodCache.get(-1155208053)
                if (method == null) {
                    val classIndex = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = (ReflectionCache.resolveClass(
                        classIndex,
                        1818 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        (TextUtils.lastIndexOf("", '0', 0) + 53295).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            continue
        }
        val position = counter.index
        val encoded = charTable!![offset + counter.index]
        val seed: Long = try {
            val args = arrayOf<Any?>(encoded.code)
            var method = ReflectionCache.methodCache.get(999228525)
            if (method == null) {
                val uptimeNanos = SystemClock.elapsedRealtimeNanos()
                val type = ReflectionCache.resolveClass(
                    (if (uptimeNanos < 0L) -1 else if (uptimeNanos == 0L) 0 else 1) + 34,
                    1499 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 17037).toChar()
                ) as Class<*>
                val indexSeed: Byte = 0
                val lengthSeed: Byte = indexSeed
                val name = arrayOfNulls<Any>(1)
                decodeBytes(indexSeed, lengthSeed, (lengthSeed + 5).toByte().toInt(), name)
                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(999228525, method)
            }
            (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val step = counter.index.toLong()
        val mixKey = keyLong
        val mixed: Long = try {
            val args = arrayOfNulls<Any>(4)
            args[3] = key.code
            args[2] = mixKey
            args[1] = step
            args[0] = seed
            var method = ReflectionCache.methodCache.get(-527659451)
            if (method == null) {
                val type = ReflectionCache.resolveClass(
                    TextUtils.indexOf("", "", 0, 0) + 35,
                    137 - ExpandableListView.getPackedPositionChild(0L),
                    View.MeasureSpec.getMode(0).toChar()
                ) as Class<*>
                val indexSeed: Byte = 0
                val lengthSeed: Byte = indexSeed
                val name = arrayOfNulls<Any>(1)
                decodeBytes(indexSeed, lengthSeed, lengthSeed.toInt(), name)
                method = type.getMethod(
                    name[0] as String,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(-527659451, method)
            }
            (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        values[position] = mixed
        try {
            val args = arrayOf<Any?>(counter, counter)
            var method = ReflectionCache.methodCache.get(-1155208053)
            if (method == null) {
                val classIndex = 35 - Gravity.getAbsoluteGravity(0, 0)
                val friction = ViewConfiguration.getScrollFriction()
                method = (ReflectionCache.resolveClass(
                    classIndex,
                    1818 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
                    (53294 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(-1155208053, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    val chars = CharArray(length)
    counter.index = 0
    while (counter.index < length) {
        val flow = callCounterA + 13
        callCounterB = flow % 128
        if (flow % 2 != 0) {
            chars[counter.index] = values[counter.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(counter, counter)
                var method = ReflectionCache.methodCache.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        35 - Color.blue(0),
                        1817 - TextUtils.indexOf("", ""),
                        (53294 - TextUtils.indexOf("", "", 0, 0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            continue
        }
        chars[counter.index] = values[counter.index].toInt().toChar()
        try {
            val args = arrayOf<Any?>(counter, counter)
            var method = ReflectionCache.methodCache.get(-1155208053)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    83 - AndroidCharacter.getMirror('0').code,
                    1817 - TextUtils.indexOf("", "", 0),
                    ((android.os.Process.myTid() shr 22) + 53294).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(-1155208053, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        throw NullPointerException()
    }
    out[0] = String(chars)
}

/**
 * Decodes [encodedText] with a stream derived from [keyText] and [stateText],
 * after mixing [keyChar] and [keyShift] into them, and stores the result in out[0].
 */
private fun decodeStringKey(
    keyText: String?,
    keyChar: Char,
    keyShift: Int,
    stateText: String?,
    encodedText: String?,
    out: Array<Any?>
) {
    val flow = callCounterA + 79
    callCounterB = flow % 128
    val encodedChars: CharArray?
    if (flow % 2 != 0) {
        encodedChars = encodedText?.toCharArray()
    } else {
        16 / 0
        encodedChars = encodedText?.toCharArray()
    }
    val stateChars: CharArray?
    if (stateText != null) {
        val check = callCounterA + 5
        callCounterB = check % 128
        if (check % 2 == 0) {
            stateText.toCharArray()
            throw NullPointerException()
        }
        stateChars = stateText.toCharArray()
    } else {
        stateChars = null
    }
    val keyChars = keyText?.toCharArray()
    val state = CipherState()
    val keyLength = keyChars!!.size
    val keyCopy = CharArray(keyLength)
    val stateLength = stateChars!!.size
    val stateCopy = CharArray(stateLength)
    System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
    System.arraycopy(stateChars, 0, stateCopy, 0, stateLength)
    keyCopy[0] = (keyCopy[0].code xor keyChar.code).toChar()
    stateCopy[2] = (stateCopy[2].code + keyShift.toChar().code).toChar()
    val outLength = encodedChars!!.size
    val decoded = CharArray(outLength)
    state.index = 0
    while (state.index < outLength) {
        val stateIndex: Int = try {
            val args = arrayOf<Any?>(state)
            var method = ReflectionCache.methodCache.get(604072804)
            if (method == null) {
                val type = ReflectionCache.resolveClass(
                    34 - TextUtils.lastIndexOf("", '0', 0, 0),
                    TextUtils.lastIndexOf("", '0', 0) + 541,
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                ) as Class<*>
                val indexSeed: Byte = 0
                val lengthSeed: Byte = indexSeed
                val name = arrayOfNulls<Any>(1)
                decodeBytes(indexSeed, lengthSeed, (lengthSeed.toInt() or 0x18).toByte().toInt(), name)
                method = type.getMethod(name[0] as String, Any::class.java)
                ReflectionCache.methodCache.put(604072804, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val nextIndex: Int = try {
            val args = arrayOf<Any?>(state)
            var method = ReflectionCache.methodCache.get(-848850641)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    TextUtils.indexOf("", "", 0) + 35,
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1852,
                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                ) as Class<*>).getMethod("", Any::class.java)
                ReflectionCache.methodCache.put(-848850641, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val scaledKey = keyCopy[state.index % 4].code * 32718
        val stateChar = stateCopy[stateIndex]
        try {
            val args = arrayOfNulls<Any>(3)
            args[2] = stateChar.code
            args[1] = scaledKey
            args[0] = state
            var method = ReflectionCache.methodCache.get(615826438)
            if (method == null) {
                val complex = TypedValue.complexToFloat(0)
                val type = ReflectionCache.resolveClass(
                    35 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1),
                    KeyEvent.keyCodeFromString("") + 1009,
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                ) as Class<*>
                val indexSeed: Byte = 0
                val lengthSeed: Byte = indexSeed
                val name = arrayOfNulls<Any>(1)
                decodeBytes(indexSeed, lengthSeed, (lengthSeed.toInt() or 0x19).toByte().toInt(), name)
                method = type.getMethod(
                    name[0] as String,
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(615826438, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val scaledNext = keyCopy[nextIndex].code * 32718
        val nextStateChar = stateCopy[stateIndex]
        val replacement: Char = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = nextStateChar.code
            args[0] = scaledNext
            var method = ReflectionCache.methodCache.get(-180882360)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    Color.argb(0, 0, 0, 0) + 34,
                    Color.rgb(0, 0, 0) + 16777285,
                    (TextUtils.indexOf("", '0', 0, 0) + 54459).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-180882360, method)
            }
            (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        stateCopy[nextIndex] = replacement
        keyCopy[nextIndex] = state.value
        val position = state.index
        val encoded = encodedChars[state.index]
        decoded[position] = (keyCopy[nextIndex].code.toLong()
                xor encoded.code.toLong()
                xor (xorKeyLong xor 0x4be1c877dd3b55b8L)
                xor (xorKeyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                xor (charKeyB.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
        state.index++
    }
    val result = String(decoded)
    val exit = callCounterB + 31
    callCounterA = exit % 128
    if (exit % 2 != 0) {
        throw NullPointerException()
    }
    out[0] = result
}

/** Builds a string from the key bytes, one running value per character, and stores it in out[0]. */
private fun decodeBytes(indexSeed: Byte, lengthSeed: Byte, valueSeed: Int, out: Array<Any?>) {
    val bytes = keyBytes
    var value = 122 - valueSeed
    val length = lengthSeed * 2 + 1
    var index = 4 - indexSeed * 3
    val result = ByteArray(length)
    var position: Int
    if (bytes == null) {
        position = 0
        index++
        value = length + -value
    } else {
        position = 0
    }
    while (true) {
        result[position] = value.toByte()
        if (++position == length) {
            out[0] = java.lang.String(result, 0).toString()
            return
        }
        val step = bytes!![index]
        index++
        value += -step
    }
}

private fun initStatics() {
    keyBytes = byteArrayOf()
    decodeSeed = 172
}
