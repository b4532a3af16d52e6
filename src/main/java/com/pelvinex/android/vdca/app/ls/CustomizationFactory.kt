/*
 * Builds the customization objects for buttons, labels and text boxes from the shared UI
 * configuration. Each create method reads the font path, and the button builder also reads the
 * primary button theme, then copies the font name, the text and background colors and a corner
 * radius into a new object. Colors go through formatHexColor, which masks the alpha byte and
 * formats the value with a pattern that decryptString produces at run time. decryptString finds
 * its helpers by reflection and names some of them through decodeBytes. Every method steps the
 * shared flow counters modulo 128, and their parity picks a branch, so the result of a call can
 * depend on the calls made before it.
 */
package com.pelvinex.android.vdca.app.ls

import android.content.Context
import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cardinalcommerce.shared.userinterfaces.ButtonCustomization
import com.cardinalcommerce.shared.userinterfaces.LabelCustomization
import com.cardinalcommerce.shared.userinterfaces.TextBoxCustomization
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.model.Shape
import com.pelvinex.mobileEnablement.model.ShapedStyle
import java.lang.reflect.Method
import java.util.Arrays

object CustomizationFactory {
    // Rolling counters; their parity picks the branch a call takes.
    private var decodeCounterA: Int = 0
    /**
     * Holds the byte deltas that decodeBytes reads. initEncodedData sets it to an empty array when
     * the object first loads, and the public JvmField lets outside code replace it later.
     */
    @JvmField
    var encodedBytes: ByteArray? = null
    @JvmField
    val mId: Int = 205
    private var decodeCounterB: Int = 0
    /**
     * Only the UI builders and their helpers use flowCounterA and flowCounterB, while
     * decryptString uses the decode pair. Each update takes a sum modulo 128 of non-negative
     * values, so both counters stay in 0..127.
     */
    private var flowCounterA: Int = 0
    private var flowCounterB: Int = 0

    // Key material mixed into every character decoded by decryptString.
    private var longKey: Long = 0L
    private var intKey: Int = 0
    private var charKey: Char = '\u0000'

    /**
     * Runs once, on first access to the object. encodedBytes is filled first, then the counters
     * start at 0 and 1 and the three key fields get the fixed values that decryptString mixes into
     * its output.
     */
    init {
        initEncodedData()
        decodeCounterA = 0
        decodeCounterB = 1
        flowCounterA = 0
        flowCounterB = 1
        longKey = 5467871839742809528L
        intKey = -583313992
        charKey = '\udb4c'
    }

    @JvmStatic
    fun createButtonCustomization(context: Context): ButtonCustomization {
        val customization = ButtonCustomization()
        // The text color resolves the theme's override value through ButtonStyler before
        // formatting it. The background formats the raw override value directly, so the two colors
        // can differ for the same theme.
        customization.textColor = getColorName(VisaInAppUIConfig.primaryButtonTheme())
        customization.backgroundColor = formatHexColor(VisaInAppUIConfig.primaryButtonTheme().overrideValue)

        var applyFont = false
        // An empty font path leaves textFontName unset. With the counters as first set
        // (flowCounterA = 0), check is 15, which is odd, so a first call applies the font; other
        // counter states can make check even and skip it.
        if (VisaInAppUIConfig.fontTheme().fontPath.length > 0) {
            val check = flowCounterA + 15
            flowCounterB = check % 128
            if (check % 2 != 0) {
                applyFont = true
            }
        }
        if (applyFont) {
            val next = flowCounterB + 101
            flowCounterA = next % 128
            customization.textFontName = VisaInAppUIConfig.fontTheme().fontPath
        }
        // The corner radius depends on the theme's shape; getCornerRadius converts it to pixels.
        customization.setCornerRadius(getCornerRadius(VisaInAppUIConfig.primaryButtonTheme(), context))

        return customization
    }

