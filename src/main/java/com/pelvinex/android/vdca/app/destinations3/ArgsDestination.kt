/*
 * Defines a navigation destination that takes an array of Contact as its single argument and shows
 * VerifyIdentityScreen with it. Callers get a Direction by appending the array, serialized by the
 * shared serializable nav type, to baseRoute. On arrival, the same nav type reads the value back
 * from a Bundle or SavedStateHandle and wraps it in CardsArgs; a missing value raises
 * RuntimeException. The route, argument key and error texts come from decode. decode builds a char
 * table through reflectively resolved methods cached in ReflectionCache, then walks its input from
 * the end, with DecodeState holding the loop position.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.account.VerifyIdentityScreen
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.navtype.SerializableNavTypes
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import java.lang.reflect.Method

/**
 * Each argsFrom override forwards to a public parse function, so the parsing can also be called
 * without going through the interface.
 */
object ArgsDestination : ResultSpec<ArgsDestination.CardsArgs> {

    /**
     * getCards and cardArray both return the stored array itself, so a change made through one is
     * seen by every holder of this CardsArgs.
     */
    class CardsArgs(
        private val cards: Array<Contact>
    ) {

        fun getCards(): Array<Contact> {
            return cards
        }

        val cardArray: Array<Contact> get() = cards

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is CardsArgs) {
                return false
            }

            if (cards !== other.cards) {
                return false
            }

