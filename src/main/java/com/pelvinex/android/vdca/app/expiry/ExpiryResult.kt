/*
 * Models expiry input as NotEntered, Invalid or Valid and maps a CallResult onto these states
 * through the PlainFactory companion. Idle becomes NotEntered and Loading becomes Invalid;
 * Cancelled, Success and Error become Valid, and a null result yields Valid carrying initialValue.
 * For Error, the message is parsed as JSON, and the string field named by decodeJsonKey becomes
 * the value; any failure gives empty text. decodeJsonKey reaches reflected helpers through
 * ReflectionCache, as ExpiryDate.decode does.
 */
package com.pelvinex.android.vdca.app.expiry

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign
import org.json.JSONObject

sealed class ExpiryResult {

    /**
     * The constructor argument is not stored, so NotEntered and Invalid carry no value; only Valid
     * keeps one.
     */
    class NotEntered(value: String? = null) : ExpiryResult()

    class Invalid(value: String? = null) : ExpiryResult()

    class Valid(val value: String? = null) : ExpiryResult()

    companion object PlainFactory {

        /**
         * Must be assigned before formatResult handles a NotEntered result, otherwise reading it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var key: String

        /**
         * XORed with a fixed constant to seed StringDecoder.decode, and passed unchanged as the
         * third long to the per-char helper.
         */
        private const val SEED = -4854724767618468297L
        private val methodNameBytes: ByteArray? = byteArrayOf()

        /**
         * Lets callers write ExpiryResult[callResult]; this is the same as create with no
         * initialValue.
         */
        operator fun get(result: CallResult?): ExpiryResult = create(result)

        /**
         * initialValue is used only when result is null; every non-null branch ignores it.
         */
        fun create(result: CallResult? = null, initialValue: String? = null): ExpiryResult {
            return when (result) {
                is CallResult.Idle -> NotEntered()
                is CallResult.Loading -> Invalid()
                is CallResult.Cancelled -> Valid()
                is CallResult.Error -> {
                    Valid(try {
                        // A null message becomes empty text, which JSONObject rejects. That case,
                        // malformed JSON and a missing key all throw and yield Valid("").
                        val json = JSONObject(result.message ?: "")
                        json.getString(decodeJsonKey("", TextUtils.getCapsMode("", 0, 0)).intern())
                    } catch (ignored: Exception) { "" })
                }
                is CallResult.Success -> Valid()
                null -> Valid(initialValue)
            }
        }

        // Decodes the obfuscated JSON key; the first four chars of the decoded buffer are a header.
        private fun decodeJsonKey(encoded: String?, offset: Int): String {
            val chars = encoded?.toCharArray()
            val state = StringDecoder()
            // Produces the mutable char buffer that the loop below rewrites in place.
            val decoded = StringDecoder.decode(SEED xor 0xA4845E707FD12647uL.toLong(), chars, offset)
            state.index = 4
            while (state.index < decoded.size) {
                // Zero-based output position, so the first char after the header has position 0.
                state.position = state.index - 4
                val index = state.index
                // Each char after the header is XORed with header char index % 4; for example,
                // index 6 pairs with decoded[2].
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val position = state.position.toLong()
                val seed = SEED
                val charValue: Char
                try {
                    var method: Any? = ReflectionCache.cache.get(95825501)
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val decoderClass = ReflectionCache.loadClass(
                            timeout.sign + 35,
                            packedChild.sign + 1535,
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        method = decoderClass.getMethod(
                            decodeMethodName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(95825501, method)
                    }
                    // Static helper taking the mixed code, output position and SEED; its Char
                    // overwrites the buffer slot.
                    charValue = (method as Method).invoke(null, mixed, position, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = charValue
                try {
                    // The loop has no increment of its own and relies on this helper, given state,
                    // to advance state.index.
                    var method: Any? = ReflectionCache.cache.get(184394216)
                    if (method == null) {
                        val stateClass = ReflectionCache.loadClass(
                            TextUtils.getCapsMode("", 0, 0) + 35,
                            540 - (ViewConfiguration.getTapTimeout() shr 16),
                            (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                        ) as Class<*>
                        // valueSeed 1 here versus 0 above shifts the start value, so the two
                        // lookups build different method names.
                        method = stateClass.getMethod(decodeMethodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four header chars; a buffer of exactly four gives empty text, and fewer
            // makes String throw.
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds the name of a reflected helper method from the seed bytes.
        private fun decodeMethodName(lengthSeed: Byte, offsetSeed: Short, valueSeed: Int): String {
            var index = 3 - offsetSeed * 4
            var value = 119 - valueSeed
            val bytes = methodNameBytes
            val length = 1 - lengthSeed * 3
            val out = ByteArray(length)
            val last = length - 1
            var pos = 0
            // With a null bytes array the start value is lowered by last, which is zero for a
            // one-char name.
            if (bytes == null) {
                value = -last + value
            }
            while (true) {
                index++
                out[pos] = value.toByte()
                if (pos == last) {
                    // Bytes are masked to 0..255 before becoming chars.
                    return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
                }
                pos++
                value = -bytes!![index] + value
            }
        }
    }
}
