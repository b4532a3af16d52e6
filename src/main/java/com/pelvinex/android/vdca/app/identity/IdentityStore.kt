/*
 * Holds one process-wide session value and turns stored character data back into text for the
 * exception that getIdentity throws. Callers must call setIdentity or store before getIdentity,
 * which throws until a value is set. decodeString runs 16 rounds over each pair of characters,
 * using four Char keys set by initKeys. It also calls two helper methods found by reflection once
 * and kept in ReflectionCache.methodCache. decodeName builds those helpers' names from decodeKey.
 */
package com.pelvinex.android.vdca.app.identity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.keys2.CryptoRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object IdentityStore {

    /**
     * Read by decodeName. Every call shown asks for a one-byte name, so its loop returns before it
     * reads this array.
     */
    @JvmField
    var decodeKey: ByteArray? = ByteArray(0)

    const val decodeSalt = 138

    /**
     * Init blocks and property initializers run in declaration order. initKeys therefore runs
     * before the key properties below are initialized, and their initializers then assign the same
     * four values again; currentIdentity is likewise set to null only after this block.
     */
    init {
        initKeys()
    }

    // Session info set by setIdentity; getIdentity fails while it is unset.
    private var currentIdentity: SessionInfo? = null

    /**
     * Forwards to setIdentity, so the next getIdentity returns this value.
     */
    fun store(device: CryptoRequest) {
        setIdentity(device)
    }

    fun setIdentity(identity: SessionInfo) {
        currentIdentity = identity
    }

    fun getIdentity(): SessionInfo {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The length argument is 37 minus the sign of elapsedRealtime, so a positive uptime gives
        // 36 and zero gives 37.
        return currentIdentity ?: throw Exception(
            decodeString("", 37 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).intern()
        )
    }

    /**
     * Keys B and C are XORed with the low 16 bits of a fixed 64-bit constant before use, since
     * toInt and then toChar drop the higher bits. Keys A and D go to the reflected helper
     * unchanged.
     */
    private var identityEncryptionKeyA : Char = '\u1ea5'
    private var identityEncryptionKeyB : Char = '\u6830'
    private var identityEncryptionKeyC : Char = '\uaf20'
    private var identityEncryptionKeyD : Char = '\u8b0b'

    /** Sets the keys used by [decodeString]. */
    private fun initKeys() {
        identityEncryptionKeyA = '\u1ea5'
        identityEncryptionKeyB = '\u6830'
        identityEncryptionKeyD = '\u8b0b'
        identityEncryptionKeyC = '\uaf20'
    }

    // Decodes an obfuscated string, two characters at a time over 16 rounds.
    private fun decodeString(encoded: String?, length: Int): String {
        if (encoded.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val chars = encoded!!.toCharArray()
        val state = DecodeState5()
        // result is as long as the input, but only the first length chars are returned, so length
        // must not exceed the input size or the String constructor throws.
        val result = CharArray(chars.size)
        state.index = 0
        val pair = CharArray(2)
        // Each pass reads the chars at index and index + 1. The state helper at the end of the
        // pass must advance state.index, or this loop never ends.
        while (state.index < chars.size) {
            pair[0] = chars[state.index]
            pair[1] = chars[state.index + 1]
            // Reset for every pair. It drops by 40503 after each round, so round 0 uses 58224,
            // round 1 uses 17721 and round 2 uses -22782.
            var sum = 58224
            for (round in 0 until 16) {
                val low = pair[1]
                val high = pair[0]
                // The first char gives (high + sum) XOR ((high shl 4) + derived key B), plus high
                // ushr 5. The helper combines these with the second char and key D to produce the
                // new second char.
                val mixedHigh = (high.code + sum) xor
                    ((high.code shl 4) + (identityEncryptionKeyB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedHigh = high.code ushr 5
                val keyD = identityEncryptionKeyD
                val newLow: Char = try {
                    // The Method is cached under this id, so later rounds and later calls skip the
                    // class load and the name lookup.
                    var method: Any? = ReflectionCache.methodCache[430886635]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - Color.argb(0, 0, 0, 0),
                            1499 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (TextUtils.getCapsMode("", 0, 0) + 17037).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, -1, 1, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[430886635] = method
                    }
                    (method as Method).invoke(null, low.code, mixedHigh, shiftedHigh, keyD.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException, so
                    // rethrowing the cause hands the helper's own exception to the caller.
                    throw e.cause ?: e
                }
                pair[1] = newLow
                val currentHigh = pair[0]
                // The second half-round applies the same mix to the new second char with derived
                // key C. The helper combines it with the first char and key A to replace the first
                // char, so each round updates both chars in turn.
                val mixedLow = (newLow.code + sum) xor
                    ((newLow.code shl 4) + (identityEncryptionKeyC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedLow = newLow.code ushr 5
                val keyA = identityEncryptionKeyA
                val newHigh: Char = try {
                    // This uses the same cache id as the first half-round, so the Method found
                    // there is reused and this lookup runs only while the slot is empty.
                    var method: Any? = ReflectionCache.methodCache[430886635]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionType(0L),
                            View.combineMeasuredStates(0, 0) + 1499,
                            (17085 - AndroidCharacter.getMirror('0').code).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, -1, 1, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[430886635] = method
                    }
                    (method as Method).invoke(null, currentHigh.code, mixedLow, shiftedLow, keyA.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[0] = newHigh
                sum -= 40503
            }
            // Both chars go back to the positions they were read from, so result keeps the input's
            // layout.
            result[state.index] = pair[0]
            result[state.index + 1] = pair[1]
            // moves the decoder state on to the next pair
            try {
                var method: Any? = ReflectionCache.methodCache[665901706]
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val owner = ReflectionCache.loadClass(
                        35 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        TextUtils.indexOf("", '0', 0, 0) + 1500,
                        (Drawable.resolveOpacity(0, 0) + 17037).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, -1, 0, name)
                    // The helper takes two Object parameters and is called with the same state
                    // instance for both.
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[665901706] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(result, 0, length)
    }

    // Builds the name of a method that is looked up by reflection; the name is stored in out[0].
    private fun decodeName(count: Int, shift: Int, base: Int, out: Array<Any?>) {
        // With count 0 the name is one byte long (length = 1, last = 0), so the loop writes value
        // once and returns before index or key are used. base selects that byte, and the two
        // helpers differ only in base.
        var value = base + 103
        var index = shift + 4
        val length = count * 4 + 1
        val key = decodeKey
        val bytes = ByteArray(length)
        val last = length - 1
        var position: Int
        // A null key replaces the first byte's value with last minus value.
        if (key == null) {
            position = 0
            value = last + -value
        } else {
            position = 0
        }
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                // ISO_8859_1 maps each byte to the char with the same code, giving one char per
                // byte.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // For longer names, each next byte is the previous one minus the key byte at index,
            // which starts at shift + 5.
            index++
            position++
            value += -key!![index]
        }
    }
}
