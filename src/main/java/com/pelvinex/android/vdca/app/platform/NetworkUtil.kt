/*
 * Reports whether the device has a connected active network. The system service name it needs is
 * produced at run time by a 16-round block decryption in decode. Before use, each key word is
 * passed through a static int-to-int method found by reflection, and each round's combine step and
 * the per-block state update also go through reflectively found static methods. Found Method
 * objects are stored in ReflectionCache.cache under fixed int keys, so class loading and name
 * building run only on the first use of each key. Method names come from buildName, which reads
 * methodNameBytes and methodNameSeed as set by initNameBytes.
 */
package com.pelvinex.android.vdca.app.platform

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object NetworkUtil {

    // Source bytes for the names of the reflectively resolved methods
    @JvmField
    var methodNameBytes: ByteArray? = null

    /**
     * Mask source for the seeds given to buildName: the lookups AND it with 9 or 5, or use 0. With
     * the value 127 set in initNameBytes, the seeds are 9 and 5.
     */
    @JvmField
    var methodNameSeed: Int = 0

    /**
     * Kotlin runs property initializers and init blocks in text order, so this block must stay
     * below both field declarations, or their own initializers would overwrite what initNameBytes
     * sets.
     */
    init {
        initNameBytes()
    }

    /**
     * decodeCounter is only read, so it stays 0. The ...Result fields receive step sums reduced
     * modulo 128, e.g. callCounter 1 plus 29 stores 30.
     */
    private var decodeCounter = 0
    private var decodeCounterResult = 1
    private var callCounterResult = 0
    private var callCounter = 1
    /**
     * Key words for decode. Each is first mapped through the reflective int method, and the rounds
     * read working key indices 0 to 15 plus 16 and 17 for the final whitening.
     */
    private var cipherKey: IntArray? = intArrayOf()

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val step = callCounter + 29
        callCounterResult = step % 128
        val parity = step % 2
        val encodedName = intArrayOf()
        // Length is the low byte of the platform modifier mask plus 13; decode cuts its output to
        // this many chars.
        val nameLength = KeyEvent.getModifierMetaStateMask().toByte() + 13
        val result = arrayOfNulls<Any>(1)
        decode(encodedName, nameLength, result)
        // The decoded text names the service, and intern() returns its canonical String. The
        // nullable cast lets a missing service fall through to false.
        val cm = context.getSystemService((result[0] as String).intern()) as ConnectivityManager?
        if (cm != null) {
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null) {
                val nextStep = callCounter + 53
                callCounterResult = nextStep % 128
                val nextParity = nextStep % 2
                return activeNetwork.isConnected
            }
        }
        return false
    }

    // Block-decrypts an encoded string; the key transform and cipher rounds run through
    // methods that are resolved by reflection and cached
    private fun decode(encoded: IntArray, length: Int, out: Array<Any?>) {
        // Holds the left and right halves and the block index, and is passed into the reflective
        // round and update methods, which may change it.
        val state = BlockCipher()
        val block = CharArray(4)
        // Every two encoded ints yield four chars, so the buffer is twice the int count, e.g. 4
        // ints give 8 chars.
        val chars = CharArray(encoded.size * 2)
        var key = cipherKey
        if (key != null) {
            val keyLength = key.size
            val resolvedKey = IntArray(keyLength)
            for (index in 0 until keyLength) {
                val entry = key[index]
                val value = try {
                    val args = arrayOf<Any?>(entry)
                    // Looks up the shared int-to-int Method under -880962513. On a miss, the
                    // owning class comes from ReflectionCache.loadClass with arguments computed
                    // from platform values, and the method name comes from buildName with seed 127
                    // and 9 = 9 and factor 0.
                    var method = ReflectionCache.cache.get(-880962513)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - (ViewConfiguration.getWindowTouchSlop() shr 8), 1534 - Color.alpha(0),
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        ) as Class<*>
                        val seed = (methodNameSeed and 9).toByte()
                        val factor = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(seed.toInt(), factor, factor.toInt(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    // Unwraps InvocationTargetException so callers see what the invoked method
                    // threw; other throwables are rethrown unchanged.
                    throw e.cause ?: e
                }
                resolvedKey[index] = value
            }
            // Only this array's size is used from here on, as keyLength; the words copied into the
            // working key come from the second pass.
            key = resolvedKey
        }
        val keyLength = key!!.size
        val workingKey = IntArray(keyLength)
        var source = cipherKey
        if (source != null) {
            val original: IntArray = source
            var counter = decodeCounter
            val step = counter + 5
            decodeCounterResult = step % 128
            val sourceLength: Int
            val resolved: IntArray
            var position: Int
            // Parity of decodeCounter + 5 picks the start index. With decodeCounter 0 the step is
            // 5, which is odd, so mapping starts at index 0.
            if (step % 2 == 0) {
                sourceLength = original.size
                resolved = IntArray(sourceLength)
                position = 1
            } else {
                sourceLength = original.size
                resolved = IntArray(sourceLength)
                position = 0
            }
            counter += 31
            decodeCounterResult = counter % 128
            val parity = counter % 2
            // Stops once position reaches the source length, then source points at the mapped
            // copy.
            while (true) {
                if (position >= sourceLength) {
                    source = resolved
                    break
                }
                val round = decodeCounter + 79
                decodeCounterResult = round % 128
                // With decodeCounter 0, round is 79, which is odd, so every pass takes the branch
                // that advances position by one.
                if (round % 2 == 0) {
                    val entry = original[position]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method = ReflectionCache.cache.get(-880962513)
                        // All three lookups share cache key -880962513, so whichever reaches it
                        // first fixes the Method used by all later calls.
                        if (method == null) {
                            val first = 36 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.loadClass(
                                first,
                                1535 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                            ) as Class<*>
                            val seed = (methodNameSeed and 9).toByte()
                            val factor = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildName(seed.toInt(), factor, factor.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    resolved[position] = value
                    position = position shl 0
                } else {
                    val entry = original[position]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method = ReflectionCache.cache.get(-880962513)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 36,
                                -16775682 - Color.rgb(0, 0, 0),
                                TextUtils.getCapsMode("", 0, 0).toChar()
                            ) as Class<*>
                            val seed = (methodNameSeed and 9).toByte()
                            val factor = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildName(seed.toInt(), factor, factor.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    resolved[position] = value
                    position++
                }
            }
        }
        // Both passes map the same cipherKey, so the mapped source has at least keyLength entries
        // to copy.
        System.arraycopy(source, 0, workingKey, 0, keyLength)
        state.index = 0
        // Each iteration decodes two ints as one block. state.index is not advanced here; only the
        // reflective methods that receive state can move it.
        while (state.index < encoded.size) {
            // Each int is split into its high and low 16-bit chars and then rejoined, e.g.
            // 0x00410042 gives chars 0x0041 and 0x0042 and left 0x00410042.
            block[0] = (encoded[state.index] shr 16).toChar()
            block[1] = encoded[state.index].toChar()
            block[2] = (encoded[state.index + 1] shr 16).toChar()
            block[3] = encoded[state.index + 1].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // Called once before the rounds and once after the block is written, so the two calls
            // bracket each block.
            BlockCipher.reverse(workingKey)
            // Feistel-style rounds: left is XORed with the round key and mixed, the reflective
            // method at key 1896977270 combines that with state into the new right, and the halves
            // shift.
            for (round in 0 until 16) {
                state.left = state.left xor workingKey[round]
                val mixed = BlockCipher.mix(state.left)
                val value = try {
                    val args = arrayOf<Any?>(state, mixed, state, state)
                    var method = ReflectionCache.cache.get(1896977270)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            (ViewConfiguration.getTapTimeout() shr 16) + 1009,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        ) as Class<*>
                        // Seed 127 and 5 = 5 and factor 5 - 5 = 0, so buildName yields a one-char
                        // name.
                        val seed = (methodNameSeed and 5).toByte()
                        val factor = (seed - 5).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(seed.toInt(), factor, factor.toInt(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(1896977270, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = value
            }
            // Undoes the last swap, then whitens right with working key 16 and left with 17.
            val left = state.left
            state.left = state.right
            state.right = left
            state.right = state.right xor workingKey[16]
            state.left = state.left xor workingKey[17]
            val finalLeft = state.left
            val finalRight = state.right
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            BlockCipher.reverse(workingKey)
            // The index counts ints at two per block, so block k, starting at index 2k, fills
            // chars 4k to 4k+3.
            chars[state.index * 2] = block[0]
            chars[state.index * 2 + 1] = block[1]
            chars[state.index * 2 + 2] = block[2]
            chars[state.index * 2 + 3] = block[3]
            try {
                // Per-block update through the Method at -2086988084, which takes state twice;
                // buildName gets seed 0.
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.cache.get(-2086988084)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 35,
                        1219 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 17293).toChar()
                    ) as Class<*>
                    val seed = 0.toByte()
                    val factor = seed
                    val name = arrayOfNulls<Any>(1)
                    buildName(seed.toInt(), factor, factor.toInt(), name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(-2086988084, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars are kept, e.g. 8 decoded chars with length 6 give a 6-char
        // string.
        out[0] = String(chars, 0, length)
    }

    // Builds a method name from methodNameBytes by running differences
    private fun buildName(seed: Int, sizeFactor: Byte, offsetFactor: Int, out: Array<Any?>) {
        // Offset is 3 - 3 × offsetFactor and size is 1 - 2 × sizeFactor. For example, factor 0
        // gives size 1, so the name is the single byte 111 - seed and methodNameBytes is never
        // read.
        var offset = 3 - offsetFactor * 3
        val size = 1 - sizeFactor * 2
        val source = methodNameBytes
        var current = 111 - seed
        val bytes = ByteArray(size)
        var index = -1
        val last = size - 1
        // A null source lowers the first byte by last before any byte is written.
        if (source == null) {
            current += -last
            index = -1
        }
        // Each later byte is the previous one minus methodNameBytes at the next offset, e.g. with
        // offset 3 the second byte subtracts element 4.
        while (true) {
            index++
            bytes[index] = current.toByte()
            if (index == last) {
                // each byte becomes one char
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            offset++
            current += -source!![offset]
        }
    }

    /**
     * Sets an empty byte array and seed 127; the init block calls it before any name lookup.
     */
    internal fun initNameBytes() {
        methodNameBytes = byteArrayOf()
        methodNameSeed = 127
    }
}
