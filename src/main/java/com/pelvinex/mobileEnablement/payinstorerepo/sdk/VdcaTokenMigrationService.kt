/*
 * Implements the SDK's TokenMigrationService so that each of its three re-personalisation hooks
 * logs a warning under TAG, and initiateReperso also hands a TokenKey plus the VtsSdkManager to
 * TokenMigrationHelper.recordTokenForReperso. Every logged text, and TAG itself, is produced at
 * run time by decodeString. decodeString takes a slice of charTable, maps its chars through static
 * methods looked up reflectively by names from decodeName, then optionally rotates, reverses and
 * shifts them. The companion's static cursors are shared by all instances, are kept modulo 128,
 * and their parity picks branches and decides whether some hooks end by throwing.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.sdk

import android.content.Context
import android.graphics.PointF
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.provisioning8.TokenMigrationHelper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.cbp.sdk.facade.TokenMigrationService
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import java.lang.reflect.Method

class VdcaTokenMigrationService(
    private val vtsSdkManager: VtsSdkManager,
) : TokenMigrationService {
    /**
     * Set once in init and interned, and used as the log tag by every hook, so it must be decoded
     * before any warning is printed.
     */
    private val TAG: String

    /**
     * The companion's init has already run here, so decodeString sees the cursor and charTable
     * values it assigns. TAG is decoded first because the warning that follows is logged under it.
     */
    init {
        val tagOut = arrayOfNulls<Any>(1)
        // decodeString returns nothing and instead writes its string into slot 0 of the
        // one-element array it is given.
        decodeString("", false, intArrayOf(), tagOut)
        TAG = (tagOut[0] as String).intern()
        val messageOut = arrayOfNulls<Any>(1)
        // Passing true as the second argument turns on the reversal pass in decodeString.
        decodeString("", true, intArrayOf(), messageOut)
        DebugLog.printWarning(TAG, (messageOut[0] as String).intern())
    }

    /**
     * Sets cursorFour to (cursorThree + 19) % 128. Both parity branches log the same way, so the
     * branch choice has no visible effect here.
     */
    override fun preInitiateReperso(context: Context?, vararg args: Any?) {
        cursorFour = (cursorThree + 19) % 128
        if ((cursorThree + 19) % 2 == 0) {
            val out = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), out)
            DebugLog.printWarning(TAG, (out[0] as String).intern())
        } else {
            val out = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), out)
            DebugLog.printWarning(TAG, (out[0] as String).intern())
        }
        // With the initial cursorThree of 0, cursorFour becomes 117, which is odd, so the call
        // throws after logging. Any even cursorThree leads to the throw.
        cursorFour = (cursorThree + 117) % 128
        if ((cursorThree + 117) % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Assigns cursorThree twice from cursorFour and never throws. For example, with cursorFour =
     * 1, cursorThree becomes 24 and then 14.
     */
    override fun postInitiateReperso(context: Context?, vararg args: Any?) {
        cursorThree = (cursorFour + 23) % 128
        if ((cursorFour + 23) % 2 != 0) {
            val out = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), out)
            DebugLog.printWarning(TAG, (out[0] as String).intern())
        } else {
            val out = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), out)
            DebugLog.printWarning(TAG, (out[0] as String).intern())
        }
        cursorThree = (cursorFour + 13) % 128
    }

    /**
     * The caller must pass at least two varargs. args[1] is cast to a nullable TokenKey, so null
     * passes through, but another type causes a ClassCastException after the warning is already
     * logged.
     */
    override fun initiateReperso(context: Context?, vararg args: Any?) {
        cursorFour = (cursorThree + 43) % 128
        val out = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), out)
        DebugLog.printWarning(TAG, (out[0] as String).intern())
        TokenMigrationHelper.recordTokenForReperso(vtsSdkManager, args[1] as TokenKey?)
        // cursorThree is updated before the parity check, so it keeps its new value even when the
        // call then throws. With cursorFour = 1, 1 + 47 = 48 is even and the call throws.
        cursorThree = (cursorFour + 47) % 128
        if ((cursorFour + 47) % 2 == 0) throw NullPointerException()
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var seed: Int = 0
        private var cursorOne: Int = 0
        private var cursorTwo: Int = 0
        private var cursorThree: Int = 0
        private var cursorFour: Int = 0
        private var charTable: CharArray? = null

        /**
         * Runs initStatics first, then starts cursorOne and cursorThree at 0 and cursorTwo and
         * cursorFour at 1, so the first parity checks are predictable.
         */
        init {
            initStatics()
            cursorOne = 0
            cursorTwo = 1
            cursorThree = 0
            cursorFour = 1
            charTable = charArrayOf()
        }

        /**
         * Resets keyBytes to an empty array and seed to 105. It is internal, so it can be called
         * again within the module to restore these two fields.
         */
        internal fun initStatics() {
            keyBytes = byteArrayOf()
            seed = 105
        }

        /**
         * Builds a method name from [keyBytes] and stores it in objects[0].
         */
        @Throws(Throwable::class)
        private fun decodeName(
            i: Byte,
            registryID: Int,
            b2: Byte,
            objects: Array<Any?>,
        ) {
            // i2 is the index into keyBytes where reading starts, and regCounter is the first
            // output byte. With i = 0 and registryID = 6, reading starts at index 4 and the first
            // byte is 116.
            var i2 = i * 4 + 4
            var regCounter = registryID + 110
            val source = keyBytes
            // The output length comes from b2. For example, b2 = 0 gives 1 byte and b2 = -1 gives
            // 4 bytes.
            val size = 1 - b2 * 3
            val nameBytes = ByteArray(size)
            var counter = -1
            val last = size - 1
            // With no key array, the starting byte becomes i2 - regCounter and i2 advances by one.
            // For i = 0 and registryID = 0 that is 4 - 110 = -106.
            if (source == null) {
                regCounter = i2++ + -regCounter
            }
            while (true) {
                counter++
                nameBytes[counter] = regCounter.toByte()
                // The check comes before any read from source, so when size is 1 the single
                // starting byte is the whole name and keyBytes is never indexed.
                if (counter == last) {
                    // Each byte becomes one char in the range 0..255.
                    objects[0] = String(nameBytes, Charsets.ISO_8859_1)
                    return
                }
                // Each further byte is the previous byte minus the next key byte, and the key
                // index moves forward by one per output byte.
                val delta = source!![i2]
                i2++
                regCounter += -delta
            }
        }

        /**
         * Decodes an obfuscated string and stores the result in objects[0].
         */
        @Throws(Throwable::class)
        private fun decodeString(
            str: String?,
            z: Boolean,
            tags: IntArray,
            objects: Array<Any?>,
        ) {
            var byteArray: ByteArray? = null
            // Each call advances cursorTwo from cursorOne, and its parity picks which branch runs.
            val first = cursorOne + 9
            cursorTwo = first % 128
            if (first % 2 != 0) {
                if (str != null) {
                    byteArray = (str as java.lang.String).getBytes("")
                }
            } else {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val trap = 1 / 0
                if (str != null) {
                    byteArray = (str as java.lang.String).getBytes("")
                }
            }
            val decodeState = DecodeState2()
            // The tags array must have at least four entries: start offset into the char table,
            // output length, a value subtracted from each char at the end, and a left-rotation
            // count.
            val limit = tags[0]
            val length = tags[1]
            val shift = tags[2]
            val cursorFoCounter = tags[3]
            // A null charTable skips this mapping, and the table is then used as it stands.
            var source = charTable
            if (source != null) {
                val size = source.size
                val mapped = CharArray(size)
                var position = 0
                while (position < size) {
                    val step = cursorOne + 105
                    cursorTwo = step % 128
                    if (step % 2 == 0) {
                        val current = source[position]
                        val charValue = try {
                            // The looked-up Method is cached under a fixed key, so the class load
                            // and name decoding happen only on the first char ever mapped. Both
                            // branches share this key.
                            var method = ReflectionCache.methodCache[423229220]
                            if (method == null) {
                                val classId = 35 - TextUtils.getOffsetBefore("", 0)
                                val descriptorId = TextUtils.indexOf("", '0', 0, 0) + 576
                                // PointF.length(0, 0) is 0, so the sign expression built from it
                                // evaluates to 0.
                                val distance = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    classId,
                                    descriptorId,
                                    (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1).toChar(),
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.java)
                                ReflectionCache.methodCache[423229220] = method
                            }
                            (method as Method).invoke(null, current.code) as Char
                        } catch (e: Throwable) {
                            // Rethrows the exception raised inside the invoked method rather than
                            // the reflection wrapper around it, and falls back to the wrapper
                            // itself when it has no cause.
                            throw e.cause ?: e
                        }
                        mapped[position] = charValue
                        position--
                    } else {
                        val current = source[position]
                        val charValue = try {
                            var method = ReflectionCache.methodCache[423229220]
                            if (method == null) {
                                val classId = 35 - View.MeasureSpec.getSize(0)
                                val distance = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    classId,
                                    (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 575,
                                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.java)
                                ReflectionCache.methodCache[423229220] = method
                            }
                            (method as Method).invoke(null, current.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[position] = charValue
                        position++
                    }
                }
                source = mapped
            }
            // Copies length chars starting at offset limit, so limit + length must not exceed the
            // table size, or arraycopy throws.
            var target = CharArray(length)
            System.arraycopy(source, limit, target, 0, length)
            if (byteArray != null) {
                val step = cursorTwo + 37
                cursorOne = step % 128
                val result: CharArray
                var previous: Char
                if (step % 2 == 0) {
                    result = CharArray(length)
                    previous = '\u0000'
                    decodeState.index = 0
                } else {
                    result = CharArray(length)
                    decodeState.index = 0
                    previous = '\u0000'
                }
                // The loop never increments decodeState.index itself, so it ends only because of
                // what the reflective call at the end of each pass does to decodeState.
                while (true) {
                    if (decodeState.index >= length) {
                        target = result
                        break
                    }
                    cursorOne = (cursorTwo + 13) % 128
                    if (byteArray[decodeState.index].toInt() == 1) {
                        val position = decodeState.index
                        val current = target[decodeState.index]
                        val charValue = try {
                            var method = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val classId = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 41
                                val descriptorId = 463 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                                val distance = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    classId,
                                    descriptorId,
                                    (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1).toChar(),
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 6, 0, nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[position] = charValue
                    } else {
                        val position = decodeState.index
                        val current = target[decodeState.index]
                        val charValue = try {
                            var method = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    138 - KeyEvent.getDeadChar(0, 0),
                                    ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 5, 0, nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[position] = charValue
                    }
                    // The char just written becomes the second argument for the next position,
                    // which chains the outputs together.
                    previous = result[decodeState.index]
                    try {
                        var method = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val classId = View.MeasureSpec.getSize(0) + 35
                            val descriptorId = View.getDefaultSize(0, 0) + 505
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.loadClass(
                                classId,
                                descriptorId,
                                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 63367).toChar(),
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 2, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Left-rotates target by cursorFoCounter. For length 5 and count 2, [a,b,c,d,e]
            // becomes [c,d,e,a,b]: the first two chars move to the end and the other three move to
            // the front.
            if (cursorFoCounter > 0) {
                val result = CharArray(length)
                System.arraycopy(target, 0, result, 0, length)
                System.arraycopy(result, 0, target, length - cursorFoCounter, cursorFoCounter)
                System.arraycopy(result, cursorFoCounter, target, 0, length - cursorFoCounter)
            }
            // On the even-parity path each output position takes the char mirrored from the end,
            // so for length 3, [x,y,z] becomes [z,y,x].
            if (z) {
                cursorOne = (cursorTwo + 69) % 128
                val decrypted = CharArray(length)
                var next = 0
                while (true) {
                    decodeState.index = next
                    if (decodeState.index >= length) break
                    val step = cursorTwo + 7
                    cursorOne = step % 128
                    if (step % 2 != 0) {
                        decrypted[decodeState.index] = target[decodeState.index * length + 0]
                        next = decodeState.index shl 1
                        continue
                    }
                    decrypted[decodeState.index] = target[length - decodeState.index - 1]
                    next = decodeState.index + 1
                }
                target = decrypted
            }
            // Subtracts tags[2] from every char code. For example, with shift 3 a char of code 70
            // becomes code 67. Values of 0 or less leave the chars unchanged.
            if (shift > 0) {
                decodeState.index = 0
                cursorOne = (cursorTwo + 123) % 128
                while (decodeState.index < length) {
                    target[decodeState.index] = (target[decodeState.index].code - tags[2]).toChar()
                    decodeState.index++
                }
            }
            // The finished chars are stored as a new String in slot 0, where every caller in this
            // class reads it and interns it.
            objects[0] = String(target)
        }
    }
}
