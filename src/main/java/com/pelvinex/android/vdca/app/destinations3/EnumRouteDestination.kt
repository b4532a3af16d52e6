/*
 * Declares a navigation destination whose one argument is an AcceptTermsNavArgs enum value, shown
 * by AcceptTermsScreen. Route names, the argument key and error messages are built at run time by
 * the private decode routine, which maps input through a character table, subtracts a shift from a
 * reflected static method, and writes the text into a one-element out array. Reading arguments
 * runs argsFrom → fromBundle, fromSavedState or fromBackStackEntry, and building a Direction runs
 * invoke → directionFor → invoke(enum), which appends the serialized enum to baseRoute. Most entry
 * points update shared Int counters modulo 128, and several throw NullPointerException on an even
 * or odd step, so each result depends on which calls came before.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.graphics.drawable.Drawable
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
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.acceptterms.AcceptTermsScreen
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.login2.AcceptTermsNavArgs
import com.pelvinex.android.vdca.app.navtype.EnumNavTypes
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * As a singleton, its counters, key and decoded names are shared by every caller, and the init
 * block runs once on first access.
 */
object EnumRouteDestination : TypedDestination<EnumRouteDestination.EnumRouteArgs> {

    /**
     * Bytes read by decodeMethodName at keyIndex positions; set only by initKey, though other code
     * may read it.
     */
    var nameKey: ByteArray? = null
        private set
    /**
     * Set to 152 by initKey; readable elsewhere but writable only inside this object.
     */
    var keySeed: Int = 0
        private set
    /**
     * Passed to the reflected shift method in decode; the returned Int is subtracted from (or
     * shifted out of) each table char.
     */
    private var cipherSeed: Int = 0
    /**
     * Lookup table indexed by input value plus or minus offset; decode remaps it into a local copy
     * and leaves this field unchanged.
     */
    private var cipherTable: CharArray? = null
    /**
     * decode tests byteMode before charMode, so when both are true, as initCipher sets them, the
     * byte branch handles the input.
     */
    private var charMode: Boolean = false
    private var byteMode: Boolean = false

    // Control-flow counters mixed into each call.
    private var decodeCounter: Int = 0
    private var decodeToggle: Int = 0
    private var routeCounter: Int = 0
    private var routeToggle: Int = 0

    /**
     * Decoded once in init and returned by the baseRoute getter.
     */
    private val baseRouteName: String
    /**
     * Built from the baseRoute getter plus an empty string, so it has the same text.
     */
    private val routeName: String

