/*
 * Shows the add-card screen: it reads the card details passed in, hands them to AddCardViewModel
 * and turns the view model's LiveData events into field errors, status messages, a step-up launch
 * or a circular reveal that ends the flow. newFragment packs the card number, expiry, security
 * code, auto-submit flag and entry point into the fragment arguments, and onCreate reads them
 * back. Bundle keys, extra names and some other strings are built at run time by companion
 * decoders. Those decoders look up helper methods by reflection, keep them in
 * RuntimeLoader.methodCache and read tables that the companion init fills before any decoder runs.
 */
package com.pelvinex.android.vdca.app.addcard3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.cardform.AddCardEntryPoint
import com.pelvinex.android.vdca.app.cardform.CardField.ADDRESS_LINE_1
import com.pelvinex.android.vdca.app.cardform.CardField.ADDRESS_LINE_2
import com.pelvinex.android.vdca.app.cardform.CardField.CARD_NICKNAME
import com.pelvinex.android.vdca.app.cardform.CardField.CARD_NUMBER
import com.pelvinex.android.vdca.app.cardform.CardField.CITY
import com.pelvinex.android.vdca.app.cardform.CardField.CVV
import com.pelvinex.android.vdca.app.cardform.CardField.EXPIRATION
import com.pelvinex.android.vdca.app.cardform.CardField.POSTAL_CODE
import com.pelvinex.android.vdca.app.cardform.CardField.STATE
import com.pelvinex.android.vdca.app.card3.AddCardViewModel
import com.pelvinex.android.vdca.app.card3.CardProfileViewModel
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.cipher.IndexCursor
import com.pelvinex.android.vdca.app.cipher.PairCursor
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeLoader
import com.pelvinex.android.vdca.app.stepup.StepUpLauncher
import com.pelvinex.android.vdca.app.stringcrypt.CardNumberValidator as CardNumberFormatter
import com.pelvinex.android.vdca.app.stringcrypt.ShiftStringDecoder as ExpirationFormatter
import com.pelvinex.android.vdca.app.stringcrypt.ReverseStringDecoder as PostalCodeFormatter
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepAddCardBinding
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.getFeatureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder as FeatureRuntime
import com.pelvinex.mobileEnablement.uiBase.BaseActivity
import com.pelvinex.mobileEnablement.ui.textField.setOnTextChanged
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusType
import java.lang.reflect.Method

