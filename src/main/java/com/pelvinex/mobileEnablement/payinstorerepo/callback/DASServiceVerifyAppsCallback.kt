/*
 * Receives the result of a verify-apps request and writes a warning through DebugLog. The tag and
 * message of that warning come from decodeString, which rebuilds a string at run time.
 * decodeString maps a character table through a method found by reflection, can chain characters
 * through two more reflected helpers, and then rotates, reverses and shifts the result as the
 * offsets array directs. Each reflected method is cached in ReflectionCache.methodCache under a
 * fixed integer key, with a name built by buildKeyString, and is looked up again only when that
 * key has no entry. The companion's counters are shared by every instance and are updated on each
 * call without synchronization.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.callback

import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.cbp.sdk.facade.DASService
import java.lang.reflect.Method

/**
 * [DASService.VerifyAppsCallback] implementation that logs the result or the error
 * of a verify-apps operation.
 */
class DASServiceVerifyAppsCallback : DASService.VerifyAppsCallback {
    /**
     * The result code i is not used. The tag is decoded with reversed set to true and the message
     * with reversed set to false, and both branches of the parity test decode the same way.
     */
    override fun onResult(i: Int) {
        // With the starting prevMixState of 1, step is 110 and mixState becomes 110; step is even,
        // so the inner expression yields 24 and the else branch runs.
        val step = prevMixState + 109
        mixState = step % 128
        val tag: String
        val message: Any?
        if ((if (step % 2 != 0) 92 else 24) != 24) {
            val offsets = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            decodeString("", true, offsets, result)
            tag = (result[0] as String).intern()
            val messageOffsets = intArrayOf()
            val messageResult = arrayOfNulls<Any>(1)
            decodeString("", false, messageOffsets, messageResult)
            message = messageResult[0]
        } else {
            val offsets = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            decodeString("", true, offsets, result)
            tag = (result[0] as String).intern()
            val messageOffsets = intArrayOf()
            val messageResult = arrayOfNulls<Any>(1)
            decodeString("", false, messageOffsets, messageResult)
            message = messageResult[0]
        }
        // The message is cast to String, so decodeString must have stored a String in slot 0 or a
        // ClassCastException follows.
        DebugLog.printWarning(tag, (message as String).intern())
    }

    /**
     * The error code and exception go into the warning text, and the tag comes from decodeString.
     * An odd step decodes the tag with reversed set to true, and an even step with reversed set to
     * false.
     */
    override fun onError(i: Int, exc: Exception?) {
        val step = mixState + 75
        prevMixState = step % 128
        val tag: String
        val builder: StringBuilder
        // With the starting mixState of 0, step is 75; it is odd, so the inner expression gives
        // 53, which differs from 70, and the first branch runs.
        if ((if (step % 2 == 0) 70 else 53) != 70) {
            val offsets = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            decodeString("", true, offsets, result)
            tag = (result[0] as String).intern()
            builder = StringBuilder("")
        } else {
            val offsets = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            decodeString("", false, offsets, result)
            tag = (result[0] as String).intern()
            builder = StringBuilder("")
        }
        // StringBuilder.append with a null exception appends the text "null", so a missing
        // exception still yields a message.
        DebugLog.printWarning(tag, builder.append(i).append("").append(exc).toString())
        // With mixState at 0, nextStep is 105; it is odd, so the inner expression yields 0, which
        // differs from 1, and the method returns here.
        val nextStep = mixState + 105
        prevMixState = nextStep % 128
        if ((if (nextStep % 2 == 0) 1 else 0) != 1) {
            return
        }
        // Always throws ArithmeticException
        val trap = 19 / 0
    }

    /**
     * The state is shared by every instance, and the static initializer sets encodedBytes before
     * the first decode.
     */
    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        // Never read.
        @JvmField
        var encodedOffset = 0

        /**
         * Runs once, when the companion is first loaded, so encodedBytes is set before
         * buildKeyString reads it.
         */
        init {
            initEncoded()
        }

        /**
         * This is exposed as a static helper, so calling it again resets both fields.
         */
        @JvmStatic
        internal fun initEncoded() {
            encodedBytes = byteArrayOf()
            encodedOffset = 60
        }

        /**
         * The cursors are read and written only by decodeString, and the mix counters only by the
         * two callbacks. Every update takes a non-negative sum modulo 128, so each counter stays
         * within 0 to 127.
         */
        private var cursorA = 0
        private var cursorB = 1
        private var mixState = 0
        private var prevMixState = 1

