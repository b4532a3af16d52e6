/*
 * Holds a colour int and, when it is set, reports it to TrackerHolder.tracker as a
 * StyleAction.SetPrimaryColor whose text is "#" plus an uppercased formatted string. The format
 * pattern is not a literal: decodeText builds it at call time from key fields, masked tables and
 * methods that ReflectionCache loads once and caches under integer keys, and decodeName supplies
 * some of those method names. The companion init must run initStatic, then initKeys, before any
 * decoding. The counter and parity fields change on every get and set but never affect the value
 * returned.
 */
package com.pelvinex.mobileEnablement.model

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.style.StyleAction
import com.pelvinex.android.vdca.app.style.TrackerHolder
import java.lang.reflect.Method
import java.util.Locale

class ColorStyle(private var colorValue : Int) {

    /**
     * Returns colorValue unchanged; the counter writes are side effects only, and the mod 128
     * keeps accessCounter in 0..127.
     */
    fun getColorValue(): Int {
        val parity = accessParity
        accessCounter = (parity + 95) % 128
        val value = colorValue
        accessCounter = (parity + 91) % 128
        return value
    }

    fun setColor(colorValue: Int) {
        // The field is stored before reporting, so a getColorValue call made during tracking
        // already sees the new value.
        this.colorValue = colorValue;

        // Reports the new colour to the tracker
        val tracker = TrackerHolder.tracker
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // One-slot out array: decodeText writes its built string at index 0.
        val decoded = arrayOfNulls<Any>(1)
        decodeText(
            -4 - View.resolveSizeAndState(0, 0, 0),
            ((ViewConfiguration.getLongPressTimeout() shr 16) - 69).toShort(),
            (30 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte(),
            1473130872 + (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
            943727988 - TextUtils.getOffsetBefore("", 0),
            decoded
        )

        // The argument rotates the int left by 8 bits, moving the top byte to the bottom:
        // 0xFF336699 shl 8 is 0x33669900, ushr 24 is 0xFF, and or-ing them gives 0x336699FF.
        val s = String.format(
            (decoded[0] as String).intern(),
            (colorValue ushr 24) or (colorValue shl 8)
        )

        // Uppercasing with Locale.ROOT avoids locale-specific case rules such as the Turkish
        // dotted i.
        tracker.track(StyleAction.SetPrimaryColor("#" + s.uppercase(Locale.ROOT)))
        accessParity = (accessCounter + 49) % 128
    }

    companion object {
        /**
         * Table entries and keys are XORed with this 64-bit value and then truncated to the width
         * they are used at.
         */
        private val MASK = 0xb6f9e624c8e3af4aUL.toLong()

        /**
         * decodeName reads this array when stepping from one generated byte to the next;
         * initStatic sets it to an empty array.
         */
        var initBytes: ByteArray? = null
        var initFlag = 0

        private var keyD = 0
        private var tableShorts: ShortArray? = null
        private var keyB = 0
        private var keyA = 0
        private var tableBytes: ByteArray? = null

        // Counters driven by the obfuscated control flow
        private var decodeCounter = 0
        private var decodeParity = 0
        private var accessCounter = 0
        private var accessParity = 0

        /**
         * Order matters: initStatic runs first, then the counters are reset, and initKeys must
         * finish before any decodeText call reads the keys and tables.
         */
        init {
            initStatic()
            decodeCounter = 0
            decodeParity = 1
            accessCounter = 0
            accessParity = 1
            initKeys()
            accessCounter = (accessParity + 85) % 128
        }

        /**
         * Writes into os[0] a string of up to returnVal characters. A reflective call with (i1,
         * keyD) gives the first returnVal. That value may be replaced using a table entry. If it
         * is positive, characters are built one at a time, each one derived from the character
         * before it. If it is zero or negative, os[0] gets an empty string.
         */
        private fun decodeText(i1: Int, s: Short, b1: Byte, i2: Int, i3: Int, os: Array<Any?>) {
            val h = DecodeState()
            val s2 = StringBuilder()
            val offset = keyD

            // Each reflective method is looked up once and cached in ReflectionCache.methods under
            // its integer key, so later calls skip the class load and getMethod.
            var returnVal = try {
                var method = ReflectionCache.methods[-1761808452]
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.loadClass(
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                        1713 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        (ImageFormat.getBitsPerPixel(0) + 12250).toChar()
                    ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                    ReflectionCache.methods[-1761808452] = method
                }
                (method as Method).invoke(null, i1, offset) as Int
            } catch (e: Throwable) {
                // The reflected method's own exception is rethrown instead of the reflection
                // wrapper; e itself is thrown when there is no cause.
                throw e.cause ?: e
            }

            val result: Int
            // With returnVal -1, the parity of decodeCounter + 1 picks the branch: a counter of 4
            // gives step 5, which is odd, so result is 1; a counter of 5 gives step 6, so result
            // is 0.
            if (returnVal == -1) {
                val step = decodeCounter + 1
                decodeParity = step % 128
                result = if (step % 2 == 0) 0 else 1
            } else {
                result = 0
            }

            // Each table byte is passed through a reflected single-int method into a new array;
            // tableBytes itself is not changed.
            if (result != 0) {
                var myVal = tableBytes
                if (myVal != null) {
                    val length = myVal.size
                    val out = ByteArray(length)
                    for (i6 in 0 until length) {
                        val b2 = myVal[i6]
                        val mapped = try {
                            var method = ReflectionCache.methods[-682599614]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    35 - KeyEvent.keyCodeFromString(""),
                                    173 - TextUtils.getCapsMode("", 0, 0),
                                    TextUtils.indexOf("", "").toChar()
                                ) as Class<*>
                                val b3: Byte = 0
                                val b4: Byte = b3
                                val name = arrayOfNulls<Any>(1)
                                decodeName(b3.toInt(), b4, (b4 - 1).toByte().toShort(), name)
                                method = type.getMethod(name[0] as String, Integer.TYPE)
                                ReflectionCache.methods[-682599614] = method
                            }
                            (method as Method).invoke(null, b2.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        out[i6] = mapped
                    }
                    myVal = out
                }

                // A non-null byte table is preferred; only when it is null is tableShorts read, at
                // i3 plus the unmasked keyB.
                if (myVal != null) {
                    val table = tableBytes
                    val offsetKey = keyB
                    val index = try {
                        var method = ReflectionCache.methods[-1761808452]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = (ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                1712 - TextUtils.lastIndexOf("", '0', 0),
                                (12249 - (Process.myPid() shr 22)).toChar()
                            ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methods[-1761808452] = method
                        }
                        (method as Method).invoke(null, i3, offsetKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }

                    // The masked entry is cut to a byte, the unmasked keyD is added, and the sum
                    // is cut to a byte again, so returnVal here lies in -128..127.
                    returnVal = ((table!![index].toLong() xor MASK).toInt().toByte() +
                            (keyD.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    returnVal = ((tableShorts!![i3 + (keyB.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                            (keyD.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }

            if (returnVal > 0) {
                decodeCounter = (decodeParity + 93) % 128
                // Sets the starting table position; the loop below moves backwards from it, one
                // entry per character.
                h.index = i3 + returnVal - 2 + (keyB.toLong() xor MASK).toInt() + (if (result != 0) 1 else 0)

                val builder = try {
                    var method = ReflectionCache.methods[-2088176149]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            View.resolveSizeAndState(0, 0, 0) + 35,
                            1114 - View.combineMeasuredStates(0, 0),
                            (MotionEvent.axisFromString("") + 1).toChar()
                        ) as Class<*>
                        val b2: Byte = 1
                        val b3 = (b2 - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(b2.toInt(), b3, (b3 - 1).toByte().toShort(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Integer.TYPE,
                            Integer.TYPE,
                            Any::class.java
                        )
                        ReflectionCache.methods[-2088176149] = method
                    }
                    (method as Method).invoke(null, h, i2, keyA, s2)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                (builder as StringBuilder).append(h.current)
                // Each later character is computed relative to the one before it, so previous must
                // be updated after every append.
                h.previous = h.current

                var myVal = tableBytes
                if (myVal != null) {
                    decodeParity = (decodeCounter + 71) % 128
                    val length = myVal.size
                    val out = ByteArray(length)
                    for (i9 in 0 until length) {
                        // Unmasks each byte into a local copy only; the loop below still reads
                        // from tableBytes and unmasks entries itself.
                        out[i9] = (myVal[i9].toLong() xor MASK).toInt().toByte()
                    }
                    myVal = out
                }
                // Fixed before the loop, so every character in one call comes from the same table.
                val hasBytes = myVal != null

                h.count = 1
                // count starts at 1, so this appends returnVal − 1 characters to s2; for example,
                // returnVal 4 gives three passes.
                while (h.count < returnVal) {
                    var step = decodeParity
                    decodeCounter = (step + 109) % 128
                    if (!hasBytes) {
                        // The post-decrement makes successive passes read consecutive entries in
                        // descending index order.
                        val s1 = (tableShorts!![h.index--].toLong() xor MASK).toInt().toShort()
                        // Adds the shifted, XORed table value to the previous char's code; toChar
                        // wraps the sum modulo 65536.
                        h.current = (h.previous.code + ((s1 + s).toShort().toInt() xor b1.toInt())).toChar()
                    } else {
                        step += 73
                        decodeCounter = step % 128
                        val b2 = (tableBytes!![h.index--].toLong() xor MASK).toInt().toByte()
                        // Same step as the short branch, except the sum with s is cut to a byte
                        // before the XOR with b1.
                        h.current = (h.previous.code + ((b2 + s).toByte().toInt() xor b1.toInt())).toChar()
                    }
                    s2.append(h.current)
                    h.previous = h.current
                    h.count++
                }
            }

            os[0] = s2.toString()
        }

        /**
         * Builds a byte array of length 1 − 2 × b1 and turns it into a String with the hibyte
         * constructor, so each byte b becomes char (b and 0xFF). Both callers pass b1 = 0, so the
         * length is 1: one byte is written and the loop returns on its first pass without reading
         * initBytes.
         */
        private fun decodeName(i1: Int, b1: Byte, s: Short, os: Array<Any?>) {
            var i2 = i1 + 108
            val i3 = 1 - b1 * 2
            var i4 = s + 4
            val bArr = initBytes
            val bArr2 = ByteArray(i3)
            var i5 = 0
            if (bArr == null) {
                // Only when initBytes is null does the start value shift down by i4.
                i2 += -i4
            }

            while (true) {
                val i6 = i5 + 1
                bArr2[i5] = i2.toByte()
                i4++
                if (i6 == i3) {
                    os[0] = java.lang.String(bArr2, 0).toString()
                    return
                }
                i2 += -bArr!![i4]
                i5 = i6
            }
        }

        /**
         * Sets the three key ints and an empty tableBytes; tableShorts is left null.
         */
        private fun initKeys() {
            keyD = -924602551
            keyB = 257717702
            keyA = 1624400359
            tableBytes = ByteArray(0)
        }

        private fun initStatic() {
            initBytes = ByteArray(0)
            initFlag = 130
        }
    }
}
