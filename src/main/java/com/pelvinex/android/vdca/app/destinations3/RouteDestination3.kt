package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.login.RouteArgs
import com.pelvinex.android.vdca.app.login.errorOtpDestination
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

public object RouteDestination3 : ResultSpec<RouteArgs> {
    @JvmField
    val methodNameBytes: ByteArray = byteArrayOf()

    @JvmField
    val methodNameSeed: Int = 91

    private var cipherTable: CharArray? = charArrayOf()

    private var cipherWidth: Char = '\uf197'

    override fun argsFrom(bundle: Bundle?): RouteArgs {
        val arg0 = DestinationsStringNavType.safeGet(bundle, decrypt(8 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), (6 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toByte(), "").intern()) ?: throw RuntimeException(decrypt(54 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), (TextUtils.lastIndexOf("", '0', 0) + 125).toByte(), "").intern())
        return RouteArgs(arg0)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): RouteArgs {
        val arg0 = DestinationsStringNavType.get(savedStateHandle, decrypt(TextUtils.getOffsetBefore("", 0) + 8, (6 - KeyEvent.keyCodeFromString("")).toByte(), "").intern()) ?: throw RuntimeException(decrypt((ViewConfiguration.getJumpTapTimeout() shr 16) + 54, (Gravity.getAbsoluteGravity(0, 0) + 124).toByte(), "").intern())
        return RouteArgs(arg0)
    }

    override val baseRoute: String = decrypt(
        AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 27,
        (SystemClock.elapsedRealtimeNanos().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 15).toByte(),
        ""
    ).intern()

    override val route: String = baseRoute + ""

    override val arguments: List<NamedNavArgument>
        get() = listOf(
        	navArgument(
        		name = decrypt(TextUtils.lastIndexOf("", '0', 0) + 9, (6 - (Process.myTid() shr 22)).toByte(), "").intern()
        	) {
        		type = DestinationsStringNavType
        	}
        )

    override operator fun invoke(args: RouteArgs): Direction = invoke(args.value)

    operator fun invoke(value: String):
        Direction = Direction(route =
        	baseRoute
        	+ ""
          	+ DestinationsStringNavType.serializeValue(decrypt(7 - KeyEvent.getModifierMetaStateMask().toByte(), (-16777210 - Color.rgb(0, 0, 0)).toByte(), "").intern(), value)
        )

    @Composable
    public override fun DestinationScope<RouteArgs>.Content(): Unit {
        val scope = this
        errorOtpDestination(
        	navigator = scope.destinationsNavigator,
        	routeArgs = scope.navArgs,
        )
    }

    // Decodes an obfuscated string: pairwise substitution over a character table, then an XOR mask.
    private fun decrypt(length: Int, key: Byte, data: String): String {
        if (data.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val input = data.toCharArray()
        val state = CipherState()
        var alphabet = cipherTable
        if (alphabet != null) {
            val mapped = CharArray(alphabet.size)
            for (index in 0 until alphabet.size) {
                val mappedChar: Char = try {
                    var method = ReflectionCache.cache[724723540]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            KeyEvent.keyCodeFromString("") + 42,
                            KeyEvent.normalizeMetaState(0) + 932,
                            (19643 - TextUtils.getCapsMode("", 0, 0)).toChar()
                        ) as Class<*>
                        method = owner.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType)
                        ReflectionCache.cache[724723540] = method
                    }
                    (method as Method).invoke(null, alphabet[index].code) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                mapped[index] = mappedChar
            }
            alphabet = mapped
        }
        val width: Char = try {
            var method = ReflectionCache.cache[724723540]
            if (method == null) {
                val owner = ReflectionCache.loadClass(
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 42,
                    KeyEvent.getModifierMetaStateMask().toByte() + 933,
                    ((Process.myTid() shr 22) + 19643).toChar()
                ) as Class<*>
                method = owner.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType)
                ReflectionCache.cache[724723540] = method
            }
            (method as Method).invoke(null, cipherWidth.code) as Char
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
        val output = CharArray(length)
        val pairLength: Int
        if (length % 2 != 0) {
            pairLength = length - 1
            output[pairLength] = (input[pairLength].code - key).toChar()
        } else {
            pairLength = length
        }
        if (pairLength > 1) {
            val objectType = Any::class.java
            val intType = Int::class.javaPrimitiveType
            state.position = 0
            while (state.position < pairLength) {
                state.firstChar = input[state.position]
                state.secondChar = input[state.position + 1]
                if (state.firstChar == state.secondChar) {
                    output[state.position] = (state.firstChar.code - key).toChar()
                    output[state.position + 1] = (state.secondChar.code - key).toChar()
                } else {
                    val column: Int = try {
                        var method = ReflectionCache.cache[1623842502]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                34 - TextUtils.lastIndexOf("", '0'),
                                653 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                (4392 - KeyEvent.keyCodeFromString("")).toChar()
                            ) as Class<*>
                            method = owner.getMethod(
                                methodName(0, 0, 0),
                                objectType, objectType, intType, objectType, objectType, intType, objectType,
                                objectType, intType, objectType, objectType, intType, objectType
                            )
                            ReflectionCache.cache[1623842502] = method
                        }
                        (method as Method).invoke(
                            null,
                            state, state, width.code, state, state, width.code, state,
                            state, width.code, state, state, width.code, state
                        ) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    if (column == state.secondColumn) {
                        val firstIndex: Int = try {
                            var method = ReflectionCache.cache[582223352]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    View.MeasureSpec.getSize(0) + 43,
                                    TextUtils.indexOf("", "", 0) + 420,
                                    (8634 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                                ) as Class<*>
                                method = owner.getMethod(
                                    methodName(0, 0, 2),
                                    objectType, objectType, intType, intType, objectType, objectType,
                                    intType, intType, objectType, intType, objectType
                                )
                                ReflectionCache.cache[582223352] = method
                            }
                            (method as Method).invoke(
                                null,
                                state, state, width.code, width.code, state, state,
                                width.code, width.code, state, width.code, state
                            ) as Int
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        output[state.position] = alphabet!![firstIndex]
                        output[state.position + 1] = alphabet[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: shift both columns back by one, wrapping around.
                        state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                        state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                        val firstIndex = state.firstRow * width.code + state.firstColumn
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        output[state.position] = alphabet!![firstIndex]
                        output[state.position + 1] = alphabet[secondIndex]
                    } else {
                        // Different rows: swap the columns of the pair.
                        val firstIndex = state.firstRow * width.code + state.secondColumn
                        val secondIndex = state.secondRow * width.code + state.firstColumn
                        output[state.position] = alphabet!![firstIndex]
                        output[state.position + 1] = alphabet[secondIndex]
                    }
                }
                state.position += 2
            }
        }
        for (index in 0 until length) {
            output[index] = (output[index].code xor 0x359a).toChar()
        }
        return String(output)
    }

    // Builds the name of a reflectively looked-up method from the byte table.
    private fun methodName(start: Int, lengthSeed: Int, seed: Byte): String {
        var index = start * 4 + 4
        val bytes = methodNameBytes
        var value = seed + 66
        val size = 1 - lengthSeed * 4
        val out = ByteArray(size)
        val last = size - 1
        var position = 0
        if (bytes == null) {
            value = index++ + value
        }
        while (true) {
            out[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
            }
            val step = bytes[index]
            index++
            position = next
            value += step
        }
    }
}
