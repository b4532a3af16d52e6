/*
 * Builds strings at run time and uses them to reshape names. decodeChars shifts each character by
 * an offset, passes it through a method found by reflection together with seedWord, and can then
 * rotate and reverse the array; decodeLongs maps each character through another reflective method
 * and XORs the result with a mask derived from seed. The public methods compute the arguments for
 * these helpers from platform calls and use the results as regex patterns, literal prefixes,
 * separators and replacements. seed and seedWord are set once by initState from the init block,
 * and each reflective lookup is stored in ReflectionCache.methodCache and reused on later calls.
 * decodeSafely runs stripPrefix and then decodeName inside a catch, and replacePattern builds on
 * decodeSafely.
 */
package com.pelvinex.android.vdca.app.logging

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.decoding.LongDecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object StringDecoder {

    /**
     * Table read by decodeBytes: each generated byte after the first adds the entry at the next
     * index to the running value.
     */
    @JvmField
    val keyBytes: ByteArray = byteArrayOf()

    @JvmField
    val keyOffset: Int = 204

    /**
     * Input to the XOR mask in decodeLongs: each mapped value is XORed with seed xor a fixed
     * constant.
     */
    private var seed: Long = 0L
    /**
     * Second argument passed to the reflective character transform in decodeChars.
     */
    private var seedWord: Int = 0

    /**
     * Runs after the property initializers above, so the values initState writes are not
     * overwritten by the zero initializers of seed and seedWord; declaring those fields below this
     * block would reset them. The results of the platform calls that follow are discarded.
     */
    init {
        initState()
        TypedValue.complexToFloat(0)
        Color.green(0)
        TextUtils.indexOf("", "", 0, 0)
        Color.red(0)
        Process.getElapsedCpuTime()
        Color.blue(0)
        ViewConfiguration.getZoomControlsTimeout()
        ViewConfiguration.getEdgeSlop()
        ViewConfiguration.getJumpTapTimeout()
        View.combineMeasuredStates(0, 0)
        KeyEvent.keyCodeFromString("")
    }

    /**
     * Cuts the input to at most 14 characters, removes stripPattern's regex matches, and rebuilds
     * the text with decoded pieces inserted between groups of three characters. For a cleaned
     * label "abcdefgh" of length 8 the result is prefix + "abc" + separator + "def" + second
     * separator + "gh". A label of 3 or fewer characters, including one emptied by stripping, is
     * appended as it is, and an empty input returns at once.
     */
    @JvmStatic
    fun decodeName(data: String): String {
        if (data.isEmpty()) return ""
        
        // Take first 14 characters if longer
        var reduced_data: String = if (data.length > 14) {
            data.substring(0, 14)
        } else {
            data
        }

        val label = stripPattern(reduced_data)
        val sb = StringBuilder()
        val length = label.length

        when {
            length <= 3 -> sb.append(label)
            
            // With only one separator, "abcde" becomes prefix + "abc" + separator + "de".
            length in 4..6 -> {
                // Prefix, first 3 characters, separator, the rest
                val firstPart = 128 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val secondPart = 1 - (ViewConfiguration.getPressedStateDuration() shr 16)
                val thirdPart = -TextUtils.lastIndexOf("", '0')
                sb.append(decodeChars(firstPart, secondPart, thirdPart, true, "").intern())
                sb.append(label.substring(0, 3))
                
                val fourthPart = 65063 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                sb.append(decodeLongs("", fourthPart).intern())
                sb.append(label.substring(3, length))
            }
            
            // The last group takes everything from index 6 on, which is at most 8 characters
            // because of the 14-character cut.
            length > 6 -> {
                // Prefix, first 3 characters, separator, next 3, separator, the rest
                val firstPart = 128 - Color.blue(0)
                val secondPart = 1 + TextUtils.indexOf("", "", 0)
                val thirdPart = 1 + (ViewConfiguration.getJumpTapTimeout() shr 16)
                sb.append(decodeChars(firstPart, secondPart, thirdPart, true, "").intern())
                sb.append(label.substring(0, 3))
                
                val fifthPart = 65063 + Color.blue(0)
                sb.append(decodeLongs("", fifthPart).intern())
                sb.append(label.substring(3, 6))
                
                val sixthPart = 8663 + TextUtils.getOffsetBefore("", 0)
                sb.append(decodeLongs("", sixthPart).intern())
                sb.append(label.substring(6, length))
            }
        }
        
        val result = sb.toString()
        return result
    }

    /**
     * Removes every match of a decoded pattern. The decoded text is compiled as a regular
     * expression, so its characters follow regex syntax rather than being matched literally.
     */
    @JvmStatic
    fun stripPattern(secure_name: String): String {
        val firstPart = 180 - (ViewConfiguration.getJumpTapTimeout() shr 16)
        val secondPart = 13 + MotionEvent.axisFromString("")
        val thirdPart = 8 - Color.green(0)
        val pattern = decodeChars(firstPart, secondPart, thirdPart, true, "").intern()
        
        val output = secure_name.replace(Regex(pattern), "")
        return output
    }

    /**
     * Strips the leading marker and then writes a decoded prefix followed by decodeName's result.
     * Any Exception raised on the way, including those unwrapped from the reflective calls, makes
     * the method return an empty string and logs the message through DebugLog. Throwables that are
     * not Exceptions, such as Errors, are not caught here.
     */
    @JvmStatic
    fun decodeSafely(secure_name: String): String {
        val result = StringBuilder()
        val trimmed_name = stripPrefix(secure_name)
        
        try {
            val firstPart = 128 - TextUtils.lastIndexOf("", '0')
            val secondPart = 3 - (ViewConfiguration.getFadingEdgeLength() shr 16)
            val thirdPart = 1 + KeyEvent.normalizeMetaState(0)
            result.append(decodeChars(firstPart, secondPart, thirdPart, true, "").intern())
            
            result.append(decodeName(trimmed_name))
        } catch (e: Exception) {
            // Discards any prefix already appended, so no partial result is returned.
            result.setLength(0)
            DebugLog.printDebug(decodeLongs("", 47222 + TextUtils.lastIndexOf("", '0')).intern(), e.message)
        }
        
        val finalResult = result.toString()
        return finalResult
    }

    /**
     * Runs decodeSafely and then replaces every match of one decoded regex with another decoded
     * string. The replacement goes through Regex.replace, so group references and backslashes in
     * it are interpreted, not copied.
     */
    @JvmStatic
    fun replacePattern(secure_name: String): String {
        val word = decodeSafely(secure_name)
        val firstPart = 37409 - View.resolveSize(0, 0)
        val pattern = decodeLongs("", firstPart).intern()
        
        val secondPart = 176 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val thirdPart = 1 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0)
        val fourthPart = -TextUtils.indexOf("", '0')
        val replacement = decodeChars(secondPart, thirdPart, fourthPart, false, "").intern()
        
        return word.replace(Regex(pattern), replacement)
    }

    /**
     * Checks whether the text starts with one decoded string and, if so, removes every occurrence
     * of a second decoded string anywhere in the text, not only at the start. Removal is literal
     * and case-sensitive. Text without the leading match is returned unchanged.
     */
    @JvmStatic
    fun stripPrefix(secure_name: String): String {
        val firstPart = TextUtils.indexOf("", '0') + 59958
        val charToRemove = decodeLongs("", firstPart).intern()
        
        return if (secure_name.startsWith(charToRemove)) {
            val secondPart = 59956 + ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)
            val replacement = decodeLongs("", secondPart).intern()
            secure_name.replace(replacement, "", ignoreCase = false)
        } else {
            secure_name
        }
    }

    /**
     * Clamps an offset to the range 0..length of [secure_name]. Texts of up to 3 characters
     * yield their own length; an offset 4 or 10 just before the end of some lengths moves to the end.
     */
    @JvmStatic
    fun clampLength(rawOffset: Int, secure_name: String): Int {
        val actualLength = secure_name.length
        
        // For lengths of 3 or fewer, rawOffset is ignored and the length itself is returned.
        var adjustedOffset = when {
            actualLength > 3 -> {
                when {
                    // Offset 4 with 3 characters left moves to the end
                    actualLength in 7..9 -> {
                        if (rawOffset == 4 && actualLength - rawOffset == 3) {
                            rawOffset + 3
                        } else {
                            rawOffset
                        }
                    }
                    // Likewise only length 11 moves, with offset 10 becoming 11. Lengths 12 to 14
                    // keep the offset, and length 10 or above 14 falls to the else branch.
                    actualLength in 11..14 -> {
                        if (rawOffset == 10 && actualLength - rawOffset == 1) {
                            rawOffset + 1
                        } else {
                            rawOffset
                        }
                    }
                    else -> rawOffset
                }
            }
            else -> actualLength
        }
        
        // Ensure adjusted offset doesn't exceed actual length
        if (adjustedOffset > actualLength) {
            // For example, rawOffset 20 on a 5-character text returns 5.
            adjustedOffset = actualLength
        }
        
        // Ensure offset is non-negative
        if (adjustedOffset <= 0) {
            // Negative offsets such as -3 become 0, and an offset of exactly 0 stays 0.
            adjustedOffset = 0
        }
        
        return adjustedOffset
    }

    /**
     * Prefixes a 10-character value; any other value is returned unchanged.
     */
    @JvmStatic
    fun normalizeToken(secure_name: String): String {
        val three_chars = ""
        
        return when {
            secure_name.length == 10 -> {
                three_chars + secure_name
            }
            else -> secure_name
        }
    }

    /**
     * Applies stripPrefix first and then replaces every regex match with a decoded replacement.
     * The pattern runs on the already trimmed text, so it never sees characters that stripPrefix
     * removed.
     */
    @JvmStatic
    fun cleanPattern(secure_name: String): String {
        val cleanedName = stripPrefix(secure_name)
        val firstPart = 167 - (ViewConfiguration.getFadingEdgeLength() shr 16)
        val secondPart = 8 - KeyEvent.getDeadChar(0, 0)
        val thirdPart = 9 + TextUtils.indexOf("", '0')
        val pattern = decodeChars(firstPart, secondPart, thirdPart, true, "").intern()
        
        val fourthPart = 12410 - ViewConfiguration.getScrollFriction().compareTo(0.0F)
        val replacement = decodeLongs("", fourthPart).intern()
        
        return cleanedName.replace(Regex(pattern), replacement)
    }

    /**
     * Leaves the last four characters untouched and rewrites only the part before them. For
     * "abcdefg", the body "abc" goes through the regex replacement and "defg" is appended
     * unchanged. Null and texts shorter than four characters yield null.
     */
    @JvmStatic
    fun decodeTail(text: String?): String? {
        if (text == null) return null
        
        if (text.length < 4) return null
        
        val bodyWithoutTail = text.substring(0, text.length - 4)
        val tail = text.substring(text.length - 4)
        
        val firstPart = 155 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
        val secondPart = 5 - Gravity.getAbsoluteGravity(0, 0)
        val thirdPart = 3 - (ViewConfiguration.getTapTimeout() shr 16)
        val pattern = decodeChars(firstPart, secondPart, thirdPart, false, "").intern()
        
        val fourthPart = 60758 - SystemClock.elapsedRealtime().compareTo(0L)
        val replacement = decodeLongs("", fourthPart).intern()
        
        val processedBody = bodyWithoutTail.replace(Regex(pattern), replacement)
        val result = processedBody + tail
        
        return result
    }

    /**
     * Looks for a decoded delimiter and returns "" when the text is null or lacks it. Otherwise
     * the result starts with the first character plus a decoded infix and ends with the text from
     * the delimiter on, delimiter included.
     */
    @JvmStatic
    fun decodeIndexed(secure_name: String?): String {
        if (secure_name == null) return ""
        
        val firstPart = 152 + Color.red(0)
        val secondPart = 1 + ExpandableListView.getPackedPositionType(0L)
        val thirdPart = 1 - TextUtils.indexOf("", "", 0)
        val delimiter = decodeChars(firstPart, secondPart, thirdPart, true, "").intern()
        
        val firstDelimiterIdx = secure_name.indexOf(delimiter, 0, ignoreCase = false)
        
        if (firstDelimiterIdx == -1) return ""
        
        // With D as the delimiter at index 1, "aDrest" becomes "a" + infix + "Drest".
        return if (firstDelimiterIdx == 1) {
            // Delimiter directly after the first character
            val firstChar = secure_name[0]
            val thirdPart2 = 129 - TextUtils.lastIndexOf("", '0')
            // Char plus String yields a String in Kotlin, so prefix is text and not a numeric
            // character code.
            val prefix = firstChar + decodeChars(
                thirdPart2,
                ((Process.getThreadPriority(0) + 20) shr 6) + 6,
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 4,
                true,
                "",
            ).intern()
            val restOfString = secure_name.substring(firstDelimiterIdx)
            prefix + restOfString
        } else {
            // Keeps the first character and the one before the delimiter
            val firstChar = secure_name[0]
            val prefix = firstChar + decodeChars(
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 130,
                6 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                5 - Process.getElapsedCpuTime().compareTo(0L),
                true,
                "",
            ).intern()
            // With D as the delimiter at index 4, "abcdDxy" becomes "a" + infix + "d" + "Dxy"; the
            // characters between the first one and the one before the delimiter are dropped.
            val secondChar = secure_name[firstDelimiterIdx - 1]
            val restOfString = secure_name.substring(firstDelimiterIdx)
            prefix + secondChar + restOfString
        }
    }

    /**
     * Produces keyLength characters from encodedString, reading its indices 0 until keyLength, so
     * it needs at least that many characters. Each step adds keyOffset to the character code, then
     * replaces the result with the char returned by a reflectively found static method called with
     * that code and seedWord. After the loop the array is rotated left by scrambleOffset and, when
     * shouldReverse is set, reversed.
     */
    private fun decodeChars(
        keyOffset: Int,
        keyLength: Int,
        scrambleOffset: Int,
        shouldReverse: Boolean,
        encodedString: String,
    ): String {
        val encodedChars = encodedString.toCharArray()
        val state = CharDecodeState()
        var decodedChars = CharArray(keyLength)
        
        // Shift each character by the key offset, then transform it through the cached method
        state.index = 0
        // The loop never changes state.index itself. It ends only because the reflective method
        // invoked with state below advances the index.
        while (state.index < keyLength) {
            state.current = encodedChars[state.index]
            // The addition is done in Int and toChar keeps the low 16 bits, so sums above 65535
            // wrap around.
            decodedChars[state.index] = (keyOffset + state.current.code).toChar()
            
            val position = state.index
            val currentChar = decodedChars[position]
            val newChar = try {
                // The cache is checked first. loadClass and getMethod run only when no Method is
                // stored under this key, and the Method they find is stored for later calls.
                var method = ReflectionCache.methodCache[1538736514]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - ExpandableListView.getPackedPositionChild(0L),
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1749,
                        ((KeyEvent.getMaxKeyCode() shr 16) + 40782).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[1538736514] = method
                }
                (method as Method).invoke(null, currentChar.code, seedWord) as Char
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the target in InvocationTargetException.
                // Rethrowing the cause passes the underlying error to the caller, and a failure
                // without a cause is rethrown as it is.
                throw e.cause ?: e
            }
            decodedChars[position] = newChar
            
            // Advances the state index
            try {
                var method = ReflectionCache.methodCache[1430869367]
                if (method == null) {
                    val stateClass = ReflectionCache.loadClass(
                        42 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                        View.MeasureSpec.getMode(0) + 293,
                        (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                    ) as Class<*>
                    val low: Byte = -1
                    val high = (low + 1).toByte()
                    // decodeBytes writes the method name into the only slot of this array.
                    val methodName = arrayOfNulls<Any>(1)
                    decodeBytes(low, high.toShort(), high.toInt(), methodName)
                    method = stateClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        
        // Rotate by the offset if one is provided
        if (scrambleOffset > 0) {
            // Left rotation, which needs scrambleOffset no larger than keyLength: for keyLength 5
            // and scrambleOffset 2, "ABCDE" becomes "CDEAB", with the first two characters moved
            // to the end.
            state.shift = scrambleOffset
            val intermediateChars = CharArray(keyLength)
            // A copy is needed because reading from and writing to decodedChars at once would
            // overwrite characters before they are moved.
            System.arraycopy(decodedChars, 0, intermediateChars, 0, keyLength)
            System.arraycopy(intermediateChars, 0, decodedChars, keyLength - scrambleOffset, scrambleOffset)
            System.arraycopy(intermediateChars, scrambleOffset, decodedChars, 0, keyLength - scrambleOffset)
        }
        
        // Reverse if requested
        if (shouldReverse) {
            // Reversal runs after rotation, so the order matters: "CDEAB" becomes "BAEDC".
            val reversedChars = CharArray(keyLength)
            state.index = 0
            while (state.index < keyLength) {
                reversedChars[state.index] = decodedChars[(keyLength - state.index) - 1]
                
                try {
                    // Shares the cache key with the advancing call in the first loop, so whichever
                    // loop runs first resolves the method and the other reuses it.
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val stateClass = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 42,
                            (KeyEvent.getMaxKeyCode() shr 16) + 293,
                            (1 - AudioTrack.getMaxVolume().compareTo(0.0F)).toChar(),
                        ) as Class<*>
                        val low: Byte = -1
                        val high = (low + 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(low, high.toShort(), high.toInt(), methodName)
                        method = stateClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            decodedChars = reversedChars
        }
        
        return String(decodedChars)
    }

    //region Decoding helpers
    private fun decodeLongs(input: String, customKey: Int): String {
        // Maps each input character through a reflective static method that takes the code and
        // state, XORs the returned Long with seed xor a fixed constant, and in a second pass turns
        // each value into a character. customKey is placed in state.key before the first call so
        // the reflective method can read it. The output has the same length as the input.
        val charArray = input.toCharArray()
        val state = LongDecodeState()
        state.key = customKey
        val encoded = LongArray(charArray.size)

        state.index = 0
        while (state.index < charArray.size) {
            val position = state.index
            val currentChar = charArray[state.index]
            val value = try {
                var method = ReflectionCache.methodCache[459106349]
                if (method == null) {
                    val stateClass = ReflectionCache.loadClass(
                        35 - TextUtils.indexOf("", ""),
                        ExpandableListView.getPackedPositionGroup(0L) + 1289,
                        (61007 - View.MeasureSpec.getMode(0)).toChar(),
                    ) as Class<*>
                    val low: Byte = -1
                    val high = (-low).toByte()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeBytes(low, high.toShort(), (high - 1).toByte().toInt(), methodName)
                    method = stateClass.getMethod(
                        methodName[0] as String,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java,
                    )
                    ReflectionCache.methodCache[459106349] = method
                }
                (method as Method).invoke(null, currentChar.code, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The mask is recombined from seed for every character; seed itself comes from
            // initState.
            encoded[position] = value xor (seed xor 0x8cdfb8acae1b65aL)

            // Advances the state index
            try {
                var method = ReflectionCache.methodCache[1192222371]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                        1887 - TextUtils.getCapsMode("", 0, 0),
                        CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(),
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1192222371] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // toInt drops the high 32 bits and toChar the next 16, so only the low 16 bits of each
        // Long reach the result.
        val decoded = CharArray(charArray.size)
        state.index = 0
        while (state.index < charArray.size) {
            decoded[state.index] = encoded[state.index].toInt().toChar()

            try {
                // Same cache key as the advancing call in the first loop, so the Method found
                // there is reused here.
                var method = ReflectionCache.methodCache[1192222371]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - ExpandableListView.getPackedPositionChild(0L),
                        SystemClock.elapsedRealtime().compareTo(0L) + 1886,
                        TextUtils.indexOf("", "", 0, 0).toChar(),
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1192222371] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(decoded)
    }

    /**
     * Called from the init block; these values feed decodeChars and decodeLongs on every call.
     */
    private fun initState() {
        seedWord = 324602518
        seed = -1861824871828815010L
    }

    /**
     * Fills a buffer of length*3+1 bytes and stores it in result[0] as an ISO-8859-1 string, one
     * character per byte. The first byte is 121 minus seedLow*7, truncated to a byte. Each later
     * byte is the running Int value plus keyBytes at an index that starts at seedHigh+5 and rises
     * by one. When length is 0 the buffer holds one byte and the method returns before reading
     * keyBytes.
     */
    private fun decodeBytes(seedHigh: Byte, seedLow: Short, length: Int, result: Array<Any?>) {
        val out = ByteArray(length * 3 + 1)
        var currentX = seedHigh + 4
        var t = (121 - (seedLow * 7))
        var i = 0

        // The return inside the loop ends the method as soon as the last slot is written, so no
        // keyBytes entry is read after the final byte.
        for (x in out) {
            out[i] = t.toByte()
            i++
            if (i == out.size) {
                result[0] = String(out, Charsets.ISO_8859_1)
                return
            }
            currentX++
            t = t + keyBytes[currentX]
        }
    }
    //endregion
}
