/*
 * Supplies the HttpConfiguration binding: on first resolution invoke delegates to
 * createCacheConfig, which takes the component's configuration and copies it with the app cache
 * directory, a path string produced by decode, and a 10 MiB size limit. decode runs a 16-round
 * block transform over pairs of ints, using a key table and helper methods that it finds by
 * reflection, names through decodeName, and keeps in ReflectionCache.methodCache. The companion's
 * counters and tables are static state shared by every instance, set once in its init block and
 * updated on each call.
 */
package com.pelvinex.android.vdca.app.di3

import android.content.Context
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.enrollUi.AppComponent
import java.lang.reflect.Method
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing the Koin definition function type lets an instance be passed directly as the
 * definition argument of single.
 */
internal class CacheConfigDefinition(
    private val component: AppComponent
) : (Scope, ParametersHolder) -> HttpConfiguration {

    override fun invoke(scope: Scope, parameters: ParametersHolder): HttpConfiguration {
        // stateA and stateD are shared with createCacheConfig and are advanced modulo 128 on every
        // call.
        val i: Int = stateD + 117
        stateA = i % 128
        val n: Int = i % 2
        val httpConfiguration: HttpConfiguration = this.createCacheConfig(scope, parameters)
        val i2: Int = stateA + 43
        stateD = i2 % 128
        if (i2 % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return httpConfiguration
    }

    fun createCacheConfig(scope: Scope, parameters: ParametersHolder): HttpConfiguration {
        val i: Int = stateA + 43
        stateD = i % 128
        val n: Int = i % 2
        val httpConfiguration: HttpConfiguration = this.component.httpConfiguration()
        // Requires a Context bound in the resolving scope; the cache directory is its app-private
        // cacheDir.
        val absolutePath: String = scope.get<Context>().cacheDir.absolutePath
        val encoded = intArrayOf()
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // The thread clock is mapped to -1, 0 or 1 and 11 is added, so a reading of 5 gives 12, a
        // reading of -1 gives 11.
        val length = (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 11
        val result = arrayOfNulls<Any>(1)
        // decode has no return value; it writes its string into result[0], which serves as an out
        // parameter.
        decode(encoded, length, result)
        val configuration = httpConfiguration.copy(
            cacheDir = absolutePath,
            cachePath = (result[0] as String).intern(),
            cacheMaxSize = 1024L * 1024L * 10L
        )
        val i2: Int = stateA + 97
        stateD = i2 % 128
        if (i2 % 2 != 0) {
            throw NullPointerException()
        }
        return configuration
    }

    companion object {

        /**
         * Read by decodeName: each byte after the first name character is subtracted from the
         * running character value.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        /**
         * Its low four bits give the name offset used when resolving the key-mapping method.
         */
        @JvmField
        var nameSeed = 0

        private var decodeStateA = 0
        private var decodeStateB = 0
        private var stateD = 0
        private var stateA = 0
        /**
         * Source entries for the key schedule in decode; each is passed through a reflected
         * int-to-int method before use.
         */
        private var keyTable: IntArray? = null

        init {
            nameSeed = 0
            // Runs before keyTable is assigned, so the name table is ready before any decode call
            // can look up helper methods.
            initNameTable()
            decodeStateA = 0
            decodeStateB = 1
            stateD = 0
            stateA = 1
            keyTable = intArrayOf()
        }

        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 57
        }

        // Decodes an obfuscated string from pairs of ints using the key table; the helper methods are found by reflection.
        private fun decode(input: IntArray, length: Int, out: Array<Any?>) {
            // Holds the block position (index) and the two 32-bit halves (left, right) shared with
            // the reflected helpers.
            val state = CipherState()
            val block = CharArray(4)
            // Two chars per input int, because each int is split into its high and low 16 bits.
            val output = CharArray(input.size * 2)
            var table = keyTable
            // This first mapping pass decides keyCount; its mapped values themselves are not used
            // after table is reassigned.
            if (table != null) {
                val tableSize = table.size
                val mapped = IntArray(tableSize)
                val i1 = decodeStateB + 65
                decodeStateA = i1 % 128
                val parity = i1 % 2
                for (index in 0 until tableSize) {
                    val entry = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        // The method is cached under a fixed key, so class resolution, name
                        // building and getMethod run only on the first miss.
                        var method: Any? = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                Color.argb(0, 0, 0, 0) + 36,
                                TextUtils.lastIndexOf("", '0') + 1535,
                                Gravity.getAbsoluteGravity(0, 0).toChar()
                            ) as Class<*>
                            val first = (nameSeed and 0xf).toByte()
                            val second = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second, second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions from the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = value
                }
                table = mapped
            }
            val keyCount = table!!.size
            val keys = IntArray(keyCount)
            // The second mapping pass produces the values actually copied into keys.
            var source = keyTable
            if (source != null) {
                val sourceSize = source.size
                val mapped = IntArray(sourceSize)
                for (index in 0 until sourceSize) {
                    val i2 = decodeStateA + 105
                    decodeStateB = i2 % 128
                    val parity = i2 % 2
                    val entry = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method: Any? = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                Color.green(0) + 36,
                                TextUtils.getOffsetAfter("", 0) + 1534,
                                Color.red(0).toChar()
                            ) as Class<*>
                            val first = (nameSeed and 0xf).toByte()
                            val second = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second, second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = value
                }
                val i1 = decodeStateB + 77
                decodeStateA = i1 % 128
                val parity = i1 % 2
                source = mapped
            }
            // keys is the working schedule; it must hold at least 18 entries, since the rounds
            // read keys[0..15] and the final step reads keys[16] and keys[17].
            System.arraycopy(source, 0, keys, 0, keyCount)
            state.index = 0
            // Each iteration consumes one pair of ints, input[index] and input[index + 1], so
            // input must have an even length.
            while (state.index < input.size) {
                val i1 = decodeStateA + 57
                decodeStateB = i1 % 128
                val parity = i1 % 2
                // toChar keeps the low 16 bits, so an int 0x00410042 splits into block[0] = 0x0041
                // and block[1] = 0x0042.
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                // Reassembling the chars gives back the original ints: left equals input[index]
                // and right equals input[index + 1].
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // transformKeys is called on keys before the rounds and again after each block.
                CipherState.transformKeys(keys)
                // In each round left is XORed with the round key, roundFunction mixes it, a
                // reflected call combines the result with the state, then the halves shift: left
                // takes the old right and right takes the new value.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = CipherState.roundFunction(state.left)
                    val value = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = state
                        args[2] = state
                        args[1] = mixed
                        args[0] = state
                        var method: Any? = ReflectionCache.methodCache[1896977270]
                        if (method == null) {
                            val first = -16777181 - Color.rgb(0, 0, 0)
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.resolveClass(
                                first,
                                1010 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            // The name offset is the second name-table byte minus 1, and the start
                            // and count are 5 less than that offset.
                            val nameStart = (nameBytes!![1] - 1).toByte()
                            val nameCount = (nameStart - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameStart.toShort(), nameCount, nameCount.toInt(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    state.left = state.right
                    state.right = value
                }
                // Swapping undoes the last round's exchange before the two final key XORs.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                // ushr splits each half into unsigned high and low 16-bit chars, the reverse of
                // the packing above.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.transformKeys(keys)
                // Output position is index * 2 because each input int yields two chars.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                // This two-argument reflected call is the only step in the loop that can change
                // state.index, so the loop ends only if it moves the index past the pair.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache[-2086988084]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - TextUtils.getCapsMode("", 0, 0),
                            1218 - Process.getGidForName(""),
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 17293).toChar()
                        ) as Class<*>
                        val first = 0.toByte()
                        val second = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second, second.toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-2086988084] = method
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
            // Keeps the first length chars; length must not exceed output.size, that is input.size
            // * 2, or the String constructor throws.
            val result = String(output, 0, length)
            val i1 = decodeStateB + 45
            decodeStateA = i1 % 128
            val parity = i1 % 2
            out[0] = result
        }

        // Builds a method name from the name table.
        private fun decodeName(offset: Short, start: Byte, count: Int, out: Array<Any?>) {
            val bytes = nameBytes
            // The first character is 111 - offset; each later one is the previous value minus the
            // next table byte.
            var value = 111 - offset
            // Table reading starts at 4 - 2 * start; with start 1 and count 2 the name has 5
            // characters and reads bytes[2] through bytes[5].
            var position = 4 - start * 2
            val size = count * 2 + 1
            val result = ByteArray(size)
            var index: Int
            if (bytes == null) {
                value += -size
                position++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                if (next == size) {
                    // each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                // value is an Int and toByte keeps its low 8 bits, so 111 - 200 = -89 is stored as
                // byte -89 and becomes char 167 through the 0xff mask.
                value += -bytes!![position]
                position++
                index = next
            }
        }
    }
}
