package com.pelvinex.android.vdca.app.strings4

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent2
import java.lang.reflect.Method

abstract class NamedSettings(
    private val name: String,
    settings: AnalyticsEvent2
) : EventData2 {
    private val settings: Map<String, Any> = settings.toMap()

    override fun getId(): String {
        val slot = stateSlot
        var counter = slot + 71
        stateIndex = counter % 128
        val c = name
        counter = slot + 79
        stateIndex = counter % 128
        if (counter % 2 == 0)
            throw NullPointerException()
        return c
    }

    override fun getSource(): String {
        val counter = stateIndex + 21
        stateSlot = counter % 128
        val result = arrayOfNulls<Any>(1)
        if (counter % 2 == 0)
            decodeString("", 17 - (Process.myPid() shr 22), result)
        else
            decodeString("", 9 shr Process.myPid() + 110, result)
        val source = (result[0] as String).intern()
        val next = stateSlot + 83
        stateIndex = next % 128
        return source
    }

    override fun getTitle(): String {
        val counter = stateSlot + 93
        stateIndex = counter % 128
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val sign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
        val result = arrayOfNulls<Any>(1)
        if (counter % 2 != 0)
            decodeString("", 17 - sign, result)
        else
            decodeString("", 68 shr sign, result)
        val title = (result[0] as String).intern()
        val next = stateSlot + 49
        stateIndex = next % 128
        if (next % 2 == 0)
            throw ArithmeticException("/ by zero")
        return title
    }

    override fun getType(): String {
        val counter = stateSlot + 3
        stateIndex = counter % 128
        val length = 16 - TextUtils.lastIndexOf("", '0', 0)
        val result = arrayOfNulls<Any>(1)
        decodeString("", length, result)
        val c = (result[0] as String).intern()
        val next = stateIndex + 71
        stateSlot = next % 128
        return c
    }

    override fun getParameters(): Map<String, Any> {
        val counter = stateIndex + 57
        stateSlot = counter % 128
        if (counter % 2 != 0)
            throw NullPointerException()
        return settings
    }

    override fun getExtras(): Map<String, Any> {
        val counter = stateIndex + 45
        stateSlot = counter % 128
        val extras = getParameters()
        val next = stateSlot + 45
        stateIndex = next % 128
        return extras
    }

    companion object {
        private var firstRoundMask: Char = '\u0000'
        private var secondRoundMask: Char = '\u0000'
        private var secondRoundKey: Char = '\u0000'
        private var firstRoundKey: Char = '\u0000'
        private var stateSlot = 0
        private var stateIndex = 1
        var keyBytes: ByteArray? = null
        var keyOffset: Int = 0
        private var stateHigh = 0
        private var stateLow = 1

        init {
            initKeyBytes()
            stateHigh = 0
            stateLow = 1
            stateSlot = 0
            stateIndex = 1
            initMasks()
            val counter = stateIndex + 119
            stateSlot = counter % 128
        }

        private fun initMasks() {
            secondRoundKey = 2429.toChar()
            firstRoundMask = 19151.toChar()
            firstRoundKey = 8364.toChar()
            secondRoundMask = 64802.toChar()
        }

        private fun initKeyBytes() {
            keyBytes = ByteArray(
                0
            )
            keyOffset = 44
        }

        // Builds the name of a reflectively resolved member from the key bytes.
        private fun decodeKey(start: Int, base: Int, half: Byte, out: Array<Any?>) {
            val size = half * 2 + 1
            var value = base + 103
            val bArr = keyBytes
            var position = start + 4
            val bytes = ByteArray(size)
            val last = size - 1
            if (bArr == null) {
                value += last
            }
            var index = 0
            while (true) {
                position++
                bytes[index] = value.toByte()
                if (index == last) {
                    // one char per byte with a zero high byte
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = bArr!![position]
                index++
                value += step
            }
        }

        // Decodes a string two chars at a time with a 16-round transform whose steps are resolved at runtime.
        private fun decodeString(s: String, length: Int, out: Array<Any?>) {
            var counter = stateHigh + 59
            stateLow = counter % 128
            val charArray = s.toCharArray()
            val state = DecodeState5()
            val decoded = CharArray(charArray.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < charArray.size) {
                counter = stateLow + 5
                stateHigh = counter % 128
                block[0] = charArray[state.index]
                block[1] = charArray[state.index + 1]
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val mixed = (left.code + sum) xor
                            ((left.code shl 4) + (firstRoundMask.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, mixed, shifted, firstRoundKey.code)
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            val cls = ReflectionCache.resolveClass(
                                (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 36,
                                View.MeasureSpec.getMode(0) + 1499,
                                (ExpandableListView.getPackedPositionType(0L) + 17037).toChar()
                            ) as Class<*>
                            val b: Byte = -1
                            val b1 = (-b).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeKey(b.toInt(), b1.toInt(), (b1 - 1).toByte(), methodName)
                            method = cls.getMethod(
                                methodName[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    block[1] = newRight
                    val current = block[0]
                    val mixed2 = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (secondRoundMask.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted2 = newRight.code ushr 5
                    val newLeft = try {
                        val args = arrayOf<Any?>(current.code, mixed2, shifted2, secondRoundKey.code)
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                KeyEvent.getDeadChar(0, 0) + 35,
                                1499 - Color.alpha(0),
                                (AndroidCharacter.getMirror('0').code + 16989).toChar()
                            ) as Class<*>
                            val b: Byte = -1
                            val b1 = (-b).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeKey(b.toInt(), b1.toInt(), (b1 - 1).toByte(), methodName)
                            method = cls.getMethod(
                                methodName[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[665901706]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            Gravity.getAbsoluteGravity(0, 0) + 35,
                            1499 - TextUtils.getCapsMode("", 0, 0),
                            (17037 - ExpandableListView.getPackedPositionType(0L)).toChar()
                        ) as Class<*>
                        val b: Byte = -1
                        val b1 = (b + 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeKey(b.toInt(), b1.toInt(), b1, methodName)
                        method = cls.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                counter = stateLow + 81
                stateHigh = counter % 128
            }
            out[0] = String(decoded, 0, length)
        }
    }
}
