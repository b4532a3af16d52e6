/*
 * Turns a failed API response into one of five LinkTarget variants, choosing by the kind of
 * CallResult it carries and, for error results, by fields read from the error message parsed as
 * JSON. Every literal field key and every Url text is produced at run time by decode. decode maps
 * an alphabet and a key character through methods fetched by reflection and cached in
 * ReflectionCache, then rebuilds the text pair by pair. The names for those reflective lookups
 * come from methodName, which reads methodNameBytes, and the companion init fills that table
 * before any factory call. The companion keeps small counters in mutable static fields that the
 * methods update as they run, so all calls share that state.
 */
package com.pelvinex.android.vdca.app.auth4

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Result of mapping a failed response; callers tell the cases apart by type, since the variants
 * share no members.
 */
sealed class LinkTarget {

    /**
     * Holds the same payload reference as the successful call result, typed as Any.
     */
    class Payload2(val payload: Any) : LinkTarget()

    /**
     * Returned for an idle result; create never sets value, so it stays null.
     */
    class Blank(val value: String? = null) : LinkTarget()

    /**
     * Returned for a loading result; create leaves value at its null default.
     */
    class Pending(val value: String? = null) : LinkTarget()

    /**
     * Built from error JSON: the primary field's value goes into second with first empty, while
     * the fallback field's value goes into first with second null.
     */
    class Labeled(val first: String, val second: String? = null) : LinkTarget()

    /**
     * Holds a decoded, interned string; used for cancelled and unmatched results and when the
     * error message yields no usable field.
     */
    class Url(val url: String? = null) : LinkTarget()

