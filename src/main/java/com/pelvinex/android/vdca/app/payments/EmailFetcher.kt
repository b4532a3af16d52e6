/*
 * Sends a POST with an empty body to the path of one email entry of a user and returns an
 * ApiResponse typed as Unit. fetchUserEmails builds the path from environmentConfig and gets a
 * request object from RequestFactory using a string that decodeString writes into a one-slot
 * array. The companion's mutable fields (byteTable, alphabet, keySeed and the two flags) are
 * shared by all calls. decodeString resolves helper methods by reflection and caches them in
 * ReflectionCache.methodCache under fixed integer keys. The response type comes from
 * EmailUnitTypeToken so dataProvider knows the target type.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.Unit

class EmailFetcher (
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
): RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchUserEmails(userId: String, emailId: String): ApiResponse<Unit> {

        // userId and emailId are inserted as given, with no encoding, so any '/' or '?' in them
        // becomes part of the path.
        val path = "/${environmentConfig.apiProductPath}" +
                "/apps/${environmentConfig.externalAppId}" +
                "/users/$userId" +
                "/emails/$emailId"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
        // decodeString returns nothing; it writes its result into slot 0 of this array.
        val decoded = arrayOfNulls<Any>(1)
        // For key repeat delays below 65536 ms the shifted term is 0, so shift is 127.
        decodeString("", null, null, 127 - (ViewConfiguration.getKeyRepeatDelay() shr 16), decoded)
        // The cast throws ClassCastException if slot 0 was not filled with a String.
        val request = RequestFactory.createHttpRequest(this, (decoded[0] as String).intern(), path)

        val body = Content2("")

        // The subclass lets Gson read Unit as the generic argument at runtime.
        val resp: Type = EmailUnitTypeToken().getType()
        return dataProvider.executePost(endpoint, request, body, resp)
    }


    companion object {
        /**
         * decodeBytes reads this table starting just past an index derived from its offset
         * argument.
         */
        private var byteTable: ByteArray? = byteArrayOf()
        /**
         * When true, decodeString decodes its byteSource argument; otherwise useChars chooses
         * between charSource and codes.
         */
        private var useBytes: Boolean = true
        private var useChars: Boolean = true
        /**
         * decodeString passes this seed to a reflected int-to-int method, and the result is
         * subtracted from every output character.
         */
        private var keySeed: Int = 904479300
        /**
         * When not null, each entry is remapped on every call to decodeString; the field itself is
         * never replaced.
         */
        private var alphabet: CharArray? = charArrayOf()

        // Builds a string from byteTable and stores it in out[0].
        private fun decodeBytes(start: Byte, count: Int, offset: Short, out: Array<Any?>) {
            var value = start * 3 + 71
            // count 0 gives a single-byte result, and any positive count gives a negative size and
            // a NegativeArraySizeException.
            val size = 1 - count * 4
            val table = byteTable
            // index is incremented before each table read, so the first entry read is at 4 -
            // offset * 2.
            var index = 3 - offset * 2
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // With a null table the loop can finish only when last is 0, because a second byte
            // would dereference the table.
            if (table == null) {
                value += -last
            }
            while (true) {
                result[position] = value.toByte()
                index++
                if (position == last) {
                    // ISO-8859-1 maps each byte to the char with the same code, so every byte
                    // value survives.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += -table!![index]
            }
        }

        // Decodes one of the three inputs through the alphabet and stores the text in out[0].
        private fun decodeString(byteSource: String?, codes: IntArray?, charSource: String?, shift: Int, out: Array<Any?>) {
            val chars: CharArray? = charSource?.toCharArray()
            // ISO-8859-1 encoding replaces characters above 255 with '?'.
            val bytes: ByteArray? = byteSource?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState6()
            var table: CharArray? = alphabet
            // The mapped copy is used only for this call and is rebuilt on the next one.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val mappedChar = try {
                        val args = arrayOf<Any?>(table[index].code)
                        // On a cache miss the class is resolved once and the method stored, so
                        // later lookups skip the reflection.
                        var method = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            // With a window touch slop below 256 the shifted term is 0, giving 36.
                            val classIndex = (ViewConfiguration.getWindowTouchSlop() shr 8) + 36
                            // complexToFraction of 0 is 0, so the second argument is 1570.
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val target = ReflectionCache.resolveClass(classIndex,
                                    1570 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            // The method name comes from decodeBytes with all-zero arguments.
                            decodeBytes(0, 0, 0, name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps InvocationTargetException so callers see the underlying
                        // exception; if there is no cause, the original is rethrown.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            // The key is the same for every character of one call.
            val key = try {
                val args = arrayOf<Any?>(keySeed)
                var method = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() shr 8) + 34,
                            1783 - View.combineMeasuredStates(0, 0), Color.blue(0).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Both flags start true, so the byte branch runs unless the fields are changed.
            if (!useBytes) {
                if (useChars) {
                    state.length = chars!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Input is read in reverse. Each char code minus shift indexes the table;
                        // with shift 127, code 130 reads entry 3. state.index is not advanced
                        // here; the reflected call that receives state runs after each character.
                        result[state.index] = (table!![chars[state.length - 1 - state.index].code - shift].code - key).toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache.get(864139522)
                            if (method == null) {
                                val classIndex = 35 - ExpandableListView.getPackedPositionType(0L)
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                method = (ReflectionCache.resolveClass(classIndex,
                                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1851,
                                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()) as Class<*>)
                                        .getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    out[0] = String(result)
                    return
                }
                // Unlike the other branches, this loop advances state.index itself.
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![codes[state.length - 1 - state.index] - shift].code - key).toChar()
                    state.index++
                }
                out[0] = String(result)
                return
            }
            state.length = bytes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Bytes are signed and the shift is added here, not subtracted; with shift 127 the
                // byte -127 reads entry 0.
                result[state.index] = (table!![bytes[state.length - 1 - state.index] + shift].code - key).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        val classIndex = (ViewConfiguration.getWindowTouchSlop() shr 8) + 35
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.resolveClass(classIndex,
                                1853 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The byte branch is the last one, so it needs no explicit return.
            out[0] = String(result)
        }

    }
}
