/*
 * Implements the login callback. Either outcome logs a warning and completes a private deferred,
 * which callers reach through vtsInitializationDASLoginCompleted. Log tags, and the message for a
 * result, are built at run time by decode. decode produces one char per round, calling four helper
 * methods that are found by reflection and cached in ReflectionCache.methods under fixed integer
 * keys. decodeName builds some of those method names from nameBytes, which the companion's init
 * fills first. Two pairs of companion counters, flowCounter and stateCounter, are shared by all
 * instances and advanced on entry and exit.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.callback

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.cbp.sdk.facade.DASService
import com.pelvinex.cbp.sdk.facade.LoginResponse
import com.pelvinex.cbp.sdk.facade.exception.VisaPaymentSDKException
import kotlinx.coroutines.CompletableDeferred
import retrofit2.Response
import java.lang.reflect.Method

class DASServiceLoginCallback : DASService.LoginCallback {
    /**
     * Only the first completion counts; a later call to complete on this deferred has no effect.
     */
    private val completion = CompletableDeferred<Boolean>()

    /**
     * Returns the private deferred; the rest only moves counters. stateCounterB is written twice,
     * so it ends as stateCounterA plus 45, mod 128. For example, stateCounterA 100 gives 145 % 128
     * = 17.
     */
    val vtsInitializationDASLoginCompleted: CompletableDeferred<Boolean>
        get() {
            val counter = stateCounterA
            stateCounterB = (counter + 55) % 128
            val completed = completion
            stateCounterB = (counter + 45) % 128
            return completed
        }

    override fun onResult(response: Response<LoginResponse?>?) {
        // stateCounterA becomes stateCounterB plus 3, mod 128; with the initial stateCounterB of 1
        // this is 4.
        val entry = stateCounterB + 3
        stateCounterA = entry % 128
        // These platform-derived values become decode's key mask and seed offset. The mask is
        // XORed into the first key char, and the offset is added to the third seed char.
        val tagMask = (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val tag = arrayOfNulls<Any>(1)
        // decode returns its text through tag[0]. If decode throws, the callback exits before
        // completion is set and awaiters are not released.
        decode("", tagMask, 2002855213 + elapsedRealtimeNanos.compareTo(0L), "", "", tag)
        val tagText = (tag[0] as String).intern()
        val message = arrayOfNulls<Any>(1)
        decode(
            "",
            ExpandableListView.getPackedPositionGroup(0L).toChar(),
            ViewConfiguration.getDoubleTapTimeout() shr 16,
            "",
            "",
            message
        )
        LogUtil.printWarning(tagText, (message[0] as String).intern())
        // Completing after the log call means the warning is already written when awaiters resume.
        completion.complete(true)
        // An odd sum throws NullPointerException after completion is set, so awaiters still
        // resume. With stateCounterB at 1 the sum is 48, which is even, and the method returns
        // normally.
        val exit = stateCounterB + 47
        stateCounterA = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Only the tag goes through decode here; the message is the exception itself turned into text.
     */
    override fun onError(exception: VisaPaymentSDKException?) {
        val entry = stateCounterB + 23
        stateCounterA = entry % 128
        val tagMask = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val tag = arrayOfNulls<Any>(1)
        decode("", tagMask, 2002855213 - packedPositionForChild.compareTo(0L), "", "", tag)
        LogUtil.printWarning((tag[0] as String).intern(), "" + exception)
        completion.complete(true)
        // With stateCounterB at 1 this is 108, which is even, so no throw. An even stateCounterB
        // gives an odd sum, and the throw comes after completion.
        val exit = stateCounterB + 107
        stateCounterA = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Delta table that decodeName reads when building method names longer than one byte.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameBase = 0
        /**
         * Every update to these counters takes a result mod 128, so they stay within 0 to 127.
         */
        private var flowCounterA = 0
        private var flowCounterB = 1
        private var stateCounterA = 0
        private var stateCounterB = 1
        /**
         * decode XORs each of these with the same 64-bit constant before mixing it into an output
         * char.
         */
        private var keyLong = 3333471612839782837L
        private var keyInt = -583313992
        private var keyChar = '\u55b8'

        /**
         * Runs when the companion is initialised, before any decode or decodeName call can read
         * nameBytes.
         */
        init {
            initNameTable()
        }

        // Rebuilds an encoded string into result[0]; its helper methods are resolved by reflection.
        private fun decode(
            keyText: String?,
            keyMask: Char,
            seedOffset: Int,
            seedText: String?,
            cipherText: String?,
            result: Array<Any?>,
        ) {
            // flowCounterA becomes (flowCounterB + 75) mod 128; with flowCounterB at 1 this is 76.
            val start = flowCounterB + 75
            var counter = start % 128
            flowCounterA = counter
            val cipherChars: CharArray?
            if (cipherText == null) {
                cipherChars = null
            } else {
                // An even sum here throws before the text is converted. For example, counter 76
                // plus 121 is 197, which is odd, so conversion goes ahead.
                counter += 121
                flowCounterB = counter % 128
                if (counter % 2 == 0) {
                    cipherText.toCharArray()
                    throw NullPointerException()
                }
                cipherChars = cipherText.toCharArray()
            }
            val seedChars = seedText?.toCharArray()
            val keyChars = keyText?.toCharArray()
            val state = DecodeState7()
            // keyText, seedText and cipherText must all be non-null, or these !! checks throw.
            val keyLength = keyChars!!.size
            // The copies are changed below: the key from index 0 and the seed from index 2. So
            // keyText needs at least one char and seedText at least three.
            val keyCopy = CharArray(keyLength)
            val seedLength = seedChars!!.size
            val seedCopy = CharArray(seedLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            seedCopy[2] = (seedCopy[2].code + seedOffset).toChar()
            val length = cipherChars!!.size
            val decoded = CharArray(length)
            // state is passed to the reflected helpers each round. Its index drives the loop until
            // it reaches the cipher length.
            state.index = 0
            while (true) {
                if (state.index >= length) {
                    // The text is stored only if flowCounterB + 5 is even. An odd sum throws and
                    // leaves result[0] unset.
                    val text = String(decoded)
                    val done = flowCounterB + 5
                    flowCounterA = done % 128
                    if (done % 2 != 0) {
                        throw NullPointerException()
                    }
                    result[0] = text
                    return
                }
                val step = flowCounterA + 11
                flowCounterB = step % 128

                val seedIndex: Int
                try {
                    val args = arrayOf<Any?>(state)
                    // Each helper Method is looked up once per cache key, then reused by later
                    // rounds and later decode calls.
                    var method: Any? = ReflectionCache.methods[604072804]
                    if (method == null) {
                        val modifierBase = KeyEvent.getModifierMetaStateMask().toByte() + 36
                        val complexToFloat = TypedValue.complexToFloat(0)
                        // The class to search is chosen from values computed by platform calls,
                        // and the method name comes from decodeName.
                        val owner = ReflectionCache.loadClass(
                            modifierBase,
                            540 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            Color.red(0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero.toShort(), zero.toShort(), zero, name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods[604072804] = method
                    }
                    // The first helper returns the seed index used in this round.
                    seedIndex = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper, so callers see the exception the helper
                    // itself threw.
                    throw e.cause ?: e
                }

                val mixIndex: Int
                try {
                    val args = arrayOf<Any?>(state)
                    var method: Any? = ReflectionCache.methods[-848850641]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - View.combineMeasuredStates(0, 0),
                            1852 - View.combineMeasuredStates(0, 0),
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods[-848850641] = method
                    }
                    // The second helper returns the slot that this round rewrites in both the key
                    // and the seed copies.
                    mixIndex = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Key positions 0 to 3 are read in turn; for example, index 6 reads keyCopy[2]. A
                // key shorter than four chars fails once the index reaches its length.
                val keyProduct = keyCopy[state.index % 4].code * 32718
                val seedChar = seedCopy[seedIndex]
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = seedChar.code
                    args[1] = keyProduct
                    args[0] = state
                    var method: Any? = ReflectionCache.methods[615826438]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            ImageFormat.getBitsPerPixel(0) + 1010,
                            (-1 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero.toShort(), zero.toShort(), (zero + 1).toByte(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[615826438] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val mixProduct = keyCopy[mixIndex].code * 32718
                val mixSeedChar = seedCopy[seedIndex]
                val mixedChar: Char
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = mixSeedChar.code
                    args[0] = mixProduct
                    var method: Any? = ReflectionCache.methods[-180882360]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - (android.os.Process.myPid() shr 22),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 69,
                            (Gravity.getAbsoluteGravity(0, 0) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-180882360] = method
                    }
                    // The fourth helper combines the scaled key char and the seed char into the
                    // char written back to the seed.
                    mixedChar = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Writing both slots back makes each round depend on the ones before it, so chars
                // must be produced strictly in order.
                seedCopy[mixIndex] = mixedChar
                keyCopy[mixIndex] = state.current
                val position = state.index
                // The cipher char is XORed with the updated key slot, then with keyLong, keyInt
                // and keyChar, each unmasked by the shared constant. The toInt and toChar
                // conversions keep only low bits.
                val mixed = (cipherChars[state.index].code xor keyCopy[mixIndex].code).toLong() xor
                    (keyLong xor 0x4be1c877dd3b55b8L)
                decoded[position] = ((keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                    (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
        }

        private fun decodeName(shift: Short, offset: Short, base: Byte, result: Array<Any?>) {
            // Builds 1 - 3*shift bytes, so shift must be 0 or below. The first byte is 98 - base,
            // and each later byte subtracts table[position], starting at offset*2 + 4. For
            // example, shift -1 and offset 0 give four bytes, reading table positions 4, 5 and 6.
            var value = 98 - base
            val table = nameBytes
            var position = offset * 2 + 4
            val length = 1 - shift * 3
            val bytes = ByteArray(length)
            val last = length - 1
            var index: Int
            // Without a table only a one-byte name can be built, since any longer one reads
            // table!!.
            if (table == null) {
                position++
                index = 0
                value = -last + value
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![position]
                position++
                index = next
                value = -delta + value
            }
        }

        private fun initNameTable() {
            // An empty table means any decodeName call needing more than one byte fails on its
            // first read.
            nameBytes = byteArrayOf()
            nameBase = 97
        }
    }
}
