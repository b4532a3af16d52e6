/*
 * Defines the navigation destination for a screen that takes four string arguments, using the
 * Compose Destinations library's typed destination spec. Route text, argument names and error
 * messages are produced at run time by two private decoders. Those decoders fetch helper methods
 * through ReflectionCache, using names built by decodeMethodName from keyBytes. The init block
 * must fill the key fields before any decoding happens, so initKeyBytes and initKeys run first.
 * Parsing from a Bundle or SavedStateHandle rebuilds RouteScreenArgs, while invoke does the
 * reverse by serializing four values onto baseRoute as a Direction. Most members also advance the
 * shared callCount/callStep pair modulo 128.
 */
package com.pelvinex.android.vdca.app.destinations2

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument

import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.cipher.BlockCursor
import com.pelvinex.android.vdca.app.cipher.XorCursor
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.routescreen.RouteScreen
import com.pelvinex.android.vdca.app.routescreen.RouteScreenArgs

import java.lang.reflect.Method

/**
 * Singleton spec typed by RouteScreenArgs, so every argsFrom overload and invoke exchange that
 * four-field holder.
 */
public object ResultDestination : TypedDestinationSpec<RouteScreenArgs> {

    /**
     * Set by initKeyBytes during init and read by decodeMethodName, which subtracts successive
     * entries from a running value to form each name byte after the first.
     */
    @JvmField
    var keyBytes: ByteArray? = null

    /**
     * Set to 255 by initKeyBytes alongside keyBytes.
     */
    @JvmField
    var keyByteCount: Int = 0

    /**
     * Mixed into the block rounds of decodeBlocks; stays at its zero default until initKeys runs.
     */
    private var secondAddKey: Char = '\u0000'
    /**
     * Combined with a fixed mask in decodeXor before XorCursor.derive and passed to the
     * per-character helper, so decodeXor depends on initKeys having run.
     */
    private var xorKey: Long = 0L
    /**
     * Passed unchanged to the reflective helper in the second half of each decodeBlocks round.
     */
    private var secondShiftKey: Char = '\u0000'
    /**
     * Mixed into the first half of each decodeBlocks round after being XORed with a mask and
     * narrowed to a Char.
     */
    private var firstAddKey: Char = '\u0000'
    /**
     * Passed unchanged to the reflective helper in the first half of each decodeBlocks round.
     */
    private var firstShiftKey: Char = '\u0000'

    // State counters for the string decoders; their parity guards some paths.
    private var decodeCount: Int = 0
    private var decodeStep: Int = 0

    // State counters for the destination members; their parity guards some paths.
    private var callCount: Int = 0
    private var callStep: Int = 0

    /**
     * Decoded once in init and interned; the baseRoute getter returns it.
     */
    private val baseRouteValue: String
    /**
     * Built from baseRoute during init, so it can only be set after baseRouteValue has been
     * assigned.
     */
    private val routeValue: String

    /**
     * The steps run in a fixed order: keyBytes is filled before any method name is built, the
     * counters are reset, and the keys are set before the first decode, because both decoders read
     * them.
     */
    init {
        initKeyBytes()
        decodeCount = 0
        decodeStep = 1
        callCount = 0
        callStep = 1
        initKeys()
        // The character count handed to decodeBlocks comes from a platform call, and decodeBlocks
        // truncates its output to that count.
        val baseRouteLength = 15 - android.os.Process.getGidForName("")
        val baseRouteOut = arrayOfNulls<Any>(1)
        decodeBlocks("", baseRouteLength, baseRouteOut)
        // Interning lets the repeated route lookups share one String instance.
        baseRouteValue = (baseRouteOut[0] as String).intern()
        // This reads the baseRoute getter, which moves callStep. Traced from callCount 0, state
        // becomes 31, so callStep is 31 and then 81.
        routeValue = baseRoute + ""
        // With callCount still 0, state is 113, so callStep ends init at 113.
        val state = callCount + 113
        callStep = state % 128
    }

