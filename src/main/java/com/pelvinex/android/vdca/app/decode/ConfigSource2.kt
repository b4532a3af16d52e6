/*
 * Supplies a one-item list of analytics events for each of a fixed set of singleton card sources,
 * with every event string produced at run time by a reflective decoding routine rather than
 * written as a literal. getCardItems decodes one shared event name, then matches the receiver
 * against the sealed hierarchy to pick a display name and, for all but Basic, a separate screen
 * name. decode feeds each input character to a reflected method cached in ReflectionCache, masks
 * each result, and calls advance to step the DecodeState8 it shares with that method. methodName
 * builds the reflected method's name from nameBytes, and each helper writes its result into slot 0
 * of a one-slot array supplied by the caller.
 */
package com.pelvinex.android.vdca.app.decode

import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

sealed class ConfigSource2 : CardListSource {

    /**
     * Every branch returns a new single-element list whose properties are an empty LinkedHashMap;
     * the when is exhaustive over the sealed leaf objects, so a new object needs its own branch
     * here.
     */
    override fun getCardItems(): List<AnalyticEvent> {
            val eventOut = arrayOfNulls<Any>(1)
            decode("", 63533, eventOut)
            // The cast relies on decode having stored a String in slot 0; intern makes equal
            // decoded names share one instance.
            val eventName = (eventOut[0] as String).intern()
            return when (this) {
                is Basic -> {
                    val displayOut = arrayOfNulls<Any>(1)
                    decode("", 21269, displayOut)
                    val displayName = (displayOut[0] as String).intern()
                    val properties: Map<String, Any> = LinkedHashMap()
                    // Only Basic passes the event name as both the second and third constructor
                    // arguments; every other branch passes a separately decoded screen name
                    // second.
                    listOf(AnalyticEvent(displayName, eventName, eventName, properties))
                }
                is Extended.ExtendedDefault -> {
                    val displayOut = arrayOfNulls<Any>(1)
                    decode("", 45863, displayOut)
                    val displayName = (displayOut[0] as String).intern()
                    val screenOut = arrayOfNulls<Any>(1)
                    decode("", 16547, screenOut)
                    val screenName = (screenOut[0] as String).intern()
                    val properties: Map<String, Any> = LinkedHashMap()
                    listOf(AnalyticEvent(displayName, screenName, eventName, properties))
                }
                is Sectioned.SectionHeader -> {
                    val displayOut = arrayOfNulls<Any>(1)
                    // SectionHeader, SectionFooter and SectionDivider all decode their display
                    // name with key 64433, so they share it and differ only in the key used for
                    // the screen name.
                    decode("", 64433, displayOut)
                    val displayName = (displayOut[0] as String).intern()
                    val screenOut = arrayOfNulls<Any>(1)
                    decode("", 26203, screenOut)
                    val screenName = (screenOut[0] as String).intern()
                    val properties: Map<String, Any> = LinkedHashMap()
                    listOf(AnalyticEvent(displayName, screenName, eventName, properties))
                }
                is Sectioned.SectionFooter -> {
                    val displayOut = arrayOfNulls<Any>(1)
                    decode("", 64433, displayOut)
                    val displayName = (displayOut[0] as String).intern()
                    val screenOut = arrayOfNulls<Any>(1)
                    decode("", 8081, screenOut)
                    val screenName = (screenOut[0] as String).intern()
                    val properties: Map<String, Any> = LinkedHashMap()
                    listOf(AnalyticEvent(displayName, screenName, eventName, properties))
                }
                is Sectioned.SectionDivider -> {
                    val displayOut = arrayOfNulls<Any>(1)
                    decode("", 64433, displayOut)
                    val displayName = (displayOut[0] as String).intern()
                    val screenOut = arrayOfNulls<Any>(1)
                    decode("", 23497, screenOut)
                    val screenName = (screenOut[0] as String).intern()
                    val properties: Map<String, Any> = LinkedHashMap()
                    listOf(AnalyticEvent(displayName, screenName, eventName, properties))
                }
            }
        }

    object Basic : ConfigSource2()

    /**
     * Extended and Sectioned only group objects; getCardItems matches the leaf objects, never
     * these classes.
     */
    sealed class Extended : ConfigSource2() {
        object ExtendedDefault : Extended()
    }

    sealed class Sectioned : ConfigSource2() {
        object SectionHeader : Sectioned()
        object SectionFooter : Sectioned()
        object SectionDivider : Sectioned()
    }

    companion object {
        /**
         * methodName reads this array as the table of values it subtracts to produce each byte
         * after the first.
         */
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        const val NAME_SEED: Int = 60

        /**
         * decode combines this with a second constant by xor to form the mask applied to every
         * reflected result.
         */
        private const val DECODE_MASK: Long = -690653505055437991L

        /**
         * Decodes an obfuscated string with the given key through reflected decode steps;
         * the result is written to out[0].
         */
        private fun decode(encoded: String, key: Int, out: Array<Any?>) {
            // Two passes over the input: the first fills decoded with masked reflected values, and
            // the second narrows them to chars.
            val chars = encoded.toCharArray()
            val state = DecodeState8()
            state.key = key
            val length = chars.size
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // The position is captured before advance runs, because the reflected method may
                // change state.index.
                val position = state.index
                val ch = chars[state.index]
                val value: Long
                try {
                    // The Method is resolved through lookup and methodName only when the cache has
                    // no entry under this fixed id.
                    var method: Any? = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val owner = ReflectionCache.lookup(35, 1289, Char(61007)) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        methodName((-1).toByte(), 0, 0.toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    // It is invoked statically with the char code and the same state object twice;
                    // a result that is not a boxed Long fails the cast.
                    value = (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper so that the exception thrown inside the
                    // invoked method propagates; without a cause, the original is rethrown.
                    throw e.cause ?: e
                }
                decoded[position] = value xor (DECODE_MASK xor 0x8cdfb8acae1b65aL)
                advance(state)
            }
            val result = CharArray(length)
            // The index is reset to 0 and again stepped only by advance; each stored long keeps
            // just its low 16 bits as a char.
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = decoded[state.index].toInt().toChar()
                advance(state)
            }
            out[0] = String(result)
        }

        /** Moves the decode state on to the next character. */
        private fun advance(state: DecodeState8) {
            // This has no loop of its own, so decode's loops end only if the reflected call moves
            // state.index forward.
            try {
                var method: Any? = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.lookup(35, 1887, Char(0)) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                // The same unwrapping as in decode, so callers see the reflected method's own
                // exception.
                throw e.cause ?: e
            }
        }

        /** Builds the name of the reflected decode step from nameBytes; the result is written to out[0]. */
        private fun methodName(first: Byte, second: Int, lengthHint: Short, out: Array<Any?>) {
            // The output holds lengthHint * 2 + 1 bytes, and each byte after the first is the
            // previous one minus the table entry at index, which starts at first + 5; for the call
            // in decode, (-1, 0, 0) gives a size of 1, so the loop writes one byte and returns
            // before reading the table.
            var index = first + 4
            val table = nameBytes
            val size = lengthHint * 2 + 1
            var current = 114 - second * 4
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            // With no table present, the starting byte becomes last minus index instead of 114 -
            // second * 4.
            if (table == null) {
                current = -index + last
            }
            while (true) {
                index++
                bytes[position] = current.toByte()
                if (position == last) {
                    // each byte becomes one char with a zero high byte
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // The position only advances after the check against last, so the final byte is
                // written before the string is built.
                position++
                current = -table!![index] + current
            }
        }
    }
}