    /**
     * Companion holding the factory plus the decode state; its fields are shared by all calls, and
     * initMethodNames runs from init when the class is first used.
     */
    companion object Factory2 {
        /**
         * Byte table that methodName reads after the first byte; initMethodNames replaces it, and
         * a null table makes methodName throw once a name needs more than one byte.
         */
        @JvmField
        var methodNameBytes: ByteArray? = null

        @JvmField
        var methodNameSeed = 0

        /**
         * counterA and counterB are rewritten during decode as (other + constant) % 128, keeping
         * them in 0..127; the final pass of decode branches on counterB's parity.
         */
        private var counterA = 0
        private var counterB = 1
        /**
         * seedA and seedB play the same role for create, createFromJson and parseObject; the
         * parity of seedA + 123 chooses which decoded key createFromJson uses for the primary
         * field.
         */
        private var seedA = 0
        private var seedB = 1
        /**
         * decode maps this alphabet character by character before use; the mapped copy is local,
         * so this field is never rewritten.
         */
        private var alphabetTable: CharArray? = charArrayOf()
        /**
         * Converted through the same reflective method as the alphabet; the code of the result is
         * the grid width used for row and column arithmetic in decode.
         */
        private var keySource = '\uf194'

        /**
         * Runs when the class is initialised, so methodNameBytes is set before decode or
         * methodName can run.
         */
        init {
            initMethodNames()
        }

        /**
         * Dispatches on the concrete CallResult held by the failure, tested in a fixed order; a
         * null result or any other subtype falls through to the final decoded Url.
         */
        fun create(name: String, response: ApiResponse.Failure<*>): LinkTarget {
            val result = response.result
            if (result is CallResult.Idle) {
                val target: LinkTarget = Blank()
                val step = seedA + 103
                seedB = step % 128
                step % 2
                return target
            }
            // Error results are delegated so their message can be inspected; createFromJson
            // re-reads response.result rather than taking the narrowed value.
            if (result is CallResult.Error) {
                return createFromJson(response)
            }
            if (result is CallResult.Loading) {
                return Pending()
            }
            // Cancelled results map to a Url whose text is decoded here; intern returns the pooled
            // instance, so equal decoded strings share one object.
            if (result is CallResult.Cancelled) {
                val length = 13 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                val offset = (ImageFormat.getBitsPerPixel(0) + 47).toByte()
                val decoded = arrayOfNulls<Any>(1)
                decode(length, offset, "", decoded)
                return Url((decoded[0] as String).intern())
            }
            // The non-null cast applies to a value just checked to be Success, and the payload is
            // passed on as is.
            if (result is CallResult.Success) {
                val payload = (response.result!! as CallResult.Success).payload
                return Payload2(payload)
            }
            val length = 13 - (ViewConfiguration.getTapTimeout() shr 16)
            val offset = (AndroidCharacter.getMirror('0').code - 2).toByte()
            val decoded = arrayOfNulls<Any>(1)
            decode(length, offset, "", decoded)
            val target: LinkTarget = Url((decoded[0] as String).intern())
            val step = seedA + 99
            seedB = step % 128
            step % 2
            return target
        }

        /**
         * Precondition: response.result is a CallResult.Error, as create guarantees; for any other
         * value the cast throws.
         */
        private fun createFromJson(response: ApiResponse.Failure<*>): LinkTarget {
            val message = (response.result!! as CallResult.Error).message
            // Without a message there is nothing to parse, so a decoded Url is returned at once.
            if (message == null) {
                val length = (ViewConfiguration.getEdgeSlop() shr 16) + 13
                val distance = PointF.length(0f, 0f)
                val offset = ((if (distance > 0f) 1 else if (distance == 0f) 0 else -1) + 46).toByte()
                val decoded = arrayOfNulls<Any>(1)
                decode(length, offset, "", decoded)
                val target: LinkTarget = Url((decoded[0] as String).intern())
                val step = seedA + 79
                seedB = step % 128
                if (step % 2 == 0) {
                    75 / 0
                }
                return target
            }
            // parseObject yields null for malformed text or a non-object root, and both later
            // lookups then short-circuit to null.
            val json: JsonObject? = parseObject(message)
            val primaryValue: String? = if (json != null) {
                val step = seedA + 123
                seedB = step % 128
                val element: JsonElement?
                if (step % 2 == 0) {
                    val length = 89 % (Process.getThreadPriority(0) % 33 - 45)
                    val offset = (6 / (ViewConfiguration.getKeyRepeatDelay() - 121)).toByte()
                    val key = arrayOfNulls<Any>(1)
                    decode(length, offset, "", key)
                    element = json.get((key[0] as String).intern())
                } else {
                    val length = 6 - ((Process.getThreadPriority(0) + 20) shr 6)
                    val offset = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 100).toByte()
                    val key = arrayOfNulls<Any>(1)
                    decode(length, offset, "", key)
                    element = json.get((key[0] as String).intern())
                }
                // A JSON null value comes back as JsonNull rather than null and so reaches
                // asString, which Gson rejects for JsonNull and objects by throwing; nothing here
                // catches that.
                if (element == null) {
                    null
                } else {
                    val next = seedB + 47
                    seedA = next % 128
                    if (next % 2 != 0) {
                        element.asString
                        throw NullPointerException()
                    }
                    element.asString
                }
            } else {
                null
            }
            // Empty and null both count as missing, so an empty primary value falls through to the
            // fallback field.
            if (!primaryValue.isNullOrEmpty()) {
                return Labeled("", primaryValue)
            }
            // The fallback lookup uses another decoded key and only runs when the primary value
            // was missing or empty.
            val fallbackValue: String? = if (json != null) {
                val length = Color.red(0) + 5
                val offset = (13 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte()
                val key = arrayOfNulls<Any>(1)
                decode(length, offset, "", key)
                val element = json.get((key[0] as String).intern())
                if (element != null) {
                    element.asString
                } else {
                    null
                }
            } else {
                null
            }
            // A fallback value lands in Labeled.first, the reverse of the primary case, which
            // fills second.
            if (!fallbackValue.isNullOrEmpty()) {
                return Labeled(fallbackValue, null)
            }
            // Neither field produced text, or the message was not a JSON object, so the result is
            // again a decoded Url.
            val length = TextUtils.indexOf("", '0', 0) + 14
            val offset = (Process.getGidForName("") + 47).toByte()
            val decoded = arrayOfNulls<Any>(1)
            decode(length, offset, "", decoded)
            return Url((decoded[0] as String).intern())
        }

        /**
         * JsonParser.parse throws JsonSyntaxException for malformed text, and asJsonObject throws
         * IllegalStateException for a non-object root such as an array; both become null so
         * callers need no try.
         */
        private fun parseObject(str: String): JsonObject? {
            val json: JsonObject?
            try {
                json = JsonParser().parse(str).asJsonObject
            } catch (ex: JsonSyntaxException) {
                return null
            } catch (ex: IllegalStateException) {
                return null
            }
            val step = seedB + 91
            seedA = step % 128
            step % 2
            return json
        }

        // Playfair-style pair decoding over a reflectively mapped alphabet, followed by a masking pass.
        private fun decode(length: Int, offset: Byte, encoded: String?, out: Array<Any?>) {
            // input stays null when encoded is null, and any later read through input!! then
            // throws, so callers must pass at least length characters.
            val input: CharArray?
            if (encoded != null) {
                val step = counterB + 123
                counterA = step % 128
                step % 2
                input = encoded.toCharArray()
                val next = counterB + 51
                counterA = next % 128
                next % 2
            } else {
                input = null
            }
            // Scratch record passed to the reflective helpers as arguments; the branches below
            // read its index, characters, rows and columns.
            val state = CipherState()
            var alphabet = alphabetTable
            // A null table skips mapping and leaves alphabet null, and the non-equal-pair branches
            // then throw on alphabet!!.
            if (alphabet != null) {
                val size = alphabet.size
                val mapped = CharArray(size)
                val step = counterA + 121
                counterB = step % 128
                step % 2
                var position = 0
                while (position < size) {
                    val source = alphabet[position]
                    val converted = try {
                        val args = arrayOf<Any?>(source.code)
                        // Reflective lookups are cached by integer key, so class loading and
                        // getMethod run only on the first miss; the alphabet and the key share key
                        // 724723540 and therefore the same method.
                        var method: Any? = ReflectionCache.cache.get(724723540)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                42 - TextUtils.getTrimmedLength(""),
                                931 - TextUtils.lastIndexOf("", '0'),
                                (19643 - Color.argb(0, 0, 0, 0)).toChar()
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            methodName(0, 0, 1, names)
                            method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception, and a failure with no cause is rethrown as is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[position] = converted
                    position++
                }
                alphabet = mapped
            }
            val source = keySource
            // Converting keySource through the same method gives key, whose code acts as the row
            // width: index = row * key.code + column.
            val key = try {
                val args = arrayOf<Any?>(source.code)
                var method: Any? = ReflectionCache.cache.get(724723540)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        Gravity.getAbsoluteGravity(0, 0) + 42,
                        ImageFormat.getBitsPerPixel(0) + 933,
                        (19642 - TextUtils.lastIndexOf("", '0')).toChar()
                    ) as Class<*>
                    val names = arrayOfNulls<Any>(1)
                    methodName(0, 0, 1, names)
                    method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The output buffer has exactly length characters; pairs fill indices below pairLength
            // and an odd tail fills the last slot.
            val result = CharArray(length)
            val pairLength: Int
            // With an odd length the last character has no partner, so it is only shifted down by
            // offset; for example, length 7 gives pairLength 6, and slot 6 is handled here.
            if (length % 2 != 0) {
                pairLength = length - 1
                result[pairLength] = (input!![pairLength].code - offset).toChar()
            } else {
                pairLength = length
            }
            // Pairs are read two characters at a time from state.index; a pairLength of 0 skips
            // the loop and leaves only the odd tail.
            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.first = input!![state.index]
                    state.second = input[state.index + 1]
                    // Identical characters are not looked up in the grid; each is only shifted by
                    // offset, so with offset 3 a pair of code 70 becomes two chars of code 67.
                    if (state.first == state.second) {
                        result[state.index] = (state.first.code - offset).toChar()
                        result[state.index + 1] = (state.second.code - offset).toChar()
                    } else {
                        // The column comes from a reflective helper given state and key.code;
                        // comparing it with state.secondColumn selects the same-column case.
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, key.code, state, state, key.code, state,
                                state, key.code, state, state, key.code, state
                            )
                            var method: Any? = ReflectionCache.cache.get(1623842502)
                            if (method == null) {
                                val classSeed = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35
                                val distance = PointF.length(0f, 0f)
                                val type = ReflectionCache.loadClass(
                                    classSeed,
                                    653 - (if (distance > 0f) 1 else if (distance == 0f) 0 else -1),
                                    (4392 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
                                ) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                methodName(0, 0, 2, names)
                                method = type.getMethod(
                                    names[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.cache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // In the same-column case another helper supplies the first output's
                        // alphabet index, and the second uses secondRow * key.code + secondColumn;
                        // with width 5, row 2 and column 1 that is 11.
                        if (column == state.secondColumn) {
                            val row = try {
                                val args = arrayOf<Any?>(
                                    state, state, key.code, key.code, state, state,
                                    key.code, key.code, state, key.code, state
                                )
                                var method: Any? = ReflectionCache.cache.get(582223352)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        43 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 420,
                                        (KeyEvent.keyCodeFromString("") + 8634).toChar()
                                    ) as Class<*>
                                    val names = arrayOfNulls<Any>(1)
                                    methodName(0, 0, 0, names)
                                    method = type.getMethod(
                                        names[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.cache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val second = state.secondRow * key.code + state.secondColumn
                            result[state.index] = alphabet!![row]
                            result[state.index + 1] = alphabet[second]
                        } else if (state.firstRow == state.secondRow) {
                            val step = counterB + 11
                            counterA = step % 128
                            step % 2
                            // The same-row case moves each column one step left with wrap-around
                            // using (c + k - 1) % k, so with k = 5 column 0 becomes 4 and column 3
                            // becomes 2.
                            state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                            state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                            val first = state.firstRow * key.code + state.firstColumn
                            val second = state.secondRow * key.code + state.secondColumn
                            result[state.index] = alphabet!![first]
                            result[state.index + 1] = alphabet[second]
                        } else {
                            // The rectangle case swaps columns between the two rows; with k = 5,
                            // rows 1 and 2 and columns 0 and 3 give indices 1*5+3 = 8 and 2*5+0 =
                            // 10.
                            val first = state.firstRow * key.code + state.secondColumn
                            val second = state.secondRow * key.code + state.firstColumn
                            result[state.index] = alphabet!![first]
                            result[state.index + 1] = alphabet[second]
                        }
                    }
                    // Advancing by two keeps the index on pair starts, and because pairLength is
                    // even the loop stops exactly at the end.
                    state.index += 2
                }
            }
            // Final masking pass over the output; counterB is not changed inside the loop, so the
            // parity of counterB + 1 picks one branch for every visited index.
            var index = 0
            while (index < length) {
                val step = counterB + 1
                counterA = step % 128
                // Even parity XORs every character with the mask; odd parity ANDs with another
                // mask and steps by 16, touching only indices 0, 16, 32 and so on.
                if (step % 2 == 0) {
                    result[index] = (result[index].code xor 0x359a).toChar()
                    index++
                    continue
                }
                result[index] = (result[index].code and 0x42be).toChar()
                index += 16
            }
            // The result goes back through the one-element out array instead of a return value,
            // and callers read out[0] as a String.
            out[0] = String(result)
        }

        // Builds a reflective method name from the byte table.
        private fun methodName(seed: Int, lengthSeed: Short, offset: Int, out: Array<Any?>) {
            // The first output byte is 68 - offset, and the calls here pass offset 0, 1 or 2 to
            // select different names.
            var value = 68 - offset
            // Every call here passes lengthSeed 0, so length is 1 and the loop ends after writing
            // the first byte without reading the table.
            val length = lengthSeed * 4 + 1
            var position = 4 - seed * 2
            val bytes = methodNameBytes
            val result = ByteArray(length)
            var index: Int
            // With no table the start value becomes length - position instead; position is only
            // read later, for names longer than one byte.
            if (bytes == null) {
                value = length + -position
                position++
                index = 0
            } else {
                index = 0
            }
            // Each later byte is the previous one minus the next table byte, so a name is held as
            // running differences.
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                if (next == length) {
                    // Bytes are masked to 0..255 and widened to chars, so bytes above 127 map to
                    // single chars rather than negative values.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                value += -bytes!![position]
                position++
                index = next
            }
        }

        @JvmStatic
        fun initMethodNames() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 100
        }
    }
}
