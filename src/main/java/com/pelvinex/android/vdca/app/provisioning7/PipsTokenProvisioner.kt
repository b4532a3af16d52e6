/*
 * Sends a request that asks the backend to provision tokens for one payment instrument, and holds
 * companion routines that turn encoded character data into strings. requestProvisionedTokens
 * builds the resource path and gets a string from decodeString, which it passes to
 * RequestFactory.createHttpRequest. It then runs the call through the inherited dataProvider with
 * a JSON body and a Gson type token for the response. decodeString maps a shared table and a width
 * through reflected static methods, rewrites its input two characters at a time using row and
 * column positions in a grid, and XORs every character at the end. decodeName supplies the method
 * names for those reflected lookups, which are cached in ReflectionCache.methodCache under fixed
 * integer keys and reused after the first lookup; the companion counters are mutable state shared
 * by both methods without any locking.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionCardPipsResponse
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionCardRequest
import java.lang.reflect.Method

/**
 * Requests provisioned tokens for a payment instrument.
 */
class PipsTokenProvisioner(environmentConfig: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfig, httpConfiguration) {

    suspend fun requestProvisionedTokens(paymentInstrumentId: String, cardData: String): ApiResponse<ProvisionCardPipsResponse> {
        // The path is relative; it is later appended to environmentConfig.baseUrl to form the
        // Endpoint, and paymentInstrumentId is inserted unescaped.
        val path = "${environmentConfig.externalAppId}/paymentInstruments/$paymentInstrumentId/provisionedTokens"
        // decodeString returns nothing and instead writes its result into slot 0 of this
        // one-element array, which is read and cast to String two statements later.
        val methodName = arrayOfNulls<Any>(1)
        decodeString(3 - TextUtils.lastIndexOf("", '0', 0), ((ViewConfiguration.getTouchSlop() shr 8) + 8).toByte(), "", methodName)
        // The body is the JSON of a ProvisionCardRequest holding cardData and the SDK user agent,
        // and the last argument gives the generic response type captured by
        // ProvisionedTokenResponseType.
        val response = dataProvider
            .execute<ProvisionCardPipsResponse>(
                Endpoint(environmentConfig.baseUrl + path),
                RequestFactory.createHttpRequest(this, (methodName[0] as String).intern(), path, clientId = CryptoClientRegistry.clientId),
                Content2(JsonHelper.toJson(ProvisionCardRequest(cardData, SdkConfig.userAgent))),
                ProvisionedTokenResponseType().type
            )
        // Steps the shared request counter, with the stored value wrapped into the range 0..127.
        val counter = requestCounter + 49
        requestState = counter % 128
        if (counter % 2 == 0) {
            val quotient = 93 / 0
        }
        return response
    }

    /**
     * Gson's TypeToken reads its type argument from the generic superclass of a subclass, so this
     * empty subclass is what keeps ProvisionCardPipsResponse available at runtime despite erasure.
     */
    class ProvisionedTokenResponseType : TypeToken<ProvisionCardPipsResponse>()

