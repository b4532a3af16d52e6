/*
 * Builds this class's name by decoding a char array. StringDecoder.prepare turns the input, using
 * a key derived from xorKey, into a working array whose first four chars serve as a repeating key
 * for the rest. Each later char is xor'ed with one of those four. It is then passed, with its
 * position and xorKey, to a static method found by reflection, and the returned Char overwrites it
 * in place. Methods are resolved once into ReflectionCache.cache. Their names come from
 * decodeBytes, which reads nameTable; init() fills it during class initialization.
 */
package com.pelvinex.android.vdca.app.strings4

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent2
import java.lang.reflect.Method

/**
 * The constructor argument is cast to AnalyticsEvent2 for the superclass, so an AnalyticsEvent
 * that does not implement it throws ClassCastException.
 */
class LongXorDecoder(b: AnalyticsEvent) : NamedSettings(initialName(), b as AnalyticsEvent2) {
    companion object {
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0
        /**
         * branchSeed and branchState take turns being set from the other plus a constant, modulo
         * 128.
         */
        private var branchSeed: Int = 0
        private var branchState: Int = 0
        /**
         * Combined with a fixed 64-bit constant to form the key given to StringDecoder.prepare,
         * and passed unchanged to the per-char method.
         */
        private var xorKey: Long = 0L

        /**
         * Runs as part of static initialization, so it completes before any constructor calls
         * initialName.
         */
        init {
            init()
            branchSeed = 0
            branchState = 1
            xorKey = -1080658304015696084L
        }

        /**
         * The offset is the negated result of Process.getGidForName for an empty name; decodeText
         * writes the String into out[0], and the result is interned.
         */
        private fun initialName(): String {
            val offset = -android.os.Process.getGidForName("")
            val out = arrayOfNulls<Any>(1)
            decodeText("", offset, out)
            return (out[0] as String).intern()
        }

        /**
         * When info is null, toCharArray is skipped and null is passed on to
         * StringDecoder.prepare.
         */
        private fun decodeText(info: String?, offset: Int, out: Array<Any?>) {
            val source: Any?
            if (info != null) {
                val step = branchState + 51
                branchSeed = step % 128
                val parity = step % 2
                source = info.toCharArray()
            } else {
                source = info
            }
            val chars = source as CharArray?
            val state = StringDecoder()
            // Converting the ULong literal to Long keeps the same 64 bits, so the key is a plain
            // bitwise xor.
            val decoded: CharArray = StringDecoder.prepare(xorKey xor 0xa4845e707fd12647uL.toLong(), chars, offset)
            // Positions 0 to 3 hold the repeating key and are never rewritten, so decoding starts
            // at 4 and the output leaves them out.
            state.position = 4
            while (true) {
                // Stops once state.position reaches decoded.size; the output is the chars from
                // index 4 on, so a working array of exactly four chars yields an empty String.
                if ((if (state.position < decoded.size) 75 else 6) != 75) {
                    out[0] = String(decoded, 4, decoded.size - 4)
                    return
                }
                val step = branchState + 97
                branchSeed = step % 128
                val parity = step % 2
                // index counts payload positions from zero. Position 9 gives index 5, and that
                // char is xor'ed with decoded[9 % 4], which is decoded[1].
                state.index = state.position - 4
                val slot = state.position
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val index = state.index.toLong()
                val currentKey = xorKey
                // Static method taking (long, long, long) and returning a boxed Char; args is
                // filled back to front, giving the order mixed, index, xorKey.
                val value: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = currentKey
                    args[1] = index
                    args[0] = mixed
                    var method: Any? = ReflectionCache.cache[95825501]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            36 - KeyEvent.normalizeMetaState(0),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 1534,
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toInt(), second, second.toInt(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[95825501] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper so that the called method's own exception
                    // reaches the caller.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Written back in place at the slot captured before the call.
                decoded[slot] = value
                // The result is discarded; the loop depends on this call, which receives the
                // StringDecoder twice, to move state.position on, because nothing else here
                // changes it.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache[184394216]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (ViewConfiguration.getScrollBarSize() shr 8) + 35,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 540,
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        // The seed here is second + 1, so this name differs from the one built for
                        // the per-char method.
                        decodeBytes(first.toInt(), second, (second + 1).toByte().toInt(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[184394216] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val next = branchSeed + 83
                branchState = next % 128
                val nextParity = next % 2
            }
        }

        /** Builds a method name from [nameTable]; each byte is taken as one character. */
        private fun decodeBytes(size: Int, start: Byte, seed: Int, out: Array<Any?>) {
            var pos = 3 - start * 2
            val table = nameTable
            // length is 1 - 4 * size; both calls pass size 0, which gives one byte and returns
            // before nameTable is read.
            val length = 1 - size * 4
            // The first byte is 119 - seed. Each later byte adds the next table entry, read from
            // index 4 - 2 * start onward because pos is incremented before each read.
            var value = 119 - seed
            val result = ByteArray(length)
            val last = length - 1
            var i: Int
            if (table == null) {
                val first = pos
                i = 0
                value = last + first
            } else {
                i = 0
            }
            while (true) {
                result[i] = value.toByte()
                pos++
                if (i == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![pos]
                i++
                value += delta
            }
        }

        @JvmStatic
        fun init() {
            nameTable = byteArrayOf()
            nameSeed = 9
        }
    }
}
