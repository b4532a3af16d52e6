/*
 * Supplies the Compose content of the login dialog plus static helpers that rebuild strings at run
 * time. Content() draws the biometric scene with the Koin application passed in by
 * LoginDialogFragment, and each button calls the matching callback on the fragment's
 * BiometricFeatureInput before dismissing the dialog. The companion sets encodedBytes and
 * keyOffset once at class load. decodeText resolves its per-character transforms by reflection and
 * keeps each Method in ReflectionCache.methodCache, so a lookup happens only while its key has no
 * entry.
 */
package com.pelvinex.loginUi

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.biometric2.BiometricScreenArgs
import com.pelvinex.android.vdca.app.biometric2.Content as BiometricSceneContent
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import org.koin.core.KoinApplication

/**
 * Built by LoginDialogFragment.onCreateDialog, which passes itself as context and its activity as
 * the view's Android context.
 */
class LoginContentView internal constructor(
    private val koinApp: KoinApplication,
    context: LoginDialogHost.LoginDialogFragment,
    activity: FragmentActivity
) : AbstractComposeView(activity) {
    private val dialogFragment: LoginDialogHost.LoginDialogFragment = context

    @Composable
    override fun Content() {

        BiometricSceneContent(

            BiometricScreenArgs(

                positiveButtonClick = {
                    dialogFragment.getLoginHost().onPositiveClicked.invoke()
                    dialogFragment.dismiss()
                },
                negativeButtonClick = {
                    dialogFragment.getLoginHost().onNegativeClicked.invoke(true)
                    dialogFragment.dismiss()
                },

                ),
            application = koinApp
        )
    }
    companion object {
        @JvmStatic
        var encodedBytes: ByteArray? = null
        @JvmStatic
        var keyOffset = 0

        /**
         * Kotlin runs initialisers in textual order, so this block must stay below the
         * encodedBytes and keyOffset declarations; placed above them, their null and 0
         * initialisers would overwrite what initBytes() sets.
         */
        init {
            initBytes()
        }

        @JvmStatic
        private var tokenSeed = 324602445

        /**
         * Takes the first j characters of sneak_away, adds i to each code, and passes the result
         * with tokenSeed through a reflected (Int, Int) -> Char method. It then rotates the array
         * left by dec_i if dec_i is positive, and reverses it if decefficationRequested is set.
         * sneak_away must be non-null and at least j long, or the !! or the index throws.
         */
        @JvmStatic
        private fun decodeText(
            i: Int,
            j: Int,
            dec_i: Int,
            decefficationRequested: Boolean,
            sneak_away: String?
        ): String {
            val strXor = sneak_away?.toCharArray()

            val state = DecodeState3()

            var timeouts = CharArray(j)
            state.index = 0
            // The reflected step method advances state.index on each call.
            while (state.index < j) {

                state.current = strXor!![state.index]
                timeouts[state.index] = (i + state.current.code).toChar()
                val position = state.index
                val shifted = timeouts[position]
                val seed = tokenSeed
                val mixed: Char = try {
                    // The Method is found only when the cache has no entry for this key; later
                    // characters and later calls reuse the stored one.
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            View.combineMeasuredStates(0, 0) + 35,
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1747,
                            (40781 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, shifted.code, seed) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException, and rethrowing the
                    // cause hands callers the exception raised inside the invoked method.
                    throw e.cause ?: e
                }
                timeouts[position] = mixed
                try {
                    // This key is shared with the reversal loop below, so whichever loop looks the
                    // step method up first fills the cache for the other.
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            Drawable.resolveOpacity(0, 0) + 42,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 293,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = type.getMethod(
                            decodeBytes(first, second.toInt(), second.toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by dec_i, moving the first dec_i characters to the end: for j = 5,
            // "ABCDE" with dec_i = 2 becomes "CDEAB". dec_i must not exceed j, since j -
            // state.shift would then be negative and arraycopy throws.
            if (dec_i > 0) {
                state.shift = dec_i
                val rotated = CharArray(j)
                System.arraycopy(timeouts, 0, rotated, 0, j)
                System.arraycopy(rotated, 0, timeouts, j - state.shift, state.shift)
                System.arraycopy(rotated, state.shift, timeouts, 0, j - state.shift)
            }
            if (decefficationRequested) {

                val reversed = CharArray(j)
                state.index = 0
                while (state.index < j) {

                    // Reads back to front, so "CDEAB" becomes "BAEDC"; timeouts is replaced only
                    // after the loop ends.
                    reversed[state.index] = timeouts[j - state.index - 1]
                    try {
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                42 - (android.os.Process.myPid() shr 22),
                                293 - Color.blue(0),
                                (MotionEvent.axisFromString("") + 1).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            method = type.getMethod(
                                decodeBytes(first, second.toInt(), second.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                timeouts = reversed
            }
            return String(timeouts)
        }

        @JvmStatic
        private fun decodeBytes(q: Byte, w: Int, t: Int): String {
            val s = encodedBytes
            var u = 4 - (t * 2)
            var f = 121 - (q * 2); val d = w * 4 + 1; val c = ByteArray(d); var i = 0
            if (s == null) {
                f = d + u
                u++
            }
            while (true) {
                c[i] = f.toByte()
                if (++i == d) break
                val next = s!![u]
                u++
                f = next + f
            }

            val strXor = CharArray(d)
            i = 0
            while (i < strXor.size) {
                strXor[i] = (c[i].toInt() and 0xFF).toChar()
                i++
            }
            return String(strXor)
        }

        @JvmStatic
        internal fun initBytes() {
            encodedBytes =
                byteArrayOf()
            keyOffset = 183
        }
    }

}
