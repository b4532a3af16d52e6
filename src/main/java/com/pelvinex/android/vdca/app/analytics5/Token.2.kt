package com.pelvinex.android.vdca.app.analytics5

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

// The Custom value holder and the DecodedStringA and DecodedStringF string decoders,
// which resolve their text through reflective lookups cached in ReflectionCache.
abstract class Token {

    class Custom(
        val name: String
    ) : Token(name) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Custom) return false

            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }

        override fun toString(): String {
            return "Custom(name=$name)"
        }
    }

    class DecodedStringA private constructor() : Token(decodeName()) {
        companion object {
            @JvmField
            var nameBytes: ByteArray? = null
            @JvmField
            var nameSeed: Int = 0
            private var decodeFromChars: Boolean = false
            private var charTable: CharArray? = null
            private var charOffsetKey: Int = 0
            private var decodeFromBytes: Boolean = false
            private var decodeCounter: Int = 0
            private var decodeCounterNext: Int = 0
            private var initCounter: Int = 0
            private var initCounterNext: Int = 0

            init {
                initNameBytes()
                decodeCounter = 0
                decodeCounterNext = 1
                initCounter = 0
                initCounterNext = 1
                initFields()
            }

            @JvmField
            val INSTANCE: DecodedStringA = DecodedStringA()

            init {
                val step = initCounter + 65
                initCounterNext = step % 128
                val parity = step % 2
            }

            private fun decodeName(): String {
                val offset = 127 - TextUtils.getTrimmedLength("")
                val result = arrayOfNulls<Any>(1)
                decode("", null, null, offset, result)
                return (result[0] as String).intern()
            }

            // Rebuilds a string from the char table, reading the byte, int or char indices in reverse.
            private fun decode(
                str: String?,
                indices: IntArray?,
                chars: String?,
                offset: Int,
                result: Array<Any?>
            ) {
                var step = decodeCounter + 119
                decodeCounterNext = step % 128
                val charSource: CharArray?
                if (step % 2 == 0) {
                    val trap = 15 / 0
                    charSource = if (chars != null) chars.toCharArray() else null
                } else if (chars != null) {
                    charSource = chars.toCharArray()
                } else {
                    charSource = null
                }
                var bytes: ByteArray? = null
                if (str != null) {
                    step = decodeCounterNext + 49
                    decodeCounter = step % 128
                    if (step % 2 == 0) {
                        bytes = str.toByteArray(Charsets.ISO_8859_1)
                    } else {
                        bytes = str.toByteArray(Charsets.ISO_8859_1)
                        val trap = 87 / 0
                    }
                }
                val decodeState = DecodeState6()
                var table = charTable
                if (table != null) {
                    val length = table.size
                    val mapped = CharArray(length)
                    for (i in 0 until length) {
                        val ch = table[i]
                        val charValue = try {
                            val args = arrayOf<Any?>(ch.code)
                            var method = ReflectionCache.cache.get(759987564)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val owner = ReflectionCache.loadClass(
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 36,
                                    -16775646 - Color.rgb(0, 0, 0),
                                    TextUtils.getCapsMode("", 0, 0).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toInt(), second, second.toShort(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(759987564, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        mapped[i] = charValue
                    }
                    table = mapped
                }
                val key = charOffsetKey
                val offsetValue = try {
                    val args = arrayOf<Any?>(key)
                    var method = ReflectionCache.cache.get(-395127224)
                    if (method == null) {
                        val first = TypedValue.complexToFloat(0)
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val second = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            (if (first > 0.0f) 1 else if (first == 0.0f) 0 else -1) + 34,
                            (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 1782,
                            (if (second > 0.0f) 1 else if (second == 0.0f) 0 else -1).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-395127224, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                if (decodeFromBytes) {
                    decodeState.length = bytes!!.size
                    val out = CharArray(decodeState.length)
                    decodeState.index = 0
                    while (decodeState.index < decodeState.length) {
                        out[decodeState.index] =
                            (table!![bytes[decodeState.length - 1 - decodeState.index] + offset].code - offsetValue).toChar()
                        try {
                            val args = arrayOf<Any?>(decodeState, decodeState)
                            var method = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 36,
                                    Gravity.getAbsoluteGravity(0, 0) + 1852,
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                    }
                    result[0] = String(out)
                    return
                }
                if (!decodeFromChars) {
                    decodeState.length = indices!!.size
                    val out = CharArray(decodeState.length)
                    decodeState.index = 0
                    val indexStep = decodeCounter + 73
                    decodeCounterNext = indexStep % 128
                    val parity = indexStep % 2
                    while (decodeState.index < decodeState.length) {
                        out[decodeState.index] =
                            (table!![indices[decodeState.length - 1 - decodeState.index] - offset].code - offsetValue).toChar()
                        decodeState.index++
                    }
                    result[0] = String(out)
                    return
                }
                decodeState.length = charSource!!.size
                val out = CharArray(decodeState.length)
                decodeState.index = 0
                while (decodeState.index < decodeState.length) {
                    out[decodeState.index] =
                        (table!![charSource[decodeState.length - 1 - decodeState.index].code - offset].code - offsetValue).toChar()
                    try {
                        val args = arrayOf<Any?>(decodeState, decodeState)
                        var method = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - View.combineMeasuredStates(0, 0),
                                1852 - KeyEvent.normalizeMetaState(0),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                }
                result[0] = String(out)
            }

            private fun initFields() {
                decodeFromBytes = true
                decodeFromChars = true
                charOffsetKey = 904479399
                charTable = charArrayOf()
            }

            // Builds a reflective method name from nameBytes as running sums.
            private fun decodeMethodName(start: Int, sizeSeed: Byte, valueSeed: Short, result: Array<Any?>) {
                var position = 3 - start * 3
                val size = sizeSeed * 4 + 1
                val source = nameBytes
                var value = valueSeed * 4 + 71
                val buffer = ByteArray(size)
                val last = size - 1
                var written: Int
                if (source == null) {
                    value = last + position
                    written = 0
                } else {
                    written = 0
                }
                while (true) {
                    position++
                    buffer[written] = value.toByte()
                    if (written == last) {
                        result[0] = String(buffer, Charsets.ISO_8859_1)
                        return
                    }
                    val delta = source!![position]
                    written++
                    value += delta
                }
            }

            private fun initNameBytes() {
                nameBytes = byteArrayOf()
                nameSeed = 138
            }
        }
    }

    class DecodedStringF private constructor() : Token(decodeName()) {
        companion object {
            @JvmField
            var nameBytes: ByteArray? = null
            @JvmField
            var nameSeed: Int = 0
            private var charOffsetKey: Int = 0
            private var decodeFromChars: Boolean = false
            private var charTable: CharArray? = null
            private var decodeFromBytes: Boolean = false
            private var decodeCounter: Int = 0
            private var decodeCounterNext: Int = 0
            private var initCounter: Int = 0
            private var initCounterNext: Int = 0

            init {
                initNameBytes()
                decodeCounter = 0
                decodeCounterNext = 1
                initCounter = 0
                initCounterNext = 1
                initFields()
            }

            @JvmField
            val INSTANCE: DecodedStringF = DecodedStringF()

            init {
                val step = initCounterNext + 31
                initCounter = step % 128
                val parity = step % 2
            }

            private fun decodeName(): String {
                val offset = KeyEvent.keyCodeFromString("") + 127
                val result = arrayOfNulls<Any>(1)
                decode(
                    "",
                    null,
                    null,
                    offset,
                    result
                )
                return (result[0] as String).intern()
            }

            // Rebuilds a string from the char table, reading the byte, char or int indices in reverse.
            private fun decode(
                str: String?,
                indices: IntArray?,
                chars: String?,
                offset: Int,
                result: Array<Any?>
            ) {
                val charSource: CharArray?
                if (chars != null) {
                    val step = decodeCounterNext + 41
                    decodeCounter = step % 128
                    val parity = step % 2
                    charSource = chars.toCharArray()
                } else {
                    charSource = null
                }
                val bytes: ByteArray? = if (str != null) str.toByteArray(Charsets.ISO_8859_1) else null
                val decodeState = DecodeState6()
                var table = charTable
                if (table != null) {
                    val step = decodeCounterNext + 93
                    decodeCounter = step % 128
                    val length: Int
                    val mapped: CharArray
                    if (step % 2 != 0) {
                        length = table.size
                        mapped = CharArray(length)
                    } else {
                        length = table.size
                        mapped = CharArray(length)
                    }
                    for (i in 0 until length) {
                        val ch = table[i]
                        val charValue = try {
                            val args = arrayOf<Any?>(ch.code)
                            var method = ReflectionCache.cache.get(759987564)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - TextUtils.indexOf("", '0', 0, 0),
                                    View.MeasureSpec.getSize(0) + 1570,
                                    (TextUtils.lastIndexOf("", '0') + 1).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toInt(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(759987564, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        mapped[i] = charValue
                    }
                    val afterStep = decodeCounter + 113
                    decodeCounterNext = afterStep % 128
                    val parity = afterStep % 2
                    table = mapped
                }
                val key = charOffsetKey
                val offsetValue = try {
                    val args = arrayOf<Any?>(key)
                    var method = ReflectionCache.cache.get(-395127224)
                    if (method == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val scale = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            35 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                            (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 1783,
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-395127224, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                if (decodeFromBytes) {
                    decodeState.length = bytes!!.size
                    val out = CharArray(decodeState.length)
                    decodeState.index = 0
                    while (decodeState.index < decodeState.length) {
                        val step = decodeCounter + 39
                        decodeCounterNext = step % 128
                        val parity = step % 2
                        out[decodeState.index] =
                            (table!![bytes[decodeState.length - 1 - decodeState.index] + offset].code - offsetValue).toChar()
                        try {
                            val args = arrayOf<Any?>(decodeState, decodeState)
                            var method = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                val classSeed = 35 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                val classOffset = (ViewConfiguration.getJumpTapTimeout() shr 16) + 1852
                                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                method = (ReflectionCache.loadClass(
                                    classSeed,
                                    classOffset,
                                    (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                    }
                    result[0] = String(out)
                    return
                }
                if (decodeFromChars) {
                    decodeState.length = charSource!!.size
                    val out = CharArray(decodeState.length)
                    decodeState.index = 0
                    while (decodeState.index < decodeState.length) {
                        out[decodeState.index] =
                            (table!![charSource[decodeState.length - 1 - decodeState.index].code - offset].code - offsetValue).toChar()
                        try {
                            val args = arrayOf<Any?>(decodeState, decodeState)
                            var method = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                val classSeed = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                                val scale = TypedValue.complexToFloat(0)
                                method = (ReflectionCache.loadClass(
                                    classSeed,
                                    (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 1852,
                                    Color.argb(0, 0, 0, 0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                    }
                    result[0] = String(out)
                    return
                }
                decodeState.length = indices!!.size
                val out = CharArray(decodeState.length)
                decodeState.index = 0
                while (decodeState.index < decodeState.length) {
                    out[decodeState.index] =
                        (table!![indices[decodeState.length - 1 - decodeState.index] - offset].code - offsetValue).toChar()
                    decodeState.index++
                    val step = decodeCounter + 43
                    decodeCounterNext = step % 128
                    val parity = step % 2
                }
                result[0] = String(out)
            }

            private fun initFields() {
                decodeFromBytes = true
                decodeFromChars = true
                charOffsetKey = 904479290
                charTable = charArrayOf()
            }

            // Builds a reflective method name from nameBytes as running sums.
            private fun decodeMethodName(valueSeed: Int, start: Int, sizeSeed: Int, result: Array<Any?>) {
                var position = start + 4
                val source = nameBytes
                var value = valueSeed * 2 + 71
                val size = 1 - sizeSeed * 3
                val buffer = ByteArray(size)
                val last = size - 1
                var written: Int
                if (source == null) {
                    value = position + last
                    written = 0
                } else {
                    written = 0
                }
                while (true) {
                    buffer[written] = value.toByte()
                    val next = written + 1
                    if (written == last) {
                        result[0] = String(buffer, Charsets.ISO_8859_1)
                        return
                    }
                    position++
                    val delta = source!![position]
                    written = next
                    value = delta + value
                }
            }

            private fun initNameBytes() {
                nameBytes = byteArrayOf()
                nameSeed = 203
            }
        }
    }

}
