/*
 * Supplies a key pair built from keys held inside the class. Each key method decodes two embedded
 * strings, Base64-decodes them into public and private key bytes, and passes those to a
 * KeyFactory. The KeyFactory algorithm name is decoded once in the static initializer. The
 * companion object holds shared mutable state: decoder flags, a character table, seeds, and two
 * counter pairs that methods rewrite modulo 128. The initializer must call initNameTable and
 * initDecoderState before its first decodeString call, because decodeString reads the table, seed
 * and flags they set.
 */
package com.pelvinex.android.vdca.app.keys

import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.keys2.CryptoException2
import com.pelvinex.android.vdca.app.jose.KeyPairSource
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.security.KeyFactory
import java.security.KeyPair
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

/**
 * Class to return a key pair based upon keys embedded within the package.
 */
class EncodedKeyPairSource : KeyPairSource {
    /**
     * Rebuilds the pair on every call with nothing cached: it decodes the public key string, then
     * the private one, and hands both byte arrays to buildKeyPair.
     */
    override fun generateKeyPair(): KeyPair {
        // The modulo keeps flowCounterA in 0..127; with flowCounterB at its starting value 1,
        // entry is 92 and flowCounterA becomes 92.
        val entry = flowCounterB + 91
        flowCounterA = entry % 128
        val publicOut = arrayOfNulls<Any>(1)
        decodeString("",
                null, null, 127 - (ViewConfiguration.getTapTimeout() shr 16), publicOut)
        val encodedPublicKey = Base64.decode((publicOut[0] as String).intern(), Base64.NO_WRAP)
        val privateOut = arrayOfNulls<Any>(1)
        decodeString("",
                null, null, SystemClock.uptimeMillis().compareTo(0L) + 126, privateOut)
        val encodedPrivateKey = Base64.decode((privateOut[0] as String).intern(), Base64.NO_WRAP)
        val keyPair = buildKeyPair(encodedPublicKey, encodedPrivateKey)
        val exit = flowCounterB + 37
        flowCounterA = exit % 128
        return keyPair
    }

