/*
 * Draws a full-width Material top app bar in Compose and turns packed integer words into strings
 * with a block cipher. Compose calls TopAppBarContent as a two-argument function, and render picks
 * one of two TopAppBar layouts from useSolidBar, handing the title, action or row slots to
 * FadeContentLambda, TopAppBarActionsContent or AnimatedRowContent. When system tracing is on,
 * render gets its trace section name from decodeString. decodeString and decodeBytes share the
 * companion's counters, encodedIds and encodedMethodName, and they find helper methods by
 * reflection, storing each Method in ReflectionCache.methodCache under an integer key so the
 * lookup runs once.
 */
package com.pelvinex.android.vdca.app.ui2

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionLoader
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda
import com.pelvinex.android.vdca.app.ui2.FadeContentLambda as TopAppBarTitleContent
import com.pelvinex.android.vdca.app.ui2.AnimatedRowContent as TopAppBarRowContent

/**
 * Composable body of the top app bar, with arity 2 so it can be called with a Composer and the
 * changed mask. useSolidBar chooses the layout, while elevation, titleContent, variant and
 * actionContent are passed unchanged into the slot lambdas.
 */
internal class TopAppBarContent(
    private val useSolidBar: Boolean,
    private val elevation: Float,
    titleContent: (Int, Composer, Int) -> Unit,
    private val variant: Int,
    actionContent: (Composer, Int) -> Unit
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    private val titleContent: (Int, Composer, Int) -> Unit = titleContent
    private val actionContent: (Composer, Int) -> Unit = actionContent

    /**
     * Compose calls this entry point. It moves flowState forward from flowCounter and leaves all
     * drawing to render; for example, a flowCounter of 0 gives a step of 111 and a flowState of
     * 111.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val step = flowCounter + 111
        flowState = step % 128
        val marker = if (step % 2 == 0) 29 else 85
        render(composer, changed)
        if (marker == 29) {
            throw NullPointerException()
        }
    }

    fun render(composer: Composer, changed: Int) {
        // A changed mask whose bits 0b1011 equal 2 means no argument is known to have changed. If
        // the composer is also skipping, the group is skipped and the bar is not recomposed.
        if ((changed and 0xb) == 2) {
            val step = flowCounter + 17
            flowState = step % 128
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Only while a system trace is running, a section name comes from decodeString. It is
        // interned and passed to traceEventStart, whose first argument is this composable's trace
        // key.
        if (isTraceInProgress()) {
            val out = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), (ViewConfiguration.getLongPressTimeout() shr 16) + 149, out)
            traceEventStart(157844945, changed, -1, (out[0] as String).intern())
        }
        // The bar is drawn by a composable lambda run with this composer.
        val bar: @Composable () -> Unit = { if (useSolidBar) {
            // Solid layout: the title and actions get their own TopAppBar slots. Each is wrapped
            // by composableLambda under its own key, and the replaceable group key keeps this
            // branch apart from the other one in the slot table.
            composer.startReplaceableGroup(-693086980)
            // The bar always paints the theme's primary color across the full width, and its own
            // elevation is zero. The elevation argument only reaches the content lambdas.
            val modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.primary)
            TopAppBar(
                title = composableLambda(
                    composer, -662091736, true,
                    TopAppBarTitleContent(elevation, titleContent, variant)
                ) as @Composable () -> Unit,
                modifier = modifier,
                actions = composableLambda(
                    composer, 148427878, true,
                    TopAppBarActionsContent(actionContent, variant)
                ) as @Composable RowScope.() -> Unit,
                elevation = 0.dp
            )
            composer.endReplaceableGroup()
        } else {
            // Row layout: a single content slot built by AnimatedRowContent gets the same
            // elevation, titleContent and variant. A different group key separates it from the
            // solid branch.
            composer.startReplaceableGroup(-693086202)
            TopAppBar(
                modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.primary),
                elevation = 0.dp,
                content = composableLambda(
                    composer, -1427824156, true,
                    TopAppBarRowContent(elevation, titleContent, variant)
                ) as @Composable RowScope.() -> Unit
            )
            composer.endReplaceableGroup()
            val step = flowCounter + 45
            flowState = step % 128
        } }
        // A composable lambda with no parameters is compiled to take a Composer and a changed Int.
        // The cast depends on that, and the lambda is called with a changed mask of 0.
        @Suppress("UNCHECKED_CAST")
        (bar as (Composer, Int) -> Unit).invoke(composer, 0)
        // Ends the trace section that traceEventStart opened, and feeds flowState back into
        // flowCounter.
        if (isTraceInProgress()) {
            val step = flowState + 57
            flowCounter = step % 128
            if (step % 2 != 0) {
                traceEventEnd()
                throw NullPointerException()
            }
            traceEventEnd()
            return
        }
    }

    companion object {

        /**
         * Byte table that decodeBytes reads when it builds reflected method names. decodeString
         * also uses its size as the seed for one name, so a null table makes that path fail with
         * !!.
         */
        @JvmField
        var encodedMethodName: ByteArray? = byteArrayOf()

        const val keyOffset = 116

        // Control-flow counters shared by the methods below
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var flowCounter = 0
        private var flowState = 1

        /**
         * Source of the cipher subkeys. decodeString runs each word through a reflected Int-to-Int
         * method twice, once to size the key table and once to fill it. If this is null,
         * keyTable!! throws.
         */
        private var encodedIds: IntArray? = intArrayOf()

        // Decrypts 32-bit words with the cipher key table into out[0]
        private fun decodeString(ints: IntArray, length: Int, out: Array<Any?>) {
            // BlockCipher holds the block position (index) and the two 32-bit halves (left,
            // right). block holds the four 16-bit chars of one 64-bit block, and chars gets two
            // chars for each input int.
            val cipher = BlockCipher()
            val block = CharArray(4)
            val chars = CharArray(ints.size * 2)
            var keyTable = encodedIds
            if (keyTable != null) {
                val size = keyTable.size
                val decoded = IntArray(size)
                var index = 0
                while (index < size) {
                    val step = decodeCounterB + 7
                    decodeCounterA = step % 128
                    if (step % 2 != 0) {
                        val word = keyTable[index]
                        val value = try {
                            val args = arrayOf<Any?>(word)
                            // Finds the Int-to-Int helper only on the first call. loadClass finds
                            // its class from two integer ids and a char, decodeBytes builds its
                            // name, and getMethod looks it up with one primitive int parameter
                            // before it is cached.
                            var method = ReflectionLoader.methodCache.get(-880962513)
                            if (method == null) {
                                val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val minVolume = AudioTrack.getMinVolume()
                                val loaderClass = ReflectionLoader.loadClass(
                                    (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1) + 36,
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1534,
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                                ) as Class<*>
                                val seed: Byte = 0
                                val count: Byte = seed
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(seed.toShort(), count, (count - 1).toByte().toInt(), name)
                                method = loaderClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionLoader.methodCache.put(-880962513, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            // Reflection wraps what a helper throws, so the underlying cause is
                            // rethrown when there is one and the original throwable otherwise.
                            // Every reflected call below follows the same rule.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[index] = value
                        index = index shl 1
                        continue
                    }
                    // Main path for the key pass: each word goes through the same cached helper,
                    // and index moves forward by one.
                    val word = keyTable[index]
                    val value = try {
                        val args = arrayOf<Any?>(word)
                        var method = ReflectionLoader.methodCache.get(-880962513)
                        if (method == null) {
                            val loaderClass = ReflectionLoader.loadClass(
                                35 - MotionEvent.axisFromString(""),
                                Color.alpha(0) + 1534,
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val count: Byte = seed
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(seed.toShort(), count, (count - 1).toByte().toInt(), name)
                            method = loaderClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionLoader.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[index] = value
                    index++
                }
                // From here, keyTable holds the transformed words. Only its length is used, to
                // size subkeys.
                keyTable = decoded
            }
            val keySize = keyTable!!.size
            val subkeys = IntArray(keySize)
            // A second, separate pass over encodedIds produces the values that are copied into
            // subkeys. Both passes read the same array, so source and keyTable have the same
            // length and the copy stays within bounds.
            var source = encodedIds
            if (source != null) {
                val size = source.size
                val decoded = IntArray(size)
                var index = 0
                while (index < size) {
                    val word = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(word)
                        var method = ReflectionLoader.methodCache.get(-880962513)
                        if (method == null) {
                            val loaderClass = ReflectionLoader.loadClass(
                                -16777180 - Color.rgb(0, 0, 0),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 1534,
                                TextUtils.getOffsetAfter("", 0).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val count: Byte = seed
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(seed.toShort(), count, (count - 1).toByte().toInt(), name)
                            method = loaderClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionLoader.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[index] = value
                    index++
                    val step = decodeCounterA + 35
                    decodeCounterB = step % 128
                }
                source = decoded
            }
            System.arraycopy(source, 0, subkeys, 0, keySize)
            // ints is consumed in pairs: each block uses ints[index] and ints[index + 1], so an
            // odd length would read past the end.
            cipher.index = 0
            while (true) {
                // Once every block is done, the result is the first length chars. length must be
                // no larger than ints.size * 2, or the String constructor throws.
                if (cipher.index >= ints.size) {
                    out[0] = String(chars, 0, length)
                    return
                }
                // Each int is split into its high and low 16-bit chars and then put back together.
                // For example, 0x12345678 becomes 0x1234 and 0x5678, so left goes back to
                // 0x12345678.
                block[0] = (ints[cipher.index] shr 16).toChar()
                block[1] = ints[cipher.index].toChar()
                block[2] = (ints[cipher.index + 1] shr 16).toChar()
                block[3] = ints[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // BlockCipher.reverseKey is called on subkeys before the rounds and again once the
                // output halves are formed, so the two calls are paired for each block.
                BlockCipher.reverseKey(subkeys)
                var round = 0
                // Each round XORs left with subkeys[round] and passes
                // BlockCipher.shortsCount(left) to a reflected four-argument helper together with
                // the cipher. The helper's result becomes the new right, and the old right becomes
                // left.
                while (round < 16) {
                    val step = decodeCounterA + 93
                    decodeCounterB = step % 128
                    if (step % 2 != 0) {
                        cipher.left = cipher.left xor subkeys[round]
                        val shortsCount = BlockCipher.shortsCount(cipher.left)
                        val result = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = cipher
                            args[2] = cipher
                            args[1] = shortsCount
                            args[0] = cipher
                            var method = ReflectionLoader.methodCache.get(1896977270)
                            if (method == null) {
                                val classId = 35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                                val methodId = TextUtils.indexOf("", '0') + 1010
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val loaderClass = ReflectionLoader.loadClass(
                                    classId, methodId,
                                    (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                                ) as Class<*>
                                // The four-argument helper's name is built from the size of
                                // encodedMethodName, with count set to that size minus 4. The
                                // Method is cached under its own key.
                                val seed = encodedMethodName!!.size.toByte()
                                val count = (seed - 4).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(seed.toShort(), count, (count - 1).toByte().toInt(), name)
                                method = loaderClass.getMethod(
                                    name[0] as String,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                                )
                                ReflectionLoader.methodCache.put(1896977270, method)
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
                        cipher.right = result
                        round++
                        continue
                    }
                    cipher.left = cipher.left xor subkeys[round]
                    val shortsCount = BlockCipher.shortsCount(cipher.left)
                    val result = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = shortsCount
                        args[0] = cipher
                        var method = ReflectionLoader.methodCache.get(1896977270)
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val classId = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 34
                            val methodId = 1008 - TextUtils.indexOf("", '0', 0, 0)
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val loaderClass = ReflectionLoader.loadClass(
                                classId, methodId,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            val seed = encodedMethodName!!.size.toByte()
                            val count = (seed - 4).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(seed.toShort(), count, (count - 1).toByte().toInt(), name)
                            method = loaderClass.getMethod(
                                name[0] as String,
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionLoader.methodCache.put(1896977270, method)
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
                    cipher.right = result
                    round += 8
                }
                // After the rounds, the last swap is undone and the halves are XORed with
                // subkeys[16] and subkeys[17], so the table needs at least 18 entries.
                val t = cipher.left
                cipher.left = cipher.right
                cipher.right = t
                cipher.right = cipher.right xor subkeys[16]
                cipher.left = cipher.left xor subkeys[17]
                // ushr splits each half into two chars without sign extension, in the same order
                // they were read.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKey(subkeys)
                // The four chars go to chars at index * 2 through index * 2 + 3, so index counts
                // positions in ints and not blocks.
                chars[cipher.index * 2] = block[0]
                chars[cipher.index * 2 + 1] = block[1]
                chars[cipher.index * 2 + 2] = block[2]
                chars[cipher.index * 2 + 3] = block[3]
                // Advances the cipher to the next block
                try {
                    // The two-argument helper gets the cipher twice. Its name comes from
                    // decodeBytes with seed 9, and the Method is cached under a third key.
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionLoader.methodCache.get(-2086988084)
                    if (method == null) {
                        val loaderClass = ReflectionLoader.loadClass(
                            View.resolveSizeAndState(0, 0, 0) + 35,
                            1219 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            ((ViewConfiguration.getLongPressTimeout() shr 16) + 17292).toChar()
                        ) as Class<*>
                        val count: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(9.toShort(), count, (count - 1).toByte().toInt(), name)
                        method = loaderClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionLoader.methodCache.put(-2086988084, method)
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
        }

        // Builds a method name from the encoded byte table into out[0]
        private fun decodeBytes(seed: Short, count: Byte, offset: Int, out: Array<Any?>) {
            // Builds the name as a running sum: the first byte is seed + 102, and each next byte
            // adds the next table byte, starting at offset + 5. size = 1 - count * 4, so count 0
            // gives one byte and count -2 gives nine.
            var value = seed + 102
            val bytes = encodedMethodName
            val size = 1 - count * 4
            var pos = offset + 4
            val result = ByteArray(size)
            var written: Int
            // With no table, the start value is shifted by pos, and only a one-byte name can be
            // made; a longer one reaches bytes!! and throws.
            if (bytes == null) {
                value += pos
                written = 0
            } else {
                written = 0
            }
            while (true) {
                pos++
                result[written] = value.toByte()
                written++
                if (written == size) {
                    // The String constructor with a high byte of 0 maps each byte to the char with
                    // that low byte, so every byte becomes exactly one char.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                value += bytes!![pos]
            }
        }
    }
}
