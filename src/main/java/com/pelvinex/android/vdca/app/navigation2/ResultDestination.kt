/*
 * Defines a navigation destination whose arguments are a CardReviewRepository holding a boolean
 * keep and an int addition. The route, argument names and error messages all come from decode,
 * which passes each character through two reflectively loaded methods cached in ReflectionCache
 * and sharing one DecodeState. The argsFrom overloads rebuild the arguments from a Bundle or
 * SavedStateHandle and throw when either value is missing. invoke goes the other way, turning
 * values into a Direction by appending their serialized forms to baseRoute, and Content renders
 * Screen with the parsed arguments and the navigator.
 */
package com.pelvinex.android.vdca.app.navigation2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.actionicons.CardReviewRepository
import com.pelvinex.android.vdca.app.actionicons.Screen
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Implements ArgsDestinationSpec for CardReviewRepository arguments. The keep and addition pair
 * leaves through invoke and comes back in through argsFrom.
 */
object ResultDestination : ArgsDestinationSpec<CardReviewRepository> {

    /**
     * Delta table read by decodeMethodName, starting at index start * 4 + 4. A window that runs
     * past its end throws ArrayIndexOutOfBoundsException.
     */
    @JvmField
    val dataBytes: ByteArray = byteArrayOf()

    @JvmField
    val dataOffset: Int = 168

    /**
     * Parity state shared by both loops in decode and kept across calls. The first loop branches
     * on secondLoopCounter and sets firstLoopCounter, and the second loop does the reverse.
     * Starting from 1, the first call computes 1 + 7 = 8, which is even, and stores 8. Because
     * neither loop changes the counter it reads, every iteration of one loop takes the same
     * branch.
     */
    private var firstLoopCounter = 0
    private var secondLoopCounter = 1
    /**
     * Mask mixed into each cipher result. The even branch XORs it with a constant, and the odd
     * branch ORs in its integer quotient by another constant.
     */
    private var key: Long = -2955862971247489257L

    /**
     * Decoded once when the object initialises. intern() makes equal route strings share one
     * instance.
     */
    override val baseRoute: String = decode("", (ViewConfiguration.getScrollBarSize() shr 8) + 44201).intern()

    override val route: String = baseRoute + ""

    /**
     * This is a getter, so each read builds a fresh list. It holds a boolean argument configured
     * by BoolArgConfig (default false) and an int argument configured by IntArgConfig (default 0),
     * both named through decode.
     */
    override val arguments: List<NamedNavArgument> get() = listOf(
            navArgument(decode("", 15619 - TextUtils.indexOf("", "", 0, 0)).intern()) { BoolArgConfig.configure(this) },
            navArgument(decode("", ExpandableListView.getPackedPositionChild(0L) + 62130).intern()) { IntArgConfig.configure(this) },
    )

    /**
     * deepLinks and style both fall back to the interface defaults through
     * super<ArgsDestinationSpec>.
     */
    override val deepLinks: List<NavDeepLink>
        get() = super<ArgsDestinationSpec>.deepLinks

    override val style: DestinationStyle get() = super<ArgsDestinationSpec>.style