    /**
     * Delegates to the interface's default argsFrom for a back stack entry. Traced from callStep
     * 113 after init, state is 186 and callCount becomes 58.
     */
    public fun argsFromBackStackEntry(navBackStackEntry: NavBackStackEntry): RouteScreenArgs {
        val state = callStep + 73
        callCount = state % 128
        val trap = state % 2 != 0
        val args = super.argsFrom(navBackStackEntry)
        if (trap) {
            throw NullPointerException()
        }
        val next = callCount + 1
        callStep = next % 128
        return args
    }

    /**
     * Reads all four values from the bundle through parseBundle. The counter lines around it only
     * update callCount and callStep.
     */
    override fun argsFrom(bundle: Bundle?): RouteScreenArgs {
        val state = callStep + 65
        callCount = state % 128
        val args = parseBundle(bundle)
        val next = callCount + 3
        callStep = next % 128
        return args
    }

    /**
     * Same as the Bundle overload, but reads from a SavedStateHandle through parseSavedState.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): RouteScreenArgs {
        val state = callCount + 111
        callStep = state % 128
        val args = parseSavedState(savedStateHandle)
        val next = callCount + 25
        callStep = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return args
    }

    /**
     * Both branches reach argsFromBackStackEntry, which performs the actual parsing.
     */
    override fun argsFrom(navBackStackEntry: NavBackStackEntry): RouteScreenArgs {
        val state = callCount + 85
        callStep = state % 128
        if (state % 2 == 0) {
            argsFromBackStackEntry(navBackStackEntry)
            throw NullPointerException()
        }
        return argsFromBackStackEntry(navBackStackEntry)
    }

    /**
     * Returns the interface's default deep links and adds none of its own.
     */
    override val deepLinks: List<NavDeepLink>
        get() {
            val state = callCount + 37
            callStep = state % 128
            val list = super.deepLinks
            val next = callCount + 51
            callStep = next % 128
            return list
        }

    /**
     * Returns the interface's default style, with counter updates on either side.
     */
    override val style: DestinationStyle
        get() {
            val state = callCount + 71
            callStep = state % 128
            val destinationStyle = super.style
            val next = callStep + 93
            callCount = next % 128
            return destinationStyle
        }

    /**
     * Forwards to directionFor, which unpacks the args holder into the four-string invoke.
     */
    override fun invoke(navArgs: RouteScreenArgs): Direction {
        val state = callStep + 79
        callCount = state % 128
        val trap = state % 2 != 0
        val direction = directionFor(navArgs)
        if (trap) {
            throw ArithmeticException("/ by zero")
        }
        val next = callCount + 57
        callStep = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return direction
    }

    /**
     * Passes the fields in the order first, second, third, fourth, matching the order of the
     * arguments list.
     */
    public fun directionFor(navArgs: RouteScreenArgs): Direction {
        val state = callStep + 123
        callCount = state % 128
        if (state % 2 != 0) {
            ResultDestination.invoke(navArgs.firstValue, navArgs.secondValue, navArgs.thirdValue, navArgs.fourthValue)
            throw NullPointerException()
        }
        return ResultDestination.invoke(navArgs.firstValue, navArgs.secondValue, navArgs.thirdValue, navArgs.fourthValue)
    }

