/*
 * Holds one error report that Gson serializes under the keys in each @SerializedName. Nine values
 * come from the constructor; the rest are set in the class body when an instance is built. decode
 * passes a char array through two static helpers found by reflection, caching each Method in
 * ReflectionCache, and decodeName builds the helper names from NAME_TABLE.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class CalReportRequest(
    @SerializedName(value = "E")
    private val errorType : String,

    @SerializedName(value = "CRASH-INFO-DETAILS")
    private val details: String,

    @SerializedName(value = "X-CORRELATION-ID")
    private val correlationId: String,

    @SerializedName(value = "XCL")
    private val externalClientId: String,

    @SerializedName(value = "EXTAPPID")
    private val extAppId: String,

    @SerializedName(value = "VAPPID")
    private val vAppId: String,

    @SerializedName(value = "ENV")
    private val env: String,

    @SerializedName(value = "U")
    private val url: String,

    @SerializedName(value = "CO")
    private val componentName: String
){

    /**
     * Body properties are not part of the data class's equals, hashCode, toString or copy, but
     * Gson still writes them because it reads fields directly.
     */
    @SerializedName(value = "CHANNEL")
    private val channel: String = decode("", 1).intern()

    @SerializedName(value = "DE")
    private val de: Int = 1

    @SerializedName(value = "O")
    private val origin: String = decode("", 1).intern()

    @SerializedName(value = "LL")
    private val logLevel: String = decode("", 1).intern()

    @SerializedName(value = "T")
    private val target: String = decode("", 1).intern()

    /**
     * The time is read when the constructor runs, not at serialization, and copy() runs the
     * constructor again, so a copy records a new time.
     */
    @SerializedName(value = "TS")
    private val timeStamp: String = getReadableTime(System.currentTimeMillis())

    @SerializedName(value = "RTY")
    private val requestType: String = decode("", 1).intern()

    @SerializedName(value = "OS")
    private val os: String = decode("", 1).intern()

    @SerializedName(value = "DT")
    private val deviceType: String = decode("", 1).intern()

    private fun getReadableTime(timeInMilisec: Long):String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.ENGLISH fixes the month and day names, and the time zone is the JVM default.
        val formatter = SimpleDateFormat(decode("", 1).intern(), Locale.ENGLISH)
        return formatter.format(Date(timeInMilisec))
    }

    companion object {
        private const val KEY = -2990423644524932830L
        private val NAME_TABLE = byteArrayOf()
        private const val NAME_SEED = 65

        // Decodes an encoded string; each character is transformed through reflectively resolved helpers.
        private fun decode(encoded: String, offset: Int): String {
            val state = CipherState()
            // The loop below mixes the first four chars of the prepared array into the rest and
            // then drops them.
            val chars = CipherState.prepare(KEY xor 0xa4845e707fd12647uL.toLong(), encoded.toCharArray(), offset)
            state.index = 4
            // Nothing in this body advances state.index; the loop ends only because the second
            // helper, given state, changes it.
            while (state.index < chars.size) {
                state.previousIndex = state.index - 4
                val current = state.index
                // Each char is paired with a prefix char chosen cyclically: index 6 uses chars[2],
                // and index 9 uses chars[1].
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val previous = state.previousIndex.toLong()
                try {
                    // The method is looked up on first use only; later chars and later calls reuse
                    // the cached Method.
                    var method = ReflectionCache.cache.get(95825501)
                    if (method == null) {
                        val owner = ReflectionCache.resolve(36, 1534, '\u0000') as Class<*>
                        method = owner.getMethod(
                            decodeName(0, 0, -1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(95825501, method)
                    }
                    chars[current] = (method as Method).invoke(null, mixed, previous, KEY) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // rethrowing the cause surfaces the helper's own exception.
                    throw e.cause ?: e
                }
                try {
                    var method = ReflectionCache.cache.get(184394216)
                    if (method == null) {
                        val owner = ReflectionCache.resolve(35, 540, '\u0000') as Class<*>
                        val seed = NAME_SEED and 7
                        method = owner.getMethod(
                            decodeName(seed, seed - 1, seed - 2),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four prefix chars are skipped, so the result is four shorter than the prepared
            // array.
            return String(chars, 4, chars.size - 4)
        }

        // Builds a short method name from the name table.
        private fun decodeName(base: Int, length: Int, start: Int): String {
            val table = NAME_TABLE
            // The first byte is 119 minus base, and each later byte adds the next table entry.
            // With length 0 the array holds one byte and the loop returns on its first pass
            // without reading the table.
            var value = 119 - base
            var position = start + 4
            val out = ByteArray(length * 3 + 1)
            var index = -1
            val last = out.size - 1
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xff maps each byte to 0..255, so values above 127 do not turn
                    // negative.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                position++
                value += table[position]
            }
        }
    }
}
