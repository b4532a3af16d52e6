/*
 * Builds the aggregate URL from the environment's external app id, base URL and the user id, sends
 * the body, and turns the encrypted reply into a TokenResponse. A successful reply's encryptedData
 * is parsed into TokenResponse by the registry's crypto client; error and failure replies are
 * rebuilt with the new type and carry no body. The request's first argument comes from
 * decodeString, a companion routine that maps a char table through cached reflected methods and
 * combines it with a key produced the same way. decodeBytes supplies the method name for the first
 * reflected lookup, reading the encodedBytes that the companion's init block sets. decodeRound and
 * decodeStep live in the companion, so every call reads and updates the same values.
 */
package com.pelvinex.android.vdca.app.tasks

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import java.lang.reflect.Method

/**
 * Fetches the user's aggregate from the server
 *
 * Extends [RequestHeaders]
 * Implements [AggregateDataSource]
 *
 * @param environmentConfiguration contains the configuration information for the environment
 * @param httpConfiguration contains the HTTP configuration information
 */
class AggregateRepository(
        environmentConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration), AggregateDataSource {
    /**
     * Sends [data] to the user's aggregate endpoint and decrypts the returned data
     *
     * @param uid the user id placed in the request path
     * @param data the request body
     * @return [ApiResponse<TokenResponse>] the server response containing the decrypted data
     */
    override suspend fun fetchAggregate(uid: String, data: String): ApiResponse<TokenResponse> {
        // With external app id "app" and uid "42" the path is "app/users/42/aggregate/v2"; this
        // same path is passed to createHttpRequest, while only the endpoint gets the full URL.
        val path = "%s/users/%s/aggregate/v2".format(environmentConfig.getExternalAppId(), uid)
        // The base URL is joined to the path with no separator added, so any slash between them
        // has to come from one of the two values.
        val url = "%s%s".format(environmentConfig.getBaseUrl(), path)
        val endpoint = Endpoint(url)
        // decodeString returns nothing and writes its result into slot 0 of this one-element
        // array.
        val methodOut = arrayOfNulls<Any>(1)
        // Because str is non-null, decodeString reads its bytes and recomputes decodeStep; the
        // offset is computed at call time from 127 minus a TextUtils.indexOf result.
        decodeString("", null, null, 127 - TextUtils.indexOf("", "", 0, 0), methodOut)
        // The cast fails if decodeString left slot 0 null; intern returns the pooled instance of
        // the decoded text.
        val request = createHttpRequest((methodOut[0] as String).intern(), path, body = data)
        // The anonymous TypeToken subclass keeps the generic type at runtime so the reply can be
        // parsed as EncryptedDataModel.
        val responseType = object : TypeToken<EncryptedDataModel>() {}.type
        val response: ApiResponse<EncryptedDataModel> = dataProvider.execute(endpoint, request, responseType)
        // As a when expression this must be exhaustive, so these three branches cover every
        // ApiResponse variant.
        return when (response) {
            is ApiResponse.Success -> {
                // Decrypt the response data and parse it into the result model
                val decryptedResponse = CryptoClientRegistry.client().fromJson<TokenResponse>(
                    response.body.encryptedData,
                    object : TypeToken<TokenResponse>() {}.type
                )
                // Status code and request type are copied from the encrypted reply; only the body
                // changes type.
                ApiResponse.Success<TokenResponse>(response.statusCode, response.requestType, decryptedResponse)
            }
            is ApiResponse.Error -> {
                ApiResponse.Error<TokenResponse>(response.statusCode, response.requestType)
            }
            is ApiResponse.Failure -> {
                // A failure holds only its result, which is passed through unchanged.
                ApiResponse.Failure<TokenResponse>(response.result)
            }
        }
    }

    /**
     * Companion members act as static state shared by every instance and every call.
     */
    companion object {
        /**
         * JvmField exposes the property as a plain static field instead of getter and setter
         * methods.
         */
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var encodedFlag = 0

        /**
         * Kotlin runs companion initializers and init blocks in declaration order, so initEncoding
         * overwrites the null and 0 set just above.
         */
        init {
            initEncoding()
        }

        /**
         * decodeString reads and rewrites both values on each call, so a result can depend on
         * earlier calls.
         */
        private var decodeRound = 0
        private var decodeStep = 1
        /**
         * Only the declarations set these flags; nothing in this class reassigns them.
         */
        private var useForwardPass = true
        private var useReversePass = true
        /**
         * Seed that decodeString passes through a reflected method to get the key used in every
         * pass.
         */
        private var decodeKey = 904479323
        /**
         * Each call maps this table into a local copy; decodeTable itself is never reassigned.
         */
        private var decodeTable: CharArray? = charArrayOf()

        private fun initEncoding() {
            encodedBytes = byteArrayOf()
            encodedFlag = 253
        }

        /**
         * Decodes a string through the reflected lookup table and stores it in out[0]
         */
        private fun decodeString(
                str: String?,
                charOffsets: IntArray?,
                encodedString: String?,
                decodeOffset: Int,
                out: Array<Any?>
        ) {
            // Only the reverse pass reads these chars; it throws NullPointerException if it runs
            // without them.
            val encodedChars = encodedString?.toCharArray()
            var bytes: ByteArray? = null
            if (str != null) {
                // ISO-8859-1 gives one byte per char; Java replaces chars above U+00FF with the
                // byte for '?'.
                bytes = str.toByteArray(charset("ISO-8859-1"))
                // Example: with decodeRound 0 this sets decodeStep to 57.
                decodeStep = (decodeRound + 57) % 128
            }
            // The cursor's index and length are shared with the reflected calls, which receive the
            // cursor itself.
            val cursor = DecodeCursor()
            var table = decodeTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (position in 0 until length) {
                    val original = table[position]
                    val mappedChar: Char = try {
                        val args = arrayOf<Any?>(original.code)
                        // The resolved Method is cached under a fixed key so resolution happens
                        // only on a cache miss.
                        var method: Any? = ClassResolver.methodCache.get(759987564)
                        if (method == null) {
                            val owner = ClassResolver.resolveClass(View.MeasureSpec.getMode(0) + 36,
                                    View.getDefaultSize(0, 0) + 1570, View.resolveSize(0, 0).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            // The name looked up below comes from decodeBytes.
                            decodeBytes(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps errors in InvocationTargetException; throwing the cause
                        // surfaces the invoked method's own exception, and any error without a
                        // cause is rethrown unchanged.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[position] = mappedChar
                }
                // Only the local reference points at the mapped chars.
                table = mapped
            }
            val keySeed = decodeKey
            val key: Int = try {
                val args = arrayOf<Any?>(keySeed)
                var method: Any? = ClassResolver.methodCache.get(-395127224)
                if (method == null) {
                    val classId = 34 - Color.green(0)
                    val classOffset = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1783
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    // The packed position's sign, as -1, 0 or 1, becomes the third argument.
                    method = (ClassResolver.resolveClass(classId, classOffset,
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                    ClassResolver.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Example trace: decodeStep 57 sets decodeRound to 100 here, then step is 138, which
            // is even, so the mirrored formula runs and decodeRound becomes 10.
            if (useForwardPass) {
                decodeRound = (decodeStep + 43) % 128
                // This pass requires str to have been non-null.
                cursor.length = bytes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                // The body never changes cursor.index directly; it changes only through the
                // reflected call that receives the cursor.
                while (cursor.index < cursor.length) {
                    val step = decodeStep + 81
                    decodeRound = step % 128
                    // decodeStep does not change inside the loop, so every iteration of one call
                    // takes the same branch.
                    if (step % 2 != 0) {
                        // Kotlin bytes are signed, so chars from 0x80 to 0xFF give negative values
                        // before decodeOffset is added; the sum must fall inside the table or the
                        // access throws.
                        decoded[cursor.index] = (table!![bytes!![(cursor.length + 0) ushr cursor.index] + decodeOffset].code % key).toChar()
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            var method: Any? = ClassResolver.methodCache.get(864139522)
                            if (method == null) {
                                method = (ClassResolver.resolveClass(35 - (Process.myPid() shr 22),
                                        ImageFormat.getBitsPerPixel(0) + 1853,
                                        (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>)
                                        .getMethod("", Any::class.java, Any::class.java)
                                ClassResolver.methodCache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // Skips the mirrored formula below for odd steps.
                        continue
                    }
                    // Reads bytes from the end: with length 3, index 0 reads bytes[2].
                    decoded[cursor.index] = (table!![bytes!![cursor.length - 1 - cursor.index] + decodeOffset].code - key).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = ClassResolver.methodCache.get(864139522)
                        if (method == null) {
                            val classId = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35
                            val complexToFloat = TypedValue.complexToFloat(0)
                            method = (ClassResolver.resolveClass(classId,
                                    1852 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                    (-1 - Process.getGidForName("")).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ClassResolver.methodCache.put(864139522, method)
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
                out[0] = String(decoded)
                return
            }
            // Reverse pass over encodedString: each char code has decodeOffset subtracted before
            // indexing the table, then the key is subtracted.
            if (useReversePass) {
                decodeRound = (decodeStep + 103) % 128
                cursor.length = encodedChars!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] = (table!![encodedChars!![cursor.length - 1 - cursor.index].code - decodeOffset].code - key).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = ClassResolver.methodCache.get(864139522)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val minVolume = AudioTrack.getMinVolume()
                            method = (ClassResolver.resolveClass(36
                                    - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                    1852 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                    (TextUtils.lastIndexOf("", '0') + 1).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ClassResolver.methodCache.put(864139522, method)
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
                out[0] = String(decoded)
                return
            }
            // Last branch: reads charOffsets from the end and requires it to be non-null.
            cursor.length = charOffsets!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                decoded[cursor.index] = (table!![charOffsets!![cursor.length - 1 - cursor.index] - decodeOffset].code - key).toChar()
                // Unlike the two passes above, this loop advances the index itself.
                cursor.index++
            }
            out[0] = String(decoded)
        }

        /**
         * Builds a name from the encoded byte table and stores it in out[0]
         */
        private fun decodeBytes(
                start: Int,
                length: Int,
                offset: Short,
                out: Array<Any?>
        ) {
            // Example: with start, length and offset all 0, index starts at 3 and value at 71.
            var index = 3 - length * 3
            var value = 71 - start * 4
            val source = encodedBytes
            // offset 0 gives one byte and offset -1 gives five; a positive offset gives a negative
            // size and NegativeArraySizeException.
            val size = 1 - offset * 4
            val result = ByteArray(size)
            val last = size - 1
            var position: Int
            // Both branches start at position 0; a null source shifts value by index but throws at
            // the first read if more than one byte is needed.
            if (source == null) {
                value += index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                // index is advanced before use, so the first source read is source[4 - 3 *
                // length].
                index++
                result[position] = value.toByte()
                // For a one-byte result the loop returns here without ever reading source.
                if (position == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each next byte is the previous value plus the next source entry, so the table
                // holds differences between consecutive bytes.
                position++
                value = source!![index] + value
            }
        }
    }
}