    @JvmStatic
    fun createButtonFontCustomization(context: Context): ButtonCustomization {
        val customization = ButtonCustomization()
        var applyFont = false
        // This sets only the font, so colors and radius keep the defaults of ButtonCustomization.
        // The two counter steps here run before the next block, so their values decide which
        // branch that block takes.
        if (VisaInAppUIConfig.fontTheme().fontPath.length > 0) {
            val check = flowCounterB + 81
            flowCounterA = check % 128
            val next = flowCounterA + 3
            flowCounterB = next % 128
            applyFont = true
        }
        if (applyFont) {
            val check = flowCounterB + 99
            flowCounterA = check % 128
            if (check % 2 != 0) {
                customization.textFontName = VisaInAppUIConfig.fontTheme().fontPath
                throw NullPointerException()
            }
            customization.textFontName = VisaInAppUIConfig.fontTheme().fontPath
        }
        return customization
    }

    @JvmStatic
    fun createLabelCustomization(): LabelCustomization {
        val customization = LabelCustomization()
        // The heading and the body text get the same font path, and nothing else on the label is
        // customized.
        val length = VisaInAppUIConfig.fontTheme().fontPath.length
        var applyFont = false
        if (length > 0) {
            val check = flowCounterB + 115
            flowCounterA = check % 128
            applyFont = true
        }

        if (applyFont) {
            customization.setHeadingTextFontName(VisaInAppUIConfig.fontTheme().fontPath)
            customization.textFontName = VisaInAppUIConfig.fontTheme().fontPath
            val next = flowCounterB + 107
            flowCounterA = next % 128
        }
        // This counter step runs whether or not a font was applied.
        val last = flowCounterA + 81
        flowCounterB = last % 128
        return customization
    }

    @JvmStatic
    fun createTextBoxCustomization(): TextBoxCustomization {
        val customization = TextBoxCustomization()
        // An empty font path returns an untouched TextBoxCustomization.
        val length = VisaInAppUIConfig.fontTheme().fontPath.length
        var applyFont = false
        if (length > 0) {
            val check = flowCounterA + 15
            flowCounterB = check % 128
            val next = flowCounterB + 93
            flowCounterA = next % 128
            applyFont = true
        }

        if (applyFont) {
            val check = flowCounterA + 101
            flowCounterB = check % 128
            customization.textFontName = VisaInAppUIConfig.fontTheme().fontPath
        }
        return customization
    }

    /**
     * Resolves the style's override value through ButtonStyler and turns it into a color string
     * with formatHexColor.
     */
    private fun getColorName(shapedStyle: ShapedStyle): String {
        val check = flowCounterB + 45
        flowCounterA = check % 128
        val hexColor: String
        if (check % 2 == 0) {
            hexColor = formatHexColor(ButtonStyler.resolveColor(shapedStyle.overrideValue))
        } else {
            hexColor = formatHexColor(ButtonStyler.resolveColor(shapedStyle.overrideValue))
            throw ArithmeticException("/ by zero")
        }
        val next = flowCounterA + 35
        flowCounterB = next % 128
        return hexColor
    }

    /**
     * Masks off the top byte, so 0xFF336699 is passed on as 0x336699. The pattern is decoded again
     * on every call, because nothing caches it.
     */
    private fun formatHexColor(i: Int): String {
        val check = flowCounterA + 105
        flowCounterB = check % 128
        // keyMask and tableShift are worked out from these framework calls. decryptString XORs
        // keyMask into the first key char and adds the low 16 bits of tableShift to the third
        // table char.
        val keyMask = (ExpandableListView.getPackedPositionType(0L) + 18684).toChar()
        val tableShift = -873030863 + (ViewConfiguration.getEdgeSlop() shr 16)
        val decoded = arrayOfNulls<Any>(1)
        decryptString("", keyMask, tableShift, "\u0000\u0000\u0000\u0000", "", decoded)
        // intern() returns the canonical instance of the decoded pattern, and copyOf with length 1
        // keeps the single color argument.
        val format = String.format(
            (decoded[0] as String).intern(),
            *Arrays.copyOf(arrayOf<Any>(i and 0xFFFFFF), 1)
        )
        val next = flowCounterB + 13
        flowCounterA = next % 128
        return format
    }