class AddCardFragment : ViewModelFragment() {
    companion object {
        /**
         * Together with methodNameSeed, these are exposed as plain static fields with no
         * accessors. decodeMethodName reads these bytes as a chain of differences.
         */
        @JvmField
        var methodNameBytes: ByteArray? = null
        @JvmField
        var methodNameSeed: Int = 0
        /**
         * Key table read by decodeString. Each call reads length characters starting at offset, so
         * offset + length must not pass its size.
         */
        private lateinit var keyChars: CharArray
        /**
         * Passed unchanged into the second reflective step of decodeString, with each character's
         * value and position.
         */
        private var keyMask: Long = 0L
        /**
         * Passed once per decodeIndexedString call through a reflective int mapping. The result is
         * then subtracted from every output character.
         */
        private var indexSeed: Int = 0
        /**
         * Chooses the input source in decodeIndexedString: bytes of encoded, then characters of
         * encodedChars, otherwise the indices array. The first flag that is set wins.
         */
        private var useByteInput: Boolean = false
        private var useCharInput: Boolean = false
        /**
         * When not null, every character is passed through a reflective mapping at the start of
         * each decodeIndexedString call before it is used as a lookup table.
         */
        private var indexChars: CharArray? = null

        /**
         * Pair-decoder counterpart of methodNameBytes. decodePairMethodName reads it as a chain of
         * additions instead of subtractions.
         */
        @JvmField
        var pairMethodNameBytes: ByteArray? = null
        @JvmField
        var pairMethodNameSeed: Int = 0
        /**
         * Table indexed by row * width + column in decodePairString. When not null, each call
         * first passes it through a reflective char mapping.
         */
        private var pairTable: CharArray? = null
        /**
         * Never used as the width directly. decodePairString sends it through the same reflective
         * char mapping as the table, and the result is the row width.
         */
        private var tableWidthKey: Char = '\u0000'

        /**
         * Runs once when the class is initialised, so the tables and name bytes are set before
         * newFragment or any decoder can use them.
         */
        init {
            // Must run first, because decodeString and decodeIndexedString build their reflective
            // method names from methodNameBytes.
            initMethodNames()
            initCipherTables()
            pairMethodNameSeed = 0
            initPairMethodNames()
            pairTable = charArrayOf()
            tableWidthKey = '\uf195'
        }

        /**
         * Factory for the screen. Any of the card values may be null and are stored as given. The
         * entry point must be Serializable for the Bundle to hold it.
         */
        fun newFragment(
            cardnumber: String?, expirationDate: String?, cardSecurityCode: String?,
            autoSubmit: Boolean, addCardEntryPoint: AddCardEntryPoint?
        ): AddCardFragment {
            val fragment = AddCardFragment()

            // Each key comes from decodePairString with an empty encoded string. Only the length
            // and shift arguments differ, and these fix each key's length, for example 10
            // characters for the first two.
            val args = Bundle()
            args.putString(decodePairString(10, 84, "").intern(), cardnumber)
            args.putString(decodePairString(10, 116, "").intern(), expirationDate)
            args.putString(decodePairString(14, 58, "").intern(), cardSecurityCode)
            args.putBoolean(decodePairString(18, 103, "").intern(), autoSubmit)
            args.putSerializable(decodePairString(14, 90, "").intern(), addCardEntryPoint)
            // The arguments are attached before the fragment is returned, so onCreate can read
            // them after the system recreates the fragment.
            fragment.arguments = args

            return fragment
        }

        // Decodes a string from the key table, one character per reflective lookup.
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            // Two passes. The first turns each key character into a long through two reflective
            // steps. The second narrows each long to a char.
            val cursor = CharCursor()
            // Holds the first pass's results by position, so the second pass can read them in the
            // same order.
            val values = LongArray(length)
            cursor.index = 0
            // Nothing in this loop body assigns cursor.index. The loop ends only through the
            // reflective call at its end, which receives the cursor.
            while (cursor.index < length) {
                val position = cursor.index
                val source = keyChars[offset + cursor.index]
                val mapped: Long = try {
                    // Each reflective helper is looked up once, stored in methodCache under a
                    // fixed key and reused by later calls and later characters.
                    var method: Any? = RuntimeLoader.methodCache[999228525]
                    if (method == null) {
                        val type = RuntimeLoader.loadClass(35, 1499, '\u428D') as Class<*>
                        method = type.getMethod(decodeMethodName(0, 0, 5), Int::class.javaPrimitiveType)
                        RuntimeLoader.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, source.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps what the target throws in InvocationTargetException.
                    // Rethrowing the cause surfaces the helper's own exception, and the Throwable
                    // itself is rethrown when there is no cause.
                    throw e.cause ?: e
                }
                // The second step combines the mapped value, the current position, keyMask and the
                // key character. The same source character can therefore yield different values at
                // different positions.
                val decoded: Long = try {
                    var method: Any? = RuntimeLoader.methodCache[-527659451]
                    if (method == null) {
                        val type = RuntimeLoader.loadClass(35, 138, '\u0000') as Class<*>
                        method = type.getMethod(
                            decodeMethodName(0, 0, 0),
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        RuntimeLoader.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, mapped, cursor.index.toLong(), keyMask, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // position is taken before the cursor call below moves the cursor, so the value
                // lands at the index it was computed for.
                values[position] = decoded
                // Same cached helper as in the second pass. It receives the cursor twice and is
                // the only step in the loop that can change cursor.index.
                try {
                    var method: Any? = RuntimeLoader.methodCache[-1155208053]
                    if (method == null) {
                        method = (RuntimeLoader.loadClass(35, 1817, '\uD02E') as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        RuntimeLoader.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                // Keeps only the low 16 bits of each long, because toInt then toChar truncates.
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    var method: Any? = RuntimeLoader.methodCache[-1155208053]
                    if (method == null) {
                        method = (RuntimeLoader.loadClass(35, 1817, '\uD02E') as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        RuntimeLoader.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        // Decodes a string by looking up reversed indices in the index table.
        private fun decodeIndexedString(encoded: String?, indices: IntArray?, encodedChars: String?, offset: Int): String {
            // Both conversions yield null when their source is null. Only the branch chosen by the
            // flags needs its input to be non-null, and it asserts that with !!.
            val chars = encodedChars?.toCharArray()
            val bytes = encoded?.toByteArray(charset(""))
            val cursor = IndexCursor()
            // table stays null when indexChars is null, and any later lookup then fails on the !!
            // assertion.
            var table = indexChars
            if (table != null) {
                val length = table.size
                val mappedTable = CharArray(length)
                for (position in 0 until length) {
                    val source = table[position]
                    val mapped: Char = try {
                        var method: Any? = RuntimeLoader.methodCache[759987564]
                        if (method == null) {
                            val type = RuntimeLoader.loadClass(36, 1570, '\u0000') as Class<*>
                            method = type.getMethod(decodeMethodName(0, 0, 51), Int::class.javaPrimitiveType)
                            RuntimeLoader.methodCache[759987564] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mappedTable[position] = mapped
                }
                table = mappedTable
            }
            // The seed goes through a reflective int mapping on every call and is subtracted from
            // every output character.
            val seed: Int = try {
                var method: Any? = RuntimeLoader.methodCache[-395127224]
                if (method == null) {
                    method = (RuntimeLoader.loadClass(34, 1783, '\u0000') as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
                    RuntimeLoader.methodCache[-395127224] = method
                }
                (method as Method).invoke(null, indexSeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Reads the input from its end. For a 3-byte input, output position 0 reads byte 2 and
            // position 2 reads byte 0, adding offset to each value before the table lookup.
            if (useByteInput) {
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Bytes are signed, so a byte of -1 with offset 127 looks up table index 126.
                    result[cursor.index] = table!![bytes[cursor.length - 1 - cursor.index] + offset] - seed
                    try {
                        var method: Any? = RuntimeLoader.methodCache[864139522]
                        if (method == null) {
                            method = (RuntimeLoader.loadClass(35, 1852, '\u0000') as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            RuntimeLoader.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            // Same reversed walk over the characters of encodedChars, except that offset is
            // subtracted from each character code here, not added.
            if (useCharInput) {
                cursor.length = chars!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // As in the byte branch, the reflective call below is the only step that moves
                    // cursor.index forward.
                    result[cursor.index] = table!![chars[cursor.length - 1 - cursor.index].code - offset] - seed
                    try {
                        var method: Any? = RuntimeLoader.methodCache[864139522]
                        if (method == null) {
                            method = (RuntimeLoader.loadClass(35, 1852, '\u0000') as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            RuntimeLoader.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            // Fallback when neither flag is set. It walks indices in reverse, subtracts offset
            // from each, and advances the cursor directly rather than through a reflective call.
            cursor.length = indices!!.size
            val result = CharArray(cursor.length)
            var next = 0
            while (true) {
                cursor.index = next
                if (cursor.index >= cursor.length) {
                    break
                }
                // Example: with indices [5, 9], offset 2 and seed 0, position 0 reads table[7] and
                // position 1 reads table[3].
                result[cursor.index] = table!![indices[cursor.length - 1 - cursor.index] - offset] - seed
                next = cursor.index + 1
            }
            return String(result)
        }

        // Decodes a pair-substituted string against the pair table.
        private fun decodePairString(length: Int, shift: Byte, encoded: String?): String {
            val chars = encoded?.toCharArray()
            val cursor = PairCursor()
            // Decodes in pairs over a table of rows of width characters: equal pairs are shifted,
            // and other pairs take characters chosen by their row and column.
            var table = pairTable
            if (table != null) {
                val size = table.size
                val mappedTable = CharArray(size)
                for (position in 0 until size) {
                    val source = table[position]
                    val mapped: Char = try {
                        var method: Any? = RuntimeLoader.methodCache[724723540]
                        if (method == null) {
                            val type = RuntimeLoader.loadClass(42, 932, '\u4CBB') as Class<*>
                            // The helper's name depends on pairMethodNameSeed. With the seed at 4,
                            // nameCount is 0, so decodePairMethodName builds a one-character name.
                            val nameCount = (pairMethodNameSeed - 4).toByte()
                            val nameStart = (nameCount + 1).toByte()
                            method = type.getMethod(
                                decodePairMethodName(nameCount.toInt(), nameStart.toInt(), (nameStart - 1).toByte().toInt()),
                                Int::class.javaPrimitiveType
                            )
                            RuntimeLoader.methodCache[724723540] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mappedTable[position] = mapped
                }
                table = mappedTable
            }
            // Uses the same cached char mapping as the table conversion above, applied to
            // tableWidthKey to get the row width.
            val width: Char = try {
                var method: Any? = RuntimeLoader.methodCache[724723540]
                if (method == null) {
                    val type = RuntimeLoader.loadClass(42, 932, '\u4CBB') as Class<*>
                    val nameCount = (pairMethodNameSeed - 4).toByte()
                    val nameStart = (nameCount + 1).toByte()
                    method = type.getMethod(
                        decodePairMethodName(nameCount.toInt(), nameStart.toInt(), (nameStart - 1).toByte().toInt()),
                        Int::class.javaPrimitiveType
                    )
                    RuntimeLoader.methodCache[724723540] = method
                }
                (method as Method).invoke(null, tableWidthKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Odd lengths leave the last character without a partner. With length 11, pairs cover
            // indices 0 to 9 and index 10 is only shifted down by shift.
            val result = CharArray(length)
            val pairLength: Int
            if (length % 2 != 0) {
                pairLength = length - 1
                result[pairLength] = chars!![pairLength] - shift.toInt()
            } else {
                pairLength = length
            }
            // A length of 0 or 1 skips pairing. Only the odd tail, if any, and the final mask step
            // then touch result.
            if (pairLength > 1) {
                cursor.position = 0
                while (cursor.position < pairLength) {
                    cursor.first = chars!![cursor.position]
                    cursor.second = chars[cursor.position + 1]
                    // Two equal characters are not looked up in the table. Each is just shifted
                    // down by shift.
                    if (cursor.first == cursor.second) {
                        result[cursor.position] = cursor.first - shift.toInt()
                        result[cursor.position + 1] = cursor.second - shift.toInt()
                    } else {
                        // For a differing pair, the reflective call receives the cursor and width
                        // several times and returns a column. Comparing it with cursor.secondCol
                        // selects the same-column case.
                        val firstColumn: Int = try {
                            var method: Any? = RuntimeLoader.methodCache[1623842502]
                            if (method == null) {
                                val type = RuntimeLoader.loadClass(35, 653, '\u1128') as Class<*>
                                val nameCount = (pairMethodNameSeed - 4).toByte()
                                val nameStart = (nameCount + 2).toByte()
                                method = type.getMethod(
                                    decodePairMethodName(nameCount.toInt(), nameStart.toInt(), (nameStart - 2).toByte().toInt()),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                RuntimeLoader.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(
                                null,
                                cursor, cursor, width.code, cursor, cursor, width.code,
                                cursor, cursor, width.code, cursor, cursor, width.code, cursor
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The row and column fields read here and in the branches below are not
                        // assigned in this method. They hold whatever the PairCursor contains
                        // after the reflective call that receives it.
                        if (firstColumn == cursor.secondCol) {
                            val firstIndex: Int = try {
                                var method: Any? = RuntimeLoader.methodCache[582223352]
                                if (method == null) {
                                    val type = RuntimeLoader.loadClass(43, 420, '\u21BA') as Class<*>
                                    val nameCount = (pairMethodNameSeed - 4).toByte()
                                    val nameStart = nameCount
                                    method = type.getMethod(
                                        decodePairMethodName(nameCount.toInt(), nameStart.toInt(), nameStart.toInt()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    RuntimeLoader.methodCache[582223352] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    cursor, cursor, width.code, width.code, cursor, cursor,
                                    width.code, width.code, cursor, width.code, cursor
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Row-major position: with width 5, row 2 and column 3 give index 13.
                            val secondIndex = cursor.secondRow * width.code + cursor.secondCol
                            result[cursor.position] = table!![firstIndex]
                            result[cursor.position + 1] = table[secondIndex]
                        } else if (cursor.firstRow == cursor.secondRow) {
                            // Same row: both columns move one step left and wrap, so with width 5
                            // column 0 becomes 4 and column 3 becomes 2.
                            cursor.firstCol = (cursor.firstCol + width.code - 1) % width.code
                            cursor.secondCol = (cursor.secondCol + width.code - 1) % width.code
                            val firstIndex = cursor.firstRow * width.code + cursor.firstCol
                            val secondIndex = cursor.secondRow * width.code + cursor.secondCol
                            result[cursor.position] = table!![firstIndex]
                            result[cursor.position + 1] = table[secondIndex]
                        } else {
                            // Different row and column: each character keeps its own row but takes
                            // the other's column, picking the opposite corners of their rectangle.
                            val firstIndex = cursor.firstRow * width.code + cursor.secondCol
                            val secondIndex = cursor.secondRow * width.code + cursor.firstCol
                            result[cursor.position] = table!![firstIndex]
                            result[cursor.position + 1] = table[secondIndex]
                        }
                    }
                    // Steps by two because each pass fills two output positions.
                    cursor.position += 2
                }
            }
            // Every character, including the odd tail and shifted pairs, is XORed with the same
            // fixed 16-bit mask before the string is built.
            var index = 0
            while (index < length) {
                result[index] = (result[index].code xor 0x359a).toChar()
                index++
            }
            return String(result)
        }

        // Builds a reflective method name from the method name bytes.
        private fun decodeMethodName(count: Int, start: Int, base: Int): String {
            // start sets where reading begins in methodNameBytes: start 0 begins at position 4 and
            // each step of start moves it back 3.
            var position = 4 - start * 3
            // count sets the name length: count 0 gives 1 character and count 2 gives 7.
            val length = count * 3 + 1
            val source = methodNameBytes
            var value = 122 - base
            val result = ByteArray(length)
            var written: Int
            // When the bytes are null, the loop can finish only for length 1, because any further
            // character dereferences source with !!.
            if (source == null) {
                position++
                written = 0
                value = -length + value
            } else {
                written = 0
            }
            // Each character after the first is the previous value minus the next byte, so the
            // bytes act as running differences.
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    // This String constructor takes each byte as the low 8 bits of a char with a
                    // zero high byte, so values map straight to characters 0–255 with no charset.
                    return java.lang.String(result, 0).toString()
                }
                val delta = source!![position]
                position++
                written = next
                value = -delta + value
            }
        }

        // Builds a reflective method name from the pair method name bytes.
        private fun decodePairMethodName(count: Int, start: Int, offset: Int): String {
            // Same scheme as decodeMethodName, except that length is count * 4 + 1 and each byte
            // is added to the running value. With count 0 the name is one character and no byte is
            // read.
            var value = 68 - start
            var position = offset * 2 + 4
            val length = count * 4 + 1
            val source = pairMethodNameBytes
            val result = ByteArray(length)
            var written: Int
            if (source == null) {
                position++
                written = 0
                value = length + value
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    return java.lang.String(result, 0).toString()
                }
                val delta = source!![position]
                position++
                written = next
                value += delta
            }
        }

        /**
         * Fills the inputs decodeString and decodeIndexedString read. With useByteInput set,
         * decodeIndexedString takes its byte branch.
         */
        @JvmStatic
        fun initCipherTables() {
            keyChars = charArrayOf()
            keyMask = -4161653892505382073L
            useByteInput = true
            useCharInput = true
            indexSeed = 904479306
            indexChars = charArrayOf()
        }

        /**
         * Called from the companion init before the cipher tables, and may be called again to
         * reset the name bytes and seed.
         */
        @JvmStatic
        fun initMethodNames() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 66
        }

        /**
         * Sets the seed to 4, which makes nameCount in decodePairString equal 0.
         */
        @JvmStatic
        fun initPairMethodNames() {
            pairMethodNameBytes = byteArrayOf()
            pairMethodNameSeed = 4
        }
    }

    /**
     * Set in onCreate and read by every observer, listener and animation callback after that.
     */
    private lateinit var viewModel: AddCardViewModel
    /**
     * Defaults to true in onCreate when the fragment has no arguments. isBackHandled returns it.
     */
    private var autoSubmit: Boolean = false
    private lateinit var binding: FragmentMepAddCardBinding

    /**
     * Reads the arguments and the activity intent in this order and passes them to
     * viewModel.initialize once per fragment instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the view model lives across view recreation but not beyond
        // the fragment.
        viewModel = ViewModelProviders.of(this).get<AddCardViewModel>(AddCardViewModel::class.java)
        // Each key is rebuilt with decodeString or decodeIndexedString at the point of use. A
        // missing argument yields null.
        val cardNumber = if (arguments != null) arguments!!.getString(decodeString('\u0000', 10, 0).intern()) else null
        val expirationDate = if (arguments != null) arguments!!.getString(decodeString('\uB945', 10, 10).intern()) else null
        val cardSecurityCode = if (arguments != null) arguments!!.getString(decodeIndexedString("", null, null, 127).intern()) else null
        val addCardEnrtyPoint = if (arguments != null) arguments!!.getSerializable(decodeString('\u0000', 14, 20).intern()) as AddCardEntryPoint? else null
        // Both flags are false unless the activity and its intent exist and carry the extra.
        val autoSubmitCardSetupForInvalidCard = activity != null && activity!!.intent != null && activity!!.intent.getBooleanExtra(decodeIndexedString("", null, null, 127).intern(), false)
        val autoSubmitUpdateCardForExpiredCVV = activity != null && activity!!.intent != null && activity!!.intent.getBooleanExtra(decodeString('\u0000', 25, 34).intern(), false)
        viewModel.initialize(cardNumber, expirationDate, cardSecurityCode, addCardEnrtyPoint, autoSubmitCardSetupForInvalidCard, autoSubmitUpdateCardForExpiredCVV)
        // Without arguments the default is true. With arguments but no such key, getBoolean
        // returns false.
        autoSubmit = if (arguments != null) arguments!!.getBoolean(decodeString('\u0000', 18, 59).intern()) else true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding gets the view model before the view is returned, so bound expressions see it
        // from the first layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mep_add_card, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * Observers use viewLifecycleOwner, so they stop with the view and are added again if the view
     * is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vm = viewModel
        // Each event pairs a CardField with a value for that field's error handler. Address fields
        // may be absent from the layout, and the safe calls then drop the event.
        vm.fieldClearName().observe(viewLifecycleOwner, {
            when (it.first) {
                CARD_NUMBER -> binding.editAddCardNumber.errorHandler().invoke(it.second)
                EXPIRATION -> binding.editAddExpires.errorHandler().invoke(it.second)
                CVV -> binding.editAddCvv.errorHandler().invoke(it.second)
                CARD_NICKNAME -> binding.editAddCardNickname.errorHandler().invoke(it.second)
                ADDRESS_LINE_1 -> binding.layoutAddBillingAddress.addressLine1Field()?.errorHandler()?.invoke(it.second)
                ADDRESS_LINE_2 -> binding.layoutAddBillingAddress.addressLine2Field()?.errorHandler()?.invoke(it.second)
                CITY -> binding.layoutAddBillingAddress.cityField()?.errorHandler()?.invoke(it.second)
                STATE -> binding.layoutAddBillingAddress.stateField()?.errorHandler()?.invoke(it.second)
                POSTAL_CODE -> binding.layoutAddBillingAddress.postalCodeField()?.errorHandler()?.invoke(it.second)
                else ->{}
            }
        })
        // Success shows the message first, then starts the reveal, which ends the flow when it
        // finishes.
        vm.successResponse().observe(viewLifecycleOwner, {
            navigator().showMessage(it)
            startRevealAnimation()
        })
        // On error the message is shown and the shared profile is dismissed without running the
        // reveal.
        vm.errorResponse().observe(viewLifecycleOwner, {
            navigator().showMessage(it)
            navigator().dismiss(sharedViewModel)
        })
        vm.networkError().observe(viewLifecycleOwner, {
            showStatusMessage(StatusType.ERROR, it)
        })
        // Ignored while the fragment is detached from an activity.
        vm.cardResult().observe(viewLifecycleOwner, {
            if (activity != null) {
                viewModel.handleCardResult(it.first, it.second)
            }
        })
        // The step-up flow needs the host activity as a context. If the fragment is detached, the
        // request is dropped.
        viewModel.launchStepUp().observe(viewLifecycleOwner, { t ->
            activity?.let {
                StepUpLauncher.launch(
                    FeatureRuntime.forContext(getFeatureContext()),
                    t.flowType(),
                    t.sessionId(),
                    t.referenceId(),
                    it,
                    t.cardReference(),
                    t.source(),
                    t.extras()
                )
            }
        })
        // The up button is toggled only when this screen handles back itself, which follows the
        // auto-submit argument.
        vm.backPressed().observe(viewLifecycleOwner, { pressed ->
            if (isBackHandled()) {
                navigator().setBackEnabled(pressed)
            }
        })

        // Formatters are attached only when the field supports one. The postal-code formatter also
        // depends on the view model's variant.
        binding.editAddCardNumber.setFormatterIfPresent(CardNumberFormatter())
        binding.editAddExpires.setFormatterIfPresent(ExpirationFormatter())
        if (viewModel.getVariant() == decodeIndexedString("", null, null, 127).intern()) {
            binding.layoutAddBillingAddress.postalCodeField()?.setFormatterIfPresent(PostalCodeFormatter())
        }
        // Each field reports focus changes with its CardField so the view model can validate the
        // field it left.
        binding.editAddCardNumber.setOnFocusChangeListener { v, hasFocus ->
            viewModel.onFieldFocusChanged(CARD_NUMBER, hasFocus)
        }
        binding.editAddExpires.setOnFocusChangeListener { v, hasFocus ->
            viewModel.onFieldFocusChanged(EXPIRATION, hasFocus)
        }
        binding.editAddCvv.setOnFocusChangeListener { v, hasFocus ->
            viewModel.onFieldFocusChanged(CVV, hasFocus)
        }
        binding.editAddCardNickname.setOnFocusChangeListener { v, hasFocus ->
            viewModel.onFieldFocusChanged(CARD_NICKNAME, hasFocus)
        }
        // Only the nickname reports every text change. The other fields report through focus
        // changes.
        binding.editAddCardNickname.setOnTextChanged {
            viewModel.onFieldTextChanged(CARD_NICKNAME, binding.editAddCardNickname.text.toString())
        }
        // The address layout sends one callback for all its fields. It is matched by identity to
        // the field getters, and a field that matches none is ignored.
        binding.layoutAddBillingAddress.setOnFocusChanged { text, hasFocus ->
            if (text == binding.layoutAddBillingAddress.addressLine1Field()) {
                viewModel.onFieldFocusChanged(ADDRESS_LINE_1, hasFocus, text.text.toString())
            } else if (text == binding.layoutAddBillingAddress.addressLine2Field()) {
                viewModel.onFieldFocusChanged(ADDRESS_LINE_2, hasFocus, text.text.toString())
            } else if (text == binding.layoutAddBillingAddress.cityField()) {
                viewModel.onFieldFocusChanged(CITY, hasFocus, text.text.toString())
            } else if (text == binding.layoutAddBillingAddress.stateField()) {
                viewModel.onFieldFocusChanged(STATE, hasFocus, text.text.toString())
            } else if (text == binding.layoutAddBillingAddress.postalCodeField()) {
                viewModel.onFieldFocusChanged(POSTAL_CODE, hasFocus, text.text.toString())
            }
        }
        // Posted so it runs after this method returns, with the address sub-fields already
        // resolved. Each flag tells the view model whether that field exists in the layout.
        view.post(Runnable {
            vm.setAddressFieldsPresent(
                binding.layoutAddBillingAddress.addressLine1Field() != null,
                binding.layoutAddBillingAddress.addressLine2Field() != null,
                binding.layoutAddBillingAddress.cityField() != null,
                binding.layoutAddBillingAddress.stateField() != null,
                binding.layoutAddBillingAddress.postalCodeField() != null
            )
        })
        // The address data is read at click time, so the view model gets what is typed in the
        // fields at that moment.
        binding.btnAddContinue.setOnClickListener { viewModel.onContinueClicked(binding.layoutAddBillingAddress.addressData()) }
    }

    override fun isBackHandled(): Boolean {
        return autoSubmit
    }

    /**
     * Records an analytics action each time back is checked, then leaves the decision to the base
     * class.
     */
    override fun isBackBlocked(): Boolean {
        AnalyticsTracker.trackScreenAction(
            decodeIndexedString("", null, null, 127).intern(),
            decodeIndexedString("", null, null, 127).intern()
        )
        return super.isBackBlocked()
    }

    /**
     * Runs two animations: a 150 ms float property animation from 1 to 0 on the continue button,
     * and a 300 ms circular reveal of cardViewAdd that finishes the add-card flow when it ends.
     */
    private fun startRevealAnimation() {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(binding.btnAddContinue, decodeIndexedString("", null, null, 127).intern(), 1.0f, 0.0f).apply {
            duration = 150
        }
        animator.start()
        // The end radius is 1.1 times the larger side. For a 400 × 600 card view it grows to 660.
        val finalRadius: Int = maxOf(binding.cardViewAdd.width, binding.cardViewAdd.height)
        // The reveal is centred on the continue button's centre, using its x and y position plus
        // half its size.
        val cx: Int = (binding.btnAddContinue.x + binding.btnAddContinue.width / 2).toInt()
        val cy: Int = (binding.btnAddContinue.y + binding.btnAddContinue.height / 2).toInt()
        val revealAnimator: Animator = ViewAnimationUtils.createCircularReveal(binding.cardViewAdd, cx, cy, 0f, finalRadius.toFloat() * 1.1f)
            .apply { duration = 300 }
        // Finishing in onAnimationEnd means the card is handed back only after the reveal has
        // fully played.
        revealAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                navigator().finishAddCard(sharedViewModel, viewModel.addedCard)
            }
        })
        // The card view is made visible and coloured before the reveal starts, so the circle
        // uncovers the coloured surface.
        binding.cardViewAdd.let {
            it.visibility = View.VISIBLE
            it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.mep_blue_00))
        }
        revealAnimator.start()
    }

    /**
     * A new navigator is built on each call. requireActivity throws when the fragment is detached,
     * and the cast fails if the host is not a BaseActivity.
     */
    private fun navigator(): AddCardNavigator = AddCardNavigator(requireActivity() as BaseActivity)

    /** The host-side steps of the add-card screen, carried out on the activity that shows it. */
    private class AddCardNavigator(private val host: BaseActivity) {
        /** Shows the outcome of the add-card request as the host's global status message. */
        fun showMessage(message: String) = host.showGlobalStatusMessage(StatusType.INFORMATION, message)

        /** Leaves the add-card screen after a failed request or verification: the host shows the enrolment-complete screen. */
        fun dismiss(profile: CardProfileViewModel) = profile.updatePendingAndDismiss()

        /** Turns the host's up navigation on or off while the screen handles back itself. */
        fun setBackEnabled(enabled: Boolean) {
            // Both calls do nothing when the host has no action bar.
            host.supportActionBar?.setHomeButtonEnabled(enabled)
            host.supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        }

        /** Ends the add-card flow once the card reveal has run: the host returns the added card (RESULT_OK) to the caller. */
        fun finishAddCard(profile: CardProfileViewModel, card: String?) {
            // A null card is stored as an empty string. The pending value is set before
            // saveProfile so that the save includes it.
            profile.setPendingValue(card.orEmpty())
            profile.saveProfile()
        }
    }
}