    /**
     * Builds the route for navigation. It starts from baseRoute and appends each value serialized
     * by DestinationsStringNavType under its argument name, with literal segments concatenated
     * between the pieces.
     */
    public operator fun invoke(
        firstValue: String,
        secondValue: String,
        thirdValue: String,
        fourthValue: String,
    ): Direction {
        val state = callStep + 121
        callCount = state % 128
        val base = baseRoute
        val firstKey = arrayOfNulls<Any>(1)
        // The four names decoded here must equal those produced in arguments, parseBundle and
        // parseSavedState, since those read the values back by name.
        decodeXor("", Gravity.getAbsoluteGravity(0, 0) + 1, firstKey)
        val firstSerialized = DestinationsStringNavType.serializeValue((firstKey[0] as String).intern(), firstValue)
        val secondKey = arrayOfNulls<Any>(1)
        decodeXor("", -ExpandableListView.getPackedPositionChild(0L), secondKey)
        val secondSerialized = DestinationsStringNavType.serializeValue((secondKey[0] as String).intern(), secondValue)
        val thirdKey = arrayOfNulls<Any>(1)
        decodeXor("", ExpandableListView.getPackedPositionGroup(0L) + 1, thirdKey)
        val thirdSerialized = DestinationsStringNavType.serializeValue((thirdKey[0] as String).intern(), thirdValue)
        // The requested length comes from the sign of PointF.length: 1 if positive, 0 if zero, -1
        // otherwise, subtracted from 8.
        val length = PointF.length(0.0f, 0.0f)
        val fourthKey = arrayOfNulls<Any>(1)
        decodeBlocks("", 8 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1), fourthKey)
        val direction = Direction(
            base + "" + firstSerialized + "" + secondSerialized + "" + thirdSerialized + "" +
                DestinationsStringNavType.serializeValue((fourthKey[0] as String).intern(), fourthValue)
        )
        val next = callCount + 55
        callStep = next % 128
        return direction
    }

    /**
     * Returns the value cached in init. The counter update works on a local copy of callCount
     * taken at entry.
     */
    override val baseRoute: String
        get() {
            var count = callCount
            val state = count + 31
            callStep = state % 128
            if (state % 2 == 0) {
                throw NullPointerException()
            }
            val value = baseRouteValue
            count += 81
            callStep = count % 128
            return value
        }

    /**
     * Returns routeValue, fixed during init. The getter reads callStep after setting it, so
     * callCount depends on this call's own update.
     */
    override val route: String
        get() {
            val state = callCount + 29
            callStep = state % 128
            val step = callStep
            val value = routeValue
            val next = step + 31
            callCount = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

    /**
     * Rebuilds the list on every access, decoding all four names again. Each argument uses
     * DestinationsStringNavType, so every value is carried as a string.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            val state = callStep + 39
            callCount = state % 128
            val firstKey = arrayOfNulls<Any>(1)
            decodeXor("", -TextUtils.indexOf("", '0', 0, 0), firstKey)
            val firstArgument = navArgument((firstKey[0] as String).intern()) { type = DestinationsStringNavType }
            val secondKey = arrayOfNulls<Any>(1)
            decodeXor("", -ImageFormat.getBitsPerPixel(0), secondKey)
            val secondArgument = navArgument((secondKey[0] as String).intern()) { type = DestinationsStringNavType }
            val thirdKey = arrayOfNulls<Any>(1)
            decodeXor("", -KeyEvent.getModifierMetaStateMask().toByte(), thirdKey)
            val thirdArgument = navArgument((thirdKey[0] as String).intern()) { type = DestinationsStringNavType }
            val fourthKey = arrayOfNulls<Any>(1)
            decodeBlocks("", 8 - Color.alpha(0), fourthKey)
            val fourthArgument = navArgument((fourthKey[0] as String).intern()) { type = DestinationsStringNavType }
            val list = listOf(firstArgument, secondArgument, thirdArgument, fourthArgument)
            val next = callCount + 61
            callStep = next % 128
            return list
        }

    /**
     * Hands RouteScreen the navigator, a recipient for String? results coming back from
     * ResultScreenDestination, and this destination's parsed navArgs.
     */
    @Composable
    override fun DestinationScope<RouteScreenArgs>.Content() {
        RouteScreen(
            destinationsNavigator,
            resultRecipient<ResultScreenDestination, String?>(),
            navArgs,
        )
    }

    /**
     * Looks up each key with safeGet, in order from first to fourth. The first key whose lookup
     * yields null raises a RuntimeException whose message is decoded at that moment, so later keys
     * are never read.
     */
    public fun parseBundle(bundle: Bundle?): RouteScreenArgs {
        val firstKey = arrayOfNulls<Any>(1)
        decodeXor("", -TextUtils.lastIndexOf("", '0', 0), firstKey)
        val firstRouteArg = DestinationsStringNavType.safeGet(bundle, (firstKey[0] as String).intern())
        if (firstRouteArg == null) {
            val message = arrayOfNulls<Any>(1)
            decodeBlocks("", 51 - TextUtils.indexOf("", "", 0, 0), message)
            throw RuntimeException((message[0] as String).intern())
        }
        val secondKey = arrayOfNulls<Any>(1)
        decodeXor("", (KeyEvent.getMaxKeyCode() shr 16) + 1, secondKey)
        val secondRouteArg = DestinationsStringNavType.safeGet(bundle, (secondKey[0] as String).intern())
        if (secondRouteArg == null) {
            val message = arrayOfNulls<Any>(1)
            decodeXor("", 1 - ExpandableListView.getPackedPositionGroup(0L), message)
            throw RuntimeException((message[0] as String).intern())
        }
        // The sign of elapsedRealtime picks the length passed to decodeXor: 1 when positive, 0 at
        // zero, -1 below zero.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val thirdKey = arrayOfNulls<Any>(1)
        decodeXor("", if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1, thirdKey)
        val thirdRouteArg = DestinationsStringNavType.safeGet(bundle, (thirdKey[0] as String).intern())
        if (thirdRouteArg == null) {
            val message = arrayOfNulls<Any>(1)
            decodeBlocks("", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 54, message)
            throw RuntimeException((message[0] as String).intern())
        }
        val fourthKey = arrayOfNulls<Any>(1)
        decodeBlocks("", 7 - ExpandableListView.getPackedPositionChild(0L), fourthKey)
        val fourthRouteArg = DestinationsStringNavType.safeGet(bundle, (fourthKey[0] as String).intern())
        if (fourthRouteArg == null) {
            val message = arrayOfNulls<Any>(1)
            decodeXor("", 1 - (ViewConfiguration.getScrollBarSize() shr 8), message)
            throw RuntimeException((message[0] as String).intern())
        }

        // Reached only when all four lookups returned non-null values.
        return RouteScreenArgs(
            firstRouteArg,
            secondRouteArg,
            thirdRouteArg,
            fourthRouteArg,
        )
    }

    /**
     * Mirrors parseBundle but reads through DestinationsStringNavType.get on the handle, again
     * stopping at the first missing key with a decoded RuntimeException message.
     */
    public fun parseSavedState(savedStateHandle: SavedStateHandle): RouteScreenArgs {
        val firstKey = arrayOfNulls<Any>(1)
        decodeXor("", 1 - (ViewConfiguration.getPressedStateDuration() shr 16), firstKey)
        val firstRouteArg = DestinationsStringNavType.get(savedStateHandle, (firstKey[0] as String).intern())
        if (firstRouteArg == null) {
            val message = arrayOfNulls<Any>(1)
            decodeBlocks("", 51 - ExpandableListView.getPackedPositionGroup(0L), message)
            throw RuntimeException((message[0] as String).intern())
        }
        val secondKey = arrayOfNulls<Any>(1)
        decodeXor("", 1 - ((android.os.Process.getThreadPriority(0) + 20) shr 6), secondKey)
        val secondRouteArg = DestinationsStringNavType.get(savedStateHandle, (secondKey[0] as String).intern())
        if (secondRouteArg == null) {
            // The sign of AudioTrack.getMinVolume, plus 1, becomes the message length.
            val minVolume = AudioTrack.getMinVolume()
            val message = arrayOfNulls<Any>(1)
            decodeXor("", (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1, message)
            throw RuntimeException((message[0] as String).intern())
        }
        val thirdKey = arrayOfNulls<Any>(1)
        decodeXor("", View.MeasureSpec.getSize(0) + 1, thirdKey)
        val thirdRouteArg = DestinationsStringNavType.get(savedStateHandle, (thirdKey[0] as String).intern())
        if (thirdRouteArg == null) {
            val message = arrayOfNulls<Any>(1)
            decodeBlocks("", 54 - View.getDefaultSize(0, 0), message)
            throw RuntimeException((message[0] as String).intern())
        }
        // The sign of complexToFraction, plus 8, gives the length for the fourth key.
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val fourthKey = arrayOfNulls<Any>(1)
        decodeBlocks("", (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 8, fourthKey)
        val fourthRouteArg = DestinationsStringNavType.get(savedStateHandle, (fourthKey[0] as String).intern())
        if (fourthRouteArg == null) {
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val message = arrayOfNulls<Any>(1)
            decodeXor("", if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1, message)
            throw RuntimeException((message[0] as String).intern())
        }

        return RouteScreenArgs(
            firstRouteArg,
            secondRouteArg,
            thirdRouteArg,
            fourthRouteArg,
        )
    }

    // Decodes an encoded string by chaining XOR over the characters; the result goes to out[0].
    private fun decodeXor(encoded: String, length: Int, out: Array<Any?>) {
        // Bumps the decode counters before any work is done.
        val state = decodeStep + 101
        decodeCount = state % 128
        if (state % 2 != 0) {
            throw NullPointerException()
        }
        // XorCursor.derive expands the input using the masked key. The first four characters of
        // its result act as a header that mixes with every later position and is dropped from the
        // output.
        val chars = encoded.toCharArray()
        val cursor = XorCursor()
        val decoded = XorCursor.derive(xorKey xor 0xa4845e707fd12647uL.toLong(), chars, length)
        cursor.position = 4
        // Starts at index 4, so only the characters after the header are rewritten.
        while (cursor.position < decoded.size) {
            val loopState = decodeStep + 55
            decodeCount = loopState % 128
            cursor.offset = cursor.position - 4
            val index = cursor.position
            // Each character is XORed with the header entry at position mod 4. For example,
            // position 5 mixes with index 1, and position 8 mixes with index 0.
            val mixed = (decoded[cursor.position].code xor decoded[cursor.position % 4].code).toLong()
            val offset = cursor.offset.toLong()
            val key = xorKey
            val decodedChar: Char = try {
                val args = arrayOf<Any?>(mixed, offset, key)
                // The helper is resolved once: the class comes from ReflectionCache.loadClass, the
                // name from decodeMethodName, and the signature takes three longs. It is then
                // stored under this id, so later characters and later calls skip the lookup.
                var method: Any? = ReflectionCache.methodCache.get(95825501)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val clazz = ReflectionCache.loadClass(
                        35 - TextUtils.indexOf("", '0', 0),
                        1534 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(zero.toShort(), (zero.toInt() or 0x10).toByte(), zero.toShort(), name)
                    method = clazz.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                    )
                    ReflectionCache.methodCache.put(95825501, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Rethrowing the cause surfaces the exception from inside the helper rather than
                // the reflection wrapper around it. An exception with no cause is rethrown as is.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Written back in place. Indices 0 to 3 are never overwritten, so the header used for
            // mixing stays intact across iterations.
            decoded[index] = decodedChar
            try {
                // Nothing else in the loop changes cursor.position, so the loop can end only if
                // this helper, given the cursor twice, moves it forward.
                val args = arrayOf<Any?>(cursor, cursor)
                var method: Any? = ReflectionCache.methodCache.get(184394216)
                if (method == null) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val clazz = ReflectionCache.loadClass(
                        View.combineMeasuredStates(0, 0) + 35,
                        539 - MotionEvent.axisFromString(""),
                        ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar(),
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(zero.toShort(), (zero.toInt() or 0xf).toByte(), zero.toShort(), name)
                    method = clazz.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(184394216, method)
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
        // Skips the four header characters and keeps everything after them.
        out[0] = String(decoded, 4, decoded.size - 4)
    }

    // Decodes an encoded string in two-character blocks over 16 rounds; the result goes to out[0].
    private fun decodeBlocks(encoded: String, length: Int, out: Array<Any?>) {
        // Unlike decodeXor, this decoder bumps its counters without branching on their parity.
        val state = decodeStep + 97
        decodeCount = state % 128
        val chars = encoded.toCharArray()
        val cursor = BlockCursor()
        // The output is the same size as the input, and each block is written back at its own
        // position.
        val decoded = CharArray(chars.size)
        cursor.position = 0
        val block = CharArray(2)
        while (true) {
            if (cursor.position >= chars.size) {
                // The output is cut to length, so length must not exceed the input's character
                // count, or the String constructor throws.
                out[0] = String(decoded, 0, length)
                return
            }
            val loopState = decodeCount + 3
            decodeStep = loopState % 128
            block[0] = chars[cursor.position]
            // Reads two characters per block, so an input of odd length would index past the end.
            block[1] = chars[cursor.position + 1]
            // The round constant starts at 58224 and drops by 40503 after each round. For example,
            // it is 17721 after round one and -22782 after round two, wrapping within Int.
            var sum = 58224
            var round = 0
            while (true) {
                // After 16 rounds the block is stored, the cursor is advanced by a cached
                // reflective helper, and the break returns to the outer loop to check for the next
                // block.
                if (round >= 16) {
                    decoded[cursor.position] = block[0]
                    decoded[cursor.position + 1] = block[1]
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = ReflectionCache.methodCache.get(665901706)
                        if (method == null) {
                            val clazz = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0', 0) + 36,
                                1499 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (17037 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(first.toShort(), second, second.toShort(), name)
                            method = clazz.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(665901706, method)
                        }
                        (method as Method).invoke(null, *args)
                        // Leaves only the round loop. The outer loop then either decodes the next
                        // block or emits the result.
                        break
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                val low = block[1]
                val high = block[0]
                // Combines the high character with the round constant and with its own value
                // shifted left by 4 plus a key term. The key term keeps only 16 bits, because the
                // masked firstAddKey is narrowed to Int and then to Char.
                val firstMixed = (high.code + sum) xor
                    ((high.code shl 4) + (firstAddKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                // An unsigned right shift by 5, passed to the helper together with firstShiftKey.
                val firstShifted = high.code ushr 5
                val firstKey = firstShiftKey
                val updatedLow: Char = try {
                    // The helper receives the low character, both mixed terms and the shift key,
                    // and returns the new low character. It is cached under the same id as the
                    // high-half helper.
                    val args = arrayOf<Any?>(low.code, firstMixed, firstShifted, firstKey.code)
                    var method: Any? = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val clazz = ReflectionCache.loadClass(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34,
                            1499 - TextUtils.getOffsetAfter("", 0),
                            (17036 - TextUtils.lastIndexOf("", '0')).toChar(),
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toShort(), second, (second - 1).toByte().toShort(), name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                block[1] = updatedLow
                val current = block[0]
                // Uses the freshly updated low character, so within a round the low half must be
                // updated before the high half.
                val secondMixed = (updatedLow.code + sum) xor
                    ((updatedLow.code shl 4) + (secondAddKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val secondShifted = updatedLow.code ushr 5
                val secondKey = secondShiftKey
                val updatedHigh: Char = try {
                    val args = arrayOf<Any?>(current.code, secondMixed, secondShifted, secondKey.code)
                    var method: Any? = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val clazz = ReflectionCache.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                            Color.argb(0, 0, 0, 0) + 1499,
                            (17037 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toShort(), second, (second - 1).toByte().toShort(), name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                block[0] = updatedHigh
                // The round constant is updated only after both halves have changed.
                sum -= 40503
                round++
            }
        }
    }

    /**
     * Sets the five fields that both decoders read. init calls this before the first decode, so
     * nothing decodes with zero keys.
     */
    internal fun initKeys() {
        xorKey = 920060240190123530L
        secondShiftKey = '\ud1d2'
        firstAddKey = '\u417a'
        firstShiftKey = '\u889e'
        secondAddKey = '\ud3f8'
    }

    /**
     * Fills keyBytes before init builds any method name.
     */
    internal fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyByteCount = 255
    }

    // Builds a reflective method name from keyBytes; the result goes to out[0].
    private fun decodeMethodName(seed: Short, start: Byte, offset: Short, out: Array<Any?>) {
        var value = start + 103
        val bytes = keyBytes
        val size = 1 - seed * 4
        var index = offset * 4 + 4
        val result = ByteArray(size)
        var position: Int
        if (bytes == null) {
            value = -value + index
            index++
            position = 0
        } else {
            position = 0
        }
        while (true) {
            val next = position + 1
            result[position] = value.toByte()
            if (next == size) {
                // Masking each byte with 0xff maps negative bytes to characters 128 through 255
                // instead of sign-extending them.
                out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                return
            }
            value = -bytes!![index] + value
            index++
            position = next
        }
    }
}
