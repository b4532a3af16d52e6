/*
 * Stores and reads String values in an Android Bundle under keys that are built at call time, not
 * written as literals. Each public method calls decodeString to get its key, interns it, then
 * calls Bundle.getString or putString. decodeString passes the StringDecoder output through two
 * static helper methods found by reflection and cached in ReflectionCache.methodCache.
 * buildLookupName builds those methods' names from keyBytes. Private counters shared by every
 * method change on each call, and their parity picks between branches of equal effect and decides
 * when decodeString and writeBundleString throw.
 */
package com.pelvinex.android.vdca.app.authflow

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object BundleStringStore {
    @JvmField
    var keyBytes: ByteArray? = null
    /**
     * initStatics sets this to 70; outside code can read it but cannot assign it.
     */
    var keyOffset = 0
        private set

    // Counters stepped on every call; their parity picks the branches taken
    private var sequenceIndex = 0
    private var sequenceIndexB = 0
    private var sequenceIndexA = 0
    private var externalCallDepth = 0
    private var xorKey = 0L

    /**
     * Object init runs before the first method call, so keyBytes and the counter values are in
     * place before any decode.
     */
    init {
        initStatics()

        sequenceIndex = 0
        sequenceIndexB = 1
        sequenceIndexA = 0
        externalCallDepth = 1
        // Nothing in this object assigns xorKey after init; decodeString mixes it into the
        // StringDecoder seed and also hands it unchanged to the per-char helper.
        xorKey = 4705996517377677341L
    }

    @JvmStatic
    fun getBundleString(bundle: Bundle): String? {
        // With sequenceIndexA at 0, i is 95, so the odd branch runs and sequenceIndexA ends at (95
        // + 37) % 128 = 4.
        val i = sequenceIndexA + 95
        externalCallDepth = i % 128
        val key: Any?
        if (i % 2 == 0) {
            // Kotlin masks Int shift counts to five bits, so ushr 46 shifts right by 14.
            val offset = ViewConfiguration.getMinimumFlingVelocity() ushr 46
            val out = arrayOfNulls<Any>(1)
            decodeString("", offset, out)
            key = out[0]
        } else {
            val offset = ViewConfiguration.getMinimumFlingVelocity() shr 16
            val out = arrayOfNulls<Any>(1)
            decodeString("", offset, out)
            key = out[0]
        }
        // Interning lets repeated calls share one String instance; getString returns null when the
        // key is absent.
        val value = bundle.getString((key as String).intern())
        val j = externalCallDepth + 37
        sequenceIndexA = j % 128
        return value
    }

    @JvmStatic
    fun putBundleStringKey(bundle: Bundle, value: String) {
        val i = sequenceIndexA + 41
        externalCallDepth = i % 128
        val offset = -1 - ImageFormat.getBitsPerPixel(0)
        val out = arrayOfNulls<Any>(1)
        decodeString("", offset, out)
        // putString replaces any value already stored under the decoded key.
        bundle.putString((out[0] as String).intern(), value)
        val j = externalCallDepth + 101
        sequenceIndexA = j % 128
    }

    @JvmStatic
    fun readBundleString(bundle: Bundle): String? {
        // This getter advances sequenceIndexA from externalCallDepth; with externalCallDepth at 1
        // after init, i is 94 and the else branch runs.
        val i = externalCallDepth + 93
        sequenceIndexA = i % 128
        val key: Any?
        if (i % 2 != 0) {
            val packed = ExpandableListView.getPackedPositionForGroup(0)
            // The packed position is compared with 1 here and with 0 in the other branch, and the
            // result becomes an offset of -1, 0 or 1.
            val offset = if (packed < 1L) -1 else if (packed == 1L) 0 else 1
            val out = arrayOfNulls<Any>(1)
            decodeString("", offset, out)
            key = out[0]
        } else {
            val packed = ExpandableListView.getPackedPositionForGroup(0)
            val offset = if (packed < 0L) -1 else if (packed == 0L) 0 else 1
            val out = arrayOfNulls<Any>(1)
            decodeString("", offset, out)
            key = out[0]
        }
        val value = bundle.getString((key as String).intern())
        val j = externalCallDepth + 11
        sequenceIndexA = j % 128
        return value
    }

    @JvmStatic
    fun writeBundleString(bundle: Bundle, value: String) {
        val i = sequenceIndexA + 113
        externalCallDepth = i % 128
        val offset = -1 - ImageFormat.getBitsPerPixel(0)
        val out = arrayOfNulls<Any>(1)
        decodeString("", offset, out)
        bundle.putString((out[0] as String).intern(), value)
        val j = externalCallDepth + 93
        sequenceIndexA = j % 128
        // With sequenceIndexA at 0, i is 113 and j is 206, so nothing is thrown; the put above
        // always happens first, so a throw leaves the entry in the bundle.
        if (j % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun putBundleStringDefault(bundle: Bundle, value: String) {
        val i = sequenceIndexA + 5
        externalCallDepth = i % 128
        // Color.argb with all four channels 0 packs to 0, so the decode offset here is 0.
        val offset = Color.argb(0, 0, 0, 0)
        val out = arrayOfNulls<Any>(1)
        decodeString("", offset, out)
        bundle.putString((out[0] as String).intern(), value)
        // This trailing step updates externalCallDepth, not sequenceIndexA as the other setters
        // do, so sequenceIndexA stays the same.
        val j = sequenceIndexA + 15
        externalCallDepth = j % 128
    }

    // Decodes an obfuscated literal into out[0], using helper methods resolved by reflection
    @JvmStatic
    private fun decodeString(encoded: String?, offset: Int, out: Array<Any?>) {
        var input: Any? = encoded
        // With sequenceIndex at 0, i is 117, which is odd, so the division is skipped; the test
        // runs again with the current counter on every call.
        val i = sequenceIndex + 117
        sequenceIndexB = i % 128
        if (i % 2 == 0) {
            // Always throws an ArithmeticException
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 91 / 0
        }
        // For a null argument this step is skipped, so StringDecoder.decode gets a null array.
        if (encoded != null) {
            input = encoded.toCharArray()
            val j = sequenceIndex + 113
            sequenceIndexB = j % 128
        }
        val chars = input as CharArray?
        val state = StringDecoder()
        // The u suffix and toLong keep all 64 bits of the constant as a signed Long before it is
        // XORed with xorKey.
        val decryptKey = StringDecoder.decode(xorKey xor 0xA4845E707FD12647u.toLong(), chars, offset)
        state.index = 4

        // Nothing in the loop body increments state.index, so the loop ends only when the second
        // reflected call moves it forward.
        while (state.index < decryptKey.size) {
            val j = sequenceIndexB + 89
            sequenceIndex = j % 128
            state.backIndex = state.index - 4
            val index = state.index
            // Each char from position 4 on is XORed with one of the first four chars in turn,
            // picked by index % 4; for example, index 9 uses char 1.
            val mixed = (decryptKey[state.index].code xor decryptKey[state.index % 4].code).toLong()
            val back = state.backIndex.toLong()
            val key = xorKey
            val charValue = try {
                val args = arrayOf<Any?>(mixed, back, key)
                // A cache hit under this id skips the class and name lookup; on a miss the method
                // is resolved and stored for later iterations and calls.
                var method = ReflectionCache.methodCache.get(95825501)
                if (method == null) {
                    val classIndex = 35 - KeyEvent.getModifierMetaStateMask().toByte()
                    val classOffset = 1533 - TextUtils.indexOf("", '0', 0)
                    val maxVolume = AudioTrack.getMaxVolume()
                    val helper = ReflectionCache.resolveClass(
                        classIndex,
                        classOffset,
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar()
                    ) as Class<*>
                    val seed: Byte = 0
                    val seedCopy = seed
                    val name = arrayOfNulls<Any>(1)
                    // With all seeds 0, buildLookupName returns a one-character name and reads
                    // nothing from keyBytes.
                    buildLookupName(seed.toShort(), seedCopy, seedCopy.toInt(), name)
                    method = helper.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(95825501, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps the helper's exception in InvocationTargetException, so
                // rethrowing the cause passes the original error to the caller; a throwable with
                // no cause is rethrown as it is.
                throw e.cause ?: e
            }
            // Only positions 4 and up are overwritten, so the four key chars stay unchanged for
            // every later XOR.
            decryptKey[index] = charValue

            // Advances the decoder state
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(184394216)
                if (method == null) {
                    val helper = ReflectionCache.resolveClass(
                        35 - (ViewConfiguration.getEdgeSlop() shr 16),
                        Color.blue(0) + 540,
                        (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                    ) as Class<*>
                    val seed: Byte = 0
                    val seedCopy = seed
                    val name = arrayOfNulls<Any>(1)
                    // The third seed is 1 here, not 0, so the single name byte is one less than in
                    // the first lookup.
                    buildLookupName(seed.toShort(), seedCopy, (seedCopy + 1).toByte().toInt(), name)
                    method = helper.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(184394216, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // The first four chars serve only as the XOR key and are dropped; the rest becomes the
        // result in out[0].
        out[0] = String(decryptKey, 4, decryptKey.size - 4)
    }

    @JvmStatic
    private fun buildLookupName(countSeed: Short, indexSeed: Byte, valueSeed: Int, out: Array<Any?>) {
        // Both callers pass 0 for the first two seeds, giving length 1 and seq 3, and acc is 119
        // minus valueSeed.
        val length = 1 - countSeed * 3
        var seq = 3 - indexSeed * 2
        var acc = 119 - valueSeed
        val source = keyBytes
        val result = ByteArray(length)
        var pos: Int
        // When keyBytes is null, the starting value is raised by length.
        if (source == null) {
            pos = 0
            acc = length + acc
        } else {
            pos = 0
        }

        while (true) {
            // seq goes up before each read, so with indexSeed 0 the first byte read is source[4];
            // each output byte is acc plus every byte read so far, cut to 8 bits.
            seq++
            val next = pos + 1
            result[pos] = acc.toByte()
            if (next == length) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has exactly length
                // characters.
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val byte = source!![seq]
            pos = next
            acc = byte + acc
        }
    }

    @JvmStatic
    private fun initStatics() {
        keyBytes = byteArrayOf()
        keyOffset = 70
    }
}
