/*
 * Defines a navigation destination with one string argument: it reads that argument into
 * LoginOtpArgs, renders the OTP entry screen, and builds Directions back to itself. The route, the
 * argument name and the error texts all come from decode. decode copies a slice of charTable, maps
 * each character through a static method found by reflection, can run a second per-character pass
 * that feeds each output into the next, and then rotates, reverses and shifts the result. Each
 * reflected Method is stored in ReflectionCache.methods under a fixed integer key, so it is looked
 * up once and reused. decodeName builds those method names from nameBytes.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.login.LoginOtpArgs
import com.pelvinex.android.vdca.app.login.enterOtpDestination
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * As a Kotlin object, this is a single instance, so charTable and nameBytes are shared by every
 * decode call.
 */
object VdcaNavHostScreens3 : TypedDestination<LoginOtpArgs> {

    // Lookup data for the reflective method names
    private val nameBytes: ByteArray? = byteArrayOf()

    // Encoded characters that all strings of this destination are cut from
    private var charTable: CharArray? = charArrayOf()

    /**
     * Computed once when the object is initialised; intern makes equal route strings share one
     * instance.
     */
    override val baseRoute: String = decode("", false, intArrayOf()).intern()

    override val route: String = baseRoute + ""

    /**
     * This is a getter, so each access builds a new list holding the one argument, typed as a
     * string by ArgTypeSetup.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(decode("", true, intArrayOf()).intern()) {
                ArgTypeSetup.applyTo(this)
            }
        )

    @Composable
    override fun DestinationScope<LoginOtpArgs>.Content() {
        enterOtpDestination(destinationsNavigator, navArgs)
    }

    override fun argsFrom(bundle: Bundle?): LoginOtpArgs {
        // The argument name comes from the same decode call used in arguments and invoke, so
        // reading and writing use the same key. A null result throws, so LoginOtpArgs is never
        // built without a value.
        val value = DestinationsStringNavType.safeGet(bundle, decode("", true, intArrayOf()).intern())
            ?: throw RuntimeException(decode("", true, intArrayOf()).intern())
        return LoginOtpArgs(value)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): LoginOtpArgs {
        // This reads the same key as the Bundle overload, but from a SavedStateHandle.
        val value = DestinationsStringNavType.get(savedStateHandle, decode("", true, intArrayOf()).intern())
            ?: throw RuntimeException(decode("", true, intArrayOf()).intern())
        return LoginOtpArgs(value)
    }

    /**
     * Unwraps the args to their single string and builds the Direction through the string
     * overload.
     */
    override fun invoke(navArgs: LoginOtpArgs): Direction = invoke(navArgs.primaryContact)

    fun buildDirection(primaryContact: String): Direction = invoke(primaryContact)

    /**
     * The Direction's route is baseRoute followed by the value, serialized under the decoded
     * argument name.
     */
    operator fun invoke(value: String): Direction {
        return Direction(
            baseRoute + "" + DestinationsStringNavType.serializeValue(decode("", true, intArrayOf()).intern(), value)
        )
    }

    // Cuts a string out of the character table and decodes it, using methods looked up by reflection
    private fun decode(data: String?, reverse: Boolean, params: IntArray): String {
        if (params.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        // Each byte works as a flag for the character at the same index: 1 picks the first
        // pair-mapping method, and any other value picks the second.
        val bytes = data?.toByteArray(charset(""))
        val state = DecodeState2()
        // params is read as start offset into the table, length, shift amount and rotation count,
        // so it needs at least four entries.
        val start = params[0]
        val length = params[1]
        val shift = params[2]
        val rotate = params[3]
        var table = charTable
        // The whole table is remapped on every call, so a table of N chars costs N reflective
        // invocations before the slice is taken.
        if (table != null) {
            val mapped = CharArray(table.size)
            for (i in table.indices) {
                mapped[i] = try {
                    var method = ReflectionCache.methods[423229220]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 35,
                            575 - (KeyEvent.getMaxKeyCode() shr 16),
                            KeyEvent.normalizeMetaState(0).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methods[423229220] = method
                    }
                    (method as Method).invoke(null, table[i].code) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause, not the reflection wrapper, so callers see the exception
                    // the invoked method threw.
                    throw e.cause ?: e
                }
            }
            table = mapped
        }
        var chars = CharArray(length)
        // Throws if start plus length runs past the end of the table.
        System.arraycopy(table, start, chars, 0, length)
        if (bytes != null) {
            val decoded = CharArray(length)
            state.index = 0
            // The first character is paired with the NUL char; every later one is paired with the
            // previous decoded output.
            var previous = '\u0000'
            while (state.index < length) {
                val position = state.index
                val current = chars[state.index]
                if (bytes[state.index].toInt() == 1) {
                    decoded[position] = try {
                        var method = ReflectionCache.methods[-1905454141]
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val type = ReflectionCache.loadClass(
                                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 43,
                                463 - Color.alpha(0),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                            ) as Class<*>
                            method = type.getMethod(
                                decodeName(0, 6, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods[-1905454141] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    decoded[position] = try {
                        var method = ReflectionCache.methods[-1406121603]
                        if (method == null) {
                            val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val type = ReflectionCache.loadClass(
                                (if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1) + 35,
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 138,
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            ) as Class<*>
                            method = type.getMethod(
                                decodeName(0, 5, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods[-1406121603] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Chaining on decoded output means a change to one character alters every
                // character after it.
                previous = decoded[state.index]
                // Moves the state on to the next character
                try {
                    var method = ReflectionCache.methods[1119696765]
                    if (method == null) {
                        val first = (Process.myPid() shr 22) + 35
                        val second = -16776711 - Color.rgb(0, 0, 0)
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            first,
                            second,
                            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 63367).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 2, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1119696765] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = decoded
        }
        // This is a left rotation. For example, "abcde" with rotate 2 places "ab" at positions 3
        // and 4 and "cde" at 0 to 2, giving "cdeab".
        if (rotate > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotate
            System.arraycopy(copy, 0, chars, split, rotate)
            System.arraycopy(copy, rotate, chars, 0, split)
        }
        // This reverses the order of the characters; for example, "cdeab" becomes "baedc".
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = chars[length - state.index - 1]
                state.index = state.index + 1
            }
            chars = reversed
        }
        // Subtracts the shift from each character code; for example, 'd' with shift 3 becomes 'a'.
        if (shift > 0) {
            state.index = 0
            while (state.index < length) {
                chars[state.index] = chars[state.index] - params[2]
                state.index = state.index + 1
            }
        }
        return String(chars)
    }

    // Builds the name of a reflectively called method from the lookup data
    private fun decodeName(lengthKey: Byte, seed: Byte, offset: Int): String {
        var index = 4 - offset * 2
        val source = nameBytes
        // The output length depends only on lengthKey. For example, lengthKey 0 gives size 1, so
        // the seed value is written and returned without reading source; lengthKey -2 gives size
        // 7.
        val size = 1 - lengthKey * 3
        var value = seed + 110
        val out = ByteArray(size)
        val last = size - 1
        var position = 0
        if (source == null) {
            index++
            value = last + -value
        }
        while (true) {
            // Each later character equals the previous one minus the next source byte, so the
            // characters are a running difference over nameBytes.
            out[position] = value.toByte()
            if (position == last) {
                // Masking with 0xff reads each byte as unsigned, so every char falls in 0 to 255.
                return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
            }
            position++
            val next = source!![index]
            index++
            value += -next
        }
    }
}
