/*
 * Maps each CallResult to a Route2 variant. For error results whose message is a JSON object, it
 * looks up a key and turns it into a Resolved route through a TextTransformer. The Resolver
 * companion holds state shared by all calls: four counters kept in 0..127 that each method steps
 * and whose parity picks branches, plus the tables the two builders read. resolve calls decode to
 * build the JSON key name, and decode reaches its per-character steps through methods found by
 * reflection and cached in ReflectionCache. methodName builds the names used for two of those
 * lookups, and when no key can be resolved, resolve falls back to text from fallbackText.
 */
package com.pelvinex.android.vdca.app.route

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.transform.TextTransformer
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Each variant passes its display text to the base constructor, where it is fixed for the life of
 * the object and read back through getText.
 */
sealed class Route2(private val text: String?) {

    class Empty(text: String? = null) : Route2(text)
    class Named(text: String? = null) : Route2(text)
    class Fallback(text: String? = null) : Route2(text)
    /**
     * The payload is not stored, and the base text is the empty string.
     */
    class Opaque(payload: Any) : Route2("")
    /**
     * value is also passed up as the base text, so getText keeps returning the constructor value
     * even if value is later reassigned.
     */
    class Resolved(@JvmField var value: String, @JvmField var key: String?) : Route2(value)

    fun getText(): String? = text

