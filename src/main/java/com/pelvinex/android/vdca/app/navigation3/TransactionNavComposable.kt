/*
 * Renders the merchant transactions screen as the body of a navigation destination. invoke
 * forwards the scope, back-stack entry, composer and change flags to composableContent, which
 * calls content. content wraps MerchantTransactionsScreen in Compose trace events and gets the
 * trace name from decodeString. decodeString builds round keys from keyWords through reflected
 * methods cached in ReflectionCache.methodCache, then runs each pair of encoded ints through
 * sixteen BlockCipher rounds. decodeName builds the reflected method names from lookupBytes, and
 * all instances share the companion's fields.
 */
package com.pelvinex.android.vdca.app.navigation3

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.merchant2.MerchantTransactionsScreen
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Holds the controller, state and view model that content passes to MerchantTransactionsScreen; as
 * a Function4 it takes the animated scope, back-stack entry, Composer and change flags.
 */
internal class TransactionNavComposable(
    private var navController: NavHostController,
    private var screenState: ScreenState,
    private var screenActions: PaymentDetailsViewModel,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Delegates to composableContent through an unchecked cast to the four-argument form.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        val i2 = counterBase + 73
        lastIndex = i2 % 128
        // counterBase is never assigned, so i2 is 73 and 73 % 2 is 1; shouldThrow is false and the
        // delegated call is the only effect.
        val shouldThrow = i2 % 2 == 0
        @Suppress("UNCHECKED_CAST")
        (composableContent as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>).invoke(animatedContentScope, backStackEntry, composer, changed)
        if (shouldThrow) {
            throw null as Throwable
        }
    }

    // Composable lambdas are compiled to functions taking the Composer and the changed flags, which is how invoke calls it
    private val composableContent: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { scope, entry -> content(scope, entry, currentComposer, 0) }

    /**
     * Composable body: the tracing steps around MerchantTransactionsScreen run only while a
     * Compose trace is in progress.
     */
    @Composable
    fun content(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        val i2 = counterBase + 73
        lastIndex = i2 % 128
        i2 % 2
        if (isTraceInProgress()) {
            // With counterBase at 0, i4 is 113, which is odd, so the else branch builds the trace
            // name.
            val i4 = counterBase + 113
            lastIndex = i4 % 128
            val traceName: String
            if (i4 % 2 == 0) {
                val out = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), 28117 - ExpandableListView.getPackedPositionGroup(0L), out)
                traceName = (out[0] as java.lang.String).intern()
            } else {
                val out = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), 128 - ExpandableListView.getPackedPositionGroup(0L), out)
                traceName = (out[0] as java.lang.String).intern()
            }
            // The start event gets a fixed key and the incoming changed flags; traceEventEnd below
            // closes it once the screen has been composed.
            traceEventStart(-2130799839, changed, -1, traceName)
        }
        // Passes the three constructor values unchanged; nothing here reads the back-stack entry
        // or the animated scope.
        MerchantTransactionsScreen(navController, screenState, screenActions)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        val i5 = counterBase + 5
        lastIndex = i5 % 128
        i5 % 2
    }

    companion object {

        /**
         * Byte table that decodeName reads as the steps between consecutive name bytes; its size
         * also feeds one method-name lookup.
         */
        @JvmField
        var lookupBytes: ByteArray? = null

        /**
         * Masked with 9, it gives the start value for one method-name lookup.
         */
        @JvmField
        var lookupMask: Int = 0

        init {
            lookupBytes = byteArrayOf()
            lookupMask = 127
        }

        private var counterA: Int = 0
        private var counterB: Int = 1
        private var counterBase: Int = 0
        private var lastIndex: Int = 1
        /**
         * Source words for the round keys; decodeString transforms them through a reflected method
         * before use.
         */
        private var keyWords: IntArray? = IntArray(0)

        // Decodes an encoded string with the block cipher, using helper methods resolved by reflection.
        private fun decodeString(encoded: IntArray, length: Int, out: Array<Any?>) {
            // The result goes into out[0] instead of being returned; cipher carries index, left
            // and right between this method and the reflected helpers that receive it.
            val cipher = BlockCipher()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            var keys = keyWords
            // This first pass transforms keyWords only to learn keyCount from the result; the
            // round keys themselves come from the second pass below.
            if (keys != null) {
                val i1 = counterA + 119
                counterB = i1 % 128
                i1 % 2
                val keyCount = keys.size
                val transformed = IntArray(keyCount)
                for (index in 0 until keyCount) {
                    val keyWord = keys[index]
                    val value = try {
                        val args = arrayOf<Any?>(keyWord)
                        // The method is looked up once, with its class from
                        // ReflectionCache.loadClass and its name from decodeName, then cached
                        // under this key, so later words and later calls skip the lookup.
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val owner = ReflectionCache.loadClass(
                                37 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                (ViewConfiguration.getTouchSlop() shr 8) + 1534,
                                (TextUtils.indexOf("", '0', 0) + 1).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(b1.toInt(), b2.toInt(), b2, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps the target's exception in InvocationTargetException;
                        // rethrowing the cause lets callers see the original error, and errors
                        // without a cause propagate unchanged.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[index] = value
                }
                val i3 = counterB + 35
                counterA = i3 % 128
                i3 % 2
                keys = transformed
            }
            // keys is null only when keyWords is null, so the !! throws in exactly that case.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            var source = keyWords
            if (source != null) {
                val sourceCount = source.size
                val transformed = IntArray(sourceCount)
                for (index in 0 until sourceCount) {
                    val keyWord = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(keyWord)
                        // This pass uses the same cache key as the first, so it reuses the method
                        // found there.
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 36,
                                1533 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                            ) as Class<*>
                            val b2: Byte = 0
                            val b3: Byte = b2
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(b2.toInt(), b3.toInt(), b3, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[index] = value
                }
                source = transformed
            }
            // Copies keyCount words, which equals source.size because both passes transform the
            // same keyWords.
            System.arraycopy(source, 0, roundKeys, 0, keyCount)
            cipher.index = 0
            // Nothing in this method moves cipher.index, so the loop ends only through the
            // reflected calls that receive cipher; if each block advances it by 2, the block at
            // index 2 fills decoded[4] to decoded[7].
            while (cipher.index < encoded.size) {
                // Each block takes two encoded ints and forms left and right from their 16-bit
                // halves, so encoded needs even length or encoded[cipher.index + 1] goes out of
                // range.
                block[0] = (encoded[cipher.index] shr 16).toChar()
                block[1] = encoded[cipher.index].toChar()
                block[2] = (encoded[cipher.index + 1] shr 16).toChar()
                block[3] = encoded[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // roundKeys goes through BlockCipher.expandKey before the rounds and again after
                // each block's output is built.
                BlockCipher.expandKey(roundKeys)
                for (round in 0 until 16) {
                    // Each round XORs left with its round key and mixes the result; the reflected
                    // helper gives the new right, and the old right moves to left.
                    cipher.left = cipher.left xor roundKeys[round]
                    val mixed = BlockCipher.mix(cipher.left)
                    val value = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = mixed
                        args[0] = cipher
                        var method = ReflectionCache.methodCache[1896977270]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (KeyEvent.getMaxKeyCode() shr 16) + 35,
                                TextUtils.lastIndexOf("", '0') + 1010,
                                TextUtils.getTrimmedLength("").toChar()
                            ) as Class<*>
                            val b2 = lookupBytes!!.size.toByte()
                            val b3 = (b2 - 4).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(b2.toInt(), b3.toInt(), b3, nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    cipher.left = cipher.right
                    cipher.right = value
                }
                // After the last round the halves are swapped back and XORed with round keys 16
                // and 17, so roundKeys needs at least 18 words or this throws
                // ArrayIndexOutOfBoundsException.
                val left = cipher.left
                cipher.left = cipher.right
                cipher.right = left
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                // ushr splits each 32-bit half into high and low 16-bit chars; for left 0x00410042
                // this gives 0x0041, then 0x0042.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.expandKey(roundKeys)
                decoded[cipher.index * 2] = block[0]
                decoded[cipher.index * 2 + 1] = block[1]
                decoded[cipher.index * 2 + 2] = block[2]
                decoded[cipher.index * 2 + 3] = block[3]
                // A third reflected helper takes cipher twice and is cached under its own key; its
                // result is ignored.
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.methodCache[-2086988084]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarSize() shr 8) + 35,
                            1219 - KeyEvent.getDeadChar(0, 0),
                            (Color.green(0) + 17292).toChar()
                        ) as Class<*>
                        val b2 = (lookupMask and 9).toByte()
                        val b3: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(b2.toInt(), b3.toInt(), b3, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-2086988084] = method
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
            // length caps the string and must not exceed decoded.size, which is twice
            // encoded.size.
            out[0] = String(decoded, 0, length)
        }

        // Builds a name from running sums over lookupBytes.
        private fun decodeName(start: Int, offset: Int, count: Byte, out: Array<Any?>) {
            // Produces 1 - count * 4 bytes, so count must be 0 or negative; count -1 gives 5.
            val size = 1 - count * 4
            // Steps are read from lookupBytes starting at offset * 4 + 4, and the first byte is
            // start + 102.
            var index = offset * 4 + 4
            var value = start + 102
            val source = lookupBytes
            val result = ByteArray(size)
            var position = -1
            val last = size - 1
            if (source == null) {
                val previous = index
                index++
                value = previous + last
                position = -1
            }
            while (true) {
                // Each byte is the previous value plus the next step, truncated to a byte; for
                // example, start 0 and steps 1, 1 give 102, 103, 104.
                position++
                result[position] = value.toByte()
                // The method returns as soon as the last byte is written, so it consumes exactly
                // size - 1 steps.
                if (position == last) {
                    // Each byte becomes the low half of a char, high half zero.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                val step = source!![index]
                index++
                value += step
            }
        }
    }
}
