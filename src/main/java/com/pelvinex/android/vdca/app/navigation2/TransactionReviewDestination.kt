/*
 * Defines the navigation destination for a screen that takes a transaction id and an isReview flag
 * and shows LoadingScreen with them. The route is baseRoute followed by transactionId and isReview
 * query placeholders. arguments registers both names with the configs from the sibling files,
 * argsFrom rebuilds ReviewNavArgs from a Bundle or SavedStateHandle, and invoke and buildDirection
 * turn ReviewNavArgs back into a concrete route. Every argument name, the base route and the error
 * messages come from decryptString at runtime, which combines its parameters with the seed fields
 * and static methods found through ReflectionCache and kept there under integer keys.
 */
package com.pelvinex.android.vdca.app.navigation2

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument

import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.actionicons.LoadingScreen
import com.pelvinex.android.vdca.app.actionicons.ReviewNavArgs
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

/**
 * Being an object, its seed fields and tables are shared by every use of this destination.
 */
object TransactionReviewDestination : ArgsDestinationSpec<ReviewNavArgs> {

    /**
     * XORed with table entries and seeds; each result is then narrowed with toInt and toByte or
     * toShort, so only its low bits affect the outcome.
     */
    private const val MASK = -0x490619db371c50b6L

    /**
     * Table of signed byte steps that methodName adds to a running value to form each character
     * after the first.
     */
    @JvmField
    val methodNameBytes: ByteArray? = byteArrayOf()

    @JvmField
    val methodNameSeed: Int = 235

    /**
     * Passed with lengthKey to the reflective length method, and XORed with MASK as an added term
     * when the length is read from a table.
     */
    private var lengthSeed: Int = 1891126762

    /**
     * Passed with start to compute a table position, and XORed with MASK as an offset added to
     * start, both in the short-table length lookup and in the starting read index.
     */
    private var indexSeed: Int = 608067510

    /**
     * Only handed to the reflective method that produces the first character.
     */
    private var charSeed: Int = 1692443856

    /**
     * When non-null, the byte table is used for decoding and cipherShorts is ignored.
     */
    private var cipherBytes: ByteArray? = byteArrayOf()

    /**
     * Read only when cipherBytes is null; entries are narrowed to Short after the XOR.
     */
    private var cipherShorts: ShortArray? = null