    companion object Resolver {
        /**
         * Delta table walked by methodName; each byte it reads is subtracted from the running
         * character value.
         */
        private var keyBytes: ByteArray? = byteArrayOf()

        /**
         * decode passes keyOffset - 5 as both the low and high arguments of methodName, so this
         * offset sets the length and start index of the built names.
         */
        private var keyOffset = 5

        /**
         * stateLow, stateCursor, stateIndex and stateHigh are stepped by fixed amounts modulo 128
         * in each method, which keeps them in 0..127.
         */
        private var stateLow = 0

        private var stateCursor = 1

        private var stateIndex = 0

        private var stateHigh = 1

        /**
         * Source characters for decode, read at offset + index for each output position.
         */
        private var charTable = CharArray(0)

        /**
         * Passed unchanged as the third argument of the second per-character reflected step in
         * decode.
         */
        private var seed = -4160673975863786540L

        /**
         * Prefers the transformer's result for an empty input and uses text only when there is no
         * transformer or it returns null; for example, with a null transformer and text "x" the
         * result is "x".
         */
        @JvmStatic
        private fun fallbackText(transformer: TextTransformer?, text: String? = null): String? {
            val step = stateHigh + 7
            stateIndex = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            var result = text
            if (transformer != null) {
                stateIndex = (stateHigh + 109) % 128
                val lookedUp = transformer.transform("")
                if (lookedUp != null) {
                    result = lookedUp
                }
            }
            return result
        }

        /**
         * Only the Error branch inspects content; Idle, Loading, Cancelled and Success map
         * directly to Empty, Named, Fallback and Opaque.
         */
        fun resolve(result: CallResult, transformer: TextTransformer?): Route2 {
            stateHigh = (stateIndex + 29) % 128
            return when (result) {
                is CallResult.Idle -> Empty()
                is CallResult.Error -> {
                    val body = result.message
                    val isEmpty: Boolean
                    if (body != null) {
                        val step = stateIndex + 69
                        stateHigh = step % 128
                        if (step % 2 == 0) {
                            body.length
                            throw NullPointerException()
                        }
                        isEmpty = body.length == 0
                    } else {
                        isEmpty = true
                    }
                    // A null or zero-length message cannot hold a JSON key, so it goes straight to
                    // Fallback carrying the message.
                    if (isEmpty) {
                        return Fallback(fallbackText(transformer, body))
                    }
                    // Only JsonSyntaxException is caught here, which turns malformed text into a
                    // Fallback.
                    val json: JsonObject? = try {
                        JsonParser().parse(body!!).asJsonObject
                    } catch (e: JsonSyntaxException) {
                        return Fallback(fallbackText(transformer, body))
                    }
                    // Without a transformer the key cannot be turned into display text, so the
                    // route falls through to the final Fallback.
                    if (transformer != null) {
                        var step = stateIndex + 101
                        stateHigh = step % 128
                        if (json != null) {
                            step = stateHigh + 35
                            stateIndex = step % 128
                            // The JSON key name is decoded from the character table at runtime
                            val keyName = arrayOfNulls<Any>(1)
                            // Both branches call decode with arguments computed at runtime, and
                            // the parity of step picks which set is used.
                            if (step % 2 != 0) {
                                decode(
                                    (Process.getThreadPriority(1) shl 69 shr 33).toChar(),
                                    122 ushr (Process.myPid() / 61),
                                    KeyEvent.getDeadChar(1, 0),
                                    keyName
                                )
                            } else {
                                decode(
                                    ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                    (Process.myPid() shr 22) + 6,
                                    KeyEvent.getDeadChar(0, 0),
                                    keyName
                                )
                            }
                            // If the message lacks the decoded key, get returns null and the route
                            // goes to Fallback.
                            val element: JsonElement = json.get((keyName[0] as String).intern())
                                ?: return Fallback(fallbackText(transformer, body))
                            val key: String = element.asString
                            val value = transformer.transform(key)
                            // An empty transformed value counts as unresolved and also ends in the
                            // Fallback below.
                            if (value.length > 0) {
                                val route: Route2 = Resolved(value, key)
                                step = stateIndex + 115
                                stateHigh = step % 128
                                if (step % 2 == 0) {
                                    throw NullPointerException()
                                }
                                return route
                            }
                        }
                    }
                    // Reached when there is no transformer, the JSON is null, or the transformed
                    // value is empty.
                    Fallback(fallbackText(transformer, body))
                }
                is CallResult.Loading -> Named(fallbackText(transformer))
                is CallResult.Cancelled -> Fallback(fallbackText(transformer))
                is CallResult.Success -> Opaque(result.payload)
            }
        }

        /**
         * Builds a string of length characters in two passes and stores it in out[0]. The first
         * pass turns each table character into a Long through two reflected steps, and the second
         * narrows each Long to a Char.
         */
        @JvmStatic
        private fun decode(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            val state = DecodeState()
            val codes = LongArray(length)
            state.index = 0
            stateCursor = (stateLow + 91) % 128
            while (state.index < length) {
                stateLow = (stateCursor + 9) % 128
                val position = state.index
                val encoded = charTable[offset + state.index]
                // Methods resolved by reflection are cached by id
                val mapped = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // The looked-up Method is stored under a fixed id, so the class load and
                    // methodName call run only on the first miss.
                    var method = ReflectionCache.cache.get(999228525)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            View.MeasureSpec.getMode(0) + 35,
                            1499 - ExpandableListView.getPackedPositionForGroup(0).sign,
                            (17037 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                        ) as Class<*>
                        val nameLow = (keyOffset - 5).toByte()
                        val nameHigh = nameLow
                        val name = arrayOfNulls<Any>(1)
                        // methodName writes the method name into name[0]; the lookup that follows
                        // needs a public method taking one int, invoked with a null receiver.
                        methodName(nameLow, nameHigh.toInt(), nameHigh.toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps the callee's exception, so rethrowing its cause lets the
                    // original exception reach the caller.
                    throw e.cause ?: e
                }
                val step = state.index.toLong()
                val seedValue = seed
                // The second step combines the mapped code, the position, seed and the key
                // character's code, in that argument order.
                val decoded = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = seedValue
                    args[1] = step
                    args[0] = mapped
                    var method = ReflectionCache.cache.get(-527659451)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            MotionEvent.axisFromString("") + 36,
                            TextUtils.lastIndexOf("", '0', 0) + 139,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        val nameLow = (keyOffset - 5).toByte()
                        val nameHigh = nameLow
                        val name = arrayOfNulls<Any>(1)
                        methodName(nameLow, nameHigh.toInt(), (nameHigh + 1).toByte().toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                codes[position] = decoded
                // Nothing else in this loop changes state.index, so this reflected call on state
                // is what moves the loop toward length.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0) + 35,
                            1817 - TextUtils.indexOf("", "", 0),
                            (TextUtils.indexOf("", '0') + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // In the second pass, each Long keeps only its low 16 bits when converted through
            // toInt().toChar().
            val chars = CharArray(length)
            state.index = 0
            stateCursor = (stateLow + 93) % 128
            while (state.index < length) {
                val step = stateCursor + 119
                stateLow = step % 128
                if (step % 2 == 0) {
                    chars[state.index] = codes[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache.get(-1155208053)
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val first = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 35
                            val second = (KeyEvent.getMaxKeyCode() shr 16) + 1817
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(
                                first,
                                second,
                                (53293 - packedPositionForChild.sign).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    continue
                }
                chars[state.index] = codes[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 35,
                            Color.green(0) + 1817,
                            (TextUtils.indexOf("", '0', 0, 0) + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                throw NullPointerException()
            }
            // out acts as a single-slot return value, so the caller reads the built string from
            // index 0.
            out[0] = String(chars)
        }

        /**
         * Starts from a value derived from extra and subtracts successive keyBytes entries,
         * beginning at low * 3 + 4, to fill a byte array. The bytes are then turned into out[0]
         * through the String constructor that takes a high byte, which places 0 in the upper bits
         * of every char.
         */
        @JvmStatic
        private fun methodName(low: Byte, high: Int, extra: Short, out: Array<Any?>) {
            val table = keyBytes
            // Size shrinks by 3 for each unit of high; with high 0 the size is 1 and last is 0, so
            // the loop writes one byte and returns before reading the table.
            val size = 1 - high * 3
            var current = extra * 5 + 117
            var index = low * 3 + 4
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            // When the table is null, the start value is lowered by index and index moves up by
            // one.
            if (table == null) {
                val next = index + 1
                position = 0
                current = -index + current
                index = next
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = current.toByte()
                val following = position + 1
                if (position == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Each later byte equals the previous value minus the next table entry, with index
                // and position advancing together.
                val delta = table!![index]
                index++
                position = following
                current = -delta + current
            }
        }
    }
}