    /**
     * Reads keep and addition from the bundle. safeGet yields null for a missing key, and this
     * method turns that into a RuntimeException with a decoded message instead of using a default.
     */
    override fun argsFrom(bundle: Bundle?): CardReviewRepository {
        // Only the sign of this value feeds the key seed: negative, zero and positive map to -1, 0
        // and 1, which are subtracted from 15620.
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        return CardReviewRepository(
            keep = DestinationsBooleanNavType.safeGet(
                bundle, decode("", 15620 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).intern()
            ) ?: throw RuntimeException(decode("", 2251 - Color.red(0)).intern()),
            addition = DestinationsIntNavType.safeGet(
                bundle, decode("", 62128 - TextUtils.indexOf("", '0')).intern()
            ) ?: throw RuntimeException(decode("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 4567).intern()),
        )
    }

    /**
     * Parses the same way as the Bundle overload but reads from a SavedStateHandle, and throws the
     * same way when a value is missing.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = CardReviewRepository(
        keep = DestinationsBooleanNavType.get(
            savedStateHandle, decode("", (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 15619).intern()
        ) ?: throw RuntimeException(decode("", View.combineMeasuredStates(0, 0) + 2251).intern()),
        addition = DestinationsIntNavType.get(
            savedStateHandle, decode("", TextUtils.lastIndexOf("", '0') + 62130).intern()
        ) ?: throw RuntimeException(decode("", TextUtils.indexOf("", "", 0) + 4567).intern()),
    )

    /**
     * Concatenates baseRoute with the serialized keep and then the serialized addition, so the
     * order of the two values in the route is fixed.
     */
    operator fun invoke(keep: Boolean, addition: Int): Direction = Direction(
        route = baseRoute +
                "" + DestinationsBooleanNavType.serializeValue(keep) +
                "" + DestinationsIntNavType.serializeValue(addition),
    )

    /**
     * Unpacks the repository so that both invoke forms produce the same route for the same values.
     */
    override operator fun invoke(args: CardReviewRepository): Direction = ResultDestination.invoke(args.keep, args.addition)

    @Composable
    override fun DestinationScope<CardReviewRepository>.Content() {
        // Hands the parsed arguments and the navigator straight to Screen.
        Screen(navArgs, destinationsNavigator)
    }

    /**
     * Delegates to the interface default for back stack entries.
     */
    override fun argsFrom(backStackEntry: NavBackStackEntry): CardReviewRepository = super<ArgsDestinationSpec>.argsFrom(backStackEntry)

    // Decodes an obfuscated string; each character goes through a cipher method resolved reflectively and cached.
    private fun decode(source: String, seed: Int): String {
        // The first loop ciphers characters into values. Only the second loop turns them back into
        // chars, so every position must be filled before output is built.
        val chars = source.toCharArray()
        // A single DecodeState carries the seed and the current index into every reflective call
        // made for this string.
        val state = DecodeState8()
        state.seed = seed
        val length = chars.size
        val values = LongArray(length)
        state.index = 0
        // The loop body never increments state.index itself. The reflective call after each cipher
        // step is what advances it, and the loop would not end if that call stopped doing so.
        while (state.index < chars.size) {
            val step = secondLoopCounter + 7
            firstLoopCounter = step % 128
            if (step % 2 == 0) {
                val position = state.index
                val ch = chars[state.index]
                val cipher = try {
                    // Looked up by a fixed key. On the first miss the class is loaded and the
                    // method is resolved and cached, so later characters and later decode calls
                    // skip that setup.
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        // Both branches share cache key 459106349, so whichever branch runs first
                        // decides which Method is cached.
                        val cipherClass = ReflectionCache.loadClass(
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 35,
                            TextUtils.lastIndexOf("", '0', 0) + 1290,
                            (61006 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>
                        // Resolves a static method (it is invoked with a null receiver) that takes
                        // an int and two objects. Its name comes from decodeMethodName.
                        method = cipherClass.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException.
                    // Rethrowing the cause passes the original exception to the caller.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Even branch: the cipher output is XORed with key, itself XORed with a fixed
                // constant.
                values[position] = cipher xor (key xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val classIndex = 35 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val classOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 1887
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(
                            classIndex, classOffset,
                            (-1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Skips the odd-branch code below for this character, because state.index was
                // already advanced by the call above.
                continue
            }
            val position = state.index
            val ch = chars[state.index]
            val cipher = try {
                var method = ReflectionCache.methodCache.get(459106349)
                if (method == null) {
                    val cipherClass = ReflectionCache.loadClass(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 35,
                        1289 - View.resolveSize(0, 0),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 61008).toChar()
                    ) as Class<*>
                    method = cipherClass.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(459106349, method)
                }
                (method as Method).invoke(null, ch.code, state, state) as Long
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Odd branch: the cipher output is combined with OR instead of XOR, using the integer
            // quotient of key by a constant.
            values[position] = cipher or key / 634439696056956506L
            try {
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    val classIndex = 35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    val classOffset = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1887
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.loadClass(
                        classIndex, classOffset,
                        (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        // Second pass. toInt().toChar() keeps only the low 16 bits, so a stored value of 0x10041
        // becomes the char 0x0041.
        val output = CharArray(length)
        state.index = 0
        while (state.index < chars.size) {
            // Parity here comes from the firstLoopCounter set by the first loop. The result is
            // kept in secondLoopCounter and steers the next decode call.
            val step = firstLoopCounter + 67
            secondLoopCounter = step % 128
            if (step % 2 == 0) {
                output[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val classIndex = 35 - Drawable.resolveOpacity(0, 0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(
                            classIndex,
                            1888 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                throw NullPointerException()
            }
            // Odd branch: copies the char, then advances the index through the same cached method.
            output[state.index] = values[state.index].toInt().toChar()
            try {
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    val classIndex = -16777181 - Color.rgb(0, 0, 0)
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = (ReflectionCache.loadClass(
                        classIndex,
                        1887 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                        (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        return String(output)
    }

    // Builds the cipher method name from dataBytes as a running sum of byte deltas.
    private fun decodeMethodName(length: Short, start: Byte, base: Short): String {
        // Deltas are read from dataBytes beginning here, and each unit of start moves the window
        // forward four bytes.
        var index = start * 4 + 4
        // Starting byte value. Each unit of base lowers it by four.
        var value = 114 - base * 4
        val source = dataBytes
        // The output always has an odd length, length * 2 + 1. It consumes one delta per byte
        // after the first, so length * 2 deltas in all.
        val size = length * 2 + 1
        val out = ByteArray(size)
        val last = size - 1
        var position: Int
        if (source == null) {
            index++
            position = 0
            value = last + value
        } else {
            position = 0
        }
        // Worked trace for length 1 and start 0: size is 3, so it writes value, then value +
        // dataBytes[4], then that sum + dataBytes[5], and returns at position 2.
        while (true) {
            // toByte keeps the low 8 bits, so a running sum past 127 wraps to a negative byte.
            // ISO_8859_1 still maps each byte to exactly one char.
            out[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            val delta = source[index]
            index++
            position = next
            // Deltas are signed bytes, so the running value can fall as well as rise.
            value = delta + value
        }
    }

}
