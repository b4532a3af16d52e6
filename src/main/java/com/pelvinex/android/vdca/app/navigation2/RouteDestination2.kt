/*
 * Declares a navigation destination without arguments that shows ScrollScreen with the scope's
 * navigator. Its route text is built once during object initialisation by decodeString and cached
 * in two fields that the route getters return. decodeString turns a slice of charKey into
 * characters through static methods it looks up by reflection, then rotates, reverses and shifts
 * them. The names of those methods come from buildKeyString, which reads keyBytes, so initByteKey
 * and initCharKey must run before any decoding. The counters changed throughout are never read to
 * produce a returned value.
 */
package com.pelvinex.android.vdca.app.navigation2

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.actionicons.ScrollScreen
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object RouteDestination2 : DirectionDestination {
    @JvmField
    var keyBytes: ByteArray? = null

    @JvmField
    var keyOffset: Int = 61

    /**
     * Read by decodeString as the source characters; initCharKey must set it before decodeString
     * runs.
     */
    private var charKey: CharArray? = null

    // Bookkeeping counters; flagOne and evenTick stay even, flagTwo and oddTick stay odd.
    private var flagOne: Int = 0

    private var flagTwo: Int = 1

    private var evenTick: Int = 0

    private var oddTick: Int = 1

    /**
     * Assigned once in init from decodeString's output, interned, and returned by the baseRoute
     * getter.
     */
    private val baseRouteValue: String

    /**
     * Copied from baseRoute in init, so it holds the same text as baseRouteValue.
     */
    private val routeValue: String

    /**
     * The three argsFrom overrides hand the work to the default implementations and only bump
     * counters around the call.
     */
    override fun argsFrom(bundle: Bundle?) {
        evenTick = ((oddTick + 23) % 128)
        super.argsFrom(bundle)
        evenTick = ((oddTick + 3) % 128)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle) {
        evenTick = ((oddTick + 9) % 128)
        super.argsFrom(savedStateHandle)
        oddTick = ((evenTick + 81) % 128)
    }

    override fun argsFrom(navBackStackEntry: NavBackStackEntry) {
        oddTick = ((evenTick + 29) % 128)
        super.argsFrom(navBackStackEntry)
    }

    /**
     * arguments, deepLinks and style all return the inherited values unchanged.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            oddTick = ((evenTick + 55) % 128)
            return super.arguments
        }

    override val deepLinks: List<NavDeepLink>
        get() {
            oddTick = ((evenTick + 63) % 128)
            val directionDeepLinks = super.deepLinks
            oddTick = ((evenTick + 89) % 128)
            return directionDeepLinks
        }

    override val style: DestinationStyle
        get() {
            oddTick = ((evenTick + 113) % 128)
            val createStyle = super.style
            evenTick = ((oddTick + 27) % 128)
            return createStyle
        }

    /**
     * Returns the value cached in init, so repeated reads never decode again.
     */
    override val baseRoute: String
        get() {
            val tick = oddTick
            evenTick = ((tick + 5) % 128)
            val value = baseRouteValue
            evenTick = ((tick + 97) % 128)
            return value
        }

    override val route: String
        get() {
            evenTick = ((oddTick + 103) % 128)
            val value = routeValue
            oddTick = ((evenTick + 61) % 128)
            return value
        }

    /**
     * Renders ScrollScreen and passes it this scope's destinationsNavigator, through which the
     * screen can navigate.
     */
    @Composable
    override fun DestinationScope<Unit>.Content() {
        ScrollScreen(navigator = destinationsNavigator)
    }

    /**
     * Order matters: keyBytes and charKey are set before decodeString needs them, and
     * baseRouteValue is assigned before routeValue reads it through the baseRoute getter.
     */
    init {
        initByteKey()
        flagOne = 0
        flagTwo = 1
        evenTick = 0
        oddTick = 1
        this.initCharKey()
        val params = intArrayOf()
        val result = arrayOfNulls<Any>(1)
        this.decodeString("", true, params, result)
        baseRouteValue = (result[0] as String).intern()

        routeValue = baseRoute
        evenTick = ((oddTick + 123) % 128)
    }

    /**
     * params holds, in order, the start offset into the key, the output length, a subtraction
     * amount and a rotation count, so it must have at least four entries. s supplies one flag byte
     * per output position. The result is written to out[0], not returned.
     */
    private fun decodeString(s: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
        val bytes: ByteArray? = s?.toByteArray(charset(""))
        val state = DecodeState2()
        val offset = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]

        // When charKey is set, every key character is first mapped through a one-argument static
        // method. The mapped copy replaces key, and charKey itself is left unchanged.
        var key = charKey
        if (key != null) {
            flagOne = ((flagTwo + 65) % 128)
            val transformed = CharArray(key.size)
            var i = 0
            while (i < key.size) {
                flagTwo = ((flagOne + 45) % 128)
                // Each key character goes through a method that is looked up once and cached.
                val converted = try {
                    var method = ReflectionCache.methods.get(423229220)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ReflectionCache.loadClass(
                            35 - (Process.myPid() shr 22),
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 576,
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildKeyString(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(423229220, method)
                    }
                    (method as Method).invoke(null, key[i].code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method. Rethrowing the
                    // cause lets callers see the original exception, and the wrapper is rethrown
                    // when it has no cause.
                    throw e.cause ?: e
                }
                transformed[i] = converted
                i++
            }
            flagTwo = ((flagOne + 111) % 128)
            key = transformed
        }

        // Takes length characters from key, starting at offset. For example, offset 2 and length 3
        // copy key[2], key[3] and key[4].
        var chars = CharArray(length)
        System.arraycopy(key, offset, chars, 0, length)
        if (bytes != null) {
            flagOne = ((flagTwo + 67) % 128)
            val decoded = CharArray(length)
            state.index = 0
            // Each decoded character is combined with the one decoded just before it. The first
            // position is paired with the zero character.
            var previous = '\u0000'
            while (state.index < length) {
                // A flag byte of 1 picks one two-argument method, and any other value picks a
                // second one. Both receive the current key character and the previous decoded
                // character.
                if (bytes[state.index].toInt() == 1) {
                    val position = state.index
                    val current = chars[state.index]
                    val converted = try {
                        var method = ReflectionCache.methods.get(-1905454141)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                42 - KeyEvent.normalizeMetaState(0),
                                463 - View.getDefaultSize(0, 0),
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildKeyString(0, 6, 0, name)
                            method = type.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(-1905454141, method)
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = converted
                } else {
                    val position = state.index
                    val current = chars[state.index]
                    val converted = try {
                        var method = ReflectionCache.methods.get(-1406121603)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val type = ReflectionCache.loadClass(
                                View.combineMeasuredStates(0, 0) + 35,
                                138 - Drawable.resolveOpacity(0, 0),
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildKeyString(0, 5, 0, name)
                            method = type.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(-1406121603, method)
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = converted
                }
                // The loop body never increments state.index itself, so the loop advances only
                // through the reflected call below, which receives state as both arguments.
                previous = decoded[state.index]
                // Advances the decode state to the next position.
                try {
                    var method = ReflectionCache.methods.get(1119696765)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35,
                            505 - TextUtils.indexOf("", ""),
                            (63366 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildKeyString(0, 2, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1119696765, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = decoded
        }

        // Rotates left by rotation places. For "abcde" with rotation 2, remaining is 3, "ab" moves
        // to the end and "cde" to the front, giving "cdeab". A rotation larger than length makes
        // remaining negative.
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val remaining = length - rotation
            System.arraycopy(copy, 0, chars, remaining, rotation)
            System.arraycopy(copy, rotation, chars, 0, remaining)
        }

        // Writes the characters back to front, so "cdeab" becomes "baedc".
        if (reverse) {
            flagOne = ((flagTwo + 1) % 128)
            val reversedChars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversedChars[state.index] = chars[length - state.index - 1]
                state.index = state.index + 1
            }
            flagOne = ((flagTwo + 45) % 128)
            chars = reversedChars
        }

        // Subtracts params[2] from each character code. For example, 'd' with a shift of 3 becomes
        // 'a'.
        if (shift > 0) {
            flagOne = ((flagTwo + 75) % 128)
            state.index = 0
            while (state.index < length) {
                flagOne = ((flagTwo + 39) % 128)
                chars[state.index] = chars[state.index] - params[2]
                state.index = state.index + 1
            }
        }
        // The string is built from whichever array holds the result after the optional rotate,
        // reverse and shift steps.
        out[0] = String(chars)
    }

    private fun initCharKey() {
        charKey = CharArray(0)
    }

    /**
     * Builds a string of length * 4 + 1 characters. The first byte is start + 110. Each later byte
     * adds keyBytes[position] to the running value, with position starting at index * 4 + 4. Bytes
     * keep only the low eight bits, so a running value of 300 is stored as 44. ISO-8859-1 then
     * maps each byte to one character.
     */
    private fun buildKeyString(length: Int, start: Int, index: Int, out: Array<Any?>) {
        val bytes = keyBytes
        var value = start + 110
        var position = index * 4 + 4
        val size = length * 4 + 1
        val result = ByteArray(size)
        // Without keyBytes, the first byte becomes size + position instead. Any later byte would
        // then dereference the null array.
        if (bytes == null) {
            value = size + position
            position++
        }
        var i = 0
        while (true) {
            val next = i + 1
            result[i] = value.toByte()
            // With length 0, size is 1, so the loop writes only the start byte and returns before
            // reading keyBytes.
            if (next == size) {
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val step = bytes!![position]
            position++
            i = next
            value += step
        }
    }

    /**
     * Runs first in init, so keyBytes is set before the first buildKeyString call.
     */
    private fun initByteKey() {
        keyBytes = byteArrayOf()
        keyOffset = 61
    }
}
