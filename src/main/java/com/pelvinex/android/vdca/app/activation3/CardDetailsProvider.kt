/*
 * Stores and reads back the activated card's number and expiry through CardActivationApi.
 * savePreference splits the expiry on a delimiter built by decodeString and passes number, month
 * and year to saveCardDetails. savedPrimaryInput and savedSecondaryInput read
 * getActivatedCardDetail and return the number, or the month and year joined by "/". decodeString
 * turns each source character into a long through a reflected helper and masks it with keyValue. A
 * second helper advances a shared DecodeState, and decodeBytes builds a helper name from
 * decodeTable.
 */
package com.pelvinex.android.vdca.app.activation3

import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.activation.PreferenceStore
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.text.split

/**
 * API adapter for managing card-related information.
 *
 * Implements the [PreferenceStore] interface. Saves the card number and
 * expiry date through [CardActivationApi] and reads the stored card
 * details back from it.
 */
class CardDetailsProvider(private val apiService: CardActivationApi) : PreferenceStore {

    /**
     * These fields live in the companion object, so all instances share one set of counters and
     * keys.
     */
    companion object {
        /**
         * Combined with a fixed constant, it gives the XOR mask that decodeString applies to every
         * character.
         */
        private var keyValue: Long = -6269430022834549957L
        val decodeKey = 130
        /**
         * Byte source for decodeBytes. decodeString also reads element 0 of it to derive the
         * arguments for decodeBytes.
         */
        val decodeTable: ByteArray? = ByteArray(0)
        /**
         * Only decodeString writes opState and opSeed. Each update takes the value modulo 128,
         * keeping it in 0..127.
         */
        private var opState: Int = 0
        private var opSeed: Int = 1
        /**
         * stateCounter and stateIndex are updated in turn by the three public methods, always
         * modulo 128.
         */
        private var stateCounter: Int = 0
        private var stateIndex: Int = 1
    }

    /**
     * Saves the card number and the expiry date, split into month and year.
     */
    override fun savePreference(cardNumber: String, expiryDate: String) {
        stateIndex = (stateCounter + 25) % 128
        val output = arrayOfNulls<Any>(1)
        // This value is stored in state.offset, where the reflected helpers can read it.
        decodeString("", 17971 - (ViewConfiguration.getEdgeSlop() shr 16), output)
        // decodeString always fills output[0] before it returns. The interned String is then used
        // as the split delimiter.
        val delimiter = (output[0] as String).intern()
        // At least one delimiter must occur, or expiryParts[1] throws IndexOutOfBoundsException.
        // Parts after the second are dropped.
        val expiryParts = expiryDate.split(delimiter)
        val expiryMonth = expiryParts[0]
        val expiryYear = expiryParts[1]
        // saveCardDetails is not a suspend call here, so it runs on the caller's thread.
        apiService.saveCardDetails(
            cardNumber,
            expiryMonth,
            expiryYear
        )
        stateCounter = (stateIndex + 7) % 128
    }

    /**
     * Returns the stored card number.
     */
    override fun savedPrimaryInput(): String {
        // On a first call stateCounter is 0, so counter is 105 and the odd branch runs.
        // savePreference and savedSecondaryInput rewrite stateCounter, so later calls can differ.
        val counter = stateCounter + 105
        stateIndex = counter % 128
        val cardNumber: String
        if (counter % 2 == 0) {
            cardNumber = apiService.getActivatedCardDetail().cardNumber
            // Obfuscation trap: fails with an ArithmeticException
            38 / 0
        } else {
            cardNumber = apiService.getActivatedCardDetail().cardNumber
        }
        return cardNumber
    }

    /**
     * Returns the stored expiry as "month/year", or an empty string when either part is empty.
     */
    override fun savedSecondaryInput(): String {
        stateCounter = (stateIndex + 123) % 128
        // getActivatedCardDetail is called once per field, so month and year come from two
        // separate reads.
        val expiryMonth = apiService.getActivatedCardDetail().expireMonth
        val expiryYear = apiService.getActivatedCardDetail().expireYear
        // Both parts must be non-empty. Month "07" with year "" returns "" rather than "07/".
        if (expiryMonth.isNotEmpty()) {
            stateIndex = (stateCounter + 21) % 128
            stateCounter = (stateIndex + 115) % 128
            if (expiryYear.isNotEmpty()) {
                // Month "07" and year "27" give "07/27".
                return expiryMonth + "/" + expiryYear
            }
        }
        return ""
    }

