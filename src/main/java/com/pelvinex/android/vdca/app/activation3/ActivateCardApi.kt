/*
 * Activates a card by sending the card number, the expiry split into two parts, the CVV and the
 * optional identity answers to CardActivationApi.activateCard. The split delimiter is built at run
 * time by decodeString. decodeString walks keyChars and passes each character through helper
 * methods that it finds by reflection and caches in ReflectionCache.methodCache. decodeBytes
 * produces the helpers' method names from cipherBytes. The companion fields are static vars, so
 * every instance and every call reads and rewrites the same counters.
 */
package com.pelvinex.android.vdca.app.activation3

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.activation.CardActivationService
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.ActivateCardRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.ActivationCardResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.BirthDate
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.DriverLicense
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.MothersMaidenName
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.PhoneNumber
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.SocialSecurity
import java.lang.reflect.Method
import kotlin.text.split

/**
 * API adapter for card activation operations.
 *
 * Implements the [CardActivationService] interface. Splits the expiry date into
 * month and year, builds an [ActivateCardRequest] and delegates it to [CardActivationApi].
 */
class ActivateCardApi(private val apiService: CardActivationApi) : CardActivationService {

    /**
     * These fields live in the companion object, so every ActivateCardApi instance shares one
     * copy.
     */
    companion object {
        /**
         * decodeString reads keyChars[offset + i] for each i below count, so offset + count must
         * not exceed its size, which is one here.
         */
        private var keyChars: CharArray = charArrayOf('⫺')
        /**
         * Passed unchanged as the third long to the second helper for every character.
         */
        private var keyValue: Long = -9063840011160943902L
        /**
         * Rewritten only in activateCard, as (stateCounter + 41) % 128, so it stays in 0..127.
         */
        private var stateIndex: Int = 0
        /**
         * No code in this class writes it, so it keeps its initial 1.
         */
        private var stateCounter: Int = 1
        val cipherMask = 255
        /**
         * Byte source for decodeBytes, which reads it from index start * 2 + 4 onward; a null
         * value takes a separate branch there.
         */
        var cipherBytes: ByteArray? = ByteArray(0)
        /**
         * opState and opSeed are rewritten as (x + k) % 128 in decodeString and do not feed into
         * the decoded characters.
         */
        private var opState: Int = 0
        private var opSeed: Int = 1
    }

    /**
     * Executes the card activation request.
     */
    override suspend fun activateCard(
        cardNumber: String,
        expiryDate: String,
        cvv: String,
        number: PhoneNumber?,
        security: SocialSecurity?,
        license: DriverLicense?,
        date: BirthDate?,
        name: MothersMaidenName?
    ): ApiResponse<ActivationCardResponse> {

        // decodeString returns nothing; it writes its result into slot 0 of this array.
        val output = arrayOfNulls<Any>(1)
        // Color.green(0) is 0 and View.getDefaultSize(0, 0) is 0, so count is 1 and offset is 0:
        // one character is built from keyChars[0].
        decodeString(
            (20509 - TextUtils.indexOf("", "", 0, 0)).toChar(),
            1 - Color.green(0),
            View.getDefaultSize(0, 0),
            output
        )
        // decodeString always fills output[0] before it returns, so the cast sees a String.
        val delimiter = (output[0] as String).intern()
        // expiryDate must contain the delimiter. Without a match, split returns one element and
        // expiryParts[1] throws IndexOutOfBoundsException. With extra matches, only the first two
        // parts are sent.
        val expiryParts = expiryDate.split(delimiter)

        // The two expiry parts go in the month and year positions of the constructor. The nullable
        // identity fields pass through as given.
        val request = ActivateCardRequest(
            cardNumber,
            expiryParts[0],
            expiryParts[1],
            cvv,
            number,
            security,
            license,
            date,
            name
        )

        // The request is sent before the counter check, so the server sees it even when that check
        // throws.
        val response = apiService.activateCard(request)
        // Obfuscation counter update; an odd value aborts with a NullPointerException
        val counter = stateCounter + 41
        // stateCounter is always 1 here, so counter is 42. That value is even, and the response is
        // returned.
        stateIndex = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return response
    }

