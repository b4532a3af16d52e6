/*
 * Lets a navigation library carry a Contact as a destination argument. It stores the Contact in a
 * Bundle or SavedStateHandle through Java serialization, and turns it to and from a route string
 * through the injected serializer. A null Contact is written to the route as a string that
 * decodeChars builds. parseRoute compares incoming text against a string decodeChars builds and
 * returns null on a match. decodeChars resolves its per-character transforms through reflection
 * and memoizes each Method in ReflectionCache.cache under a fixed int key, taking method names
 * from decodeString.
 */
package com.pelvinex.android.vdca.app.navtype

import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

/**
 * The type parameter is Contact? so null is a valid argument value, while the serializer only ever
 * sees the non-null route form.
 */
class SerializableNavType(
    private val serializer: DestinationsNavTypeSerializer<Serializable>
)
 : DestinationsNavType<Contact?>() {
    /**
     * Each library hook, including put and the SavedStateHandle overload, forwards to a public
     * helper below.
     */
    override fun get(data: Bundle, key: String): Contact? {
        return readSerializable(data, key)
    }
    override fun put(bundle: Bundle, key: String, value: Contact?) =
        writeSerializable(bundle, key, value)
    override fun get(savedStateHandle: SavedStateHandle, key: String): Contact? {
        return readFromSavedState(savedStateHandle, key)
    }
    /**
     * The cast yields null when the key is absent, but throws ClassCastException if the key holds
     * another type.
     */
    fun readSerializable(bundle: Bundle, key: String): Contact? =
        bundle.getSerializable(key) as Contact?
    fun writeSerializable(bundle: Bundle, key: String, value: Contact?) =
        bundle.putSerializable(key, value)
    /**
     * Returns null when the handle has no entry for key.
     */
    fun readFromSavedState(savedStateHandle: SavedStateHandle, key: String): Contact? =
        savedStateHandle.get<Contact>(key)
    override fun parseValue(value: String): Contact? = parseRoute(value)
    fun parseRoute(value: String): Contact? {
        // decodeChars returns through a one-slot array, so the comparison string is read from
        // out[0].
        val out = arrayOfNulls<Any>(1)
        decodeChars("", false, intArrayOf(), out)
        // Kotlin == compares content, so intern() does not affect the match; a matching route
        // value yields null, and any other text goes to the serializer, whose result is cast to
        // Contact.
        return if (value == (out[0] as String).intern()) null else {
            serializer.fromRouteString(value) as Contact
            }
    }
    override fun serializeValue(value: Contact?) = toRouteString(value)
    /**
     * Non-null values are serialized and then passed through encodeForRoute so they can sit inside
     * a route; null becomes the string decodeChars builds with reverse set to true.
     */
    fun toRouteString(value: Contact?): String {
        return if (value != null) {
            encodeForRoute(serializer.toRouteString(value))
        } else {
            val out = arrayOfNulls<Any>(1)
            decodeChars("", true, intArrayOf(), out)
            (out[0] as String).intern()
        }
    }

    companion object {
    /**
     * Bytes added to the running value in decodeString; when null, decodeString folds its last
     * index into the start value instead.
     */
    var decodeKey: ByteArray? = null
    var decodeOffset = 0
    /**
     * Source characters that decodeChars maps and slices; it is private and set only in init.
     */
    private var table: CharArray? = null

    init {
        // 初始化解码数据
        decodeKey = byteArrayOf(
        )
        decodeOffset = 106
        table = charArrayOf(
        )
    }

    /**
     * Builds a string in stages and writes it to out[0]. params supplies start, length, shift and
     * rotation in that order. The table slice [start, start+length) is copied after per-character
     * mapping, then chained through a per-position transform when source is given, then rotated,
     * optionally reversed, and finally lowered by shift.
     */
    private fun decodeChars(
        source: String?, reverse: Boolean, params: IntArray, out: Array<Any?> // 输出
    ) {
        // One byte per output position selects which of two transforms applies there; a null
        // source skips the chained stage entirely.
        val bytes = if (source != null) (source as java.lang.String).getBytes("") else null
        val state = DecodeState2()
        val start = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        var chars = table
        // Each table char goes through a static one-int method found by reflection; the mapped
        // copy replaces table only for this call.
        if (chars != null) {
            // 通过反射映射解码表中的每个字符
            val mapped = CharArray(chars.size)
            for (index in chars.indices) {
                val code = chars[index].code
                val mappedChar: Char
                try {
                    // The lookup runs once per cache key, and later calls reuse the stored Method.
                    var method = ReflectionCache.cache.get(423229220)
                    if (method == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val owner = ReflectionCache.resolveClass(
                            35 - View.resolveSize(0, 0),
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 575,
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(423229220, method)
                    }
                    // Invoked with a null receiver, so the resolved method must be static.
                    mappedChar = (method as Method).invoke(null, code) as Char
                } catch (e: Throwable) {
                    // Unwrapping the cause rethrows the exception raised inside the invoked method
                    // rather than the reflective wrapper.
                    throw e.cause ?: e
                }
                mapped[index] = mappedChar
            }
            chars = mapped
        }
        var result = CharArray(length)
        // Throws if start+length exceeds the table, and also when table is null, since arraycopy
        // rejects a null source.
        System.arraycopy(chars, start, result, 0, length)
        if (bytes != null) {
            val decoded = CharArray(length)
            state.offset = 0
            var previous = '\u0000'
            // state.offset is the cursor; only the reflective call at the end of each iteration
            // advances it, receiving state as both arguments.
            while (state.offset < length) {
                val position = state.offset
                val current = result[state.offset]
                val decodedChar: Char
                // A flag byte of 1 picks the method cached under -1905454141, and any other value
                // picks the one under -1406121603; both take the current char and the previously
                // decoded char.
                if (bytes[state.offset].toInt() == 1) {
                    try {
                        var method = ReflectionCache.cache.get(-1905454141)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                Color.blue(0) + 42,
                                TextUtils.lastIndexOf("", '0', 0) + 464,
                                (Process.myPid() shr 22).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeString(0, 0, 6, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-1905454141, method)
                        }
                        decodedChar = (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    try {
                        var method = ReflectionCache.cache.get(-1406121603)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                83 - AndroidCharacter.getMirror('0').code,
                                138 - (ViewConfiguration.getTapTimeout() shr 16),
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeString(0, 0, 5, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-1406121603, method)
                        }
                        decodedChar = (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                decoded[position] = decodedChar
                previous = decoded[state.offset]
                // 推进游标
                try {
                    var method = ReflectionCache.cache.get(1119696765)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val realtimeSign = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val cpuSign = if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1
                        val owner = ReflectionCache.resolveClass(
                            realtimeSign + 34,
                            505 - TextUtils.indexOf("", ""),
                            (63368 - cpuSign).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString(0, 0, 2, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1119696765, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = decoded
        }
        // 循环移位
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, result, split, rotation)
            System.arraycopy(copy, rotation, result, 0, split)
        }
        // 反转
        if (reverse) {
            val reversed = CharArray(length)
            state.offset = 0
            while (state.offset < length) {
                reversed[state.offset] = result[length - state.offset - 1]
                state.offset = state.offset + 1
            }
            result = reversed
        }
        // 减去偏移
        if (shift > 0) {
            state.offset = 0
            while (state.offset < length) {
                result[state.offset] = (result[state.offset].code - shift).toChar()
                state.offset = state.offset + 1
            }
        }
        out[0] = String(result)
    }

    /**
     * Produces a Latin-1 string of 1 - count*3 bytes. It starts at seed + 110 and adds successive
     * decodeKey bytes from index 4 - position*4 onward. With count 0 the size is 1, so the loop
     * writes the start value once and reads no key byte.
     */
    private fun decodeString(
        count: Int,
        position: Int,
        seed: Short, // 起始值
        out: Array<Any?> // 输出
    ) {
        var value = seed + 110
        val key = decodeKey
        val size = 1 - count * 3
        var keyIndex = 3 - position * 4
        val buffer = ByteArray(size)
        var index = -1
        val last = size - 1
        // Without a key the start value absorbs last instead; the loop only reads a key byte when
        // size exceeds 1.
        if (key == null) {
            value = last + value
        }
        while (true) {
            index++
            buffer[index] = value.toByte()
            keyIndex++
            if (index == last) {
                // ISO_8859_1 maps each byte to exactly one char, so the string length equals size.
                out[0] = String(buffer, Charsets.ISO_8859_1)
                return
            }
            value += key!![keyIndex]
        }
    }
    }
}
