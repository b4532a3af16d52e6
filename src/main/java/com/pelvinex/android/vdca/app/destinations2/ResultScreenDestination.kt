/*
 * Defines the navigation destination that shows ChangeEmailScreen and lets it hand a String result
 * back to the screen that opened it. Its route string is built once, when the object is first
 * loaded, by decodeString, which reads length and character data from the tables below.
 * decodeString also calls helper methods through reflection and caches them in ReflectionCache,
 * and it passes a shared DecodeState to one helper. The argument, deep-link, style and invoke
 * members forward to the UnitDestinationSpec defaults, so the destination declares no arguments of
 * its own.
 */
package com.pelvinex.android.vdca.app.destinations2

import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.DestinationScopeWithNoDependencies
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.changeemail.ChangeEmailScreen
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Singleton destination whose argument type is Unit, so navigating to it carries no data.
 */
object ResultScreenDestination : UnitDestinationSpec {

    /**
     * Each use widens an Int, Short or Byte to Long, XORs it with MASK and narrows it back, so
     * only MASK's low 8, 16 or 32 bits affect each result.
     */
    private const val MASK: Long = -0x490619DB371C50B6L

    /**
     * decodeName reads this as a sequence of increments; the array is non-null, so decodeName's
     * null branch is skipped.
     */
    @JvmField
    val nameBytes: ByteArray? = byteArrayOf()

    @JvmField
    val nameSeed: Int = 88

    /**
     * Passed with lengthSeed to the reflected length helper, and added to table entries when the
     * length comes from a table.
     */
    private val lengthKey: Int = -924602534
    /**
     * Combined with start to pick the table slot for the length, and shifted into the first read
     * position.
     */
    private val offsetKey: Int = -97368260
    /**
     * Handed unchanged to the reflected helper that produces the first character.
     */
    private val charSeed: Int = -1068705512
    private val shortTable: ShortArray? = null
    private val byteTable: ByteArray? = byteArrayOf()

    /**
     * Computed once during object initialisation; intern() makes equal route strings share one
     * instance.
     */
    override val baseRoute: String = decodeString(
        TextUtils.indexOf("", '0', 0) - 16,
        (Process.getGidForName("") + 1).toShort(),
        ((ViewConfiguration.getKeyRepeatDelay() shr 16) - 127).toByte(),
        -145716719 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
        -852617190 - TextUtils.getCapsMode("", 0, 0),
    ).intern()

    /**
     * No argument placeholders are appended, so the full route is the same as the base route.
     */
    override val route: String = baseRoute

    /**
     * Gets a String result navigator from the scope and passes both navigators to
     * ChangeEmailScreen, which can move forward or return a String to the previous destination.
     */
    @Composable
    override fun DestinationScope<Unit>.Content() {
        val destinationsNavigator = this.destinationsNavigator
        // The resultBackNavigator extension is taken from this scope type, so the scope must be
        // that kind of object at run time.
        val dependenciesContainerBuilder =
            this as DestinationScopeWithNoDependencies<Unit>
        val resultBackNavigator =
            dependenciesContainerBuilder.resultBackNavigator<String>()

        ChangeEmailScreen(
            destinationsNavigator,
            resultBackNavigator,
        )
    }

    override fun argsFrom(
        from: Bundle?,
    ) = super.argsFrom(
        from,
    )

    override fun argsFrom(
        from: SavedStateHandle,
    ) = super.argsFrom(
        from,
    )

    /**
     * Goes through onBackStackEntry, which returns Unit and matches the Unit argument type.
     */
    override fun argsFrom(
        from: NavBackStackEntry,
    ) = onBackStackEntry(
        from,
    )

    override val arguments: List<NamedNavArgument>
        get() = super.arguments

    override val deepLinks: List<NavDeepLink>
        get() = super.deepLinks

    override val style: DestinationStyle
        get() = super.style

    /**
     * Builds the Direction from the default implementation; Unit is the only value this can take.
     */
    override fun invoke(
        unit: Unit,
    ) = super.invoke(
        unit,
    )

    fun onBackStackEntry(
        backStackEntry: NavBackStackEntry,
    ) {
        super.argsFrom(
            backStackEntry,
        )
    }

    /**
     * Returns this same object typed as Direction, so callers can navigate to it without calling
     * invoke.
     */
    fun asDirection() = this as Direction

