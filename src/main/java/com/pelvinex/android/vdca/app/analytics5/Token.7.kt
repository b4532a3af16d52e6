package com.pelvinex.android.vdca.app.analytics5

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.KeyCursor
import com.pelvinex.android.vdca.app.cipher.ShiftCursor
import com.pelvinex.android.vdca.app.cipher.TableCursor
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

// Tokens identified by a name string. Custom takes its name from the caller; the singleton
// tokens decode theirs when they are created, resolving the helper methods reflectively and
// caching them in ReflectionCache.
sealed class Token private constructor(name: String) {

    /**
     * A token whose name is supplied by the caller.
     */
    class Custom(private val name: String) : Token(name) {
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
            return "" + name + ""
        }
    }

    object Blank : Token(
        BlankNameCodec.decode(
            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 167,
            21 - Color.argb(0, 0, 0, 0),
            Gravity.getAbsoluteGravity(0, 0) + 5,
            false,
            ""
        ).intern()
    ) {
        init {
            val step = BlankNameCodec.checkSeed + 3
            BlankNameCodec.checkValue = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Padded : Token(
        PaddedNameCodec.decode("", AndroidCharacter.getMirror('0').code - 47).intern()
    ) {
        init {
            val step = PaddedNameCodec.checkSeed + 17
            PaddedNameCodec.checkValue = step % 128
        }
    }

    object DecodedStringP : Token(
        DecodedStringPNameCodec.decode(
            "",
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
            1385353648 - (ViewConfiguration.getTouchSlop() shr 8),
            "",
            ""
        ).intern()
    ) {
        init {
            val step = DecodedStringPNameCodec.checkSeed + 93
            DecodedStringPNameCodec.checkValue = step % 128
        }
    }
}

/**
 * Name decoding state and routine for [Token.Blank].
 */
private object BlankNameCodec {
    var methodNameData: ByteArray? = null
    var dataMarker = 0
    private var key = 0
    private var pingCounter = 0
    private var pongCounter = 0
    var checkValue = 0
    var checkSeed = 0

    init {
        initData()
        pingCounter = 0
        pongCounter = 1
        checkValue = 0
        checkSeed = 1
        initKey()
    }

    fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
        val source: CharArray?
        if (encoded != null) {
            val step = pingCounter + 109
            pongCounter = step % 128
            source = encoded.toCharArray()
        } else {
            source = null
        }
        val cursor = ShiftCursor()
        var out = CharArray(length)
        cursor.index = 0
        while (cursor.index < length) {
            cursor.current = source!![cursor.index]
            out[cursor.index] = (offset + cursor.current.code).toChar()
            val position = cursor.index
            val ch = out[position]
            val currentKey = key
            val charValue: Char = try {
                val args = arrayOf<Any?>(ch.code, currentKey)
                var method = ReflectionCache.methods.get(1538736514)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        ImageFormat.getBitsPerPixel(0) + 36,
                        TextUtils.getCapsMode("", 0, 0) + 1748,
                        (View.MeasureSpec.makeMeasureSpec(0, 0) + 40782).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(1538736514, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Rethrow the underlying cause of a failed reflective call
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            out[position] = charValue
            try {
                val args = arrayOf<Any?>(cursor, cursor)
                var method = ReflectionCache.methods.get(1430869367)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        TextUtils.lastIndexOf("", '0') + 43,
                        View.MeasureSpec.getSize(0) + 293,
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    method = owner.getMethod(methodName(first, second, second.toInt()), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1430869367, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        if (rotation > 0) {
            val step = pongCounter + 85
            pingCounter = step % 128
            cursor.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(out, 0, copy, 0, length)
            System.arraycopy(copy, 0, out, length - cursor.rotation, cursor.rotation)
            System.arraycopy(copy, cursor.rotation, out, 0, length - cursor.rotation)
        }
        if (reverse) {
            val reversed = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                reversed[cursor.index] = out[length - cursor.index - 1]
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methods.get(1430869367)
                    if (method == null) {
                        val classIndex = AndroidCharacter.getMirror('0').code - 6
                        val classOffset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 293
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.resolveClass(
                            classIndex,
                            classOffset,
                            (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = owner.getMethod(methodName(first, second, second.toInt()), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out = reversed
        }
        val result = String(out)
        val step = pongCounter + 109
        pingCounter = step % 128
        return result
    }

    fun initKey() {
        key = 324602503
    }

    // Builds a reflected method name from methodNameData
    private fun methodName(first: Byte, second: Byte, third: Int): String {
        val data = methodNameData
        var position = 3 - third * 3
        var value = 121 - second * 4
        val size = 1 - first * 2
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        if (data == null) {
            value = -last + position
        }
        while (true) {
            position++
            bytes[index] = value.toByte()
            if (index == last) {
                // Each byte becomes the char of the same code
                return String(bytes, Charsets.ISO_8859_1)
            }
            val next = data!![position]
            index++
            value = -next + value
        }
    }

    fun initData() {
        methodNameData = byteArrayOf()
        dataMarker = 60
    }
}

/**
 * Name decoding state and routine for [Token.Padded].
 */
private object PaddedNameCodec {
    var methodNameData: ByteArray? = null
    var dataMarker = 0
    private var key = 0L
    private var pingCounter = 0
    private var pongCounter = 0
    var checkValue = 0
    var checkSeed = 0

    init {
        initData()
        pingCounter = 0
        pongCounter = 1
        checkValue = 0
        checkSeed = 1
        initKey()
    }

    fun decode(encoded: String?, variant: Int): String {
        val step = pongCounter + 111
        pingCounter = step % 128
        val source = encoded?.toCharArray()
        val cursor = KeyCursor()
        val out = KeyCursor.expand(key xor 0xa4845e707fd12647uL.toLong(), source, variant)
        cursor.index = 4
        while (cursor.index < out.size) {
            val loopStep = pongCounter + 9
            pingCounter = loopStep % 128
            cursor.offset = cursor.index - 4
            val position = cursor.index
            val mixed = (out[cursor.index].code xor out[cursor.index % 4].code).toLong()
            val offset = cursor.offset.toLong()
            val currentKey = key
            val charValue: Char = try {
                val args = arrayOf<Any?>(mixed, offset, currentKey)
                var method = ReflectionCache.methods.get(95825501)
                if (method == null) {
                    val classIndex = Color.alpha(0) + 36
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val owner = ReflectionCache.resolveClass(
                        classIndex,
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1533,
                        ((if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) - 1).toChar()
                    ) as Class<*>
                    val first: Byte = 1
                    val second = (first - 1).toByte()
                    method = owner.getMethod(
                        methodName(first.toShort(), second.toInt(), second.toInt()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(95825501, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Rethrow the underlying cause of a failed reflective call
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            out[position] = charValue
            try {
                val args = arrayOf<Any?>(cursor, cursor)
                var method = ReflectionCache.methods.get(184394216)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        View.resolveSizeAndState(0, 0, 0) + 35,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 540,
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    method = owner.getMethod(
                        methodName(first.toShort(), second.toInt(), second.toInt()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methods.put(184394216, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        val result = String(out, 4, out.size - 4)
        val endStep = pongCounter + 11
        pingCounter = endStep % 128
        return result
    }

    fun initKey() {
        key = 6849227035713036366L
    }

    // Builds a reflected method name from methodNameData
    private fun methodName(first: Short, second: Int, third: Int): String {
        val data = methodNameData
        val size = second * 2 + 1
        var value = first + 118
        var position = third * 4 + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        if (data == null) {
            value = last + position
            position++
        }
        while (true) {
            bytes[index] = value.toByte()
            val nextIndex = index + 1
            if (index == last) {
                // Each byte becomes the char of the same code
                return String(bytes, Charsets.ISO_8859_1)
            }
            val next = data!![position]
            position++
            index = nextIndex
            value = next + value
        }
    }

    fun initData() {
        methodNameData = byteArrayOf()
        dataMarker = 150
    }
}

/**
 * Name decoding state and routine for [Token.DecodedStringP].
 */
private object DecodedStringPNameCodec {
    var methodNameData: ByteArray? = null
    var dataMarker = 0
    private var longKey = 0L
    private var charKey = '\u0000'
    private var intKey = 0
    private var pingCounter = 0
    private var pongCounter = 0
    var checkValue = 0
    var checkSeed = 0

    init {
        initData()
        pingCounter = 0
        pongCounter = 1
        checkValue = 0
        checkSeed = 1
        initKey()
    }

    fun decode(keySource: String?, keyMask: Char, tableShift: Int, tableSource: String?, encoded: String?): String {
        val source = encoded?.toCharArray()
        val tableSourceChars: CharArray?
        if (tableSource != null) {
            val step = pingCounter + 37
            pongCounter = step % 128
            if (step % 2 == 0) {
                tableSource.toCharArray()
                throw NullPointerException()
            }
            tableSourceChars = tableSource.toCharArray()
        } else {
            tableSourceChars = null
        }
        val keySourceChars: CharArray?
        if (keySource != null) {
            val step = pongCounter + 29
            pingCounter = step % 128
            keySourceChars = keySource.toCharArray()
        } else {
            keySourceChars = null
        }
        val cursor = TableCursor()
        val keyLength = keySourceChars!!.size
        val keyChars = CharArray(keyLength)
        val tableLength = tableSourceChars!!.size
        val tableChars = CharArray(tableLength)
        System.arraycopy(keySourceChars, 0, keyChars, 0, keyLength)
        System.arraycopy(tableSourceChars, 0, tableChars, 0, tableLength)
        keyChars[0] = (keyChars[0].code xor keyMask.code).toChar()
        tableChars[2] = (tableChars[2].code + tableShift.toChar().code).toChar()
        val outLength = source!!.size
        val out = CharArray(outLength)
        cursor.index = 0
        while (cursor.index < outLength) {
            val lookupIndex: Int = try {
                val args = arrayOf<Any?>(cursor)
                var method = ReflectionCache.methods.get(604072804)
                if (method == null) {
                    val classIndex = TextUtils.indexOf("", '0', 0) + 36
                    val classOffset = 540 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val owner = ReflectionCache.resolveClass(
                        classIndex,
                        classOffset,
                        (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    method = owner.getMethod(
                        methodName(first.toInt(), second.toShort(), second.toInt()),
                        Any::class.java
                    )
                    ReflectionCache.methods.put(604072804, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Rethrow the underlying cause of a failed reflective call
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val slotIndex: Int = try {
                val args = arrayOf<Any?>(cursor)
                var method = ReflectionCache.methods.get(-848850641)
                if (method == null) {
                    val uptime = SystemClock.uptimeMillis()
                    method = (ReflectionCache.resolveClass(
                        36 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                        1852 - (ViewConfiguration.getEdgeSlop() shr 16),
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methods.put(-848850641, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val keyProduct = keyChars[cursor.index % 4].code * 32718
            val tableChar = tableChars[lookupIndex]
            try {
                val args = arrayOf<Any?>(cursor, keyProduct, tableChar.code)
                var method = ReflectionCache.methods.get(615826438)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        Drawable.resolveOpacity(0, 0) + 35,
                        1009 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    method = owner.getMethod(
                        methodName(first.toInt(), second.toShort(), (second - 1).toByte().toInt()),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(615826438, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val slotProduct = keyChars[slotIndex].code * 32718
            val lookupChar = tableChars[lookupIndex]
            val charValue: Char = try {
                val args = arrayOf<Any?>(slotProduct, lookupChar.code)
                var method = ReflectionCache.methods.get(-180882360)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        AndroidCharacter.getMirror('0').code - 14,
                        ExpandableListView.getPackedPositionType(0L) + 69,
                        ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 54458).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-180882360, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            tableChars[slotIndex] = charValue
            keyChars[slotIndex] = cursor.value
            val position = cursor.index
            val encodedChar = source[cursor.index]
            val mixed = (keyChars[slotIndex].code xor encodedChar.code).toLong() xor (longKey xor 0x4be1c877dd3b55b8L)
            out[position] = ((intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                    xor mixed
                    xor (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            cursor.index++
        }
        return String(out)
    }

    fun initKey() {
        longKey = 9067716316300146722L
        intKey = -583313992
        charKey = '\u55b8'
    }

    // Builds a reflected method name from methodNameData
    private fun methodName(first: Int, second: Short, third: Int): String {
        val size = 1 - first * 3
        var position = 3 - third * 4
        val data = methodNameData
        var value = 98 - second
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        if (data == null) {
            value = last + value
        }
        while (true) {
            bytes[index] = value.toByte()
            val nextIndex = index + 1
            position++
            if (index == last) {
                // Each byte becomes the char of the same code
                return String(bytes, Charsets.ISO_8859_1)
            }
            val next = data!![position]
            index = nextIndex
            value = next + value
        }
    }

    fun initData() {
        methodNameData = byteArrayOf()
        dataMarker = 193
    }
}
