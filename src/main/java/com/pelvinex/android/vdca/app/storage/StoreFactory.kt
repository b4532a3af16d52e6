/*
 * Creates PreferenceStore instances: a SharedPrefsStore, or an EncryptedPrefsStore with no
 * resolver, each with a default file name from decodeString. decodeString rebuilds text from
 * character pairs using a substitution table made by mapChar, then XORs each output char with a
 * fixed mask. The char mapping and two index computations are static methods reached by
 * reflection. invokeCached keeps each Method in ReflectionCache.cache under an integer key, and
 * methodName builds the method names from running sums over nameBytes.
 */
package com.pelvinex.android.vdca.app.storage

import android.content.Context
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.prefs.EncryptedPrefsStore
import com.pelvinex.android.vdca.app.prefs.SharedPrefsStore
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object StoreFactory {

    // Running-sum table from which reflective method names are rebuilt
    @JvmField
    var nameBytes: ByteArray? = byteArrayOf()

    // Substitution table and key character used by the string decoder
    private val alphabet: CharArray? = charArrayOf()
    private val keyChar: Char = '\uf193'

    fun createPlainStore(
        context: Context,
        name: String = decodeString(10, 7, "").intern()
    ): PreferenceStore =
        SharedPrefsStore(context, name)

    fun createEncryptedStore(
        context: Context,
        name: String = decodeString(6, 4, "").intern()
    ): PreferenceStore =
        EncryptedPrefsStore(context, null, name)

    // Decodes a string stored as character pairs against the substitution table, then unmasks each char
    private fun decodeString(length: Int, shift: Byte, encoded: String): String {
        if (encoded.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val input = encoded.toCharArray()
        val state = CipherState()
        // Each alphabet char is mapped through mapChar, and the table is read as a row-major grid
        // of width key.code; a null alphabet leaves it null.
        val table = alphabet?.let { source -> CharArray(source.size) { mapChar(source[it]) } }
        val key = mapChar(keyChar)
        val output = CharArray(length)
        val pairedLength: Int
        // An odd length leaves one unpaired last char that only has shift subtracted; for length 7
        // the pairs cover 0..5 and index 6 is handled here.
        if (length % 2 != 0) {
            pairedLength = length - 1
            output[pairedLength] = (input[pairedLength].code - shift).toChar()
        } else {
            pairedLength = length
        }
        if (pairedLength > 1) {
            state.index = 0
            while (state.index < pairedLength) {
                state.first = input[state.index]
                state.second = input[state.index + 1]
                // Identical chars in a pair skip the table and only have shift subtracted.
                if (state.first == state.second) {
                    output[state.index] = (state.first.code - shift).toChar()
                    output[state.index + 1] = (state.second.code - shift).toChar()
                } else {
                    val column = invokeCached(
                        1623842502,
                        arrayOf(
                            state, state, key.code, state, state, key.code, state,
                            state, key.code, state, state, key.code, state
                        )
                    ) {
                        val owner = ReflectionCache.loadClass(35, 653, 4392.toChar()) as Class<*>
                        // The seed is the negated second byte of nameBytes, so that table needs at
                        // least two entries here.
                        val seed = (-nameBytes!![1]).toByte()
                        val obj = Any::class.java
                        val int = Int::class.javaPrimitiveType
                        owner.getMethod(
                            methodName(0, seed.toInt(), (seed - 2).toByte().toInt()),
                            obj, obj, int, obj, obj, int, obj, obj, int, obj, obj, int, obj
                        )
                    } as Int
                    if (column == state.secondColumn) {
                        val firstIndex = invokeCached(
                            582223352,
                            arrayOf(
                                state, state, key.code, key.code, state, state,
                                key.code, key.code, state, key.code, state
                            )
                        ) {
                            val owner = ReflectionCache.loadClass(43, 420, 8634.toChar()) as Class<*>
                            val obj = Any::class.java
                            val int = Int::class.javaPrimitiveType
                            owner.getMethod(
                                methodName(0, 0, 0),
                                obj, obj, int, int, obj, obj, int, int, obj, int, obj
                            )
                        } as Int
                        // Index = row * width + column; with width 5, row 2 and column 3 give 13.
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: both columns move left by one with wrap-around, so with width
                        // 5 column 0 becomes 4 and column 3 becomes 2.
                        state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                        state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                        val firstIndex = state.firstRow * key.code + state.firstColumn
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    } else {
                        // Otherwise the two columns are swapped between the rows, taking opposite
                        // corners of the rectangle the pair spans.
                        val firstIndex = state.firstRow * key.code + state.secondColumn
                        val secondIndex = state.secondRow * key.code + state.firstColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    }
                }
                state.index += 2
            }
        }
        for (index in 0 until length) {
            // The mask is applied to every position, including the unpaired last char, after pair
            // decoding.
            output[index] = (output[index].code xor 0x359a).toChar()
        }
        return String(output)
    }

    // Maps one character through the reflectively resolved substitution method
    private fun mapChar(value: Char): Char =
        invokeCached(724723540, arrayOf(value.code)) {
            (ReflectionCache.loadClass(42, 932, 19643.toChar()) as Class<*>)
                .getMethod(methodName(0, 1, 0), Int::class.javaPrimitiveType)
        } as Char

    // Resolves a static method once, caches it and invokes it, unwrapping the reflective cause
    private fun invokeCached(cacheKey: Int, args: Array<Any?>, lookup: () -> Method): Any? {
        try {
            // The first call for a cacheKey runs lookup and stores the Method, and later calls
            // reuse it.
            var method: Any? = ReflectionCache.cache.get(cacheKey)
            if (method == null) {
                method = lookup()
                ReflectionCache.cache.put(cacheKey, method)
            }
            // A null receiver means the looked-up method must be static.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Method.invoke wraps the target's exception in InvocationTargetException, so
            // rethrowing its cause surfaces the original; an exception that may have no cause is
            // rethrown unchanged.
            throw e.cause ?: e
        }
    }

    // Rebuilds a method name from running sums over the name table
    private fun methodName(group: Int, seed: Int, offset: Int): String {
        // Group 0 gives size 1, so the result is a single char from 68 - seed and nameBytes is
        // never indexed; group -1 gives size 5 and reads four bytes from offset * 2 + 4.
        var value = 68 - seed
        val size = 1 - group * 4
        val bytes = nameBytes
        var position = offset * 2 + 4
        val result = ByteArray(size)
        var index = -1
        val last = size - 1
        // With a null table, only a one-char name can be built, since the loop's later steps index
        // bytes.
        if (bytes == null) {
            position++
            value = last + value
        }
        while (true) {
            index++
            result[index] = value.toByte()
            if (index == last) {
                // Masking with 0xff treats each byte as unsigned, so every char falls in 0 to 255.
                return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
            }
            // Each further char is the previous value plus the next table byte, so the table holds
            // differences between consecutive chars.
            value += bytes!![position]
            position++
        }
    }
}