    /**
     * Follows the same steps as generateKeyPair, with different offset expressions and an extra
     * parity check on the exit counter.
     */
    override fun loadKeyPair(): KeyPair {
        val entry = flowCounterB + 81
        flowCounterA = entry % 128
        val publicOut = arrayOfNulls<Any>(1)
        decodeString("",
                null, null, 127 - TextUtils.indexOf("", "", 0, 0), publicOut)
        val encodedPublicKey = Base64.decode((publicOut[0] as String).intern(), Base64.NO_WRAP)
        val privateOut = arrayOfNulls<Any>(1)
        decodeString("",
                null, null, 127 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), privateOut)
        val encodedPrivateKey = Base64.decode((privateOut[0] as String).intern(), Base64.NO_WRAP)
        val keyPair = buildKeyPair(encodedPublicKey, encodedPrivateKey)
        // flowCounterB keeps its parity through these calls. Here buildKeyPair sets it to (old +
        // 81 + 117) % 128, which is old + 70 mod 128. From the initial 1 it stays odd, so exit is
        // even and the check below is skipped. For example, 71 + 121 = 192.
        val exit = flowCounterB + 121
        flowCounterA = exit % 128
        if (exit % 2 != 0) {
            // Integrity trap: an odd counter raises ArithmeticException
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 64 / 0
        }
        return keyPair
    }

    /**
     * The public bytes are parsed as X.509 SubjectPublicKeyInfo and the private bytes as PKCS#8,
     * both with the same algorithm. Each failure type gets its own decoded message and is rethrown
     * as CryptoException2 with the original exception as cause.
     */
    private fun buildKeyPair(encodedPublicKey: ByteArray, encodedPrivateKey: ByteArray): KeyPair {
        val keyPair = try {
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(encodedPublicKey))
            val privateKey = keyFactory.generatePrivate(PKCS8EncodedKeySpec(encodedPrivateKey))

            KeyPair(publicKey, privateKey)
        } catch (e: NoSuchAlgorithmException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeString("",
                    null, null, AndroidCharacter.getMirror('0').code + 79, messageOut)
            throw CryptoException2((messageOut[0] as String).intern(), e)
        } catch (e: InvalidKeySpecException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeString("",
                    null, null, KeyEvent.normalizeMetaState(0) + 127, messageOut)
            throw CryptoException2((messageOut[0] as String).intern(), e)
        }
        // Reached only on success; a thrown exception leaves flowCounterB unchanged.
        val exit = flowCounterA + 117
        flowCounterB = exit % 128
        return keyPair
    }

    companion object {
        /**
         * Holds the per-byte deltas that decodeName adds to build a method name; it is filled by
         * initNameTable.
         */
        @JvmField
        var nameBytes: ByteArray? = null
        @JvmField
        var nameSeed: Int = 0
        /**
         * Seed passed to a reflected helper on every decodeString call; that helper's int result
         * is subtracted from or multiplied into each table character.
         */
        private var charOffsetSeed = 0
        /**
         * The table that encoded values index into, after an offset is applied; each decodeString
         * call maps it into a fresh copy and leaves the stored table unchanged.
         */
        private var charTable: CharArray? = null
        private var decodeFromChars = false
        private var decodeFromBytes = false
        private var decoderCounterA = 0
        private var decoderCounterB = 0
        /**
         * Read and written by the key methods on entry and exit; always stored modulo 128.
         */
        private var flowCounterA = 0
        private var flowCounterB = 0
        private val KEY_FACTORY_ALGORITHM: String

        /**
         * The order matters: the tables, counters and flags must be set before decodeString runs
         * to produce the algorithm name.
         */
        init {
            initNameTable()
            decoderCounterA = 0
            decoderCounterB = 1
            flowCounterA = 0
            flowCounterB = 1
            initDecoderState()
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeString("", null, null, 127 - (ViewConfiguration.getKeyRepeatDelay() shr 16), algorithmOut)
            KEY_FACTORY_ALGORITHM = (algorithmOut[0] as String).intern()
            val exit = flowCounterB + 121
            flowCounterA = exit % 128
            // With flowCounterB at 1 the exit value is 122, which is even, so class initialization
            // completes without the NullPointerException.
            if (exit % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Decodes an embedded string from bytes, ints or chars (chosen by the decoder flags)
         * through the character table and stores the result in out[0].
         */
        private fun decodeString(encodedBytes: String?, encodedInts: IntArray?, encodedChars: String?, offset: Int, out: Array<Any?>) {
            // Only the encoding whose argument is non-null is converted; the decoder flags then
            // pick which converted array is read.
            var chars: CharArray? = null
            if (encodedChars != null) {
                val step = decoderCounterA + 71
                decoderCounterB = step % 128
                chars = encodedChars.toCharArray()
            }
            var bytes: ByteArray? = null
            if (encodedBytes != null) {
                val step = decoderCounterB + 117
                decoderCounterA = step % 128
                bytes = encodedBytes.toByteArray(charset(""))
                val next = decoderCounterA + 125
                decoderCounterB = next % 128
            }
            val state = DecodeState6()
            var table = charTable
            // Each table character is passed through a reflected int-to-char helper, and the
            // result replaces the table for this call only.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    val mappedChar = try {
                        // The Method is looked up under a fixed cache key. The first call resolves
                        // the owner class through loadClass and the name through decodeName; later
                        // calls reuse the cached Method.
                        var method = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(((Process.getThreadPriority(0)
                                    + 20) shr 6) + 36, ImageFormat.getBitsPerPixel(0) + 1571,
                                    (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // The arguments are 0, -1 and 0. So decodeName computes length 1,
                            // writes its start value 71 - 0 as the only byte, and returns before
                            // it reads nameBytes.
                            decodeName(first.toShort(), second.toShort(), (second + 1).toByte().toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps helper failures in InvocationTargetException;
                        // rethrowing the cause surfaces the helper's own exception.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            // Recomputed on every call from charOffsetSeed, and shared by all three decoding
            // paths.
            val offsetDelta = try {
                var method = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    val mode = View.MeasureSpec.getMode(0) + 34
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    method = (ReflectionCache.loadClass(mode,
                            packedPosition.compareTo(0L) + 1784,
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, charOffsetSeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Reads the bytes back to front. With length 3, index 0 reads bytes[2]. The byte plus
            // offset selects a table entry, and offsetDelta is then subtracted.
            if (decodeFromBytes) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                // The loop body never advances state.index itself; only the reflected helper
                // receives state, so it must move the index for the loop to end.
                while (state.index < state.length) {
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - offsetDelta).toChar()
                    try {
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() shr 16) + 35,
                                    TextUtils.getOffsetAfter("", 0) + 1852, TextUtils.indexOf("", "").toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Reached only when decodeFromBytes is false; the int array is used when
            // decodeFromChars is also false.
            if (!decodeFromChars) {
                state.length = encodedInts!!.size
                val result = CharArray(state.length)
                var next = 0
                while (true) {
                    state.index = next
                    if (state.index >= state.length) {
                        break
                    }
                    val step = decoderCounterA + 59
                    decoderCounterB = step % 128
                    // The parity of decoderCounterA + 59 picks the formula for each position: an
                    // even step uses the shifted index and multiplies by offsetDelta, while an odd
                    // step reads back to front and subtracts offsetDelta.
                    if (step % 2 == 0) {
                        result[state.index] = (table!![encodedInts[(state.length shl 1) shr state.index] shr offset].code * offsetDelta).toChar()
                        next = state.index ushr 1
                        continue
                    }
                    result[state.index] = (table!![encodedInts[state.length - 1 - state.index] - offset].code - offsetDelta).toChar()
                    next = state.index + 1
                }
                out[0] = String(result)
                return
            }
            // Character path: reads chars back to front and subtracts offset from each code to
            // index the mapped table.
            val step = decoderCounterB + 53
            decoderCounterA = step % 128
            state.length = chars!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val inner = decoderCounterA + 125
                decoderCounterB = inner % 128
                result[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - offsetDelta).toChar()
                try {
                    // Shares cache key 864139522 with the bytes path, so whichever path resolves
                    // the helper first supplies it to the other.
                    var method = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val section = 34 - packedPosition.compareTo(0L)
                        val position = 1852 - (ViewConfiguration.getEdgeSlop() shr 16)
                        val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(section, position,
                                (elapsedNanos.compareTo(0L) - 1).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        /**
         * Both flags are set true, so decodeString takes the bytes path first; the character path
         * runs only if decodeFromBytes is cleared.
         */
        internal fun initDecoderState() {
            decodeFromBytes = true
            decodeFromChars = true
            charOffsetSeed = 904479412
            charTable = charArrayOf()
        }

        /**
         * Sets the delta table and seed that decodeName reads.
         */
        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 98
        }

        /**
         * Builds a reflective method name by accumulating deltas from the name table.
         */
        private fun decodeName(lengthSeed: Short, indexSeed: Short, valueSeed: Short, out: Array<Any?>) {
            // length is lengthSeed * 4 + 1 bytes, and the first byte is 71 - 4 * valueSeed. Each
            // later byte adds the next nameBytes entry, starting at index indexSeed + 5, because
            // sourceIndex is incremented before each read.
            val length = lengthSeed * 4 + 1
            var value = 71 - valueSeed * 4
            val source = nameBytes
            var sourceIndex = indexSeed + 4
            val buffer = ByteArray(length)
            var written = 0
            // Without a table, the start value is raised by length.
            if (source == null) {
                value = length + value
            }
            while (true) {
                val count = written + 1
                buffer[written] = value.toByte()
                sourceIndex++
                if (count == length) {
                    @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                    out[0] = java.lang.String(buffer, 0).toString()
                    return
                }
                val delta = source!![sourceIndex]
                written = count
                value = delta + value
            }
        }
    }
}
