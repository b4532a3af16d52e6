/*
 * Sends a user's event data to the events path of the configured API, and holds the string
 * decoding used to build that request. postEvents builds the URL from environmentConfig, turns the
 * EventData2 into JSON and hands it to dataProvider with a request whose first argument comes from
 * decodeString. decodeString can first remap the companion's character table through a static
 * method found by reflection and gets a key the same way. It then walks the chosen input backwards
 * through that table. Each reflective Method is looked up once and kept in the shared
 * MethodRegistry.methods map under a fixed integer id, so later calls reuse it.
 */
package com.pelvinex.android.vdca.app.events7

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodRegistry
import java.lang.reflect.Method
import kotlin.math.sign

class EventsClient(environmentConfiguration: EnvironmentConfiguration,httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration,httpConfiguration) {

    suspend fun postEvents(userId: String, data: EventData2) : ApiResponse<Unit> {
        // userId goes into the path exactly as passed, and the same path string is reused for the
        // request below.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/${userId}/vmcp/events"
        val endPoint = Endpoint(environmentConfig.baseUrl + path)
        // complexToFraction with data 0 gives 0f, so the sign chain below picks 0 and offset is
        // 127.
        val fraction = TypedValue.complexToFraction(0, 0f, 0f)
        val offset = (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1) + 127
        // Sends through dataProvider.executeDelete with the Gson JSON of data as the body, and the
        // response is parsed against Unit through the token below.
        return dataProvider.executeDelete(
            endpoint = endPoint,
            request = createHttpRequest(decodeString("", null, null, offset).intern(), path),
            body = Content2(JsonHelper.toJson(data)),
            type = UnitTypeToken().type
        )
    }

    /**
     * Subclassing TypeToken captures Unit as a reflective Type, which .type exposes for response
     * parsing.
     */
    private class UnitTypeToken: TypeToken<Unit>()

    companion object {
        /**
         * Byte deltas read by decodeName; they are read only when it builds more than one byte.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * When true, decodeString uses the Latin-1 bytes of the encoded string and ignores the
         * other two inputs.
         */
        private var decodeFromBytes = true
        /**
         * Checked only when decodeFromBytes is false: true selects the chars argument, and false
         * falls through to the codes array.
         */
        private var decodeFromChars = true
        /**
         * Not used directly: decodeString passes it to a resolved static method whose Int result
         * is subtracted from every table character.
         */
        private var decodeKey = 904479318
        /**
         * Lookup table indexed by the offset-adjusted input; null skips the remapping step, but
         * every decode branch indexes it through table!!.
         */
        private var alphabet: CharArray? = charArrayOf()

        // Decodes a protected string through a character table and a key that are resolved reflectively.
        private fun decodeString(encoded: String?, codes: IntArray?, chars: String?, offset: Int): String {
            // Both conversions keep nulls, so only the input of the branch that runs has to be
            // non-null.
            val charInput = chars?.toCharArray()
            val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
            val cursor = DecodeCursor()
            var table = alphabet
            // Builds a fresh array of the chars the resolved method returns for each code, so
            // alphabet itself stays unchanged.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (position in table.indices) {
                    mapped[position] = try {
                        // The class is resolved and the method found by name only when the cache
                        // misses; the method is then stored under the same id.
                        var method = MethodRegistry.methods.get(759987564)
                        if (method == null) {
                            val repeatTimeout = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 36
                            val positionType = ExpandableListView.getPackedPositionType(0L) + 1570
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val owner = MethodRegistry.resolveClass(
                                repeatTimeout,
                                positionType,
                                (1 - uptimeMillis.sign).toChar()
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                            MethodRegistry.methods.put(759987564, method)
                        }
                        (method as Method).invoke(null, table[position].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target, so the cause is
                        // rethrown when present.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            val keySeed = decodeKey
            val key = try {
                var method = MethodRegistry.methods.get(-395127224)
                if (method == null) {
                    method = (MethodRegistry.resolveClass(
                        34 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        1782 - ImageFormat.getBitsPerPixel(0),
                        (TextUtils.indexOf("", '0', 0) + 1).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    MethodRegistry.methods.put(-395127224, method)
                }
                (method as Method).invoke(null, keySeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (decodeFromBytes) {
                cursor.length = bytes!!.size
                val output = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Reads the input from its end: for 3 bytes, output[0] uses bytes[2] and
                    // output[2] uses bytes[0], and each byte is shifted by offset before the table
                    // lookup.
                    output[cursor.index] = (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
                    try {
                        // This loop has no index increment, so it ends only if the cached
                        // two-argument method changes cursor.index or cursor.length.
                        var method = MethodRegistry.methods.get(864139522)
                        if (method == null) {
                            val positionChild = ExpandableListView.getPackedPositionChild(0L) + 36
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (MethodRegistry.resolveClass(
                                positionChild,
                                globalActionKeyTimeout.sign + 1851,
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            MethodRegistry.methods.put(864139522, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(output)
            }
            // Same reversal over chars, except that offset is subtracted from each char code
            // instead of added.
            if (decodeFromChars) {
                cursor.length = charInput!!.size
                val output = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    output[cursor.index] = (table!![charInput[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
                    try {
                        // Uses the same cache id as the bytes branch, so whichever branch runs
                        // first decides which method is cached.
                        var method = MethodRegistry.methods.get(864139522)
                        if (method == null) {
                            method = (MethodRegistry.resolveClass(
                                TextUtils.lastIndexOf("", '0', 0) + 36,
                                1851 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            MethodRegistry.methods.put(864139522, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(output)
            }
            // Runs when both flags are false: codes must be non-null, offset is subtracted from
            // each entry before lookup, and this loop advances the index itself.
            cursor.length = codes!!.size
            val output = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                output[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
                cursor.index++
            }
            return String(output)
        }

        // Builds a method name from the byte table; the result is read as Latin-1 characters.
        private fun decodeName(length: Int, start: Byte, seed: Int): String {
            // position is incremented before each read, so the first delta comes from index 4 -
            // 3*start.
            var position = 3 - start * 3
            val source = nameBytes
            var value = 71 - seed * 4
            // Produces length*2+1 bytes: the first is the starting value, and each later byte is
            // the previous value minus the next nameBytes entry.
            val size = length * 2 + 1
            val output = ByteArray(size)
            var written = 0
            if (source == null) {
                // With no table, the starting value is lowered by size; the table is read only
                // when size is above 1.
                value = -size + value
            }
            while (true) {
                val next = written + 1
                position++
                output[written] = value.toByte()
                if (next == size) {
                    // Latin-1 maps each byte to exactly one char, so no byte is lost or merged.
                    return String(output, Charsets.ISO_8859_1)
                }
                val delta = source!![position]
                written = next
                value = -delta + value
            }
        }
    }
}
