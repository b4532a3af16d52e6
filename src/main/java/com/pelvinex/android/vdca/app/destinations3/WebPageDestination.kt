/*
 * Defines a navigation destination that carries a string url and an int title, builds a Direction
 * of the form baseRoute/url/title, reads both values back from a Bundle or a SavedStateHandle, and
 * shows them through WebViewScreen. Every route segment name, argument name and error message
 * comes from decode at run time. decode rebuilds text from encodedBytes, keySeedA/B/C and mask,
 * and calls helper methods that it looks up reflectively and caches in ReflectionCache under fixed
 * int keys. Each call site passes its own literal-and-platform-call arithmetic, so the argument
 * names only line up if matching call sites yield the same text.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.webview.WebViewScreen
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Destination taking a url and a title argument.
 */
object WebPageDestination : ResultSpec<WebPageDestination.NavArgs> {
    /**
     * Field order matches the {url}/{title} placeholders in route.
     */
    data class NavArgs(val url: String, val title: Int)

    /**
     * Lets callers build a Direction from a NavArgs value, passing both fields straight to
     * directionFor.
     */
    override operator fun invoke(navArgs: NavArgs): Direction = directionFor(navArgs.url, navArgs.title)

    /**
     * Appends the url and then the title after baseRoute, in the order route declares. The string
     * serializer is given the decoded argument name along with the url.
     */
    fun directionFor(url: String, title: Int): Direction = Direction(
        baseRoute + "/" + DestinationsStringNavType.serializeValue(
            decode(
                (ViewConfiguration.getTapTimeout() shr 16) - 15,
                (97 - (ViewConfiguration.getTouchSlop() shr 8)).toShort(),
                (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte(),
                -1067654896 - KeyEvent.getDeadChar(0, 0),
                -23196103 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            ).intern(), url
        ) + "/" + DestinationsIntNavType.serializeValue(title)
    )

    /**
     * Read only by unscramble, one byte per output character after the first.
     */
    val cipherBytes: ByteArray = byteArrayOf()

    val cipherOffset: Int = 247

    /**
     * These three seeds, and mask, form state shared by every decode call. In this file they are
     * only read, never assigned.
     */
    private var keySeedB: Int = -924602536

    private var keySeedA: Int = -914202995

    private var keySeedC: Int = -146755537

    /**
     * Kept above baseRoute on purpose, because object properties initialise in declaration order.
     * If baseRoute's decode ran before this field were set, it would see null and take the early
     * empty return.
     */
    private var encodedBytes: ByteArray? = byteArrayOf()

    private var encodedShorts: ShortArray? = null

    /**
     * It is XORed with a Long and then truncated by toInt, so only its low 32 bits affect any
     * result.
     */
    private const val mask: Long = -0x490619db371c50b6L

    override val baseRoute: String = decode(
        (KeyEvent.getMaxKeyCode() shr 16) - 3,
        (-38 - TextUtils.lastIndexOf("", '0')).toShort(),
        (ViewConfiguration.getLongPressTimeout() shr 16).toByte(),
        -1067654893 + ExpandableListView.getPackedPositionForChild(0, 0).sign,
        -23195889 - PointF.length(0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 }
    ).intern()

    /**
     * The placeholder names must equal the names decoded for arguments and argsFrom, or the
     * navigation library cannot bind them.
     */
    override val route: String = "$baseRoute/{url}/{title}"

    /** Decodes one of the encoded strings, using the helpers looked up through [ReflectionCache]. */
    private fun decode(frameCursorNum: Int, stateIndexNum: Short, seedNum: Byte, opStart: Int, opEnd: Int): String {
        if (encodedBytes?.isEmpty() != false) return "" // the hidden data is not in these sources: nothing to decode
        // Carries index, count, current and previous between this loop and the reflective stepping
        // helper, so both work on the same cursor.
        val writeIdx = DecodeState4()
        val sb = StringBuilder()
        val seed: Int = keySeedB
        // Gets the output length from a two-int helper. On a cache miss, the helper's class is
        // loaded, the method is resolved and the result is stored under the same key, so later
        // calls skip the lookup.
        var stateKey: Int = try {
            var method: Any? = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    SystemClock.elapsedRealtimeNanos().sign + 34,
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 1713,
                    (12249 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, frameCursorNum, seed) as Int
        } catch (t: Throwable) {
            // Reflection wraps whatever the target throws, so the cause is rethrown to surface the
            // helper's own exception.
            throw t.cause ?: t
        }
        // A result of exactly -1 means no length was given, and the length is then read from the
        // data instead.
        val keyGen: Boolean = stateKey != -1
        val hasTail: Boolean = !keyGen
        if (hasTail) {
            var bytes: ByteArray? = encodedBytes
            if (bytes != null) {
                val size = bytes.size
                val transformed = ByteArray(size)
                // Passes each byte through a one-int helper that returns a Byte. A cast failure or
                // helper exception stops the whole decode.
                for (i in 0 until size) {
                    val value: Byte = bytes[i]
                    transformed[i] = try {
                        var method: Any? = ReflectionCache.cache.get(-682599614)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - KeyEvent.getDeadChar(0, 0),
                                TypedValue.complexToFraction(0, 0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 173,
                                (KeyEvent.getMaxKeyCode() shr 16).toChar()
                            ) as Class<*>
                            method = owner.getMethod(unscramble(0, 0, 1), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                bytes = transformed
            }
            stateKey = if (bytes != null) {
                val source: ByteArray = encodedBytes!!
                val index: Int = try {
                    var method: Any? = ReflectionCache.cache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.blue(0) + 35,
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 1713,
                            (12249 - TextUtils.getTrimmedLength("")).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, opEnd, keySeedA) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                ((source[index].toLong() xor mask).toInt().toByte() + (keySeedB.toLong() xor mask).toInt()).toByte().toInt()
            } else {
                ((encodedShorts!![opEnd + (keySeedA.toLong() xor mask).toInt()].toLong() xor mask).toInt().toShort()
                        + (keySeedB.toLong() xor mask).toInt()).toShort().toInt()
            }
        }
        // A zero or negative length skips all output, and decode returns an empty string.
        if (stateKey > 0) {
            // The start position is offset by the unmasked keySeedA, minus 2, plus 1 more when the
            // length came from the data. Reading then moves backwards from there.
            writeIdx.index = opEnd + stateKey - 2 + (keySeedA.toLong() xor mask).toInt() + (if (hasTail) 1 else 0)
            // The helper gets the shared state, opStart, keySeedC and the builder. Its return
            // value is cast to StringBuilder, so any other return type throws ClassCastException.
            val stepped: Any = try {
                var method: Any? = ReflectionCache.cache.get(-2088176149)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        1114 - (ViewConfiguration.getTapTimeout() shr 16),
                        View.resolveSize(0, 0).toChar()
                    ) as Class<*>
                    method = owner.getMethod(
                        unscramble(0, 0, 0),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                    )
                    ReflectionCache.cache.put(-2088176149, method)
                }
                (method as Method).invoke(null, writeIdx, opStart, keySeedC, sb)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (stepped as StringBuilder).append(writeIdx.current)
            // Each later character is stored as a difference from the one before, so previous must
            // be set before the loop.
            writeIdx.previous = writeIdx.current
            var bytes: ByteArray? = encodedBytes
            if (bytes != null) {
                val size = bytes.size
                val unmasked = ByteArray(size)
                for (i in 0 until size) {
                    unmasked[i] = (bytes[i].toLong() xor mask).toInt().toByte()
                }
                bytes = unmasked
            }
            // This is true whenever encodedBytes is non-null, which selects the byte path over
            // encodedShorts.
            val fromBytes: Boolean = bytes != null
            writeIdx.count = 1
            // count starts at 1 because the helper already produced the first character, so the
            // loop adds stateKey-1 more. Example: with stateKey 4, the loop runs three times.
            while (writeIdx.count < stateKey) {
                if (fromBytes) {
                    val b: Byte = (encodedBytes!![writeIdx.index--].toLong() xor mask).toInt().toByte()
                    // Worked example: previous 'A' (65), an unmasked byte 3, stateIndexNum 0 and
                    // seedNum 0 give (3+0) xor 0 = 3, so the next character is code 68, 'D'.
                    writeIdx.current = (writeIdx.previous.code + ((b + stateIndexNum).toByte().toInt() xor seedNum.toInt())).toChar()
                } else {
                    val s1: Short = (encodedShorts!![writeIdx.index--].toLong() xor mask).toInt().toShort()
                    writeIdx.current = (writeIdx.previous.code + ((s1 + stateIndexNum).toShort().toInt() xor seedNum.toInt())).toChar()
                }
                sb.append(writeIdx.current)
                writeIdx.previous = writeIdx.current
                writeIdx.count++
            }
        }
        return sb.toString()
    }

    /** Builds the short reflective method names from [cipherBytes]. */
    private fun unscramble(cursor: Int, seed: Int, divisor: Short): String {
        // Reading starts one past this value, since pos is incremented before each read. With
        // cursor 0, the first byte read is cipherBytes[4].
        var pos: Int = 3 - cursor * 3
        val source: ByteArray? = cipherBytes
        // Output length is seed*3+1. With seed 0, as at both call sites, the loop returns a
        // one-character string before cipherBytes is read.
        val length: Int = seed * 3 + 1
        var value: Int = 109 - divisor
        val scramble = ByteArray(length)
        val last: Int = length - 1
        var written = 0
        if (source == null) {
            value = pos + -value
        }
        // Each further character is the previous value minus the next source byte. The ISO_8859_1
        // conversion keeps just the low 8 bits of each value.
        while (true) {
            pos++
            scramble[written] = value.toByte()
            if (written == last) {
                return String(scramble, Charsets.ISO_8859_1)
            }
            val b: Byte = source!![pos]
            written++
            value += -b
        }
    }

    /**
     * Each argument is looked up in the bundle by its decoded name. A missing value throws
     * RuntimeException with a decoded message instead of falling back to a default.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val url = DestinationsStringNavType.safeGet(
            bundle,
            decode(
                -15 - (KeyEvent.getMaxKeyCode() shr 16),
                (97 - KeyEvent.getDeadChar(0, 0)).toShort(),
                (ViewConfiguration.getJumpTapTimeout() shr 16).toByte(),
                -1067654896 - View.resolveSizeAndState(0, 0, 0),
                -23196103 - TextUtils.getCapsMode("", 0, 0)
            ).intern()
        ) ?: throw RuntimeException(
            decode(
                (ViewConfiguration.getEdgeSlop() shr 16) + 31,
                (68 - View.MeasureSpec.makeMeasureSpec(0, 0)).toShort(),
                TextUtils.getOffsetAfter("", 0).toByte(),
                -1067654974 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                PointF.length(0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } - 23195987
            ).intern()
        )

        // safeGet returns a nullable Int here, so a missing title ends in the throw below rather
        // than in 0.
        val title = DestinationsIntNavType.safeGet(
            bundle,
            decode(
                -13 - View.MeasureSpec.getMode(0),
                (-25 - Color.alpha(0)).toShort(),
                (ViewConfiguration.getScrollFriction().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } - 1).toByte(),
                -1067654897 - Color.blue(0),
                SystemClock.uptimeMillis().sign - 23196102
            ).intern()
        ) ?: throw RuntimeException(
            decode(
                AudioTrack.getMinVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 33,
                (58 - Color.red(0)).toShort(),
                ExpandableListView.getPackedPositionGroup(0L).toByte(),
                -1067654975 - TextUtils.lastIndexOf("", '0'),
                -23195940 - ExpandableListView.getPackedPositionForChild(0, 0).sign
            ).intern()
        )

        return NavArgs(url = url, title = title)
    }

    /**
     * Mirrors the Bundle version but reads from SavedStateHandle. The decode arguments must
     * produce the same names, or lookups fail with the RuntimeException.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {

        val url = DestinationsStringNavType.get(
            savedStateHandle,
            decode(
                -15 - (ViewConfiguration.getPressedStateDuration() shr 16),
                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 97).toShort(),
                KeyEvent.getDeadChar(0, 0).toByte(),
                ExpandableListView.getPackedPositionType(0L) - 1067654896,
                ExpandableListView.getPackedPositionForGroup(0).sign - 23196103
            ).intern()
        ) ?: throw RuntimeException(
            decode(
                32 - ViewConfiguration.getZoomControlsTimeout().sign,
                (Color.blue(0) + 68).toShort(),
                View.combineMeasuredStates(0, 0).toByte(),
                Color.argb(0, 0, 0, 0) - 1067654974,
                ExpandableListView.getPackedPositionGroup(0L) - 23195987
            ).intern()
        )

        val title = DestinationsIntNavType.get(
            savedStateHandle,
            decode(
                (ViewConfiguration.getEdgeSlop() shr 16) - 13,
                (-25 - Color.blue(0)).toShort(),
                ((Process.getThreadPriority(0) + 20) shr 6).toByte(),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 1067654897,
                (ViewConfiguration.getScrollDefaultDelay() shr 16) - 23196101
            ).intern()
        ) ?: throw RuntimeException(
            decode(
                -16777183 - Color.rgb(0, 0, 0),
                (ViewConfiguration.getGlobalActionKeyTimeout().sign + 57).toShort(),
                (ViewConfiguration.getZoomControlsTimeout().sign - 1).toByte(),
                -1067654974 - TextUtils.getOffsetAfter("", 0),
                -23195939 - TextUtils.getCapsMode("", 0, 0)
            ).intern()
        )

        return NavArgs(url = url, title = title)
    }

    /**
     * Hands the navigator and both parsed arguments to WebViewScreen.showUrlScreen, which draws
     * the page.
     */
    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val scope = this
        val navArgs = scope.navArgs
        WebViewScreen.showUrlScreen(scope.destinationsNavigator, navArgs.url, navArgs.title)
    }

    /**
     * The getter builds a new list on every access and runs decode again each time. The first
     * argument is typed as a string and the second as an int, matching the serializers used in
     * directionFor.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument(
            decode(
                TextUtils.indexOf("", "") - 15,
                (97 - Color.alpha(0)).toShort(),
                (ViewConfiguration.getTapTimeout() shr 16).toByte(),
                -1067654896 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                -23196103 - (ViewConfiguration.getTouchSlop() shr 8)
            ).intern()
        ) {
            type = DestinationsStringNavType
        }, navArgument(
            decode(
                -13 - (ViewConfiguration.getEdgeSlop() shr 16),
                (Drawable.resolveOpacity(0, 0) - 25).toShort(),
                (-1 - ImageFormat.getBitsPerPixel(0)).toByte(),
                -1067654898 - ExpandableListView.getPackedPositionChild(0L),
                -23196100 - SystemClock.uptimeMillis().sign
            ).intern()
        ) {
            type = DestinationsIntNavType
        })
}
