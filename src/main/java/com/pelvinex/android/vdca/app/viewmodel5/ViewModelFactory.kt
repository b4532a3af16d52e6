/*
 * Creates CheckoutViewModel instances for ViewModelProvider, passing a new ScopedStepUpHandler to
 * the constructor that takes a RequestQueue. Any other requested class ends in an
 * IllegalArgumentException whose message comes from decodeString. decodeString transforms each
 * character through two methods that are looked up by reflection and kept in ReflectionCache, and
 * decodeName builds the names of those methods from nameTable. The companion's counter fields are
 * updated on every call, and its init block fills nameTable before decodeName can read it.
 */
package com.pelvinex.android.vdca.app.viewmodel5

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.lo.ScopedStepUpHandler
import com.pelvinex.android.vdca.app.events5.RequestQueue
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Counter-based integrity checks; the throwing branches are not taken.
        val guard = createSeed + 31
        // createSeed stays odd. Starting from 1, guard is 32 (even), createState becomes 32, check
        // is 77 (odd) and createSeed becomes 77. An odd number plus 31 is always even and an even
        // number plus 45 is always odd, so neither throw runs.
        createState = guard % 128
        if (guard % 2 != 0) {
            modelClass.isAssignableFrom(CheckoutViewModel::class.java)
            throw NullPointerException()
        }
        // This is true when modelClass is CheckoutViewModel itself or one of its supertypes.
        if (modelClass.isAssignableFrom(CheckoutViewModel::class.java)) {
            // getConstructor finds the constructor even though it is declared internal, because
            // Kotlin compiles internal to public in bytecode; each model gets its own new
            // ScopedStepUpHandler.
            val model = modelClass.getConstructor(RequestQueue::class.java).newInstance(ScopedStepUpHandler()) as ViewModel
            val check = createState + 45
            createSeed = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
            return model as T
        } else {
            // decodeString returns nothing and reports its result through this one-element array.
            val message = arrayOfNulls<Any>(1)
            decodeString("", View.getDefaultSize(0, 0), message)
            throw IllegalArgumentException((message[0] as String).intern())
        }
    }

    companion object {

        @kotlin.jvm.JvmField
        var nameTable: ByteArray? = null

        @kotlin.jvm.JvmField
        var nameTableSeed: Int = 0

        private var decodeState = 0
        private var decodeSeed = 1
        private var createState = 0
        private var createSeed = 1
        private var decodeKey = 3729201466860208319L

        /**
         * This runs when the companion is first initialised, so nameTable is already set when
         * decodeName reads it.
         */
        init {
            initTables()
        }

        @JvmStatic
        fun initTables() {
            nameTable = byteArrayOf()
            nameTableSeed = 156
        }

        // Decodes an encrypted literal; each character is transformed by a reflectively resolved method.
        private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
            val source: CharArray?
            if (encoded != null) {
                // This follows the same parity scheme as create: decodeSeed starts at 1 and stays
                // odd, so guard is always even and the branch containing the division is never
                // reached.
                val guard = decodeSeed + 33
                decodeState = guard % 128
                if (guard % 2 == 0) {
                    source = encoded.toCharArray()
                } else {
                    source = encoded.toCharArray()
                    @Suppress("UNUSED_VARIABLE", "DIVISION_BY_ZERO")
                    val trap = 61 / 0
                }
            } else {
                source = null
            }
            val decoder = StringDecoder()
            val chars = StringDecoder.decode(decodeKey xor -0x5b7ba18f802ed9b9L, source, length)
            decoder.index = 4
            // The loop body never increments decoder.index; the loop can end only through the
            // second reflective call, which receives the decoder.
            while (decoder.index < chars.size) {
                decoder.offset = decoder.index - 4
                val position = decoder.index
                // The first four chars serve only as mixing values. For example, at index 6 the
                // char is XORed with chars[2], and offset is 2.
                val mixed = (chars[decoder.index].code xor chars[decoder.index % 4].code).toLong()
                val offset = decoder.offset.toLong()
                val key = decodeKey
                val decodedChar = try {
                    val args = arrayOf<Any?>(mixed, offset, key)
                    // Each method is resolved once and stored in ReflectionCache under a fixed
                    // key, so later iterations and calls reuse it.
                    var method = ReflectionCache.cache[95825501]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(36 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                TextUtils.lastIndexOf("", '0') + 1535, TextUtils.indexOf("", "", 0, 0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.cache[95825501] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException; rethrowing the
                    // cause passes on the exception the invoked method actually threw.
                    throw e.cause ?: e
                }
                chars[position] = decodedChar
                try {
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method = ReflectionCache.cache[184394216]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(Drawable.resolveOpacity(0, 0) + 35,
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 540, View.MeasureSpec.getMode(0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[184394216] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val step = decodeState + 123
                decodeSeed = step % 128
            }
            // The four leading mixing positions are left out of the result.
            out[0] = String(chars, 4, chars.size - 4)
        }

        // Rebuilds a member name from the running sums of the name table.
        private fun decodeName(count: Short, start: Short, shift: Byte, out: Array<Any?>) {
            // Each byte after the first is the previous byte plus the next nameTable entry, read
            // from index 4 - start * 4 onward. Both calls here pass count 0, so size is 1, a
            // single byte with value 119 - shift is written, and the table is never indexed.
            var source = 3 - start * 4
            val table = nameTable
            var value = 119 - shift
            val size = count * 4 + 1
            val bytes = ByteArray(size)
            var written = 0
            if (table == null) {
                value += size
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                source++
                if (next == size) {
                    // ISO-8859-1 maps each byte to the char with the same code from 0 to 255, so
                    // negative bytes become chars 128 to 255.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![source]
                written = next
                value += delta
            }
        }
    }
}
