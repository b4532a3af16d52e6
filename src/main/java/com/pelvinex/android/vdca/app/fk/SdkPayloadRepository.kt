/*
 * Fetches an encrypted SDK payload for one user's payment instrument and turns the reply into a
 * typed response. fetchSdkPayload builds the endpoint path and asks the companion's decode routine
 * for three strings: two header names and a key string. It adds a signed header and a channel
 * header to a builder made from the inherited default headers, encrypts the request body through
 * RequestFactory, and sends it with the inherited data provider's executeDelete. decode works from
 * mutable companion fields shared by every call and every instance. It looks up its helper methods
 * by reflection and caches each Method in ReflectionCache.methods under a fixed integer key, while
 * decodeMethodName builds the names of two of those helpers.
 */
package com.pelvinex.android.vdca.app.fk

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.ck.EncryptPayloadRequest as EncryptPayloadRequest2
import com.pelvinex.android.vdca.app.ck.EncryptPayloadResponse as EncryptPayloadResponse2
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * This class declares no environmentConfig, defaultHeaders or dataProvider of its own, so those
 * names resolve to members of RequestHeaders; the constructor only forwards both configurations to
 * it.
 */
class SdkPayloadRepository(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Only a Success reply has its payload converted: its encryptedData string is parsed into
     * EncryptPayloadResponse2 by the client from CryptoClientRegistry. Error keeps only statusCode
     * and requestType, and Failure passes its result through.
     */
    suspend fun fetchSdkPayload(
        basePath: String,
        userId: String,
        paymentInstrumentId: String,
        encryptPayloadRequest: EncryptPayloadRequest2
    ): ApiResponse<EncryptPayloadResponse2> {

        // The ids are inserted exactly as given; e.g. basePath "/v1", userId "u1" and
        // paymentInstrumentId "p9" give "/v1/users/u1/paymentInstruments/p9/sdkPayload". This
        // relative path, not the full URL, is what gets signed below.
        val endpointPath = "$basePath/users/$userId/paymentInstruments/$paymentInstrumentId/sdkPayload"

        val dataProvider = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + endpointPath)
        // The headers added below go onto a builder obtained from defaultHeaders.
        val headerBuilder = defaultHeaders.newBuilder()

        // decode writes its result into slot 0 of a one-element array. The five numeric arguments,
        // partly computed from clock and view-configuration readings, select the string that comes
        // out; this one becomes the name of the signed header.
        val realtimeNanos = SystemClock.elapsedRealtimeNanos()
        val uptime = SystemClock.uptimeMillis()
        val signedHeaderNameOut = arrayOfNulls<Any>(1)
        decode(
            -104 - (ViewConfiguration.getWindowTouchSlop() shr 8),
            (KeyEvent.getMaxKeyCode() shr 16).toShort(),
            (-38 - (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1)).toByte(),
            (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) - 743414598,
            698447002 - TextUtils.getOffsetBefore("", 0),
            signedHeaderNameOut
        )
        // On a normal return decode always stores a String in slot 0, so the cast holds; intern
        // returns the canonical instance of that string.
        val signedHeaderName = (signedHeaderNameOut[0] as String).intern()

        // The second decode call yields the key string for RequestFactory.buildSignedHeader. Its
        // seeds are held in locals but play the same roles as the inline arguments of the first
        // call.
        val pidSeed = -113 - (Process.myPid() shr 22)
        val realtimeNanos2 = SystemClock.elapsedRealtimeNanos()
        val shiftSeed = ((if (realtimeNanos2 < 0L) -1 else if (realtimeNanos2 == 0L) 0 else 1) - 1).toShort()
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val maskSeed = (-35 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toByte()
        val signatureKeyOut = arrayOfNulls<Any>(1)
        decode(
            pidSeed,
            shiftSeed,
            maskSeed,
            (ViewConfiguration.getScrollDefaultDelay() shr 16) - 743414582,
            TextUtils.lastIndexOf("", '0') + 698447015,
            signatureKeyOut
        )
        // The signed value is computed from this repository, the decoded key string and
        // endpointPath, so the base URL takes no part in it.
        val signedBuilder = headerBuilder.add(
            signedHeaderName,
            RequestFactory.buildSignedHeader(this, (signatureKeyOut[0] as String).intern(), endpointPath)
        )

        // The third decode call yields the name of the header that carries
        // environmentConfig.channel.
        val configHeaderNameOut = arrayOfNulls<Any>(1)
        decode(
            -105 - (ViewConfiguration.getPressedStateDuration() shr 16),
            Color.green(0).toShort(),
            (View.MeasureSpec.getMode(0) + 101).toByte(),
            -743414563 - TextUtils.indexOf("", '0'),
            TextUtils.getTrimmedLength("") + 698447017,
            configHeaderNameOut
        )
        val headers = signedBuilder
            .add((configHeaderNameOut[0] as String).intern(), environmentConfig.channel)
            .build()

        // The body sent is what RequestFactory.encryptResponse makes from the request, not the
        // request object itself.
        val body = RequestFactory.encryptResponse(this, encryptPayloadRequest)

        // The TypeToken type lets the provider deserialize the outer EncryptedDataModel reply; the
        // cast then fixes the generic type, which the suppression covers.
        @Suppress("UNCHECKED_CAST")
        return (dataProvider.executeDelete<EncryptedDataModel>(
            endpoint,
            headers,
            body,
            SdkPayloadResultType().type
        ) as ApiResponse<EncryptedDataModel>).run {
            // Error and Failure are rebuilt rather than returned as they are because the type
            // parameter must change from EncryptedDataModel to EncryptPayloadResponse2.
            when (this) {
                is ApiResponse.Success -> ApiResponse.Success(
                    this.statusCode, this.requestType, CryptoClientRegistry
                        .getClient()
                        .fromJson<EncryptPayloadResponse2>(this.body.encryptedData, SdkPayloadDetailType().type)
                )
                is ApiResponse.Error -> ApiResponse.Error(statusCode, requestType)
                is ApiResponse.Failure -> ApiResponse.Failure(result)
            }
        }
    }

    /**
     * These TypeToken subclasses keep the full generic type available at runtime. This one
     * describes the wrapper returned by the endpoint; SdkPayloadDetailType describes the payload
     * parsed out of its encryptedData.
     */
    class SdkPayloadResultType : TypeToken<EncryptedDataModel>()
    class SdkPayloadDetailType : TypeToken<EncryptPayloadResponse2>()

    /**
     * These fields are shared by every decode call on any instance. decode reads the keys and
     * tables and rewrites branchSelector and branchCounter as it runs.
     */
    companion object {
        // 0xb6f9e624c8e3af4a as a signed long
        private const val XOR_KEY = -0x49061ddb371c50b6L

        /**
         * When non-null, each byte after the first one is subtracted in turn from
         * decodeMethodName's running value to give the next character code.
         */
        private var methodNameTable: ByteArray? = byteArrayOf()
        private val methodNameSeed: Int = 107
        /**
         * decode reads this only when cipherBytes is null, in place of the byte table.
         */
        private var cipherShorts: ShortArray? = null
        /**
         * Each decode step advances these modulo 128, and their parity picks which of two branches
         * runs.
         */
        private var branchSelector: Int = 0
        private var branchCounter: Int = 1
        /**
         * keyA feeds the length lookup and length formulas, keyB the start offset, and keyC the
         * first-character helper.
         */
        private var keyA: Int = -924602561
        private var keyB: Int = 515712044
        private var keyC: Int = -458476340
        /**
         * This is the source of the encoded length and characters; when it is null, cipherShorts
         * is read instead.
         */
        private var cipherBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string and stores it in out[0].
        private fun decode(lengthSeed: Int, shift: Short, mask: Byte, charSeed: Int, offset: Int, out: Array<Any?>) {
            // state carries offset, index, currentChar and previousChar between the
            // first-character helper and the loop, and builder collects the output.
            val state = DecodeState4()
            val builder = StringBuilder()
            val lengthKey = keyA
            // The first length comes from a static int(int, int) method loaded by reflection and
            // called with lengthSeed and keyA. Its Method shares a cache slot with the offset
            // lookups below, so only the first call anywhere pays for the class lookup.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthKey
                args[0] = lengthSeed
                var method = ReflectionCache.methods[-1761808452]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionGroup(0L) + 35,
                        1713 - (ViewConfiguration.getScrollBarSize() shr 8),
                        (12249 - TextUtils.getOffsetBefore("", 0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-1761808452] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps whatever the target throws. Rethrowing the cause brings out
                // that original exception, and an error from the reflection call itself, which has
                // no cause, is rethrown as it is.
                throw e.cause ?: e
            }
            // Only a helper result of -1 sends decode down the table path, which recomputes the
            // length; any other value is used directly as the length.
            val marker = if (length == -1) 31 else 7
            val useTable = if (marker != 7) 1 else 0

            if (useTable != 0) {
                // If branchCounter + 1 is odd, the call throws NullPointerException, with
                // branchSelector already updated; e.g. branchCounter 1 gives step 2, which is
                // even, so decoding goes on and branchSelector becomes 2.
                val step = branchCounter + 1
                branchSelector = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                // Each byte of cipherBytes goes through a second reflective byte(int) helper into
                // a fresh array, which replaces table once index reaches size.
                var table = cipherBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (true) {
                        if ((if (index < size) 75 else 86) != 75) {
                            table = decoded
                            break
                        }
                        val value = table!![index]
                        val decodedByte: Byte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ReflectionCache.methods[-682599614]
                            if (method == null) {
                                val first = Color.rgb(0, 0, 0) + 16777251
                                val second = Drawable.resolveOpacity(0, 0) + 173
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val cls = ReflectionCache.loadClass(
                                    first,
                                    second,
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                                ) as Class<*>
                                // start -1 and next 0 give decodeMethodName a length of 1 - 0*3 =
                                // 1, so it returns a one-character name without reading
                                // methodNameTable.
                                val start: Byte = -1
                                val next = (start + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(start.toShort(), next.toInt(), (next + 1).toByte(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-682599614] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = decodedByte
                        index++
                    }
                }
                // The length is read from cipherBytes itself, not from the decoded copy. The
                // parity of branchSelector + 11 picks between a multiply-and-shift formula and a
                // XOR formula.
                if (table != null) {
                    val branchStep = branchSelector + 11
                    branchCounter = branchStep % 128
                    val decodedLength: Int
                    if (branchStep % 2 == 0) {
                        val bytes = cipherBytes
                        val offsetKey = keyB
                        // The index into cipherBytes comes from the same int(int, int) helper,
                        // here called with offset and keyB.
                        val tableIndex: Int = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = offsetKey
                            args[0] = offset
                            var method = ReflectionCache.methods[-1761808452]
                            if (method == null) {
                                val first = View.resolveSizeAndState(0, 0, 0) + 35
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                method = (ReflectionCache.loadClass(
                                    first,
                                    (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 1712,
                                    ((ViewConfiguration.getTouchSlop() shr 8) + 12249).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-1761808452] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decodedLength = (bytes!![tableIndex] * -5261921643942138038L).toInt().toByte().toInt() shr
                            (keyA / -5261921643942138038L).toInt()
                    } else {
                        val bytes = cipherBytes
                        val offsetKey = keyB
                        val tableIndex: Int = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = offsetKey
                            args[0] = offset
                            var method = ReflectionCache.methods[-1761808452]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                    1713 - TextUtils.getOffsetAfter("", 0),
                                    (Process.getGidForName("") + 12250).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-1761808452] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // XOR with XOR_KEY and toInt keeps the low 32 bits, so the stored byte and
                        // keyA are each unmasked before they are summed.
                        decodedLength = (bytes!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() +
                            (keyA.toLong() xor XOR_KEY).toInt()
                    }
                    // Narrowing to a byte limits the table-path length to -128..127.
                    length = decodedLength.toByte().toInt()
                } else {
                    // Without a byte table, the length comes from cipherShorts at offset plus the
                    // unmasked keyB, added to the unmasked keyA and narrowed to a Short.
                    length = ((cipherShorts!![offset + (keyB.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (keyA.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }

            // A length of zero or less skips all decoding, so out[0] receives an empty string.
            if ((if (length > 0) 21 else 22) == 21) {
                // The start is offset + length - 2 + the unmasked keyB, plus 1 only on the table
                // path. The loop's XOR branches read the entry and then step state.offset down, so
                // characters are taken moving backwards.
                state.offset = offset + length - 2 + (keyB.toLong() xor XOR_KEY).toInt() +
                    (if ((if (useTable != 0) 99 else 82) != 99) 0 else 1)
                val charKey = keyC
                // The first character comes from a reflective four-argument helper given state,
                // charSeed, keyC and builder. Its return value is cast to StringBuilder and
                // receives state.currentChar, so the helper must return a StringBuilder.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = charKey
                    args[1] = charSeed
                    args[0] = state
                    var method = ReflectionCache.methods[-2088176149]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            View.getDefaultSize(0, 0) + 35,
                            Color.argb(0, 0, 0, 0) + 1114,
                            ExpandableListView.getPackedPositionType(0L).toChar()
                        ) as Class<*>
                        // These values give decodeMethodName start -1, lengthSeed 0 and seed 0,
                        // again a one-byte name.
                        val start: Byte = -1
                        val next = (start + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(start.toShort(), next.toInt(), next, nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methods[-2088176149] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.currentChar)
                // Each later character is derived from the one before it, so previousChar must be
                // seeded here before the loop.
                state.previousChar = state.currentChar

                // hasTable comes out as 1 exactly when cipherBytes is non-null; the loop still
                // reads cipherBytes itself.
                var table = cipherBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while ((if (index < size) 72 else 86) == 72) {
                        decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                        index++
                    }
                    table = decoded
                }
                val hasTable = if ((if (table != null) 1 else 0) != 1) 0 else 1

                // Index 0 is the character already appended, so the loop adds length - 1 more;
                // e.g. length 5 appends four, for five characters in all.
                state.index = 1
                while (state.index < length) {
                    // If branchCounter + 103 is odd, the call throws NullPointerException after
                    // branchSelector has been set.
                    val step = branchCounter + 103
                    var selector = step % 128
                    branchSelector = selector
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    if (hasTable != 0) {
                        selector += 11
                        branchCounter = selector % 128
                        val nextChar: Char
                        // An even selector takes the divide-and-shift branch, which leaves
                        // state.offset unchanged. An odd selector unmasks
                        // cipherBytes[state.offset] with XOR_KEY, then moves the offset back by
                        // one.
                        if ((if (selector % 2 == 0) 0 else 1) != 1) {
                            val bytes = cipherBytes
                            val position = state.offset
                            state.offset = position * 1
                            val value = (bytes!![position] / -5261921643942138038L).toInt().toByte()
                            nextChar = (state.previousChar.code ushr
                                ((value.toInt() shl shift.toInt()).toByte().toInt() and mask.toInt())).toChar()
                        } else {
                            val value = (cipherBytes!![state.offset--].toLong() xor XOR_KEY).toInt().toByte()
                            nextChar = (state.previousChar.code +
                                ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        }
                        state.currentChar = nextChar
                    } else {
                        // On the short-table path, the entry is unmasked, shift is added, the sum
                        // is narrowed to Short and XORed with mask, and the result is added to
                        // previousChar's code.
                        val value = (cipherShorts!![state.offset--].toLong() xor XOR_KEY).toInt().toShort()
                        state.currentChar = (state.previousChar.code +
                            ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.currentChar)
                    state.previousChar = state.currentChar
                    state.index++
                }
            }
            // On a normal return this is a String, empty when the length was not positive, which
            // is what the callers' casts depend on.
            out[0] = builder.toString()
        }

        // Builds the name of a reflectively called method and stores it in out[0].
        private fun decodeMethodName(start: Short, lengthSeed: Int, seed: Byte, out: Array<Any?>) {
            // The first byte is 109 - seed, lowered further by start + 4 when the table is null.
            // Each later byte subtracts the next table entry from the previous value.
            var value = 109 - seed
            val table = methodNameTable
            // A lengthSeed of 0 gives one byte and -1 gives four.
            val length = 1 - lengthSeed * 3
            // index is incremented before each table read, so start -1 makes the first entry read
            // table[4].
            var index = start + 4
            val bytes = ByteArray(length)
            var position: Int
            if (table == null) {
                position = 0
                value = -index + value
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                // The check comes after storing, so a length of 1 returns with only the seeded
                // byte and never reads the table.
                if (++position == length) {
                    // Each byte maps to the character with the same code.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                value = -table!![index] + value
            }
        }
    }
}