    /**
     * initKey and initCipher must run before decode, which reads cipherTable, cipherSeed and the
     * mode flags; the counters start at 0 and 1.
     */
    init {
        initKey()
        decodeCounter = 0
        decodeToggle = 1
        routeCounter = 0
        routeToggle = 1
        initCipher()
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        // Only the sign of the packed position is used, so offset is 126, 127 or 128.
        val offset = 127 - packedPositionForGroup.sign
        val out = arrayOfNulls<Any>(1)
        decode("", null, null, offset, out)
        baseRouteName = (out[0] as String).intern()
        // The baseRoute getter moves the counters: with routeCounter 0, step is 51 (odd, no
        // throw), routeToggle becomes 51 and routeCounter 126.
        routeName = baseRoute + ""
        // With routeToggle at 51, step is 154, so routeCounter becomes 26 and the even step skips
        // the throw.
        val step = routeToggle + 103
        routeCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * On an even step the bundle is still parsed, and any exception from it surfaces first;
     * otherwise the parsed args come back. With routeCounter 26, step is 105, so it returns
     * normally.
     */
    override fun argsFrom(bundle: Bundle?): EnumRouteArgs {
        val step = routeCounter + 79
        routeToggle = step % 128
        if (step % 2 == 0) {
            fromBundle(bundle)
            throw NullPointerException()
        }
        val args = fromBundle(bundle)
        val next = routeCounter + 105
        routeToggle = next % 128
        return args
    }

    /**
     * Unlike the other overloads, this one has no parity check and always returns what
     * fromSavedState gives.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): EnumRouteArgs {
        val step = routeCounter + 19
        routeToggle = step % 128
        val args = fromSavedState(savedStateHandle)
        val next = routeCounter + 19
        routeToggle = next % 128
        return args
    }

    /**
     * Same pattern as the Bundle overload: an even step reads the entry, then throws.
     */
    override fun argsFrom(navBackStackEntry: NavBackStackEntry): EnumRouteArgs {
        val step = routeCounter + 19
        routeToggle = step % 128
        if (step % 2 == 0) {
            fromBackStackEntry(navBackStackEntry)
            throw NullPointerException()
        }
        return fromBackStackEntry(navBackStackEntry)
    }

    /**
     * evenStep is 1 only for an even step; super.argsFrom runs first, so its exceptions come
     * before the parity throw on an odd step.
     */
    fun fromBackStackEntry(navBackStackEntry: NavBackStackEntry): EnumRouteArgs {
        val step = routeToggle + 81
        routeCounter = step % 128
        val evenStep = if (step % 2 != 0) 0 else 1
        val args = super.argsFrom(navBackStackEntry)
        if (evenStep != 1) {
            throw NullPointerException()
        }
        val next = routeToggle + 23
        routeCounter = next % 128
        // A second throw happens when routeToggle plus 23 is odd.
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return args
    }

    /**
     * Returns the interface default unchanged; only the counters move.
     */
    override val deepLinks: List<NavDeepLink>
        get() {
            val step = routeToggle + 17
            routeCounter = step % 128
            val list = super.deepLinks
            val next = routeCounter + 59
            routeToggle = next % 128
            return list
        }

    /**
     * Returns the interface default style, but throws when routeToggle plus 115 is odd.
     */
    override val style: DestinationStyle
        get() {
            val step = routeToggle + 81
            routeCounter = step % 128
            val value = super.style
            val next = routeToggle + 115
            routeCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

    /**
     * Throws before reading the name when routeCounter plus 51 is even; invoke(enum) and init both
     * go through this getter.
     */
    override val baseRoute: String
        get() {
            val step = routeCounter + 51
            var toggle = step % 128
            routeToggle = toggle
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val value = baseRouteName
            toggle += 75
            routeCounter = toggle % 128
            return value
        }

    /**
     * Throws after reading the name when the updated toggle plus 27 is odd.
     */
    override val route: String
        get() {
            val step = routeCounter + 31
            val toggle = step % 128
            routeToggle = toggle
            val value = routeName
            val next = toggle + 27
            routeCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

    /**
     * Both branches decode the argument name with an offset chosen by step parity, then wrap it in
     * one navArgument configured by EnumRouteDestinationNavArgs.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            val step = routeToggle + 41
            routeCounter = step % 128
            val out = arrayOfNulls<Any>(1)
            if (step % 2 == 0) {
                val offset = 127 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                decode("", null, null, offset, out)
            } else {
                // An Int shift uses only the low five bits of its count, so ushr 112 acts as ushr
                // 16 here.
                val offset = 44 ushr (ViewConfiguration.getMinimumFlingVelocity() ushr 112)
                decode("", null, null, offset, out)
            }
            val list = listOf(navArgument((out[0] as String).intern(), EnumRouteDestinationNavArgs()))
            val next = routeCounter + 93
            routeToggle = next % 128
            return list
        }

    /**
     * Reads the typed navArgs and navigator from the scope and passes only the enum to the screen;
     * it touches no counters.
     */
    @Composable
    override fun DestinationScope<EnumRouteArgs>.Content() {
        val scope = this
        with(scope) {
            val args = navArgs
            val navigator = destinationsNavigator
            AcceptTermsScreen(
                navigator = navigator,
                enumValue = args.enum
            )
        }
    }

    /**
     * An even step builds the direction, then throws; an odd step returns it.
     */
    override fun invoke(navArgs: EnumRouteArgs): Direction {
        val step = routeCounter + 15
        routeToggle = step % 128
        if (step % 2 == 0) {
            directionFor(navArgs)
            throw NullPointerException()
        }
        return directionFor(navArgs)
    }

    /**
     * Unwraps the enum and delegates to the operator overload, then advances routeToggle.
     */
    fun directionFor(navArgs: EnumRouteArgs): Direction {
        val step = routeToggle + 65
        routeCounter = step % 128
        val direction = invoke(navArgs.enum)
        val next = routeCounter + 19
        routeToggle = next % 128
        return direction
    }

    fun buildDirection(navArgs: AcceptTermsNavArgs): Direction = invoke(navArgs)

    /**
     * The route is baseRoute, an empty string, then the enum serialized by the shared enum nav
     * type; the baseRoute getter may throw on its parity.
     */
    operator fun invoke(enum: AcceptTermsNavArgs): Direction {
        val step = routeToggle + 29
        routeCounter = step % 128
        val direction = Direction(baseRoute + "" + EnumNavTypes.getEnumNavType().serializeValue(enum))
        val next = routeCounter + 85
        routeToggle = next % 128
        return direction
    }

    /**
     * safeGet returns the stored enum or null; a missing value falls through to a RuntimeException
     * with a decoded message.
     */
    fun fromBundle(bundle: Bundle?): EnumRouteArgs {
        val type: DestinationsEnumNavType<AcceptTermsNavArgs> = EnumNavTypes.getEnumNavType()
        // A scroll bar size below 256 leaves the key offset at 127.
        val keyOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 127
        val keyOut = arrayOfNulls<Any>(1)
        decode("", null, null, keyOffset, keyOut)
        type.safeGet(bundle, (keyOut[0] as String).intern())?.let {
            return EnumRouteArgs(
                enum = it
            )
        }
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // The sign of the timeout is added to 126, so a positive timeout gives 127.
        val messageOffset = globalActionKeyTimeout.sign + 126
        val messageOut = arrayOfNulls<Any>(1)
        decode("", null, null, messageOffset, messageOut)
        throw RuntimeException((messageOut[0] as String).intern())
    }

    /**
     * Same lookup as fromBundle, but through SavedStateHandle, with the same failure on a missing
     * value.
     */
    fun fromSavedState(savedStateHandle: SavedStateHandle): EnumRouteArgs {
        val type: DestinationsEnumNavType<AcceptTermsNavArgs> = EnumNavTypes.getEnumNavType()
        val keyOffset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 127
        val keyOut = arrayOfNulls<Any>(1)
        decode("", null, null, keyOffset, keyOut)
        type.get(savedStateHandle, (keyOut[0] as String).intern())?.let {
            return EnumRouteArgs(
                enum = it
            )
        }
        // Any thread id below 4194304 shifts to 0, leaving offset 127.
        val messageOffset = (Process.myTid() shr 22) + 127
        val messageOut = arrayOfNulls<Any>(1)
        decode("", null, null, messageOffset, messageOut)
        throw RuntimeException((messageOut[0] as String).intern())
    }

    // Decodes an obfuscated string and stores it in out[0].
    private fun decode(text: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
        if (text.isNullOrEmpty() && chars.isNullOrEmpty() && (codes == null || codes.isEmpty())) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
        // chars is converted only when present, and an odd step throws before the array is kept.
        val charInput: CharArray?
        if (chars == null) {
            charInput = null
        } else {
            val step = decodeToggle + 105
            decodeCounter = step % 128
            if (step % 2 != 0) {
                chars.toCharArray()
                throw NullPointerException()
            }
            charInput = chars.toCharArray()
        }
        val byteInput = text?.toByteArray(charset(""))
        // index and length live in this object, and after each byte or char it is passed twice to
        // reflected method 864139522; both loops rely on that call to move state.index.
        val state = DecodeState()
        var table = cipherTable
        // Each table char goes through reflected static method 759987564 (Int to Char), and the
        // results form a local table for this call only.
        if (table != null) {
            val length = table.size
            val mapped = CharArray(length)
            var pos = 0
            while (pos < length) {
                val step = decodeToggle + 91
                decodeCounter = step % 128
                if (step % 2 == 0) {
                    val source = table[pos]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(source.code)
                        // Methods are cached in ReflectionCache by Int id, so the class load and
                        // name lookup happen once per id.
                        var method = ReflectionCache.methods.get(759987564)
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val first = 35 - packedPositionForChild.sign
                            val second = 1569 - TextUtils.indexOf("", '0', 0)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(first, second,
                                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a thrown exception in one whose cause is the original,
                        // so the cause is rethrown to give callers the real error.
                        throw e.cause ?: e
                    }
                    mapped[pos] = mappedChar
                    pos++
                    continue
                }
                val source = table[pos]
                val mappedChar = try {
                    val args = arrayOf<Any?>(source.code)
                    var method = ReflectionCache.methods.get(759987564)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(TextUtils.indexOf("", "") + 36,
                            1570 - Drawable.resolveOpacity(0, 0), View.combineMeasuredStates(0, 0).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(759987564, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                mapped[pos] = mappedChar
                pos %= 1
            }
            val step = decodeToggle + 11
            decodeCounter = step % 128
            table = mapped
        }
        val seed = cipherSeed
        // The shift comes from a static method taking cipherSeed, fetched and cached the same way
        // as the table mapper.
        val shift = try {
            val args = arrayOf<Any?>(seed)
            var method = ReflectionCache.methods.get(-395127224)
            if (method == null) {
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val scrollFriction = ViewConfiguration.getScrollFriction()
                method = (ReflectionCache.loadClass(35 - elapsedRealtimeNanos.sign,
                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1782,
                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(-395127224, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Input is read from the end: for three bytes, result[0] comes from byteInput[2]. Bytes
        // are signed, so table indices run from offset minus 128 to offset plus 127.
        if (byteMode) {
            val step = decodeCounter + 1
            decodeToggle = step % 128
            state.length = byteInput!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val loopStep = decodeCounter + 87
                decodeToggle = loopStep % 128
                if (loopStep % 2 == 0) {
                    result[state.index] =
                        (table!![byteInput[state.length / 1 * state.index].toInt() ushr offset].code ushr shift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods.get(864139522)
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionCache.loadClass(packedPositionForGroup.sign + 35,
                                1853 - elapsedRealtimeNanos.sign,
                                TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                        continue
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Table index is the byte plus offset; the char code minus shift becomes the
                // output char.
                result[state.index] = (table!![byteInput[state.length - 1 - state.index] + offset].code - shift).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(864139522)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.loadClass(currentThreadTimeMillis.compareTo(-1L) + 34,
                            TextUtils.indexOf("", '0', 0, 0) + 1853,
                            KeyEvent.getDeadChar(0, 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
            return
        }
        // Chars are also read from the end, but the table index is the char code minus offset.
        if (charMode) {
            state.length = charInput!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] =
                    (table!![charInput[state.length - 1 - state.index].code - offset].code - shift).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35 - TextUtils.getTrimmedLength(""),
                            Color.argb(0, 0, 0, 0) + 1852,
                            Drawable.resolveOpacity(0, 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
            return
        }
        // Fallback when neither mode is set: codes must be non-null and the loop moves itself. For
        // codes [a, b, c], result[0] is table[c - offset] minus shift.
        var pos = 0
        state.length = codes!!.size
        val result = CharArray(state.length)
        while (true) {
            state.index = pos
            if (state.index >= state.length) {
                break
            }
            val step = decodeToggle + 123
            decodeCounter = step % 128
            result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - shift).toChar()
            pos = state.index + 1
        }
        out[0] = String(result)
    }

    /**
     * Sets both modes on and an empty but non-null table, so decode runs its remap loop zero
     * times.
     */
    internal fun initCipher() {
        byteMode = true
        charMode = true
        cipherSeed = 904479468
        cipherTable = charArrayOf()
    }

    /**
     * Sets the key bytes and seed read by decodeMethodName and by outside callers.
     */
    internal fun initKey() {
        nameKey = byteArrayOf()
        keySeed = 152
    }

    // Builds the name of the reflected lookup method from the key bytes.
    private fun decodeMethodName(length: Short, start: Int, keyStart: Short, out: Array<Any?>) {
        // keyIndex starts at 3 - keyStart*2 and is incremented before each read, so the first key
        // byte used is at 4 when keyStart is 0.
        var keyIndex = 3 - keyStart * 2
        // With length 0, as every call here passes, size is 1, so the loop stores the starting
        // value once and returns before it reads key.
        val size = length * 2 + 1
        var value = start * 2 + 71
        val key = nameKey
        val bytes = ByteArray(size)
        var pos: Int
        // With no key, the starting value becomes keyIndex minus size.
        if (key == null) {
            pos = 0
            value = -size + keyIndex
        } else {
            pos = 0
        }
        while (true) {
            val next = pos + 1
            bytes[pos] = value.toByte()
            keyIndex++
            if (next == size) {
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val keyByte = key!![keyIndex]
            pos = next
            // Each later byte is the previous value minus the next key byte, cut to 8 bits when
            // stored.
            value = -keyByte + value
        }
    }

    /**
     * Value holder for the single enum argument; equality and copy come from the data class.
     */
    data class EnumRouteArgs(val enum: AcceptTermsNavArgs)
}
