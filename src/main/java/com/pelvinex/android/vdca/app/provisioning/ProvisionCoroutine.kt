/*
 * Runs one step of the owner's provisioning work, chosen by phase, and holds the table-driven
 * routine that builds the text it logs. With phase -1 execute hands the intent to processIntent;
 * with 0 it logs a string from decodeText and then calls runFlow; any other value only calls
 * notifyOnMain. decodeText gets a length and a start position from reflective methods cached in
 * ReflectionCache.methodCache, then walks a table backwards, adding each masked entry to the
 * previous character.
 */
package com.pelvinex.android.vdca.app.provisioning

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration

import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope

/**
 * flagA and flagB pass unchanged to whichever owner method runs; intent is read only when phase is
 * -1 and may be null.
 */
internal class ProvisionCoroutine(private var phase: Int, private val owner: TokenProvisioner, private val flagA: Boolean, private val flagB: Boolean, private val intent: Intent?) {

    suspend fun execute(scope: CoroutineScope) {
        if (phase != -1) {
            if (phase != 0) {
                owner.notifyOnMain()
                return
            }
            // decodeText always fills slot 0 of the array it is given, so the !! holds; the result
            // is interned before it is logged.
            HttpLogger.log(
                ProvisionCoroutine.decodeText(
                    AudioTrack.getMinVolume().compareTo(0.0f) + 34,
                    (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toShort(),
                    (-7 - Drawable.resolveOpacity(0, 0)).toByte(),
                    449081340 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    414385957 - SystemClock.uptimeMillis().compareTo(0L),
                    arrayOfNulls<String>(1)
                )[0]!!.intern()
            )
            owner.runFlow(flagA, flagB)
            return
        }
        owner.processIntent(flagA, flagB, intent)
    }

    companion object NonConstantContract
     {
        @JvmField
        val initValue: Int = 90

        @JvmField
        val initBytes: ByteArray = ByteArray(0)

        // Starts non-null and is never reassigned here, so every null test on it in decodeText
        // picks the byte path; the masked copies made from it stay local.
        private var byteTable: ByteArray? = ByteArray(0)

        private var shortTable: ShortArray? = null
        private const val keyA: Int = -924602518
        private val keyB: Int = 800020374
        private const val keyC: Int = 769146640

        // XOR with this 64-bit constant followed by toInt keeps only the low 32 bits; further
        // narrowing to Byte or Short keeps 8 or 16 bits.
        private const val MASK: Long = -0x49061ddb371c50b6L

        // Decodes an obfuscated string into outputArray[0].
        private fun decodeText(keyVal: Int, startIdx: Short, offsetVal: Byte, modulusVal: Int, bitmask: Int, outputArray: Array<String?>): Array<String?> {
            var n: Int
            val localBuffer: DecodeState = DecodeState()
            val resultBuilder: StringBuilder = StringBuilder()
            // If a reflective call throws, the wrapped cause is rethrown in place of the wrapper,
            // so callers see the invoked method's own exception.
            n = try {
                // On the first use, the class and method are resolved and stored under a fixed
                // key, and later calls reuse them; the position lookup uses the same key, so one
                // entry serves both.
                var cached = ReflectionCache.methodCache[-1761808452]
                if (cached == null) {
                    cached = (ReflectionCache.resolveClass(
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1713,
                        (12248 - Process.getGidForName("")).toChar()
                    ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                    ReflectionCache.methodCache[-1761808452] = cached
                }
                (cached as Method).invoke(null, keyVal, keyA) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // A result of -1 means the length is read from a table instead, and it also adds 1 to
            // the start index below.
            val decodingNeeded = n == -1
            if (decodingNeeded) {
                // Each byte goes through a second cached one-int method into a new local array,
                // whose non-null state alone picks the table used for the length.
                var sourceStrings = byteTable
                if (sourceStrings != null) {
                    val size = sourceStrings.size
                    val mapped = ByteArray(size)
                    for (idx in 0 until size) {
                        val v = sourceStrings[idx]
                        mapped[idx] = try {
                            var cached = ReflectionCache.methodCache[-682599614]
                            if (cached == null) {
                                val target = ReflectionCache.resolveClass(
                                    35 - (ViewConfiguration.getTouchSlop() shr 8),
                                    173 - Color.alpha(0),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                                ) as Class<*>
                                cached = target.getMethod(rebuildName(0, 1, 0, arrayOfNulls(1))[0]!!, Int::class.java)
                                ReflectionCache.methodCache[-682599614] = cached
                            }
                            (cached as Method).invoke(null, v.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    sourceStrings = mapped
                }
                if (sourceStrings != null) {
                    val pos = try {
                        var cached = ReflectionCache.methodCache[-1761808452]
                        if (cached == null) {
                            cached = (ReflectionCache.resolveClass(
                                KeyEvent.getDeadChar(0, 0) + 35,
                                TextUtils.getOffsetBefore("", 0) + 1713,
                                (AndroidCharacter.getMirror('0').code + 12201).toChar()
                            ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                            ReflectionCache.methodCache[-1761808452] = cached
                        }
                        (cached as Method).invoke(null, bitmask, keyB) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The masked entry is narrowed to a byte, shifted by the masked keyA and
                    // narrowed again, so n lies between -128 and 127.
                    n = ((byteTable!![pos].toLong() xor MASK).toInt().toByte() + (keyA.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    n = ((shortTable!![bitmask + (keyB.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() + (keyA.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less appends nothing, and slot 0 gets an empty string.
            if (n > 0) {
                // Example: with bitmask 10, masked keyB 0 and n 4 taken directly, index starts at
                // 12, and the loop reads entries 12, 11 and 10.
                localBuffer.index = bitmask + n - 2 + (keyB.toLong() xor MASK).toInt() + if (decodingNeeded) 1 else 0
                // The four-argument call receives the state, modulusVal, keyC and the builder, and
                // the character it leaves in localBuffer.current is appended first.
                val built = try {
                    var cached = ReflectionCache.methodCache[-2088176149]
                    if (cached == null) {
                        val target = ReflectionCache.resolveClass(
                            Color.argb(0, 0, 0, 0) + 35,
                            1114 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        cached = target.getMethod(rebuildName(0, 0, 0, arrayOfNulls(1))[0]!!, Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                        ReflectionCache.methodCache[-2088176149] = cached
                    }
                    (cached as Method).invoke(null, localBuffer, modulusVal, keyC, resultBuilder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (built as StringBuilder).append(localBuffer.current)
                localBuffer.previous = localBuffer.current
                var sourceStrings = byteTable
                if (sourceStrings != null) {
                    val size = sourceStrings.size
                    val mapped = ByteArray(size)
                    for (idx in 0 until size) {
                        val v = sourceStrings[idx]
                        mapped[idx] =
                            (v.toLong() xor MASK).toInt().toByte()
                    }
                    sourceStrings = mapped
                }
                val useAlt = sourceStrings == null
                // count starts at 1 because one character is already appended, so the loop adds n
                // - 1 more.
                localBuffer.count = 1
                while (localBuffer.count < n) {
                    if (!useAlt) {
                        // Each step adds startIdx with 8-bit wraparound, XORs with offsetVal and
                        // adds the result to the previous code: previous 65, entry 3, startIdx 2
                        // and offsetVal 0 give 70.
                        val b1 = (byteTable!![localBuffer.index--].toLong() xor MASK).toInt().toByte()
                        localBuffer.current =
                            (localBuffer.previous.code + ((b1 + startIdx).toByte().toInt() xor offsetVal.toInt())).toChar()
                    } else {
                        val s1 = (shortTable!![localBuffer.index--].toLong() xor MASK).toInt().toShort()
                        localBuffer.current =
                            (localBuffer.previous.code + ((s1 + startIdx).toShort().toInt() xor offsetVal.toInt())).toChar()
                    }
                    resultBuilder.append(localBuffer.current)
                    localBuffer.previous = localBuffer.current
                    localBuffer.count++
                }
            }
            outputArray[0] = resultBuilder.toString()
            return outputArray
        }

        // Rebuilds a reflective method name from initBytes.
        private fun rebuildName(offset: Short, size: Short, shift: Short, outputHolder: Array<String?>): Array<String?> {
            // The array length is 1 - 2 * offset, so a positive offset gives a negative length and
            // ByteArray throws.
            val bb: ByteArray? = initBytes
            var key = 109 - size
            var src = 4 - shift * 3
            val arr = ByteArray(1 - offset * 2)
            var ptr = 0
            if (bb == null) {
                key += src
                src += 1
            }
            // Each pass stores the running key, then either returns when the array is full or adds
            // the next source byte; with offset 0 one write fills the array, so the name is the
            // single byte 109 - size.
            while (true) {
                val write = ptr++
                arr[write] = key.toByte()
                if (ptr == arr.size) {
                    outputHolder[0] =
                        String(arr, Charsets.ISO_8859_1)
                    return outputHolder
                }
                key += bb!![src++].toInt()
            }
        }
    }
}
