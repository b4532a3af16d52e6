/*
 * A worker check that logs a decoded message, posts a replenish-scheduler analytics event, and
 * then syncs all tokens. Its companion holds the decoding state. decodeString runs a 16-round
 * two-half block cipher over pairs of ints. Its round keys come from keys, passed through methods
 * found by reflection and cached in ReflectionCache.methodCache. decodeBytes builds method names
 * as running byte sums over cipherBytes. Shared counters are stepped modulo 128 on every call.
 * Some of their parity checks throw NullPointerException.
 */
package com.pelvinex.android.vdca.app.schedule

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.work.WorkerParameters
import com.pelvinex.android.vdca.app.analytics.LabeledEvent2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.events.ReplenishEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.provisioning8.TokenReplenisher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import java.lang.reflect.Method

class ReplenishWorker(context: Context, params: WorkerParameters) :
    ProfileSyncWorker(context, params) {

    /**
     * The companion state is static and shared by every worker instance. getTag, decodeString and
     * the worker methods change it without locking.
     */
    companion object TagHolder {
        @JvmField
        var cipherBytes: ByteArray? = null

        @JvmField
        var blockSize = 0
        /**
         * initKeys sets this array; decodeString derives its round keys from it.
         */
        private var keys: IntArray? = null
        /**
         * cursorA and cursorB feed the parity checks in getTag and performCheck. seedA and seedB
         * are stepped inside decodeString. All four stay in 0..127 once first updated.
         */
        private var seedA = 0
        private var seedB = 0
        private var cursorA = 0
        private var cursorB = 0
        private val TAG: String

        /**
         * The order matters: cipherBytes has to be set before decodeBytes runs, and keys before
         * decodeString. Worked example: cursorA is 0 here, so cursorB ends as (0 + 75) % 128 = 75.
         */
        init {
            initCipherData()
            seedA = 0
            seedB = 1
            cursorA = 0
            cursorB = 1
            initKeys()
            TAG = ""
            val counter = cursorA + 75
            cursorB = counter % 128
        }

        /**
         * Throws NullPointerException when cursorA + 121 is even. Worked example: from init's
         * state, cursorB 75 gives cursorA (75 + 65) % 128 = 12. Then 12 + 121 = 133 is odd, so TAG
         * is returned and cursorB becomes 5.
         */
        @JvmStatic
        fun getTag(): String {
            val counter = cursorB + 65
            cursorA = counter % 128
            val result = TAG
            val counter2 = cursorA + 121
            cursorB = counter2 % 128
            if (counter2 % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        private fun initKeys() {
            keys = intArrayOf()
        }

        private fun initCipherData() {
            cipherBytes = byteArrayOf()
            blockSize = 33
        }

        // Decodes an encrypted string of the given length into out[0]
        private fun decodeString(encoded: IntArray, length: Int, out: Array<Any?>) {
            // The cipher object carries the two 32-bit halves and the position index through each
            // block. It is also passed into the reflective calls below.
            val cipher = BlockCipher()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            // Each key goes through a static int-to-int method found by reflection. Only this
            // copy's size is used later, and the size always equals keys.size.
            var sizingKeys = keys
            if (sizingKeys != null) {
                val count = sizingKeys.size
                val transformed = IntArray(count)
                var i = 0
                while (i < count) {
                    val key = sizingKeys[i]
                    val transformedKey = try {
                        // The method is resolved only on a cache miss; later calls reuse the
                        // Method stored under this id.
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val targetClass = ReflectionCache.lookupMethodClass(
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 37,
                                1534 - Color.red(0),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, (second + 1).toByte(), name)
                            method = targetClass.getMethod(name[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (exception: Throwable) {
                        val cause = exception.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw exception
                    }
                    transformed[i] = transformedKey
                    i++
                }
                sizingKeys = transformed
            }
            // Throws NullPointerException when keys is null.
            val keyCount = sizingKeys!!.size
            val roundKeys = IntArray(keyCount)
            // A second pass uses the same reflected transform. Its results become the round keys.
            // seedB and seedA are stepped modulo 128 along the way.
            var sourceKeys = keys
            if (sourceKeys != null) {
                val counter = seedA + 81
                seedB = counter % 128
                val count = sourceKeys.size
                val transformed = IntArray(count)
                var i = 0
                while (i < count) {
                    val key = sourceKeys[i]
                    val transformedKey = try {
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val targetClass = ReflectionCache.lookupMethodClass(
                                37 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 1534,
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, (second + 1).toByte(), name)
                            method = targetClass.getMethod(name[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (exception: Throwable) {
                        val cause = exception.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw exception
                    }
                    transformed[i] = transformedKey
                    i++
                    val loopCounter = seedB + 43
                    seedA = loopCounter % 128
                }
                val endCounter = seedB + 43
                seedA = endCounter % 128
                sourceKeys = transformed
            }
            // Both arrays come from keys, so their lengths match and keyCount entries are copied.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
            // Decoding starts at the first int of encoded. The loop ends only when index reaches
            // encoded.size. Nothing in the loop body changes index except possibly the final
            // reflective call.
            cipher.index = 0
            val startCounter = seedA + 49
            seedB = startCounter % 128
            while (cipher.index < encoded.size) {
                // Each step reads encoded[index] and encoded[index + 1], so index + 1 must be in
                // range. Each int is split into its high and low 16-bit chars.
                block[0] = (encoded[cipher.index] shr 16).toChar()
                block[1] = encoded[cipher.index].toChar()
                block[2] = (encoded[cipher.index + 1] shr 16).toChar()
                block[3] = encoded[cipher.index + 1].toChar()
                // Worked example: chars 0x0001 and 0x0002 rebuild left as 0x00010002, which is
                // 65538.
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                BlockCipher.expandKey(roundKeys)
                // Each round mixes the round key into left, passes it through sboxLookup, and
                // combines it with a reflected four-argument method. The old right half then moves
                // into left, and the result becomes the new right.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor roundKeys[round]
                    val substituted = BlockCipher.sboxLookup(cipher.left)
                    val roundResult = try {
                        var method = ReflectionCache.methodCache[1896977270]
                        if (method == null) {
                            val targetClass = ReflectionCache.lookupMethodClass(
                                35 - ExpandableListView.getPackedPositionType(0L),
                                1009 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val count = cipherBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), (first - 1).toByte(), count, name)
                            method = targetClass.getMethod(
                                name[0] as String,
                                Object::class.java,
                                Integer.TYPE,
                                Object::class.java,
                                Object::class.java
                            )
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, cipher, substituted, cipher, cipher) as Int
                    } catch (exception: Throwable) {
                        val cause = exception.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw exception
                    }
                    cipher.left = cipher.right
                    cipher.right = roundResult
                }
                // This undoes the last round's swap. It then mixes roundKeys[16] and roundKeys[17]
                // into the halves, so roundKeys needs at least 18 entries whenever encoded is
                // non-empty.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.expandKey(roundKeys)
                // Each step writes four chars starting at index * 2. decoded has encoded.size * 2
                // slots, which is two chars for every input int.
                decoded[cipher.index * 2] = block[0]
                decoded[cipher.index * 2 + 1] = block[1]
                decoded[cipher.index * 2 + 2] = block[2]
                decoded[cipher.index * 2 + 3] = block[3]
                // A two-argument reflected call on the cipher runs once per block, after the
                // block's chars are stored.
                try {
                    var method = ReflectionCache.methodCache[-2086988084]
                    if (method == null) {
                        val first = (ViewConfiguration.getLongPressTimeout() shr 16) + 35
                        val second = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1219
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val targetClass = ReflectionCache.lookupMethodClass(
                            first,
                            second,
                            ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 17292).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(zero.toShort(), minusOne, (minusOne.toInt() and 9).toByte(), name)
                        method = targetClass.getMethod(
                            name[0] as String,
                            Object::class.java, Object::class.java
                        )
                        ReflectionCache.methodCache[-2086988084] = method
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (exception: Throwable) {
                    val cause = exception.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw exception
                }
            }
            // Only the first length chars are kept.
            out[0] = String(decoded, 0, length)
        }

        // Decodes a name from cipherBytes into out[0]
        private fun decodeBytes(lengthSeed: Short, offset: Byte, start: Byte, out: Array<Any?>) {
            // The output length is lengthSeed * 3 + 1. Every caller here passes 0, which gives
            // exactly one byte.
            val length = lengthSeed * 3 + 1
            var value = start + 102
            val source = cipherBytes
            // Each later byte is the previous value plus cipherBytes[index], with the first read
            // at offset + 5. With a single byte, the loop returns before it reads cipherBytes.
            var index = offset + 4
            val decoded = ByteArray(length)
            val last = length - 1
            var position = 0
            // With cipherBytes null, value is shifted by last in advance. Only a one-byte result
            // avoids the !! read in the loop.
            if (source == null) {
                value += last
            }
            while (true) {
                index++
                decoded[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to the char of the same value from 0 to 255, so no
                    // byte is rejected.
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += source!![index]
            }
        }
    }

    /**
     * The steps run in order: log under TAG, post the replenish event, then sync all tokens. An
     * exception at any step skips the ones after it. The method returns true unless cursorA + 65
     * is even, in which case it throws NullPointerException.
     */
    override suspend fun performCheck(): Boolean {
        val counter = cursorA + 95
        cursorB = counter % 128
        val message = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), (ViewConfiguration.getTapTimeout() shr 16) + 13, message)
        DebugLog.printInfo(TAG, (message[0] as String).intern())
        enqueueReplenish()
        TokenReplenisher().syncAllTokens()
        val result = true
        val counter2 = cursorA + 65
        cursorB = counter2 % 128
        if (counter2 % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Builds a REPLENISH-flow event labelled as a scheduler request and posts it through
     * SessionManager. It then steps cursorB to (cursorA + 1) % 128.
     */
    private fun enqueueReplenish() {
        val builder = LabeledEvent2.Builder()
        builder.flowName = FlowName.REPLENISH
        builder.eventLabel = EventLabel.REPLENISH_SCHEDULER_REQUEST
        SessionManager.post(ReplenishEvent(builder.build()) as EventData2)
        val counter = cursorA + 1
        cursorB = counter % 128
    }
}