    /**
     * Decoded once when the object is initialised and then interned, so equal strings share one
     * instance; route and buildDirection both start with it.
     */
    override val baseRoute: String = decryptString(
        1201937792 - KeyEvent.keyCodeFromString(""),
        (-104 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toShort(),
        TypedValue.complexToFraction(0, 0f, 0f).compareTo(0f).toByte(),
        1409086683 + SystemClock.elapsedRealtime().compareTo(0L),
        320999538 - AudioTrack.getMaxVolume().compareTo(0f),
    ).intern()

    /**
     * The placeholder names here must equal the names registered in arguments and written by
     * buildDirection, or routes built by this destination will not match it.
     */
    override val route: String = baseRoute + "?transactionId={transactionId}&isReview={isReview}"

    /**
     * A getter, so the list and both decoded names are rebuilt on every access; the first entry
     * pairs with TransactionIdArgConfig, the second with IsReviewArgConfig.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(
                decryptString(
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1201937773,
                    (((Process.getThreadPriority(0) + 20) shr 6) - 49).toShort(),
                    (TextUtils.indexOf("", '0') + 1).toByte(),
                    1409086682 - Color.red(0),
                    320999172 + (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                ).intern(),
                TransactionIdArgConfig,
            ),
            navArgument(
                decryptString(
                    Color.blue(0) + 1201937768,
                    (ExpandableListView.getPackedPositionGroup(0L) - 46).toShort(),
                    View.resolveSizeAndState(0, 0, 0).toByte(),
                    1409086671 - TextUtils.getOffsetBefore("", 0),
                    320999184 - TextUtils.getCapsMode("", 0, 0),
                ).intern(),
                IsReviewArgConfig,
            ),
        )

    @Composable
    override fun DestinationScope<ReviewNavArgs>.Content() {
        // Passes the parsed arguments and the navigator through unchanged.
        LoadingScreen(navArgs, destinationsNavigator)
    }

    /**
     * Reads transactionId first and isReview second; if either lookup gives null it throws
     * RuntimeException with a decoded message, and when both are missing only the transactionId
     * error is thrown.
     */
    override fun argsFrom(bundle: Bundle?): ReviewNavArgs {
        val transactionId = DestinationsStringNavType.safeGet(
            bundle,
            decryptString(
                Color.rgb(0, 0, 0) + 1218714989,
                (-49 - KeyEvent.getDeadChar(0, 0)).toShort(),
                (1 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toByte(),
                1409086681 - TextUtils.indexOf("", '0', 0),
                320999172 - Color.green(0),
            ).intern(),
        )
        if (transactionId != null) {
            // Reached only with a non-null transactionId.
            val isReview = DestinationsBooleanNavType.safeGet(
                bundle,
                decryptString(
                    1201937769 - SystemClock.uptimeMillis().compareTo(0L),
                    ((ViewConfiguration.getWindowTouchSlop() shr 8) - 46).toShort(),
                    (ViewConfiguration.getScrollBarSize() shr 8).toByte(),
                    1409086671 - View.getDefaultSize(0, 0),
                    Process.getGidForName("") + 320999185,
                ).intern(),
            )

            return if (isReview != null) {
                ReviewNavArgs(isReview = isReview, transactionId = transactionId,)
            } else {
                throw RuntimeException(
                    decryptString(
                        ExpandableListView.getPackedPositionGroup(0L) + 1201937834,
                        (65 - View.MeasureSpec.getSize(0)).toShort(),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toByte(),
                        1409086604 - ImageFormat.getBitsPerPixel(0),
                        Process.getElapsedCpuTime().compareTo(0L) + 320999463,
                    ).intern()
                )
            }
        } else {
            throw RuntimeException(
                decryptString(
                    View.combineMeasuredStates(0, 0) + 1201937839,
                    (Gravity.getAbsoluteGravity(0, 0) + 38).toShort(),
                    TextUtils.getOffsetBefore("", 0).toByte(),
                    1409086604 - TextUtils.indexOf("", '0', 0),
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 320999386,
                ).intern()
            )
        }
    }

    /**
     * Mirrors the Bundle version but reads from the SavedStateHandle with get, keeping the same
     * check order and exceptions.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ReviewNavArgs {
        val transactionId = DestinationsStringNavType.get(
            savedStateHandle,
            decryptString(
                1201937773 - (Process.myTid() shr 22),
                (-50 - TextUtils.lastIndexOf("", '0', 0, 0)).toShort(),
                Color.alpha(0).toByte(),
                KeyEvent.getModifierMetaStateMask().toByte() + 1409086683,
                320999172 - TextUtils.indexOf("", "", 0, 0),
            ).intern(),
        )
        if (transactionId != null) {
            val isReview = DestinationsBooleanNavType.get(
                savedStateHandle,
                decryptString(
                    AudioTrack.getMinVolume().compareTo(0f) + 1201937768,
                    (-46 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toShort(),
                    KeyEvent.getDeadChar(0, 0).toByte(),
                    TextUtils.lastIndexOf("", '0', 0) + 1409086672,
                    TextUtils.getCapsMode("", 0, 0) + 320999184,
                ).intern(),
            )

            return if (isReview != null) {
                ReviewNavArgs(isReview = isReview, transactionId = transactionId,)
            } else {
                throw RuntimeException(
                    decryptString(
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 1201937833,
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 65).toShort(),
                        Color.blue(0).toByte(),
                        1409086605 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        320999464 - View.resolveSizeAndState(0, 0, 0),
                    ).intern()
                )
            }
        } else {
            throw RuntimeException(
                decryptString(
                    1201937839 - TextUtils.indexOf("", "", 0, 0),
                    (38 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toShort(),
                    TypedValue.complexToFraction(0, 0f, 0f).compareTo(0f).toByte(),
                    1409086605 - (ViewConfiguration.getTouchSlop() shr 8),
                    SystemClock.currentThreadTimeMillis().compareTo(-1L) + 320999385,
                ).intern()
            )
        }
    }

    /**
     * Delegates to buildDirection, so a Direction made from ReviewNavArgs carries the same two
     * values that argsFrom reads back.
     */
    override fun invoke(navArgs: ReviewNavArgs): Direction = buildDirection(navArgs.transactionId, navArgs.isReview)

    fun buildDirection(transactionId: String, isReview: Boolean): Direction {
        // The string nav type serialises the id, given the decoded argument name, into the text
        // that follows transactionId= in the route.
        val encodedTransactionId = DestinationsStringNavType.serializeValue(
            decryptString(
                TextUtils.indexOf("", '0') + 1201937774,
                (SystemClock.elapsedRealtimeNanos().compareTo(0L) - 50).toShort(),
                (1 - AudioTrack.getMaxVolume().compareTo(0f)).toByte(),
                1409086682 + (KeyEvent.getMaxKeyCode() shr 16),
                320999172 - View.MeasureSpec.makeMeasureSpec(0, 0),
            ).intern(),
            transactionId,
        )
        // The boolean is serialised on its own and needs no argument name.
        val encodedIsReviewId = DestinationsBooleanNavType.serializeValue(isReview)

        // The query keys are literal here, so they must stay in step with the placeholders in
        // route.
        return Direction(baseRoute + "?transactionId=" + encodedTransactionId + "&isReview=" + encodedIsReviewId)
    }

    // Decodes an obfuscated string constant; parts of the work are done by methods looked up reflectively.
    private fun decryptString(lengthKey: Int, charShift: Short, charMask: Byte, step: Int, start: Int): String {
        // Shared cursor for the loop below and the reflective first-character method: read index,
        // current and previous characters, and count.
        val state = CipherState()
        val builder = StringBuilder()
        // The length comes from a cached static method applied to lengthKey and lengthSeed; a
        // result of -1 means it must be read from a table instead.
        var length = try {
            // The Method is looked up once and then reused from the cache under this key; the same
            // key is used again below, so both sites share one lookup.
            var method = ReflectionCache.cache[-1761808452]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - ((Process.getThreadPriority(0) + 20) shr 6),
                    SystemClock.uptimeMillis().compareTo(0L) + 1712,
                    (TypedValue.complexToFloat(0).compareTo(0f) + 12249).toChar(),
                ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                ReflectionCache.cache[-1761808452] = method
            }
            (method as Method).invoke(null, lengthKey, lengthSeed) as Int
        } catch (thrown: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException, so the cause is rethrown
            // to keep the original exception type for callers.
            throw thrown.cause ?: thrown
        }

        val isNegative = length == -1
        if (isNegative) {
            // Each byte goes through another reflective method into a new array; below, this copy
            // only decides between the byte and short branches.
            var bytes = cipherBytes
            if (bytes != null) {
                val decoded = ByteArray(bytes.size)
                for (index in bytes.indices) {
                    decoded[index] = try {
                        var method = ReflectionCache.cache[-682599614]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                34 - ImageFormat.getBitsPerPixel(0),
                                AndroidCharacter.getMirror('0').code + 125,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            ) as Class<*>
                            method = type.getMethod(methodName(0, 1, 0), Int::class.java)
                            ReflectionCache.cache[-682599614] = method
                        }
                        (method as Method).invoke(null, bytes[index].toInt()) as Byte
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                }
                bytes = decoded
            }
            if (bytes != null) {
                // The table position comes from the same method as the length, now applied to
                // start and indexSeed.
                val position = try {
                    var method = ReflectionCache.cache[-1761808452]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1713,
                            (12249 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                        ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.cache[-1761808452] = method
                    }
                    (method as Method).invoke(null, start, indexSeed) as Int
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
                // The entry and the XORed lengthSeed are added and wrapped to a byte, so the
                // length lies in -128..127; a sum of 200, for instance, wraps to -56 and no
                // characters are produced.
                length = ((cipherBytes!![position].toLong() xor MASK).toInt().toByte() +
                    (lengthSeed.toLong() xor MASK).toInt()).toByte().toInt()
            } else {
                // Without a byte table, the length comes from cipherShorts at start plus the XORed
                // indexSeed, wrapped to a short.
                length = ((cipherShorts!![start + (indexSeed.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                    (lengthSeed.toLong() xor MASK).toInt()).toShort().toInt()
            }
        }

        // A length of zero or less skips decoding, so the builder stays empty.
        if (length > 0) {
            // Reading starts near the top of the span and walks downward; for example, start 10,
            // length 3, offset 0 and a non-table length give index 11, then reads 11 and 10. When
            // the length came from a table, the index is one higher.
            state.index = start + length - 2 + (indexSeed.toLong() xor MASK).toInt() + (if (isNegative) 1 else 0)
            // The call receives state, step, charSeed and builder and returns the builder; the
            // first character is then taken from state.current, which this call is relied on to
            // set.
            val target = try {
                var method = ReflectionCache.cache[-2088176149]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        35 - Color.alpha(0),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1114,
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                    ) as Class<*>
                    method = type.getMethod(
                        methodName(0, 0, 0),
                        Any::class.java,
                        Int::class.java,
                        Int::class.java,
                        Any::class.java,
                    )
                    ReflectionCache.cache[-2088176149] = method
                }
                (method as Method).invoke(null, state, step, charSeed, builder)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            (target as StringBuilder).append(state.current)
            // Each later character is the previous code plus a decoded delta, so the characters
            // form a running sum.
            state.previous = state.current

            // Only whether this copy is non-null is used; the loop reads and XORs the cipherBytes
            // field itself.
            var bytes = cipherBytes
            if (bytes != null) {
                val decoded = ByteArray(bytes.size)
                for (index in bytes.indices) {
                    decoded[index] = (bytes[index].toLong() xor MASK).toInt().toByte()
                }
                bytes = decoded
            }
            val useBytes = bytes != null

            // Starts at one because the first character is already appended, so the loop adds
            // length minus one more.
            state.count = 1
            while (state.count < length) {
                if (!useBytes) {
                    // The entry is XORed with MASK and narrowed, shifted by charShift with
                    // wraparound, then XORed with charMask, which is sign-extended, so a negative
                    // mask flips the high bits too. The sum becomes a Char, keeping only its low
                    // 16 bits; for example, previous 97 and a delta of 1 give 98.
                    val value = (cipherShorts!![state.index--].toLong() xor MASK).toInt().toShort()
                    state.current = (state.previous.code + ((value + charShift).toShort().toInt() xor charMask.toInt())).toChar()
                } else {
                    // Same step on the byte table, with the shifted value wrapped to a byte
                    // instead of a short.
                    val value = (cipherBytes!![state.index--].toLong() xor MASK).toInt().toByte()
                    state.current = (state.previous.code + ((value + charShift).toByte().toInt() xor charMask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        return builder.toString()
    }

    // Builds the name of a reflectively looked-up method from methodNameBytes.
    private fun methodName(first: Int, second: Int, third: Int): String {
        // Both callers pass first as 0, giving a one-character name; first 1 would give size -1,
        // which ByteArray rejects with NegativeArraySizeException.
        val size = 1 - first * 2
        // Each step of third moves the starting table offset by four entries.
        var position = third * 4 + 4
        val table = methodNameBytes
        var value = 109 - second
        val result = ByteArray(size)
        var index = -1
        val last = size - 1
        // With no table the offset and value are adjusted; for size 1 the loop returns before the
        // table is read, but a longer name would reach the null table.
        if (table == null) {
            position++
            value = last + value
        }
        // Stores the current value, then adds the next signed step from the table; for example, a
        // start of 100 with steps 2 and 3 gives 100, 102, 105.
        while (true) {
            index++
            result[index] = value.toByte()
            // Stops after storing the last index, so a one-character name never reads the table.
            if (index == last) {
                // Each byte becomes one char with a zero high byte.
                return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
            }
            val delta = table!![position]
            position++
            value += delta
        }
    }
}