    /**
     * Decodes an obfuscated string into output[0] using helper methods resolved by reflection.
     */
    private fun decodeString(key: Char, count: Int, offset: Int, output: Array<Any?>) {
        // Neither loop increments state.index itself. The third reflected helper receives the
        // state and must advance the index, or the loop will not end.
        val state = DecodeState()
        // Holds one long per output character between the two passes.
        val values = LongArray(count)
        state.index = 0
        opState = (opSeed + 37) % 128
        while (state.index < count) {
            val position = state.index
            val encoded = keyChars[offset + state.index]
            val charValue = try {
                val args: Array<Any?> = arrayOf<Any?>(encoded.code)
                // Each helper Method is resolved once and cached under a fixed integer key. Later
                // characters and later calls skip both the class lookup and the name decoding.
                var method: Any? = ReflectionCache.methodCache[999228525]
                if (method == null) {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    // These resolveClass arguments are evaluated only when the cache entry is
                    // empty.
                    val helperClass = ReflectionCache.resolveClass(
                        36 - uptimeMillis.compareTo(0L),
                        1499 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        (17036 - TextUtils.lastIndexOf("", '0')).toChar()
                    ) as Class<*>
                    val nameOutput = arrayOfNulls<Any>(1)
                    // With size 0, decodeBytes produces a one-character name from seed alone and
                    // never reads cipherBytes. Seed 1 here and seed 0 below give different names.
                    decodeBytes(0, 0, 1, nameOutput)
                    method = helperClass.getMethod(
                        nameOutput[0] as String,
                        Int::class.java
                    )

                    ReflectionCache.methodCache[999228525] = method

                }
                (method as Method).invoke(null, *args) as Long
            } catch (error: Throwable) {
                // Reflection wraps the helper's own exception in an InvocationTargetException, so
                // rethrowing the cause surfaces the original. Lookup failures have no cause and
                // are rethrown unchanged.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                } else {
                    throw error
                }
            }
            // The position and keyValue are read here, before the third helper can move
            // state.index.
            val index: Long = state.index.toLong()
            val currentKey: Long = keyValue
            values[position] = try {
                // The second helper combines the first result, the position, keyValue and the code
                // of key. Its Long becomes the stored value.
                val args: Array<Any?> = arrayOf<Any?>(charValue, index, currentKey, key.code)
                var method: Any? = ReflectionCache.methodCache[-527659451]
                if (method == null) {
                    val helperClass = ReflectionCache.resolveClass(
                        ((Process.getThreadPriority(0) + 20) shr 6) + 35,
                        138 - View.MeasureSpec.getMode(0),
                        (KeyEvent.getMaxKeyCode() shr 16).toChar()
                    ) as Class<*>
                    val nameOutput = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, nameOutput)
                    method = helperClass.getMethod(
                        nameOutput[0] as String,
                        Long::class.java,
                        Long::class.java,
                        Long::class.java,
                        Int::class.java
                    )

                    ReflectionCache.methodCache[-527659451] = method

                }
                (method as Method).invoke(null, *args) as Long
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                } else {
                    throw error
                }
            }
            try {
                // The state object is passed twice and the return value is ignored. This call is
                // where state.index changes.
                val args: Array<Any?> = arrayOf<Any?>(state, state)
                var method: Any? = ReflectionCache.methodCache[-1155208053]
                if (method == null) {
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    method = (ReflectionCache.resolveClass(
                        timeout.compareTo(0L) + 34,
                        1816 - ExpandableListView.getPackedPositionChild(0L),
                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 53294).toChar()
                    ) as Class<*>).getMethod(
                        "",
                        Any::class.java,
                        Any::class.java
                    )

                    ReflectionCache.methodCache[-1155208053] = method
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                } else {
                    throw error
                }
            }
            opState = (opSeed + 51) % 128
        }
        // The second pass turns each long into a char through Int, so only the low 16 bits
        // survive: 0x10041L becomes 'A'.
        val chars = CharArray(count)
        // The reset is needed because the first pass leaves state.index at count.
        state.index = 0
        while (state.index < count) {
            opState = (opSeed + 27) % 128
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                val args: Array<Any?> = arrayOf<Any?>(state, state)
                // This is the same cache key as the first loop, so once that loop has run, the
                // cached method is reused.
                var method: Any? = ReflectionCache.methodCache[-1155208053]
                if (method == null) {
                    val classIndex = 35 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    method = (ReflectionCache.resolveClass(
                        classIndex,
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1817,
                        (53293 - packedPosition.compareTo(0L)).toChar()
                    ) as Class<*>).getMethod(
                        "",
                        Any::class.java,
                        Any::class.java
                    )

                    ReflectionCache.methodCache[-1155208053] = method
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                } else {
                    throw error
                }
            }
        }
        // The string is built only after both passes have filled chars.
        val result = String(chars)
        opSeed = (opState + 113) % 128
        output[0] = result
    }

    /**
     * Builds a Latin-1 string of length 1 - size * 2 as a running sum. The first byte is 122 -
     * seed * 5, and each later byte adds the next cipherBytes value. size must be 0 or less for a
     * positive length, and size 0 gives a single byte without reading source.
     */
    private fun decodeBytes(start: Short, size: Byte, seed: Int,
                            output: Array<Any?>) {
        var value = 122 - seed * 5
        val source = cipherBytes
        var position = start * 2 + 4
        val length = 1 - size * 2
        val bytes = ByteArray(length)
        var index = -1
        val last = length - 1
        // With a null source, the first value is shifted by last. When size is 0, last is 0, so
        // the value is unchanged.
        if (source == null) {
            position++
            index = -1
            value = last + value
        }
        while (true) {
            index++
            bytes[index] = value.toByte()
            if (index == last) {
                // ISO_8859_1 maps each byte to the char with the same unsigned value, so only the
                // low 8 bits of value matter.
                output[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val step = source!![position]
            position++
            value = step + value
        }
    }
}
