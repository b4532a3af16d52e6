/*
 * Requests fresh re-personalisation (reperso) data for a provisioned token, stores what comes
 * back, confirms it with the backend and, once no token is left needing reperso, updates the
 * primary and sync flags and sends a local broadcast. requestReperso is the entry point. It blocks
 * duplicate requests through pendingTokenIds, calls RepersoTokenRepository, hands a successful
 * body to storeResponse, and then either runs fetchUserDetails or finishes through markTokenDone.
 * Many log messages come from the companion's decoders, which work through encoded tables and call
 * static methods looked up by reflection and cached in ReflectionCache. The companion counters are
 * one shared state, written by both the decoders and the instance methods.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.markers.ProvisionDataStore
import com.pelvinex.android.vdca.app.provisioning7.ProvisionConfirmer
import com.pelvinex.android.vdca.app.provisioning7.RepersoTokenRepository
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.android.vdca.app.util3.ModelTransformer
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.RepersoTokenResponse
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method

/**
 * Each instance has its own pendingTokenIds, so the duplicate guard only covers requests made
 * through the same instance. The companion tables and counters are shared by every instance.
 */
class RepersoTokenManager {

    /**
     * Holds the token IDs that have a request in flight, with each ID stored as both key and
     * value. An ID is added before the network call. It is removed on a Failure response and when
     * storeResponse returns false. It is not removed after fetchUserDetails or on an unknown
     * response type, so a later request for that ID on this instance returns false.
     */
    private val pendingTokenIds = HashMap<String, String>()

    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var encodedOffset: Int = 0

        // Companion initialisers run in textual order. This block therefore runs after
        // encodedBytes and encodedOffset take their defaults but before the counters and tables
        // declared below it. initStatic only writes those first two fields, so it never sees an
        // uninitialised counter.
        init {
            initStatic()
        }

        // Parity counters used by the string decoders
        private var decoderTick: Int = 0
        // decoderTock starts at 1, so the first decodeString entry value is 1 + 59 = 60, which is
        // even.
        private var decoderTock: Int = 1

        // Parity counters used by the instance methods
        private var flowTick: Int = 0
        private var flowTock: Int = 1

        // With the empty default, the mapping loop in decodeString runs zero times and the
        // alphabet is empty.
        private var encodedChars: CharArray? = CharArray(0)
        // decodeString does not use this code directly. It passes the code through the same
        // reflected Int-to-Char lookup used for the alphabet, and the resulting char's code
        // becomes the grid width.
        private var xorKey: Char = '\uf195'
        // decodeIntString maps this table twice: once to size the key and once to fill it.
        private var encodedInts: IntArray? = IntArray(0)

        // This is called only from the companion init block, before any decoder can run.
        private fun initStatic() {
            encodedBytes = ByteArray(0)
            encodedOffset = 13 + 40
        }