        /**
         * Scrambled character table the strings are decoded from
         */
        private var keyChars: CharArray? = CharArray(0)
    }

    /**
     * Decodes a string out of [keyChars] and stores it in resultKey[0].
     * @param encoded per-character flags, or null to skip the chaining step
     * @param reversed whether the characters are reversed
     * @param offsets start, length, subtracted amount and rotation
     * @param resultKey receives the decoded string
     */
    private fun decodeString(
        encoded: String?,
        reversed: Boolean,
        offsets: IntArray,
        resultKey: Array<Any?>
    ) {
        //Start the decode process
        val bytes = encoded?.toByteArray(charset(""))
        // The index field of this object drives the chaining, reversing and subtracting loops; in
        // the chaining loop it is advanced by a reflected helper instead of by this method.
        val f1Helper = DecodeState2()
        // offsets needs at least four entries. The slice from offsets[0] of length offsets[1] must
        // fit inside the character table, or System.arraycopy throws IndexOutOfBoundsException.
        val offset0 = offsets[0]
        val keyLen = offsets[1]
        val offsetBytes = offsets[2]
        val useB = offsets[3]

        //Key string may be not defined before
        var table = keyChars
        // When keyChars is null, table stays null and the arraycopy below throws
        // NullPointerException.
        if (table != null) {
            val length = table.size
            val keyCharsTemp = CharArray(length)
            // Each character is mapped into a new array, so keyChars itself is never changed.
            for (i in 0 until length) {
                val current = table[i]
                val charValue: Char
                try {
                    val args = arrayOf<Any?>(current.code)
                    // On a cache miss the class is loaded and the method name is built by
                    // buildKeyString; the method is then stored under the same key so that later
                    // characters skip this step.
                    var method = ReflectionCache.methodCache.get(423229220)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionChild(0L) + 36,
                            575 - TextUtils.indexOf("", ""),
                            (TextUtils.indexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>
                        val b: Byte = 0
                        val b1: Byte = b
                        val name = arrayOfNulls<Any>(1)
                        buildKeyString(b, b1, (b1.toInt() or 6).toByte(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(423229220, method)
                    }
                    // Invoking with a null receiver means the method must be static; its return
                    // value is cast to Char.
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps an exception thrown by the target in
                    // InvocationTargetException, so the cause is rethrown to surface the real
                    // error. Any other throwable that has a cause is unwrapped in the same way.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                keyCharsTemp[i] = charValue
            }
            val step = cursorB + 31
            cursorA = step % 128
            table = keyCharsTemp
        }

        //Key string reference
        val key = CharArray(keyLen)
        // Only keyLen characters starting at offset0 take part in the rest of the decode.
        System.arraycopy(table, offset0, key, 0, keyLen)

        // Chain every character with the previous one through the reflected helpers
        var decodedChars: CharArray = key
        // With a null encoded argument, chaining is skipped and decodedChars stays the copied
        // slice.
        if (bytes != null) {
            val step = cursorB + 61
            cursorA = step % 128
            val chained = CharArray(keyLen)
            f1Helper.index = 0
            var previous = '\u0000'
            while (f1Helper.index < keyLen) {
                // A flag byte of 1 selects the helper cached under -1905454141, and any other
                // value selects the one cached under -1406121603. Both receive the current
                // character code and the previous output character code.
                if (bytes[f1Helper.index].toInt() == 1) {
                    val innerStep = cursorA + 35
                    cursorB = innerStep % 128
                    // The parity of cursorA plus 35 chooses between two branches that look up the
                    // same cached method.
                    if (innerStep % 2 == 0) {
                        val index = f1Helper.index
                        val current = key[f1Helper.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    KeyEvent.getDeadChar(0, 0) + 42,
                                    ((Process.getThreadPriority(0) + 20) shr 6) + 463,
                                    (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                                ) as Class<*>
                                val b: Byte = 0
                                val b1: Byte = b
                                val name = arrayOfNulls<Any>(1)
                                buildKeyString(b, b1, b1, name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        chained[index] = charValue
                        // Always throws ArithmeticException
                        val trap = 31 / 0
                    } else {
                        val index = f1Helper.index
                        val current = key[f1Helper.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    (ViewConfiguration.getTapTimeout() shr 16) + 42,
                                    463 - Gravity.getAbsoluteGravity(0, 0),
                                    KeyEvent.normalizeMetaState(0).toChar()
                                ) as Class<*>
                                val b: Byte = 0
                                val b1: Byte = b
                                val name = arrayOfNulls<Any>(1)
                                buildKeyString(b, b1, b1, name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        chained[index] = charValue
                    }
                } else {
                    val index = f1Helper.index
                    val current = key[f1Helper.index]
                    val charValue: Char
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = previous.code
                        args[0] = current.code
                        var method = ReflectionCache.methodCache.get(-1406121603)
                        if (method == null) {
                            val classId = TextUtils.lastIndexOf("", '0') + 36
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val cls = ReflectionCache.loadClass(
                                classId,
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 137,
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                            ) as Class<*>
                            val b: Byte = 0
                            val b1: Byte = b
                            val name = arrayOfNulls<Any>(1)
                            buildKeyString(b, b1, (b1 + 1).toByte(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-1406121603, method)
                        }
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    chained[index] = charValue
                }
                previous = chained[f1Helper.index]
                // Advances f1Helper.index
                try {
                    // The same state object is passed as both arguments. The while loop ends only
                    // because this reflected call moves the index forward.
                    val args = arrayOf<Any?>(f1Helper, f1Helper)
                    var method = ReflectionCache.methodCache.get(1119696765)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            35 - TextUtils.indexOf("", "", 0, 0),
                            TextUtils.indexOf("", '0') + 506,
                            (Process.getGidForName("") + 63368).toChar()
                        ) as Class<*>
                        val b: Byte = 0
                        // The size of encodedBytes is passed to buildKeyString as its third
                        // argument; the !! throws NullPointerException if encodedBytes is null.
                        val b1 = encodedBytes!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildKeyString(b, b, b1, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1119696765, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            decodedChars = chained
        }

        //Rotate left by useB steps
        val shiftedKeyChars: CharArray
        // For example, with keyLen 5, useB 2 and "abcde", the temporary copy's "ab" lands at
        // positions 3 and 4 and "cde" at 0 to 2, giving "cdeab". decodedChars is overwritten in
        // place, and useB must not exceed keyLen.
        if (useB > 0) {
            shiftedKeyChars = CharArray(keyLen)
            System.arraycopy(decodedChars, 0, shiftedKeyChars, 0, keyLen)
            System.arraycopy(shiftedKeyChars, 0, decodedChars, keyLen - useB, useB)
            System.arraycopy(shiftedKeyChars, useB, decodedChars, 0, keyLen - useB)
        }

        //Reverse the characters
        if (reversed) {
            // For example, "cdeab" becomes "baedc": position i takes the character at keyLen minus
            // i minus one.
            val reverseCheked = CharArray(keyLen)

            f1Helper.index = 0
            while (f1Helper.index < keyLen) {
                reverseCheked[f1Helper.index] = decodedChars[keyLen - f1Helper.index - 1]
                f1Helper.index++
            }
            decodedChars = reverseCheked
        }

        //Subtract offsets[2] from every character
        if (offsetBytes > 0) {
            f1Helper.index = 0
            while (f1Helper.index < keyLen) {
                val step = cursorB + 103
                cursorA = step % 128
                // On this branch 'e' (101) with offsets[2] of 4 becomes 'a' (97), and the index
                // then advances by one.
                if (step % 2 == 0) {
                    decodedChars[f1Helper.index] =
                        (decodedChars[f1Helper.index].code - offsets[2]).toChar()
                    f1Helper.index++
                } else {
                    decodedChars[f1Helper.index] =
                        (decodedChars[f1Helper.index].code * offsets[2]).toChar()
                    f1Helper.index = f1Helper.index ushr 1
                }
            }
        }
        // The finished characters are wrapped in a new String in slot 0, which the callbacks cast
        // and intern.
        resultKey[0] = String(decodedChars)
    }

    /**
     * Builds a byte string of length pos_0 * 3 + 1 that starts at 116 minus signature_string. Each
     * later byte adds encodedBytes[n] to the previous value, with n starting at pos_1 * 3 + 4.
     * With pos_0 equal to 0 the size is 1, so one byte is stored and the method returns before
     * reading encodedBytes.
     */
    private fun buildKeyString(
        pos_0: Byte,
        pos_1: Byte,
        signature_string: Byte,
        resultKey: Array<Any?>
    ) {
        val bytes = encodedBytes
        val size = pos_0 * 3 + 1
        var current = 116 - signature_string
        var n = pos_1 * 3 + 4
        val result = ByteArray(size)
        var i = 0

        // A null encodedBytes raises the starting value by size and moves the read position
        // forward by one.
        if (bytes == null) {
            current += size
            n++
        }
        while (true) {
            val i2 = i + 1
            // toByte keeps only the low eight bits of current, so sums above 127 wrap around.
            result[i] = current.toByte()
            if (i2 == size) {
                // Each byte maps to the char with the same low eight bits
                resultKey[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            // Each step reads the next entry, so encodedBytes must hold at least n plus size minus
            // 1 entries, or an ArrayIndexOutOfBoundsException is thrown.
            current += bytes!![n]
            n++
            i = i2
        }
    }
}
