package com.pelvinex.android.vdca.app.navigation3

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.reactivate.ScreenState as CheckoutViewModel
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.merchant2.WalletScreens
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

internal class NavHostContent3(
    private val navController: NavHostController,
    private val viewModel: CheckoutViewModel,
) : Lambda<Unit>(4), Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        var next = offset + 95
        cursor = next % 128
        @Suppress("UNCHECKED_CAST")
        (composableContent as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>).invoke(animatedVisibilityScope, it, composer, changed)
        next = offset + 75
        cursor = next % 128
    }

    // Composable lambdas are compiled to functions taking the Composer and the changed flags, which is how invoke calls it
    private val composableContent: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { scope, entry -> Content(scope, entry, currentComposer, 0) }

    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        val next = offset + 19
        cursor = next % 128
        if (isTraceInProgress()) {
            val step = cursor + 33
            offset = step % 128
            val traceName: String
            if (step % 2 == 0) {
                val shift = View.getDefaultSize(0, 0) + 287
                val length = (ViewConfiguration.getTouchSlop() shr 8) + 128
                val rotation = 21 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                val out = arrayOfNulls<Any>(1)
                decrypt(shift, length, rotation, true,
                    "",
                    out)
                traceName = (out[0] as String).intern()
            } else {
                val shift = 7472 - View.getDefaultSize(0, 0)
                val length = 9383 shl (ViewConfiguration.getTouchSlop() - 23)
                val rotation = (ViewConfiguration.getScrollBarFadeDuration() shr 22) * 72
                val out = arrayOfNulls<Any>(1)
                decrypt(shift, length, rotation, true,
                    "",
                    out)
                traceName = (out[0] as String).intern()
            }
            traceEventStart(-91336352, changed, -1, traceName)
        }
        WalletScreens(navController, viewModel)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    internal companion object {
        @JvmField
        var encodedBytes: ByteArray? =
            ByteArray(0)

        private var key = 324602480

        const val version: Int = 74

        // Rolling counters that steer which branches are taken.
        private var offset = 0

        private var cursor = 1

        private var tokenA: Int = 0

        private var tokenB: Int = 1

        // Builds a string from encodedBytes into out[0].
        private fun decodeBytes(
            first: Short,
            second: Short,
            third: Int,
            out: Array<Any?>,
        ) {
            val length = 1 - third * 2
            var index = 3 - second * 2
            var value = 121 - first * 3
            val source = encodedBytes
            val result = ByteArray(length)
            var position: Int
            if (source == null) {
                value += length
                position = 0
            } else {
                position = 0
            }

            while (true) {
                index++
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value = source!![index] + value
                position = next
            }
        }

        // Decodes an obfuscated string into out[0]: shifts, transforms each char
        // reflectively, then optionally rotates and reverses the result.
        private fun decrypt(
            base: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            source: String?,
            out: Array<Any?>,
        ) {
            var step = tokenB
            val first = step + 33
            tokenA = first % 128
            if (first % 2 != 0) {
                62 / 0
            }
            val chars: CharArray? = if (source == null) {
                null
            } else {
                step += 7
                tokenA = step % 128
                if (step % 2 != 0) {
                    source.toCharArray()
                    throw NullPointerException()
                }
                source.toCharArray()
            }
            val decodeState = DecodeState3()
            var result = CharArray(length)
            decodeState.offset = 0
            while (decodeState.offset < length) {
                decodeState.value = chars!![decodeState.offset]
                result[decodeState.offset] = (base + decodeState.value.code).toChar()
                val index = decodeState.offset
                val current = result[index]
                val currentKey = key
                val mixed: Char
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = currentKey
                    args[0] = current.code
                    var method = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.green(0) + 35,
                            Color.rgb(0, 0, 0) + 16778964,
                            (TextUtils.getCapsMode("", 0, 0) + 40782).toChar(),
                        ) as Class<*>)
                            .getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    mixed = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                result[index] = mixed
                try {
                    val args = arrayOf<Any?>(decodeState, decodeState)
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val classId = 41 - Process.getGidForName("")
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            classId,
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 293,
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            if (rotation > 0) {
                decodeState.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - decodeState.shift, decodeState.shift)
                System.arraycopy(copy, decodeState.shift, result, 0, length - decodeState.shift)
                val next = tokenB + 67
                tokenA = next % 128
            }

            if (reverse) {
                val reversed = CharArray(length)
                decodeState.offset = 0
                while (decodeState.offset < length) {
                    val next = tokenA + 23
                    tokenB = next % 128
                    reversed[decodeState.offset] = result[length - decodeState.offset - 1]
                    try {
                        val args = arrayOf<Any?>(decodeState, decodeState)
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 41,
                                View.MeasureSpec.getSize(0) + 293,
                                (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }

            out[0] = String(result)
        }
    }
}