    /**
     * Maps the shape to a pixel radius: a pill uses 29 dp, a square a fixed 1, and a round edge 14
     * dp. Each dp value goes through dpToPx and is truncated by toInt. Any other Shape subtype
     * throws NoWhenBranchMatchedException.
     */
    private fun getCornerRadius(shapedStyle: ShapedStyle, context: Context): Int {
        val check = flowCounterB + 9
        flowCounterA = check % 128
        val shape = shapedStyle.shape
        if (shape is Shape.PillShape) {
            val dpToPx = dpToPx(29f, context).toInt()
            val next = flowCounterA + 99
            flowCounterB = next % 128
            if (next % 2 != 0) {
                return dpToPx
            }
            throw ArithmeticException("/ by zero")
        }
        if (shape is Shape.SquareShape) {
            val next = flowCounterA + 3
            flowCounterB = next % 128
            return 1
        }
        if (shape !is Shape.RoundEdge) {
            throw kotlin.NoWhenBranchMatchedException()
        }
        val dpToPx2 = dpToPx(14f, context).toInt()
        return dpToPx2
    }

    @JvmStatic
    fun dpToPx(f: Float, context: Context): Float {
        val check = flowCounterA + 7
        flowCounterB = check % 128
        val f2: Float
        if (check % 2 == 0) {
            f2 = f + context.resources.displayMetrics.densityDpi * 160.0f
        } else {
            // On this branch the result is f times densityDpi / 160. For example, 29 dp at 320 dpi
            // gives 29 × 2 = 58 px, and at 160 dpi the value is unchanged.
            f2 = f * (context.resources.displayMetrics.densityDpi / 160.0f)
        }
        val next = flowCounterB + 95
        flowCounterA = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return f2
    }