        /**
         * Builds a method name from the encoded byte table as running sums starting at [seed] + 66.
         */
        private fun buildLookupName(start: Int, seed: Int, size: Byte, outContainer: Array<Any?>) {
            // size is a Byte, and every call in this class passes 0, which gives length 1. The
            // loop then stores seed + 66 into bytes[0] and returns before encodedBytes is ever
            // indexed. The result is a one-character string whose code is the low byte of seed +
            // 66.
            val length = size * 4 + 1
            var index = 3 - start * 4
            val source = encodedBytes
            var value = seed + 66
            val bytes = ByteArray(length)
            var position = 0
            // A null table only shifts the starting value by length. Any length above 1 would
            // still reach the source!! dereference below.
            if (source == null) {
                value += length
            }
            while (true) {
                index++
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    // each byte becomes one char with a zero high byte
                    outContainer[0] = String(CharArray(length) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                // Each following byte is the previous value plus the next table entry, so the
                // bytes are running sums. toByte keeps only the low 8 bits of each sum.
                value = source!![index] + value
                position = next
            }
        }

        /**
         * Decodes [str] pairwise against the char table and XORs the result.
         */
        private fun decodeString(length: Int, offset: Byte, str: String?, outContainer: Array<Any?>) {
            val entry = decoderTock + 59
            decoderTick = entry % 128
            if (entry % 2 != 0) {
                // this branch divides by zero
                throw ArithmeticException("/ by zero")
            }
            // Precondition: str must be non-null and hold at least length chars. Both the odd
            // trailing char and every pair are read from it with !!.
            val chars: CharArray? = str?.toCharArray()
            val cipher = CipherState()
            // When encodedChars is present, each entry is mapped through a static Int-to-Char
            // method found by reflection. The mapped array becomes the substitution alphabet, and
            // its entries are indexed as row * width + column.
            val table = encodedChars
            var alphabet: CharArray? = table
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var index = 0
                while (index < size) {
                    val step = decoderTick + 105
                    decoderTock = step % 128
                    if (step % 2 == 0) {
                        val value: Char
                        try {
                            val args = arrayOf<Any?>(table[index].code)
                            // ReflectionCache.methodCache is checked under this fixed key first.
                            // Only on a miss does the code load the class, build the method name
                            // with buildLookupName and store the Method, so later calls anywhere
                            // in this class that use the same key skip the lookup.
                            var method = ReflectionCache.methodCache.get(724723540)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    42 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    932 - (ViewConfiguration.getEdgeSlop() shr 16),
                                    (19643 - View.resolveSize(0, 0)).toChar()
                                ) as Class<*>
                                val lookup = arrayOfNulls<Any>(1)
                                buildLookupName(0, 1, 0, lookup)
                                // Looks the method up by name with a single primitive int
                                // parameter. invoke(null, ...) below requires it to be static.
                                method = type.getMethod(lookup[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(724723540, method)
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps an exception thrown by the callee in
                            // InvocationTargetException. Rethrowing the cause surfaces the
                            // callee's own exception. Failures in the lookup itself have no cause
                            // and are rethrown unchanged. Every reflected call in this file uses
                            // the same pattern.
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                        // the index does not advance on this parity
                        continue
                    }
                    val value: Char
                    try {
                        // This branch makes the same lookup under the same cache key as the branch
                        // above. Only the expressions for the class-load arguments differ, and
                        // once the Method is cached those expressions are never evaluated again.
                        val args = arrayOf<Any?>(table[index].code)
                        var method = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                TextUtils.indexOf("", "", 0) + 42,
                                932 - TextUtils.indexOf("", "", 0, 0),
                                (ExpandableListView.getPackedPositionType(0L) + 19643).toChar()
                            ) as Class<*>
                            val lookup = arrayOfNulls<Any>(1)
                            buildLookupName(0, 1, 0, lookup)
                            method = type.getMethod(lookup[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        value = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                    index++
                }
                alphabet = mapped
            }
            // keyChar comes from the same Int-to-Char method applied to xorKey.code. Its code is
            // the width of the alphabet grid in every index formula below.
            val keyChar: Char
            try {
                val args = arrayOf<Any?>(xorKey.code)
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    // The nested if produces -1, 0 or 1 from the sign of packedChild, so the class
                    // id is 41 minus that sign.
                    val classId = 41 - (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1)
                    val classOffset = TextUtils.lastIndexOf("", '0') + 933
                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val type = ReflectionCache.loadClass(
                        classId, classOffset,
                        ((if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1) + 19643).toChar()
                    ) as Class<*>
                    val lookup = arrayOfNulls<Any>(1)
                    buildLookupName(0, 1, 0, lookup)
                    method = type.getMethod(lookup[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                keyChar = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val res = CharArray(length)
            val len: Int
            // An odd length leaves the last char without a partner. That char is only shifted down
            // by offset, and the pair loop covers length - 1 chars. Example: length 23 gives len
            // 22, and res[22] = chars[22] - offset.
            if (length % 2 != 0) {
                len = length - 1
                res[len] = (chars!![len].code - offset).toChar()
            } else {
                len = length
            }
            if (len > 1) {
                val step = decoderTick + 11
                decoderTock = step % 128
                cipher.position = 0
                // Pairs are read at position and position + 1. The position lives in cipher so the
                // reflected helpers, which receive cipher, work on the same state.
                while (cipher.position < len) {
                    cipher.firstChar = chars!![cipher.position]
                    cipher.secondChar = chars[cipher.position + 1]
                    // A pair of identical chars is not substituted. Both chars are only shifted
                    // down by offset.
                    if (cipher.firstChar == cipher.secondChar) {
                        res[cipher.position] = (cipher.firstChar.code - offset).toChar()
                        res[cipher.position + 1] = (cipher.secondChar.code - offset).toChar()
                    } else {
                        val located: Int
                        try {
                            // The helper receives cipher and keyChar.code several times and
                            // returns an int that is compared with cipher.secondColumn. The
                            // branches then read the firstRow, secondRow, firstColumn and
                            // secondColumn fields of cipher, which this method does not assign
                            // before reading them.
                            val args = arrayOf<Any?>(
                                cipher, cipher, keyChar.code, cipher, cipher, keyChar.code, cipher,
                                cipher, keyChar.code, cipher, cipher, keyChar.code, cipher
                            )
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val classId = Color.red(0) + 35
                                val classOffset = 652 - TextUtils.lastIndexOf("", '0', 0)
                                val nanos = SystemClock.elapsedRealtimeNanos()
                                val type = ReflectionCache.loadClass(
                                    classId, classOffset,
                                    (4393 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)).toChar()
                                ) as Class<*>
                                val lookup = arrayOfNulls<Any>(1)
                                buildLookupName(0, 0, 0, lookup)
                                method = type.getMethod(
                                    lookup[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            located = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Same-column case: the first index comes from another reflected helper.
                        // The second char is read at secondRow * width + secondColumn. Example:
                        // width 5, secondRow 2 and secondColumn 3 give index 13.
                        if (located == cipher.secondColumn) {
                            val columnStep = decoderTock + 125
                            decoderTick = columnStep % 128
                            val firstIndex: Int
                            try {
                                val args = arrayOf<Any?>(
                                    cipher, cipher, keyChar.code, keyChar.code, cipher, cipher,
                                    keyChar.code, keyChar.code, cipher, keyChar.code, cipher
                                )
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        Color.blue(0) + 43,
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 421,
                                        (TextUtils.indexOf("", "", 0) + 8634).toChar()
                                    ) as Class<*>
                                    val lookup = arrayOfNulls<Any>(1)
                                    buildLookupName(0, 2, 0, lookup)
                                    method = type.getMethod(
                                        lookup[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                firstIndex = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = cipher.secondRow * keyChar.code + cipher.secondColumn
                            res[cipher.position] = alphabet!![firstIndex]
                            res[cipher.position + 1] = alphabet[secondIndex]
                        } else if (cipher.firstRow == cipher.secondRow) {
                            val rowStep = decoderTick + 47
                            decoderTock = rowStep % 128
                            cipher.firstColumn = (cipher.firstColumn + keyChar.code - 1) % keyChar.code
                            cipher.secondColumn = (cipher.secondColumn + keyChar.code - 1) % keyChar.code
                            val firstIndex = cipher.firstRow * keyChar.code + cipher.firstColumn
                            val secondIndex = cipher.secondRow * keyChar.code + cipher.secondColumn
                            res[cipher.position] = alphabet!![firstIndex]
                            res[cipher.position + 1] = alphabet[secondIndex]
                        } else {
                            val firstIndex = cipher.firstRow * keyChar.code + cipher.secondColumn
                            val secondIndex = cipher.secondRow * keyChar.code + cipher.firstColumn
                            res[cipher.position] = alphabet!![firstIndex]
                            res[cipher.position + 1] = alphabet[secondIndex]
                        }
                    }
                    // The loop steps by two, so it ends exactly at len, which is always even here.
                    cipher.position += 2
                }
            }
            // The last step XORs every output char with the same 16-bit mask. This includes the
            // odd trailing char and any identical pairs that skipped substitution.
            var i = 0
            while (i < length) {
                res[i] = (res[i].code xor 0x359a).toChar()
                i++
            }
            val decoded = String(res)
            val exit = decoderTock + 101
            decoderTick = exit % 128
            // The result goes back through the one-element outContainer. Each caller reads out[0],
            // casts it to String and interns it.
            outContainer[0] = decoded
        }

        /**
         * Decodes pairs of ints with a 16-round block cipher keyed by the int table.
         */
        private fun decodeIntString(chars: IntArray, length: Int, outContainer: Array<Any?>) {
            // block holds the block index and the two 32-bit halves, and buffer holds the four
            // 16-bit chars of one block.
            val block = BlockCipher()
            val buffer = CharArray(4)
            // Each input int yields two chars, its high and low 16-bit halves. The string is later
            // cut to length, so length may not exceed chars.size * 2.
            val res = CharArray(chars.size * 2)
            // Each encodedInts entry is mapped through a static Int-to-Int method found by
            // reflection. Only the size of this first mapping is used, and it becomes keyLength.
            val table = encodedInts
            var source: IntArray? = table
            if (table != null) {
                val step = decoderTock + 31
                decoderTick = step % 128
                val size = table.size
                val mapped = IntArray(size)
                for (index in 0 until size) {
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(table[index])
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                36 - Drawable.resolveOpacity(0, 0),
                                1534 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (-1 - MotionEvent.axisFromString("")).toChar()
                            ) as Class<*>
                            val lookup = arrayOfNulls<Any>(1)
                            buildLookupName(0, 0x24, 0, lookup)
                            method = type.getMethod(lookup[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                source = mapped
            }
            // The rounds read key[0] to key[15], then key[16] and key[17]. The mapped table must
            // therefore hold at least 18 ints.
            val keyLength = source!!.size
            val key = IntArray(keyLength)
            val keyTable = encodedInts
            var keySource: IntArray? = keyTable
            if (keyTable != null) {
                val step = decoderTick + 103
                decoderTock = step % 128
                val size = keyTable.size
                val mapped = IntArray(size)
                for (index in 0 until size) {
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(keyTable[index])
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                Color.alpha(0) + 36,
                                1534 - TextUtils.indexOf("", "", 0, 0),
                                (Process.myTid() shr 22).toChar()
                            ) as Class<*>
                            val lookup = arrayOfNulls<Any>(1)
                            buildLookupName(0, 0x24, 0, lookup)
                            method = type.getMethod(lookup[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                keySource = mapped
            }
            // Both mappings come from the same table, so keySource has at least keyLength entries
            // for this copy.
            System.arraycopy(keySource, 0, key, 0, keyLength)
            block.index = 0
            // Ints are consumed two per block, so chars.size must be even. block.index is advanced
            // only by the reflected helper called after the final round.
            while (block.index < chars.size) {
                val blockStep = decoderTock + 41
                decoderTick = blockStep % 128
                // Each int is split into a high half (shr 16) and a low half (toChar keeps the low
                // 16 bits), and the halves are rejoined into left and right. Example: 0x00010002
                // becomes chars 0x0001 and 0x0002, which rejoin to 0x00010002.
                buffer[0] = (chars.get(block.index) shr 16).toChar()
                buffer[1] = chars.get(block.index).toChar()
                buffer[2] = (chars.get(block.index + 1) shr 16).toChar()
                buffer[3] = chars.get(block.index + 1).toChar()
                block.left = (buffer[0].code shl 16) + buffer[1].code
                block.right = (buffer[2].code shl 16) + buffer[3].code
                // reverseKeys is called on key once before the 16 rounds and once after the output
                // step of every block. Each block therefore applies it twice to the same shared
                // array.
                BlockCipher.reverseKeys(key)
                var round = 0
                while (true) {
                    // After 16 rounds the halves are swapped back and XORed with key[16] and
                    // key[17]. They are then split into four chars, which closes this Feistel
                    // structure.
                    if (round >= 16) {
                        val _tmp = block.left
                        block.left = block.right
                        block.right = _tmp
                        block.right = block.right xor key[16]
                        block.left = block.left xor key[17]
                        // ushr takes the high half without sign extension. toChar then keeps 16
                        // bits.
                        buffer[0] = (block.left ushr 16).toChar()
                        buffer[1] = block.left.toChar()
                        buffer[2] = (block.right ushr 16).toChar()
                        buffer[3] = block.right.toChar()
                        BlockCipher.reverseKeys(key)
                        res[block.index * 2] = buffer[0]
                        res[block.index * 2 + 1] = buffer[1]
                        res[block.index * 2 + 2] = buffer[2]
                        res[block.index * 2 + 3] = buffer[3]
                        // the reflected helper moves the block index forward
                        try {
                            val args = arrayOf<Any?>(block, block)
                            var method = ReflectionCache.methodCache.get(-2086988084)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    35 - (Process.myTid() shr 22),
                                    1219 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 17292).toChar()
                                ) as Class<*>
                                val lookup = arrayOfNulls<Any>(1)
                                buildLookupName(0, 0x2d, 0, lookup)
                                method = type.getMethod(lookup[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(-2086988084, method)
                            }
                            (method as Method).invoke(null, *args)
                            // The loop is left only after the helper returns. The outer while then
                            // tests the updated block.index.
                            break
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Each round XORs left with key[round] and passes it through roundFunction. A
                    // reflected helper combines that value with the block to give the new right
                    // half, while left takes the old right.
                    block.left = block.left xor key[round]
                    val mixed = BlockCipher.roundFunction(block.left)
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(block, mixed, block, block)
                        var method = ReflectionCache.methodCache.get(1896977270)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                KeyEvent.normalizeMetaState(0) + 1009,
                                View.combineMeasuredStates(0, 0).toChar()
                            ) as Class<*>
                            val lookup = arrayOfNulls<Any>(1)
                            buildLookupName(0, 0x28, 0, lookup)
                            method = type.getMethod(
                                lookup[0] as String,
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache.put(1896977270, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block.left = block.right
                    block.right = value
                    round++
                    val roundStep = decoderTick + 33
                    decoderTock = roundStep % 128
                }
            }
            // String(res, 0, length) throws IndexOutOfBoundsException when length is larger than
            // res.size.
            val decoded = String(res, 0, length)
            val exit = decoderTock + 125
            decoderTick = exit % 128
            if (exit % 2 != 0) {
                throw NullPointerException()
            }
            outContainer[0] = decoded
        }

    }

    /**
     * Empty tag used by the instance methods' logs. markTokenDone is the exception: most of its
     * logs use a tag it decodes itself.
     */
    private val logTag = ""


    /**
     * Returns true only when the repository call succeeds, storeResponse returns true and
     * fetchUserDetails has run. Every other path returns false.
     */
    suspend fun requestReperso(vProvisionedTokenID: String, notificationId: String): Boolean {
        // A second call for an ID still in pendingTokenIds returns false without any network call.
        if (pendingTokenIds.containsKey(vProvisionedTokenID)) {
            // Token update is already been requested
            return false
        } else {
            pendingTokenIds.put(vProvisionedTokenID, vProvisionedTokenID)
        }
        DebugLog.d(logTag, "requestForUpdatedRepersoData :: VProvisionTokenID ::" + vProvisionedTokenID + "VNotificationID ::" + notificationId)

        // fullReperso is true while TokenMigrationHelper still lists the ID. The flag is passed
        // unchanged to repersoToken.
        val fullReperso: Boolean = TokenMigrationHelper.getTokensNeedingReperso().containsKey(vProvisionedTokenID)
        DebugLog.d(logTag, "token :: " + vProvisionedTokenID + " need full reperso = " + fullReperso)
        val repository = RepersoTokenRepository()
        val response = repository.repersoToken(vProvisionedTokenID, notificationId, fullReperso)
        // On failure, an Error result logs its message and any other result logs a decoded
        // message. In both cases markTokenDone removes the ID from TokenMigrationHelper, so a
        // later request is no longer sent as a full reperso. The pending entry is also cleared, so
        // the ID can be requested again.
        if (response is ApiResponse.Failure) {
            val callResult = response.result
            if (callResult is CallResult.Error) {
                DebugLog.printError(logTag, "Failed to get the User details " + callResult.message)
            } else {
                val out = arrayOfNulls<Any>(1)
                decodeIntString(intArrayOf(), 30 - Gravity.getAbsoluteGravity(0, 0), out)
                DebugLog.printError(logTag, (out[0] as String).intern())
            }
            markTokenDone(vProvisionedTokenID)
            pendingTokenIds.remove(vProvisionedTokenID)
            return false
        } else if (response is ApiResponse.Success) {
            val step = flowTock + 73
            flowTick = step % 128
            if (step % 2 != 0) {
                response.statusCode
                response.requestType
                storeResponse(response.body as RepersoTokenResponse, vProvisionedTokenID)
                throw NullPointerException()
            }
            response.statusCode
            response.requestType
            // The body is cast to RepersoTokenResponse, and any other body type throws
            // ClassCastException. A true result leads to fetchUserDetails, while false ends the
            // flow after cleanup.
            val retryStore: Boolean = storeResponse(response.body as RepersoTokenResponse, vProvisionedTokenID)
            if (retryStore) {
                // confirm the reperso with the backend
                fetchUserDetails(vProvisionedTokenID, notificationId)
            } else {
                // Both the migration list and the pending map are cleared before returning false,
                // matching the Failure path.
                markTokenDone(vProvisionedTokenID)
                pendingTokenIds.remove(vProvisionedTokenID)
                val out = arrayOfNulls<Any>(1)
                decodeString(Gravity.getAbsoluteGravity(0, 0) + 23, (Process.getGidForName("") + 48).toByte(), "", out)
                DebugLog.printError(logTag, (out[0] as String).intern())
                return false
            }
        } else {
            // An ApiResponse that is neither Failure nor Success returns false without cleanup, so
            // the ID stays in pendingTokenIds and in the migration list.
            val step = flowTock + 25
            flowTick = step % 128
            return false
        }
        return true
    }


    /**
     * A response whose tokenInfo is null returns false. Otherwise the SDK model is converted by
     * ModelTransformer into the external RepersoTokenResponse type and passed, with the token key,
     * to processRepersoTokenResponse2.
     */
    private fun storeResponse(repersoTokenResponse: RepersoTokenResponse, vProvisionedTokenID: String): Boolean {
        val entry = flowTick + 113
        flowTock = entry % 128
        if (repersoTokenResponse.tokenInfo != null) {
            DebugLog.d(logTag, "parseRePersoResponse : Reprovision response received")
            var updateTokenSuccess: Boolean
            try {
                // If getTokenKey returns null, the !! below throws NullPointerException. Since
                // that is an Exception, the catch block records it as a failed update like any
                // conversion or processing error.
                val tokenKey = TokenRepository.getTokenKey(vProvisionedTokenID)
                val response: com.pelvinex.cbp.external.enp.RepersoTokenResponse = ModelTransformer.convert(repersoTokenResponse, com.pelvinex.cbp.external.enp.RepersoTokenResponse::class.java)
                HttpLogger.log("VTS TEST: cbpRepersoResponseString converted")
                TokenRepository.processRepersoTokenResponse2(tokenKey!!, response)
                updateTokenSuccess = true
            } catch (e: Exception) {
                DebugLog.printWarning(logTag, "parseRePersoResponse:: Failed to store reprovision response for vProvisionedTokenId ::" + vProvisionedTokenID)
                updateTokenSuccess = false
            }

            if (!updateTokenSuccess) {
                DebugLog.printWarning(logTag, "parseRePersoResponse :: Re Provision Failed for  " + vProvisionedTokenID)
                val step = flowTock + 77
                flowTick = step % 128
                return true
            }
            val step = flowTick + 91
            flowTock = step % 128
            if (step % 2 == 0) {
                DebugLog.printWarning(logTag, "parseRePersoResponse:: Successfully updated Response for vProvisionedTokenId ::" + vProvisionedTokenID)
                return false
            }
            DebugLog.printWarning(logTag, "parseRePersoResponse:: Successfully updated Response for vProvisionedTokenId ::" + vProvisionedTokenID)
            return true
        } else {
            DebugLog.printWarning(logTag, "parseRePersoResponse :: Re Provision Failed for  " + vProvisionedTokenID)
            return false
        }
    }


    /**
     * Confirms the reperso through ProvisionConfirmer, passing the notification ID as
     * headerTransactionOrigin. Success and Failure both mark the token done and log a decoded
     * message, and any other response type does nothing. pendingTokenIds is never changed here.
     */
    private suspend fun fetchUserDetails(
        provisionTokenID: String,
        headerTransactionOrigin: String
    ) {
        val entry = flowTick + 59
        flowTock = entry % 128
        val response = ProvisionConfirmer().confirmReperso(provisionTokenID, headerTransactionOrigin)
        if (response is ApiResponse.Success) {
            response.statusCode
            response.requestType
            // This cast throws ClassCastException if a successful body is anything other than
            // Unit.
            response.body as Unit
            markTokenDone(provisionTokenID)
            val out = arrayOfNulls<Any>(1)
            decodeString(View.resolveSize(0, 0) + 38, (105 - (ViewConfiguration.getTapTimeout() shr 16)).toByte(), "", out)
            DebugLog.printWarning(logTag, (out[0] as String).intern())
        }
        if (response is ApiResponse.Failure) {
            val callResult: CallResult = response.result
            markTokenDone(provisionTokenID)
            val out = arrayOfNulls<Any>(1)
            decodeIntString(intArrayOf(), 37 - TextUtils.getOffsetBefore("", 0), out)
            DebugLog.printError(logTag, (out[0] as String).intern())
        }
    }



    /**
     * Removes the token from the set of tokens needing reperso. Once none remain, the primary
     * and sync flags are updated and a broadcast is sent.
     *
     * @param tokenReference
     */
    private fun markTokenDone(tokenReference: String) {
        // The log tag is decoded here and reused for the logs in both primary-flag branches below.
        val tagOut = arrayOfNulls<Any>(1)
        decodeIntString(intArrayOf(), 7 - Gravity.getAbsoluteGravity(0, 0), tagOut)
        val tag = (tagOut[0] as String).intern()
        DebugLog.d(tag, "setTokenRepersoDone was called in " + Thread.currentThread().name)
        // The completion block below runs on every call that leaves the collection empty. That
        // includes a repeated call for a reference that was already removed.
        TokenMigrationHelper.getTokensNeedingReperso().remove(tokenReference)
        if (TokenMigrationHelper.getTokensNeedingReperso().isEmpty()) {
            val complexValue = TypedValue.complexToFloat(0)
            val doneOut = arrayOfNulls<Any>(1)
            decodeString(
                43 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                (TextUtils.getOffsetBefore("", 0) + 119).toByte(),
                "",
                doneOut
            )
            DebugLog.d(logTag, (doneOut[0] as String).intern())

            val step: Int
            // When shouldUpdatePrimary is true, TokenRepository.setPrimaryUpdated(true) is called
            // and then ProvisionDataStore.setPrimaryFlag(true), each with decoded log lines around
            // them. Otherwise only one decoded message is logged.
            if (TokenRepository.shouldUpdatePrimary()) {
                val branch = flowTick + 87
                flowTock = branch % 128
                val firstOut = arrayOfNulls<Any>(1)
                decodeIntString(intArrayOf(), 91 - View.resolveSizeAndState(0, 0, 0), firstOut)
                DebugLog.d(tag, (firstOut[0] as String).intern())
                val secondOut = arrayOfNulls<Any>(1)
                decodeIntString(intArrayOf(), ExpandableListView.getPackedPositionType(0L) + 34, secondOut)
                DebugLog.d(tag, (secondOut[0] as String).intern())
                TokenRepository.setPrimaryUpdated(true)
                val minVolume = AudioTrack.getMinVolume()
                val thirdOut = arrayOfNulls<Any>(1)
                decodeIntString(intArrayOf(), (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 32, thirdOut)
                DebugLog.d(tag, (thirdOut[0] as String).intern())
                val fourthOut = arrayOfNulls<Any>(1)
                decodeIntString(intArrayOf(), 65 - View.getDefaultSize(0, 0), fourthOut)
                DebugLog.d(tag, (fourthOut[0] as String).intern())
                ProvisionDataStore.setPrimaryFlag(true)
                step = flowTick + 113
            } else {
                val out = arrayOfNulls<Any>(1)
                decodeIntString(intArrayOf(), Color.red(0) + 91, out)
                DebugLog.d(tag, (out[0] as String).intern())
                step = flowTick + 23
            }
            flowTock = step % 128
            // Whichever branch ran, the sync flag is cleared and the default broadcast is sent,
            // but only once no token still needs reperso.
            ProvisionDataStore.setSyncFlag(false)
            // Uses the context held in SdkConfig.context. LocalBroadcastManager.getInstance
            // returns one manager per process, so receivers registered through it elsewhere in the
            // app receive this broadcast.
            val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(SdkConfig.context)
            CardUtils.sendDefaultBroadcast(localBroadcastManager)
        }
    }

}