    /**
     * Decodes an obfuscated string into output[0] using helper methods resolved by reflection.
     */
    private fun decodeString(
        source: String?,
        offset: Int,
        output: Array<Any?>
    ) {
        // A null source throws NullPointerException before any state is created. Otherwise opState
        // is updated and the characters are copied.
        val charArray: CharArray
        if (source != null) {
            opState = (opSeed + 49) % 128
            charArray = source.toCharArray()
        } else {
            throw NullPointerException()
        }
        // The DecodeState is passed to every helper and carries both the loop index and the offset
        // set below.
        val state = DecodeState8()
        state.offset = offset

        val values = LongArray(charArray.size)
        state.index = 0
        // The loop never increments state.index itself. The second helper, given the state twice,
        // must advance it for the loop to end.
        while (state.index < charArray.size) {
            val position: Int = state.index
            val encoded: Char = charArray[state.index]
            val charValue: Long = try {
                // The first helper receives the character code and the state twice, and returns a
                // Long.
                val args: Array<Any?> = arrayOf<Any?>(
                    encoded.code, state, state
                )
                // The method is found once, cached under a fixed key, and reused for every later
                // character and call.
                var method: Any? = ReflectionCache.methodCache[459106349]
                if (method == null) {
                    val helperClass = ReflectionCache.resolveClass(
                        34 - ExpandableListView.getPackedPositionChild(0L),
                        ExpandableListView.getPackedPositionGroup(0L) + 1289,
                        (61007 - TextUtils.indexOf("", "", 0)).toChar()
                    ) as Class<*>
                    // decodeTable[0] - 1 serves as start, size and seed alike. If that element
                    // were 1, all three would be 0, giving a one-character name.
                    val first = (decodeTable!![0] - 1).toByte()
                    val second = first
                    val nameOutput = arrayOfNulls<Any>(1)
                    decodeBytes(first, second.toInt(), second.toShort(), nameOutput)
                    method = helperClass.getMethod(
                        nameOutput[0] as String,
                        Int::class.java,
                        Any::class.java,
                        Any::class.java
                    )

                    ReflectionCache.methodCache[459106349] = method

                }
                (method as Method).invoke(null, *args) as Long

            } catch (error: Throwable) {
                // Reflection wraps helper exceptions, so the cause is rethrown when present.
                // Lookup errors are rethrown unchanged.
                val cause = error.cause
                if (cause == null) {
                    throw error
                }
                throw cause
            }
            // Every character uses the same mask, keyValue xor 0x8cdfb8acae1b65a, so XORing a
            // value twice with it gives the value back.
            values[position] =
                charValue.xor(keyValue xor 0x8cdfb8acae1b65aL)
            try {
                // The return value is ignored. This call moves state.index forward.
                val args: Array<Any?> = arrayOf<Any?>(
                    state, state
                )
                var method: Any? = ReflectionCache.methodCache[1192222371]
                if (method == null) {
                    val length = PointF.length(0.0f, 0.0f)
                    method = (ReflectionCache.resolveClass(
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 35,
                        TextUtils.indexOf("", "", 0, 0) + 1887,
                        View.MeasureSpec.getMode(0).toChar()
                    ) as Class<*>).getMethod(
                        "", Any::class.java, Any::class.java
                    )

                    ReflectionCache.methodCache[1192222371] = method
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause == null) {
                    throw error
                }
                throw cause
            }
        }
        val chars = CharArray(charArray.size)
        // The reset is needed because the first pass leaves state.index at the array size.
        state.index = 0
        opSeed = (opState + 73) % 128
        while (state.index < charArray.size) {
            // opSeed starts at 1, and each decodeString call adds 122 to it modulo 128, so it
            // stays odd. counter is therefore always even, and the branch below is never taken. On
            // the first call, opSeed is 123 and counter is 156.
            val counter = opSeed + 33
            opState = counter % 128
            if (counter % 2 != 0) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args: Array<Any?> = arrayOf<Any?>(
                        state, state
                    )
                    var method: Any? = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                            1887 - (KeyEvent.getMaxKeyCode() shr 16),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>).getMethod(
                            "", Any::class.java, Any::class.java
                        )

                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause == null) {
                        throw error
                    }
                    throw cause
                }
                throw NullPointerException()
            }
            // Truncates each long to its low 16 bits through Int, then stores it as a Char.
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                val args: Array<Any?> = arrayOf<Any?>(
                    state, state
                )
                var method: Any? = ReflectionCache.methodCache[1192222371]
                if (method == null) {
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    method = (ReflectionCache.resolveClass(
                        36 - elapsedCpuTime.compareTo(0L),
                        1887 - KeyEvent.keyCodeFromString(""),
                        KeyEvent.getDeadChar(0, 0).toChar()
                    ) as Class<*>).getMethod(
                        "", Any::class.java, Any::class.java
                    )

                    ReflectionCache.methodCache[1192222371] = method
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause == null) {
                    throw error
                }
                throw cause
            }
        }
        // The result is delivered through output[0] rather than a return value.
        output[0] = String(chars)
    }

    /**
     * Builds a Latin-1 string of length 1 - size * 4 as a running sum. The first byte is seed * 4
     * + 114, and each later byte adds decodeTable at indices starting from 4 - start * 4. size
     * must be 0 or less for a positive length.
     */
    private fun decodeBytes(start: Byte, size: Int, seed: Short, output: Array<Any?>) {
        var position = 3 - start * 4
        val length = 1 - size * 4
        var value = seed * 4 + 114
        val source = decodeTable
        val bytes = ByteArray(length)
        var index: Int
        // With a null table, the first value becomes position + length instead of the seed-based
        // one.
        if (source == null) {
            index = 0
            value = position + length
        } else {
            index = 0
        }
        while (true) {
            position++
            val next = index + 1
            bytes[index] = value.toByte()
            // Stops once length bytes are written. Each byte keeps only the low 8 bits of the
            // running value.
            if (next == length) {
                output[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val step = source!![position]
            index = next
            value += step
        }
    }
}
