/*
 * Builds URL query strings from maps and parses JSON objects into maps with Gson. The separators
 * and error text in toQueryString come from a private decode routine, which runs each character
 * through methods found by reflection. Those Method objects are kept in
 * ReflectionCache.methodCache under fixed integer ids, so only the first decode pays for class
 * loading and lookup, and decodeMethodName supplies the names looked up.
 */
package com.pelvinex.android.vdca.app.logging

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

class JsonUtil {
    companion object Codec {
        // Byte table read by decodeMethodName
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 109

        private val decodeKey: Long = -7947915968694272758L

        /**
         * Writes each entry as the URL-encoded key, a decoded separator and the URL-encoded
         * value.toString(), in the map's iteration order, with a separator only between entries;
         * for a to 1 and b to "x y" the encoded pieces are a, 1, b and x+y. An empty map gives an
         * empty string.
         */
        @JvmStatic
        fun toQueryString(map: Map<String, Any>): String {
            val builder = StringBuilder()
            for (entry in map.entries) {
                val key = entry.key
                val value = entry.value

                if (builder.isNotEmpty()) {
                    builder.append(decode("", (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1).intern())
                }

                try {
                    builder.append(URLEncoder.encode(key, "UTF-8"))
                    builder.append(decode("", View.MeasureSpec.getMode(0) + 1).intern())
                    builder.append(URLEncoder.encode(value.toString(), "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    // Every JVM must support UTF-8, so this only wraps a checked exception,
                    // keeping it as the cause.
                    throw IllegalArgumentException(decode("", 1 - Color.green(0)).intern(), e)
                }

            }

            return builder.toString()
        }

        /**
         * Malformed JSON ends as an IllegalArgumentException, and so does an empty string, for
         * which Gson returns null and the non-null cast fails; the exception holds only
         * e.toString(), not the cause. JSON numbers arrive in the map as Double.
         */
        fun parseJsonMap(json: String): Map<String, Any> {
            try {
                return Gson().fromJson<Any>(json, MapTypeToken().type) as Map<String, Any>
            } catch (e: Exception) {
                throw IllegalArgumentException(e.toString())
            }
        }

        // Decodes a string through StringDecoder and the reflectively loaded char codec
        private fun decode(text: String, rounds: Int): String {
            // StringDecoder.transform expands the chars for the given rounds. The first four
            // entries of its output serve only as a repeating mask and are dropped at the end, so
            // the result has decoded.size - 4 chars.
            val chars = text.toCharArray()
            val cursor = StringDecoder()
            val decoded = StringDecoder.transform(decodeKey xor 0xA4845E707FD12647uL.toLong(), chars, rounds)
            cursor.index = 4
            // Only the reflective step call at the bottom changes cursor.index, so that call is
            // what advances this loop.
            while (cursor.index < decoded.size) {
                cursor.offset = cursor.index - 4
                val position = cursor.index
                // Each char from index 4 on is xored with mask char index % 4; index 6, for
                // example, uses decoded[2].
                val mixed = (decoded[cursor.index].code xor decoded[cursor.index % 4].code).toLong()
                val offset = cursor.offset.toLong()
                val key = decodeKey
                val ch = try {
                    // The method is resolved once and cached under 95825501, so later characters
                    // and later calls skip reflection.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val codecClass = ReflectionCache.loadClass(
                                36 - ExpandableListView.getPackedPositionType(0L),
                                ExpandableListView.getPackedPositionChild(0L) + 1535,
                                KeyEvent.getDeadChar(0, 0).toChar()
                        ) as Class<*>
                        method = codecClass.getMethod(
                                decodeMethodName(0, 0, 0),
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target, so rethrowing the cause
                    // surfaces the codec's own exception.
                    throw e.cause ?: e
                }
                decoded[position] = ch
                try {
                    var step = ReflectionCache.methodCache.get(184394216)
                    if (step == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val stepClass = ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 539,
                                (Process.myTid() shr 22).toChar()
                        ) as Class<*>
                        step = stepClass.getMethod(decodeMethodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, step)
                    }
                    (step as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded, 4, decoded.size - 4)
        }

        /**
         * Length is 1 - first * 4 and the first byte is 119 - third. With first 0 the loop returns
         * after one byte without reading nameBytes, so the calls above, which pass third 0 and 1,
         * get two names whose codes differ by one.
         */
        private fun decodeMethodName(first: Short, second: Short, third: Byte): String {
            val table = nameBytes
            var readIndex = second * 4 + 4
            val length = 1 - first * 4
            var value = 119 - third
            val bytes = ByteArray(length)
            val last = length - 1
            var i = 0
            if (table == null) {
                val previous = readIndex
                readIndex++
                value = last + previous
            }
            while (true) {
                bytes[i] = value.toByte()
                val next = i + 1
                if (i == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = table!![readIndex]
                readIndex++
                i = next
                value += delta
            }
        }

        /**
         * Subclassing TypeToken keeps the Map<String, Any> type argument at run time for Gson,
         * which erasure would otherwise lose.
         */
        class MapTypeToken internal constructor() : TypeToken<Map<String, Any>>()

    }
}