    companion object {
        /**
         * JvmField exposes nameBytes as a plain static field with no getter; decodeName reads it
         * as the source of name bytes.
         */
        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        @JvmField
        val nameSeed: Int = 86

        /**
         * These counters are advanced as decoding and requests run, and each stored value is
         * reduced modulo 128 so it stays within 0..127.
         */
        private var decodeCounter = 0
        private var decodeState = 1
        private var requestCounter = 0
        private var requestState = 1
        /**
         * Each character of this table is passed through a reflected method before use, and the
         * mapped copy becomes the grid that decoded characters are taken from.
         */
        private var cipherTable: CharArray? = charArrayOf()
        /**
         * Also passed through a reflected method, which turns it into the grid width used for
         * every row and column calculation.
         */
        private var encodedTableWidth: Char = '\uf192'

        /**
         * Decodes [encoded] with the cipher table and stores the result in out[0].
         */
        private fun decodeString(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
            // encoded may be null, in which case chars is null too.
            val chars = encoded?.toCharArray()
            val state = CipherState()
            // If cipherTable is null, no mapping happens and table stays null.
            val source = cipherTable
            var table = source
            if (source != null) {
                val size = source.size
                val mapped = CharArray(size)
                var index = 0
                while (index < size) {
                    val original = source[index]
                    val mappedChar: Char
                    try {
                        // The same key 724723540 is used by the width lookup below, so whichever
                        // lookup runs first stores the Method and the other reuses it.
                        var method: Any? = ReflectionCache.methodCache[724723540]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 42,
                                View.resolveSize(0, 0) + 932,
                                (19643 - TextUtils.getCapsMode("", 0, 0)).toChar()
                            ) as Class<*>
                            val nameOffset: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            // With count 0, decodeName builds a one-element array and returns
                            // after its first write, so the name is a single character derived
                            // only from the seed argument.
                            decodeName(nameOffset, nameOffset.toInt(), (nameOffset + 1).toByte(), name)
                            // The method is fetched with a single int parameter and invoked with a
                            // null receiver, so it has to be static.
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        mappedChar = (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions from the target in
                        // InvocationTargetException; rethrowing the cause passes the original
                        // exception on to the caller.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                    index++
                }
                table = mapped
            }

            val width: Char
            try {
                var method: Any? = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val owner = ReflectionCache.resolveClass(
                        java.lang.Long.signum(elapsedRealtime) + 41,
                        933 - java.lang.Long.signum(elapsedCpuTime),
                        (19642 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                    ) as Class<*>
                    val nameOffset: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeName(nameOffset, nameOffset.toInt(), (nameOffset + 1).toByte(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                // The same mapping used for the table characters is applied to encodedTableWidth
                // to get width.
                width = (method as Method).invoke(null, encodedTableWidth.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val result = CharArray(length)
            val pairLength: Int
            // An odd length leaves one unpaired last character, which is decoded alone by
            // subtracting shift; for example, length 5 gives pairLength 4, result[4] = chars[4] -
            // shift, and then the pairs (0,1) and (2,3).
            if (length % 2 != 0) {
                val counter = decodeCounter + 3
                decodeState = counter % 128
                pairLength = length - 1
                result[pairLength] = (chars!![pairLength].code - shift).toChar()
            } else {
                pairLength = length
            }

            // The pair loop runs only when at least one full pair exists.
            if (pairLength > 1) {
                val counter = decodeState + 27
                decodeCounter = counter % 128
                state.index = 0
                while (state.index < pairLength) {
                    state.firstChar = chars!![state.index]
                    state.secondChar = chars[state.index + 1]
                    // Two different characters are decoded through grid positions, while a pair of
                    // equal characters goes to the arithmetic branch further down.
                    if (state.firstChar != state.secondChar) {
                        val computedColumn: Int
                        try {
                            // The state object and width are passed several times as plain Object
                            // and int arguments, matching the 13-parameter signature looked up
                            // below.
                            val args = arrayOf<Any?>(
                                state, state, width.code, state, state, width.code, state,
                                state, width.code, state, state, width.code, state
                            )
                            var method: Any? = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val owner = ReflectionCache.resolveClass(
                                    35 - TextUtils.indexOf("", "", 0, 0),
                                    (if (quarterSeconds > 0.0) 1 else if (quarterSeconds == 0.0) 0 else -1) + 653,
                                    (AndroidCharacter.getMirror('0').code + 4344).toChar()
                                ) as Class<*>
                                val nameOffset: Byte = 0
                                val nameSeedByte = (-nameBytes[1]).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(nameOffset, nameOffset.toInt(), nameSeedByte, name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            // The returned column is compared with state.secondColumn to choose
                            // one of the three grid cases, and those cases then read the row and
                            // column fields held in state.
                            computedColumn = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // In this case the first output cell comes from a reflected method, and
                        // the second is computed directly from its row and column.
                        if (computedColumn == state.secondColumn) {
                            val firstCell: Int
                            try {
                                val args = arrayOf<Any?>(
                                    state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state
                                )
                                var method: Any? = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val owner = ReflectionCache.resolveClass(
                                        43 - Color.green(0),
                                        TextUtils.indexOf("", "", 0) + 420,
                                        (8634 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                                    ) as Class<*>
                                    val nameOffset: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(nameOffset, nameOffset.toInt(), nameOffset, name)
                                    method = owner.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                firstCell = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Cells are numbered row by row; for example, with width 5, row 2 and
                            // column 3 give cell 2 * 5 + 3 = 13.
                            val secondCell = state.secondRow * width.code + state.secondColumn
                            result[state.index] = table!![firstCell]
                            result[state.index + 1] = table[secondCell]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: step both columns back by one
                            state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                            // Adding width before subtracting 1 keeps the value non-negative, so
                            // the column wraps around; with width 5, column 0 becomes (0 + 5 - 1)
                            // % 5 = 4.
                            state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                            val firstCell = state.firstRow * width.code + state.firstColumn
                            val secondCell = state.secondRow * width.code + state.secondColumn
                            result[state.index] = table!![firstCell]
                            result[state.index + 1] = table[secondCell]
                            val stepCounter = decodeCounter + 33
                            decodeState = stepCounter % 128
                        } else {
                            // Different rows and columns: swap the columns
                            val firstCell = state.firstRow * width.code + state.secondColumn
                            // For example, with width 5, a first position of row 1, column 0 and a
                            // second of row 3, column 2 give cells 1 * 5 + 2 = 7 and 3 * 5 + 0 =
                            // 15.
                            val secondCell = state.secondRow * width.code + state.firstColumn
                            result[state.index] = table!![firstCell]
                            result[state.index + 1] = table[secondCell]
                        }
                    } else {
                        val stepCounter = decodeCounter + 103
                        decodeState = stepCounter % 128
                        if (stepCounter % 2 == 0) {
                            result[state.index] = (state.firstChar.code shr shift.toInt()).toChar()
                            result[state.index / 0] = (state.secondChar.code * shift).toChar()
                        } else {
                            // Equal characters are shifted down by shift; for example, 98 with
                            // shift 1 becomes 97.
                            result[state.index] = (state.firstChar.code - shift).toChar()
                            result[state.index + 1] = (state.secondChar.code - shift).toChar()
                        }
                    }
                    // Moves on to the next pair, and the loop ends once index reaches pairLength.
                    state.index += 2
                }
            }
            // The XOR runs over all length positions, including the odd last character written
            // before the pair loop.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            // A new String is built from the final chars and handed back through out[0], since the
            // method has no return value.
            out[0] = String(result)
        }

        /**
         * Builds a name from [nameBytes] and stores it in out[0].
         */
        private fun decodeName(offset: Byte, count: Int, seed: Byte, out: Array<Any?>) {
            // position is the index in nameBytes of the first byte read after the initial
            // character, and value starts as 68 minus seed.
            var position = offset * 3 + 4
            var value = 68 - seed
            // The output size is 1 - count * 2, so count 0 gives a single character.
            val size = 1 - count * 2
            val bytes = nameBytes
            val decoded = ByteArray(size)
            var index = -1
            val last = size - 1
            // This branch changes only position and value; it runs when nameBytes is null.
            if (bytes == null) {
                index = -1
                value = position++ + -value
            }
            while (true) {
                index++
                decoded[index] = value.toByte()
                // Returns once the slot at index last has been written, so the loop writes exactly
                // size characters and reads one byte of nameBytes for each character after the
                // first.
                if (index == last) {
                    // Masking with 0xff maps each byte to a char from 0 to 255, so negative bytes
                    // do not sign-extend into large code points.
                    out[0] = String(CharArray(decoded.size) { (decoded[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each later character is the running value minus the next byte from nameBytes, so
                // every character depends on all the bytes read before it.
                val step = bytes[position]
                position++
                value += -step
            }
        }
    }
}