    // Decodes [data] with the key and table strings through reflectively resolved helpers; the result goes to out[0].
    private fun decryptString(
        key: String?,
        keyMask: Char,
        tableShift: Int,
        table: String?,
        data: String?,
        out: Array<Any?>
    ) {
        // A null data or table leaves its array null. The !! checks below then throw
        // NullPointerException, and a null key does the same.
        val dataChars: CharArray?
        if (data != null) {
            val check = decodeCounterA + 87
            decodeCounterB = check % 128
            if (check % 2 == 0) {
                data.toCharArray()
                throw NullPointerException()
            }
            dataChars = data.toCharArray()
        } else {
            dataChars = null
        }
        val tableChars: CharArray?
        if (table != null) {
            val check = decodeCounterB + 53
            decodeCounterA = check % 128
            if (check % 2 != 0) {
                table.toCharArray()
                throw NullPointerException()
            }
            tableChars = table.toCharArray()
        } else {
            tableChars = null
        }
        val keyChars = key?.toCharArray()
        val state = DecodeState7()
        val keyLength = keyChars!!.size
        // The loop changes keyCopy and tableCopy in place and never writes to keyChars or
        // tableChars.
        val keyCopy = CharArray(keyLength)
        val tableLength = tableChars!!.size
        val tableCopy = CharArray(tableLength)
        System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
        System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
        // Only the first key char is mixed with keyMask and only the third table char is shifted,
        // so the table needs at least three chars.
        keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
        tableCopy[2] = (tableCopy[2].code + tableShift.toChar().code).toChar()
        val length = dataChars!!.size
        val result = CharArray(length)
        state.index = 0
        // Each pass produces one output char. state carries the index and also the value that the
        // third helper writes.
        while (state.index < length) {
            val tableIndex: Int = try {
                val args = arrayOf<Any?>(state)
                // Each helper Method is looked up once and cached in ClassResolver.methodCache
                // under a fixed integer key. Later passes and later calls reuse it, so reflection
                // only runs after a cache miss.
                var method = ClassResolver.methodCache.get(604072804)
                if (method == null) {
                    val resolved = ClassResolver.resolveClass(
                        AndroidCharacter.getMirror('0').code - 13,
                        540 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        View.resolveSize(0, 0).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(first.toShort(), second.toInt(), (second - 1).toByte(), name)
                    method = resolved.getMethod(name[0] as String, Any::class.java)
                    ClassResolver.methodCache.put(604072804, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                // A reflective invoke wraps the helper's exception, so its cause is rethrown to
                // bring up the original error. A failure with no cause, such as a failed lookup,
                // is rethrown as it is.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            val swapIndex: Int = try {
                val args = arrayOf<Any?>(state)
                var method = ClassResolver.methodCache.get(-848850641)
                if (method == null) {
                    val first = TextUtils.lastIndexOf("", '0', 0) + 36
                    val second = TextUtils.indexOf("", '0', 0, 0) + 1853
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    method = (ClassResolver.resolveClass(
                        first, second,
                        (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()
                    ) as Class<*>)
                        .getMethod("", Any::class.java)
                    ClassResolver.methodCache.put(-848850641, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            // Key chars are read in a cycle of four, so at index 5 the char used is keyCopy[1].
            val mixed = keyCopy[state.index % 4].code * 32718
            val tableChar = tableCopy[tableIndex]
            // The result of the third helper is not used here. Its effect is on state, whose value
            // is copied into keyCopy below.
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = tableChar.code
                args[1] = mixed
                args[0] = state
                var method = ClassResolver.methodCache.get(615826438)
                if (method == null) {
                    val resolved = ClassResolver.resolveClass(
                        View.combineMeasuredStates(0, 0) + 35,
                        Color.red(0) + 1009,
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(first.toShort(), second.toInt(), second, name)
                    method = resolved.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ClassResolver.methodCache.put(615826438, method)
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            val mixed2 = keyCopy[swapIndex].code * 32718
            val tableChar2 = tableCopy[tableIndex]
            val swapped: Char = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = tableChar2.code
                args[0] = mixed2
                var method = ClassResolver.methodCache.get(-180882360)
                if (method == null) {
                    method = (ClassResolver.resolveClass(
                        (KeyEvent.getMaxKeyCode() shr 16) + 34,
                        TextUtils.indexOf("", '0', 0, 0) + 70,
                        (54458 - Color.red(0)).toChar()
                    ) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ClassResolver.methodCache.put(-180882360, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            // The char from the fourth helper replaces tableCopy[swapIndex], so later passes see
            // the changed table.
            tableCopy[swapIndex] = swapped
            keyCopy[swapIndex] = state.value
            val position = state.index
            // The output char is the data char XORed with the updated key char and with each of
            // the three key fields, where each field is first XORed with the same 64-bit constant.
            // toInt().toChar() then narrows the result to 16 bits.
            val mixedLong = dataChars[state.index].code.toLong() xor
                keyCopy[swapIndex].code.toLong() xor
                (longKey xor 0x4be1c877dd3b55b8L)
            result[position] = ((intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                mixedLong xor
                (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }
        // The output string has one char for each data char.
        out[0] = String(result)
    }

    // Rebuilds a helper method name from encodedBytes; the result goes to out[0].
    private fun decodeBytes(halfLength: Short, start: Int, offset: Byte, out: Array<Any?>) {
        // Writes halfLength*2+1 bytes. The first byte is start+97, and each later byte adds the
        // next delta from encodedBytes, read from index 4 - offset*2 onward. With halfLength 0,
        // only one byte is written and encodedBytes is never read.
        var index = 4 - offset * 2
        var value = start + 97
        val source = encodedBytes
        val size = halfLength * 2 + 1
        val bytes = ByteArray(size)
        val last = size - 1
        var position = 0
        // A null source moves the start index up by one and adds last to the first value.
        if (source == null) {
            index++
            value = last + value
        }
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                // The String(bytes, hibyte) constructor makes each char the byte's unsigned value,
                // with a zero high byte.
                out[0] = java.lang.String(bytes, 0).toString()
                return
            }
            position++
            val delta = source!![index]
            index++
            value += delta
        }
    }

    /**
     * init calls this before any decoding, so decodeBytes finds a non-null, empty array.
     */
    private fun initEncodedData() {
        encodedBytes = ByteArray(0)
    }
}
