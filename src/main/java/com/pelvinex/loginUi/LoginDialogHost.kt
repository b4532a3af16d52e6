/*
 * Shows the login dialog for a BiometricFeatureInput. showLoginDialog wraps the input in a
 * LoginDialogFragment and shows it on the activity's support fragment manager, under a tag built
 * by decodeString. When the fragment builds its dialog, it starts a Koin application from the
 * activity and the input's biometricsRepository, then places LoginContentView in a full-screen
 * AlertDialog with a transparent window. The companion sets encodedBytes and keyOffset at class
 * load. decodeString and decodeMethodName read them, and decodeString resolves its transforms by
 * reflection through ReflectionCache.methodCache.
 */
package com.pelvinex.loginUi

import android.app.Dialog
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.AndroidCharacter
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.di4.createActivityModule
import com.pelvinex.android.vdca.app.di4.createModule
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import org.koin.dsl.koinApplication

class LoginDialogHost {

    fun showLoginDialog(
        context: BiometricFeatureInput
    ) {
        // The same input is later reached through getLoginHost(), both for the button callbacks
        // and for the repository handed to Koin.
        val dialogFragment = LoginDialogFragment(context)

        val fragmentManager = context.activity.supportFragmentManager
        val length = PointF.length(0.0f, 0.0f)
        dialogFragment.show(
            fragmentManager,
            decodeString(
                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 15,
                View.getDefaultSize(0, 0)
            ).intern()
        )
    }

    /**
     * Holds the BiometricFeatureInput given at construction; LoginContentView's buttons and
     * onCreateDialog read it through getLoginHost().
     */
    class LoginDialogFragment(
        private val host: BiometricFeatureInput
    ) : DialogFragment() {

        fun getLoginHost(): BiometricFeatureInput {
            return host
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            // STYLE_NO_FRAME drops the fragment's default dialog frame, which leaves the look to
            // the theme and to the window settings made in onCreateDialog.
            setStyle(
                /* style   = */ DialogFragment.STYLE_NO_FRAME,
                /* theme   = */ com.pelvinex.app.vbaagent.R.style.Dialog_NoTitle
            )
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // koinApplication creates a standalone Koin instance on each onCreateDialog call, so
            // its modules are bound to this activity and to this input's repository.
            val koinApp = koinApplication {
                modules(
                    createActivityModule(
                        activity = requireActivity()
                    ),
                    createModule(
                        viewStateController = getLoginHost().biometricsRepository
                    )
                )
            }

            return AlertDialog
                .Builder(requireActivity(), R.style.Dialog_NoPadding)
                .setView(
                    LoginContentView(koinApp, this, requireActivity()).apply {
                        this.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                )
                .create()
                .apply {
                    // These settings are applied right after create(), before the dialog is shown.
                    // The transparent background and the MATCH_PARENT window let the Compose
                    // content fill the screen without the default dialog surface.
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
        }
    }

    companion object {
        @JvmStatic
        var encodedBytes: ByteArray? = null
        @JvmStatic
        var keyOffset = 0

        init {
            initBytes()
        }

        @JvmStatic
        private var encodedChars = charArrayOf()
        @JvmStatic
        private var keySeed = 1597316693470593888L

        @JvmStatic
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            val state = DecodeState()
            val words = LongArray(length)
            state.index = 0
            // The reflected step method advances state.index on each call.
            while (state.index < length) {
                val index = state.index
                val encoded = encodedChars[offset + state.index]
                val mixed: Long = try {
                    // The lookup happens only while the cache has no entry for this key. The
                    // method name comes from decodeMethodName, whose first argument follows the
                    // low two bits of keyOffset, so changing keyOffset in initBytes changes the
                    // name that is looked up.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 35,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1499,
                            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 17037).toChar()
                        ) as Class<*>
                        val first = (keyOffset and 3).toByte()
                        val second = (first - 1).toByte()
                        method = type.getMethod(
                            decodeMethodName(first.toShort(), second, second.toInt()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper, so callers receive the exception thrown by
                    // the invoked method itself.
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                val seed = keySeed
                val word: Long = try {
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                            138 - View.combineMeasuredStates(0, 0),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = type.getMethod(
                            decodeMethodName(first.toShort(), second, second.toInt()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, mixed, position, seed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index was captured at the top of the pass, before the step call below advances
                // state.index.
                words[index] = word
                try {
                    // This key is shared with the second loop, so the Method cached here is reused
                    // there.
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            Color.blue(0) + 35,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1817,
                            ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 53293).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each word; a word of 0x10041
                // yields the character with code 0x41.
                chars[state.index] = words[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - Gravity.getAbsoluteGravity(0, 0),
                            Drawable.resolveOpacity(0, 0) + 1817,
                            (KeyEvent.getDeadChar(0, 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        @JvmStatic
        internal fun initBytes() {
            encodedBytes =
                byteArrayOf()
            keyOffset = 165
        }

        @JvmStatic
        private fun decodeMethodName(seed: Short, skip: Byte, count: Int): String {
            var value = 122 - seed * 5
            val size = count * 3 + 1
            var position = skip * 2 + 4
            val bytes = encodedBytes
            val result = ByteArray(size)
            var index = 0
            // With no table, the start value becomes size minus itself and reading begins one byte
            // later.
            if (bytes == null) {
                position++
                value = -value + size
            }
            while (true) {
                result[index] = value.toByte()
                if (++index == size) {
                    // Masking with 0xFF turns each byte into a character in 0..255 rather than a
                    // negative code.
                    return String(CharArray(result.size) { k -> (result[k].toInt() and 0xFF).toChar() })
                }
                val next = bytes!![position]
                position++
                value = -next + value
            }
        }
    }
}