            return true
        }

        /**
         * The hash is taken over the array's elements, combining each Contact's hashCode in order.
         */
        override fun hashCode(): Int {
            return cards.contentHashCode()
        }

        override fun toString(): String {
            return ""
                .plus(cards.contentToString())
                .plus("")
        }
    }

    /**
     * methodName reads these offsets starting at index first*3+4; each offset is added to the
     * running byte value.
     */
    private val nameBytes: ByteArray = byteArrayOf()

    /**
     * decode maps each entry through a reflected Int-to-Char method; the size of this table sets
     * the size of its lookup table.
     */
    private val charTable: CharArray = charArrayOf()

    /**
     * Passed to a reflected Int-to-Int method, whose result is subtracted from every char looked
     * up in decode.
     */
    private const val KEY_SEED = 904479308

    /**
     * Because this flag is true, decode takes the byte branch and returns from it, so the char and
     * int-code branches run only if the flags change.
     */
    private val useByteInput: Boolean = true

    private val useCharInput: Boolean = true

    /**
     * The route prefix, which also starts fullRoute and every route that buildDirection produces.
     */
    override val baseRoute: String =
        decode("", null, null, 126 - KeyEvent.getModifierMetaStateMask().toByte()).intern()

    /**
     * Evaluated on every read; it names the single argument declared in arguments.
     */
    private val positionArgName: String
        get() = decode("", null, null, 127 - (ViewConfiguration.getTouchSlop() shr 8)).intern()

    /**
     * Computed once at initialization and returned by route.
     */
    private val fullRoute: String = baseRoute.plus("")

    override fun argsFrom(bundle: Bundle?): CardsArgs {
        return parseBundle(bundle)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): CardsArgs {
        return parseSavedState(savedStateHandle)
    }

    override fun argsFrom(navBackStackEntry: NavBackStackEntry): CardsArgs {
        return parseEntry(navBackStackEntry)
    }

    /**
     * Both properties return the interface defaults unchanged.
     */
    override val deepLinks: List<NavDeepLink>
        get() {
            return super.deepLinks
        }

    override val style: DestinationStyle
        get() {
            return super.style
        }

    /**
     * Lets callers write ArgsDestination(args); the call runs through directionFor to
     * buildDirection.
     */
    override operator fun invoke(args: CardsArgs): Direction {
        return directionFor(args)
    }

    fun directionFor(args: CardsArgs): Direction {
        return buildDirection(args.getCards())
    }

    /**
     * Serializes the array with the same nav type that arguments declares and that both parse
     * functions read with, so the value placed in the route can be read back on arrival.
     */
    fun buildDirection(cards: Array<Contact>): Direction {
        return Direction(
            route = baseRoute
                .plus("")
                .plus(
                    SerializableNavTypes.getSerializableNavType().serializeValue(cards)
                )
        )
    }

    override val route: String
        get() {
            return fullRoute
        }

    /**
     * The list is built again on each read; the unchecked cast narrows the shared nav type to
     * Array<Contact>.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(positionArgName) {
                    type = SerializableNavTypes.getSerializableNavType() as NavType<@kotlin.jvm.JvmWildcard Array<Contact>>
                }
            )
        }

    @kotlin.Suppress(names = ["NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS"])
    @Composable
    override fun DestinationScope<CardsArgs>.Content() {
        val scope = this
        VerifyIdentityScreen(
            recipients = scope.navArgs.cardArray,
            navigator = scope.destinationsNavigator,
        )
    }

    /**
     * safeGet accepts a nullable Bundle; when it yields null, the function throws rather than
     * returning empty args.
     */
    fun parseBundle(bundle: Bundle?): CardsArgs {
        val navType = SerializableNavTypes.getSerializableNavType()

        val value = navType.safeGet(
            bundle = bundle,
            key = decode(
                "", null, null,
                127 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
            ).intern()
        )

        return value?.let {
            CardsArgs(
                cards = it,
            )
        } ?: throw RuntimeException(
            decode("", null, null, 127 - Drawable.resolveOpacity(0, 0)).intern()
        )
    }

    /**
     * Same pattern as parseBundle, but reads from the SavedStateHandle through the nav type's get,
     * and also throws when the value is null.
     */
    fun parseSavedState(savedStateHandle: SavedStateHandle): CardsArgs {
        val navType = SerializableNavTypes.getSerializableNavType()

        val value = navType.get(
            handle = savedStateHandle,
            key = decode("", null, null, (Process.myTid() shr 22) + 127).intern()
        )

        return value?.let {
            CardsArgs(
                cards = it,
            )
        } ?: throw RuntimeException(
            decode("", null, null, 127 - (Process.myTid() shr 22)).intern()
        )
    }

    @kotlin.Suppress(names = ["NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS"])
    fun parseEntry(navBackStackEntry: NavBackStackEntry): CardsArgs {
        return super.argsFrom(navBackStackEntry)
    }

    // Runs the block and rethrows the cause of a failed reflective call, if it has one.
    private inline fun <T> rethrowingCause(block: () -> T): T {
        try {
            return block()
        } catch (e: Throwable) {
            // Method.invoke wraps a thrown exception in InvocationTargetException; rethrowing its
            // cause brings up the original error, and a throwable with no cause is rethrown as is.
            throw e.cause ?: e
        }
    }

    // Decodes an encoded string through the reflectively mapped char table and key.
    private fun decode(input: String?, codes: IntArray?, charInput: String?, offset: Int): String {
        if (input.isNullOrEmpty() && charInput.isNullOrEmpty() && (codes == null || codes.isEmpty())) return "" // the hidden data is not in these sources: nothing to decode
        val chars = charInput?.toCharArray()
        // Stays null when input is null, in which case the !! in the byte branch throws.
        val bytes = if (input != null) (input as java.lang.String).getBytes("") else null
        val state = DecodeState6()

        // Each decode call rebuilds the table; the reflected Method is resolved once and cached
        // under a fixed key, so later calls skip resolveClass and getMethod.
        val mapped = CharArray(charTable.size)
        for (index in charTable.indices) {
            mapped[index] = rethrowingCause {
                var method = ReflectionCache.cache.get(759987564)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        36 - ((Process.getThreadPriority(0) + 20) shr 6),
                        View.MeasureSpec.getMode(0) + 1570,
                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                    ) as Class<*>
                    method = type.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(759987564, method)
                }
                (method as Method).invoke(null, charTable[index].code) as Char
            }
        }
        val table = mapped

        // Computed anew on every decode call, from a second cached static method invoked with
        // KEY_SEED.
        val seed = rethrowingCause {
            var method = ReflectionCache.cache.get(-395127224)
            if (method == null) {
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                method = (ReflectionCache.resolveClass(
                    (Process.myPid() shr 22) + 34,
                    1783 - Color.argb(0, 0, 0, 0),
                    (1 - elapsedRealtimeNanos.compareTo(0L)).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-395127224, method)
            }
            (method as Method).invoke(null, KEY_SEED) as Int
        }

        if (useByteInput) {
            val byteInput = bytes!!
            state.length = byteInput.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Output index i reads the input from the end: with length 3, i=0 reads byte 2 and
                // i=2 reads byte 0. The signed byte plus offset indexes the table, and subtracting
                // seed gives the output char.
                out[state.index] = (table[byteInput[state.length - 1 - state.index] + offset].code - seed).toChar()
                // Nothing in this loop advances state.index; the loop ends only if the reflected
                // (Object, Object) call, given state twice, moves index up to length.
                rethrowingCause {
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - ExpandableListView.getPackedPositionType(0L),
                            ExpandableListView.getPackedPositionChild(0L) + 1853,
                            Color.alpha(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(out)
        }

        if (useCharInput) {
            val charArrayInput = chars!!
            state.length = charArrayInput.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Same reversed walk over the chars, except that offset is subtracted from each
                // char code rather than added.
                out[state.index] = (table[charArrayInput[state.length - 1 - state.index].code - offset].code - seed).toChar()
                rethrowingCause {
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            Gravity.getAbsoluteGravity(0, 0) + 35,
                            View.MeasureSpec.getMode(0) + 1852,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(out)
        }

        // Same reversed walk over int codes with offset subtracted; here index is advanced
        // directly instead of through reflection.
        val codeInput = codes!!
        state.length = codeInput.size
        val out = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            out[state.index] = (table[codeInput[state.length - 1 - state.index] - offset].code - seed).toChar()
            state.index++
        }
        return String(out)
    }

    // Builds the name of the reflectively resolved char mapping method.
    private fun methodName(first: Byte, second: Byte, third: Short): String {
        // The first byte is third*4+71, and each later byte adds the next nameBytes offset to the
        // running value.
        var value = third * 4 + 71
        // For the only call shown, methodName(0, 0, 0), length is 1, so the loop stores the start
        // value and returns before it reads nameBytes.
        val length = 1 - second * 2
        var position = first * 3 + 4
        val out = ByteArray(length)
        var index = 0
        while (true) {
            val next = index + 1
            out[index] = value.toByte()
            if (next == length) {
                // Masking with 0xff turns each byte into a char from 0 to 255, rather than
                // sign-extending it.
                return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
            }
            value += nameBytes[position]
            position++
            index = next
        }
    }
}