    // Rebuilds an encoded string from the lookup tables; helper methods are resolved reflectively and cached.
    private fun decodeString(
        lengthSeed: Int,
        charAdd: Short,
        charXor: Byte,
        firstCharSeed: Int,
        start: Int,
    ): String {
        // Holds the read position, character count, previous character and current character; the
        // reflected first-character helper uses it, and the loop below continues from it.
        val state = DecodeState4()
        val builder = StringBuilder()
        // The reflected method is looked up only on a cache miss and is stored under a fixed key;
        // the same key is used again further down.
        var length: Int = try {
            var method = ReflectionCache.cache[-1761808452]
            if (method == null) {
                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                method = (ReflectionCache.loadClass(
                    TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                    1714 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                    (12249 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache[-1761808452] = method
            }
            (method as Method).invoke(null, lengthSeed, lengthKey) as Int
        } catch (e: Throwable) {
            // Reflection wraps the helper's exceptions, so the cause is rethrown to surface the
            // real failure.
            throw e.cause ?: e
        }

        // A result of -1 means the length is stored in a table rather than returned directly.
        val fromTable = length == -1
        if (fromTable) {
            var table = byteTable
            if (table != null) {
                // Each entry goes through another reflected helper into a new array, so byteTable
                // itself is never changed.
                val decrypted = ByteArray(table.size)
                for (index in table.indices) {
                    decrypted[index] = try {
                        var method = ReflectionCache.cache[-682599614]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                                173 - (ViewConfiguration.getTouchSlop() shr 8),
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-682599614] = method
                        }
                        (method as Method).invoke(null, table[index].toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = decrypted
            }
            // With no byte table, the length is read from shortTable at start plus the offset key
            // and adjusted by the length key; otherwise a reflected index selects a byteTable
            // entry.
            length = if (table == null) {
                ((shortTable!![start + (offsetKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                    (lengthKey.toLong() xor MASK).toInt()).toShort().toInt()
            } else {
                val index = try {
                    var method = ReflectionCache.cache[-1761808452]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                            1713 - View.combineMeasuredStates(0, 0),
                            (12249 - View.MeasureSpec.getSize(0)).toChar(),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-1761808452] = method
                    }
                    (method as Method).invoke(null, start, offsetKey) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                ((byteTable!![index].toLong() xor MASK).toInt().toByte() +
                    (lengthKey.toLong() xor MASK).toInt()).toByte().toInt()
            }
        }

        // A length of zero or less skips decoding and returns an empty string.
        if (length > 0) {
            // The read position starts at the far end of the span; the loop moves backwards one
            // entry per character.
            state.index = start + length - 2 + (offsetKey.toLong() xor MASK).toInt() + (if (fromTable) 1 else 0)
            // The helper returns the builder; the first character it leaves in state is appended
            // here.
            val result = try {
                var method = ReflectionCache.cache[-2088176149]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                        1113 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                    ) as Class<*>
                    method = owner.getMethod(
                        decodeName(1, 0, 0),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                    )
                    ReflectionCache.cache[-2088176149] = method
                }
                (method as Method).invoke(null, state, firstCharSeed, charSeed, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result as StringBuilder).append(state.current)
            state.previous = state.current

            var table = byteTable
            if (table != null) {
                val copy = ByteArray(table.size)
                for (index in table.indices) {
                    copy[index] = (table[index].toLong() xor MASK).toInt().toByte()
                }
                table = copy
            }
            // Byte data is used whenever byteTable is non-null; otherwise the characters come from
            // shortTable.
            val useBytes = table != null

            // Starts at 1 because the first character has already been appended.
            state.count = 1
            while (state.count < length) {
                if (useBytes) {
                    // Each character adds a delta to the previous code: for example, previous 'a'
                    // (97) with an adjusted delta of 1 gives 'b' (98).
                    val value = (byteTable!![state.index--].toLong() xor MASK).toInt().toByte()
                    state.current = (state.previous.code + ((value + charAdd).toByte().toInt() xor charXor.toInt())).toChar()
                } else {
                    val value = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
                    state.current = (state.previous.code + ((value + charAdd).toShort().toInt() xor charXor.toInt())).toChar()
                }
                builder.append(state.current)
                // Only the previous character carries over, so one wrong delta shifts every later
                // character.
                state.previous = state.current
                state.count++
            }
        }
        return builder.toString()
    }

    // Builds a method name by accumulating offsets from nameBytes.
    private fun decodeName(
        value: Int,
        length: Short,
        position: Byte,
    ): String {
        val bytes = nameBytes
        // The first output byte is value plus 108; each later byte adds the next nameBytes entry
        // to the running total.
        var current = value + 108
        // nameBytes is read from position*2+4 onward.
        var index = position * 2 + 4
        // Output size is 1 - length*4: length 0 gives 1 byte, length -1 gives 5.
        val size = 1 - length * 4
        val out = ByteArray(size)
        var written = -1
        val last = size - 1
        if (bytes == null) {
            current += index
            index++
            written = -1
        }
        while (true) {
            written++
            out[written] = current.toByte()
            // With a size of 1 this returns on the first pass, before nameBytes is indexed.
            if (written == last) {
                // Masking with 0xff maps each byte to a char in the 0–255 range instead of a
                // negative code.
                return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
            }
            current += bytes!![index]
            index++
        }
    }
}
