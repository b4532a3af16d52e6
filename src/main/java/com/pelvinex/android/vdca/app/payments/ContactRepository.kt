/*
 * Fetches a user's contacts for one payment instrument and returns them as an ApiResponse of
 * ContactList. fetchContacts builds the contacts path from the environment configuration and
 * executes it through dataProvider, expecting an EncryptedDataModel. It then parses that model's
 * encryptedData field into a ContactList through the registry's crypto client. The companion's
 * decode turns encoded input into a string using a character table remapped through reflected
 * methods, a reflected key offset and a reflected step call that advances a shared DecodeState.
 * decodeName builds reflected method names from running sums over methodNameData, and decode also
 * updates the companion's counters on every call.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The constructor parameters are not properties, so environmentConfig and dataProvider used below
 * come from RequestHeaders.
 */
class ContactRepository(environmentConfig: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    com.pelvinex.android.vdca.app.callback.RequestHeaders(environmentConfig, httpConfiguration) {
    /**
     * Success, Error and Failure from the raw call are each rebuilt as the ContactList-typed
     * response, so callers never see the encrypted model.
     */
    suspend fun fetchContacts(
        userId: String,
        paymentInstrumentId: String,
    ): ApiResponse<com.pelvinex.android.vdca.app.contacts.ContactList> {
        // With apiProductPath "p", externalAppId "a", userId "u" and paymentInstrumentId "i" this
        // gives "/p/apps/a/users/u/paymentInstruments/i/contacts/v2"; the ids are inserted without
        // encoding.
        val endpoint = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$paymentInstrumentId/contacts/v2"
        // The full URL goes to Endpoint, while the relative path is what createHttpRequest
        // receives.
        val endpointUrl = "${environmentConfig.baseUrl}$endpoint"

        val request = Endpoint(endpointUrl)
        // ContactListType().type tells execute to parse the body as EncryptedDataModel, not as the
        // final ContactList.
        return when (val eventResponse = dataProvider.execute<com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel>(
            request,
            com.pelvinex.android.vdca.app.keys2.RequestFactory.createHttpRequest(
                this@ContactRepository,
                decode("", null, null, 127 - (ViewConfiguration.getFadingEdgeLength() shr 16)).intern(),
                endpoint,
            ), ContactListType().type
        )) {
            is ApiResponse.Success -> {
                // The cast throws ClassCastException if the body is not an EncryptedDataModel.
                val encryptedDataModel = eventResponse.body as com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
                // Any exception from fromJson is not caught here and propagates out of
                // fetchContacts instead of becoming a Failure.
                val contactList = com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry.getClient().fromJson<com.pelvinex.android.vdca.app.contacts.ContactList>(encryptedDataModel.encryptedData, ContactDetailType().type)
                // A new Success is needed because the body type changes; the status code and
                // request type are carried over.
                ApiResponse.Success(
                    statusCode = eventResponse.statusCode,
                    requestType = eventResponse.requestType,
                    body = contactList,
                )
            }

            is ApiResponse.Error -> ApiResponse.Error(
                statusCode = eventResponse.statusCode,
                requestType = eventResponse.requestType,
            )

            is ApiResponse.Failure -> ApiResponse.Failure(eventResponse.result)
        }
    }

    /**
     * Companion state is shared by every ContactRepository instance and by every decode call.
     */
    companion object {
        /**
         * decodeName reads these bytes as increments added to a running value.
         */
        @JvmField
        val methodNameData: ByteArray? = byteArrayOf()

        /**
         * Both counters are overwritten as a side effect of decode, always reduced modulo 128.
         */
        private var lookupCounter = 0
        private var pathCounter = 1
        /**
         * These two flags pick decode's input path, and the byte path is checked first.
         */
        private val useByteInput = true
        private val useCharInput = true
        /**
         * keySeed is passed to a reflected method whose Int result becomes the offset subtracted
         * from each output char.
         */
        private val keySeed = 904479243
        /**
         * decode remaps this table into a local copy on each call and never reassigns the field
         * itself.
         */
        private val alphabet: CharArray? = charArrayOf()

        // Decodes an encoded string through the substitution table and a key looked up by reflection.
        private fun decode(data: String?, codes: IntArray?, chars: String?, offset: Int): String {
            val charInput: CharArray? = if (chars != null) {
                val step = lookupCounter + 69
                pathCounter = step % 128
                if (step % 2 == 0) {
                    chars.toCharArray()
                    throw NullPointerException()
                }
                chars.toCharArray()
            } else {
                null
            }
            // ISO-8859-1 maps each char of data to exactly one byte, and a null data gives a null
            // byteInput.
            val byteInput: ByteArray? = data?.toByteArray(Charsets.ISO_8859_1)
            // The loops below advance state.index only through the reflected step call, so each
            // loop ends only if that call moves the index forward.
            val state = DecodeState6()
            var table = alphabet
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                // Each table entry is replaced by the reflected method's Char result for that
                // entry's code.
                for (index in 0 until length) {
                    val step = pathCounter + 17
                    lookupCounter = step % 128
                    val code = table[index]
                    val mappedChar: Char = try {
                        // Resolved methods are cached under fixed keys, so the class loading and
                        // lookup happen only on the first miss.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.loadClass(
                                36 - TextUtils.indexOf("", "", 0, 0),
                                1570 - Color.red(0),
                                (packedPosition.sign + 1).toChar(),
                            ) as Class<*>
                            // The reflected method name comes from decodeName rather than from a
                            // literal.
                            method = owner.getMethod(decodeName(0, 0, 0), Int::class.java)
                            ReflectionCache.methodCache[759987564] = method
                        }
                        (method as Method).invoke(null, code.code) as Char
                    } catch (e: Throwable) {
                        // The callee's own exception is rethrown in place of the reflection
                        // wrapper; when there is no cause, the original throwable is rethrown.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            // The key offset is recomputed on every call, not cached, though the method that
            // produces it is.
            val keyOffset: Int = try {
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    method = (ReflectionCache.loadClass(
                        packedPosition.sign + 35,
                        1783 - KeyEvent.keyCodeFromString(""),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                    ) as Class<*>).getMethod("", Int::class.java)
                    ReflectionCache.methodCache[-395127224] = method
                }
                (method as Method).invoke(null, keySeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteInput) {
                state.length = byteInput!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Output position i reads byte length-1-i, so for length 3 positions 0, 1 and
                    // 2 read bytes 2, 1 and 0. Bytes are signed, so an input char 0xE9 becomes -23
                    // before offset is added to index the table.
                    result[state.index] = (table!![byteInput[state.length - 1 - state.index] + offset].code - keyOffset).toChar()
                    try {
                        // Key 864139522 is shared by all three step-call sites, so whichever site
                        // resolves it first fills the cache for the others.
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            val uptime = SystemClock.uptimeMillis()
                            method = (ReflectionCache.loadClass(
                                36 - uptime.sign,
                                1852 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            if (useCharInput) {
                val step = pathCounter + 43
                lookupCounter = step % 128
                val result: CharArray
                if (step % 2 != 0) {
                    state.length = charInput!!.size
                    result = CharArray(state.length)
                    state.index = 1
                } else {
                    state.length = charInput!!.size
                    result = CharArray(state.length)
                    state.index = 0
                }
                while (state.index < state.length) {
                    val loopStep = pathCounter + 111
                    lookupCounter = loopStep % 128
                    if (loopStep % 2 == 0) {
                        result[state.index] = (table!![charInput[state.length - 1 - state.index].code - offset].code - keyOffset).toChar()
                        try {
                            var method = ReflectionCache.methodCache[864139522]
                            if (method == null) {
                                val length = PointF.length(0.0f, 0.0f)
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = (ReflectionCache.loadClass(
                                    length.sign.toInt() + 35,
                                    fraction.sign.toInt() + 1852,
                                    (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[864139522] = method
                            }
                            (method as Method).invoke(null, state, state)
                            continue
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    result[state.index] = (table!![charInput[state.length - 0 + state.index].code - offset].code / keyOffset).toChar()
                    try {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                1852 - (Process.myPid() shr 22),
                                Drawable.resolveOpacity(0, 0).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            var next = 0
            state.length = codes!!.size
            val result = CharArray(state.length)
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - keyOffset).toChar()
                next = state.index + 1
            }
            return String(result)
        }

        // Builds a reflected method name from the running sums of methodNameData.
        private fun decodeName(seed: Int, position: Int, count: Int): String {
            // Cursor is incremented before each read, so the first source index read is 4 -
            // position*2; for example, position 0 reads index 4 first.
            var cursor = 3 - position * 2
            // A count of 0 gives length 1, while any count of 1 or more makes length negative, and
            // ByteArray then throws NegativeArraySizeException.
            val length = 1 - count * 3
            val source = methodNameData
            // The first output byte depends on seed alone, and each later byte is the previous
            // value plus the next source byte.
            var value = 71 - seed * 4
            val out = ByteArray(length)
            var written = 0
            // With no source data, the starting value is shifted by the cursor instead.
            if (source == null) {
                value += cursor
            }
            // Each pass writes the current value before checking the length, so with length 1 it
            // returns after one byte without reading source.
            while (true) {
                val next = written + 1
                out[written] = value.toByte()
                cursor++
                if (next == length) {
                    // ISO-8859-1 turns each byte into exactly one char of the returned name.
                    return String(out, Charsets.ISO_8859_1)
                }
                value += source!![cursor]
                written = next
            }
        }
    }
}
