/*
 * Wraps androidx BiometricPrompt for one activity. Callers check support with canAuthenticate or
 * isAvailable, then call authenticate. It builds a PromptInfo, creates a prompt bound to the main
 * executor, and starts it with or without a CryptoObject. AuthCallback forwards each system
 * callback to the caller's BiometricCallback. The default prompt texts and the negative button
 * label are produced at runtime by decryptString. That function runs a 16-round block routine
 * whose round step and index advance are methods loaded by reflection and kept in
 * ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.biometric3

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object BiometricAuthenticator {

    /**
     * Returns the raw BiometricManager status code, so callers can tell success, missing hardware
     * and nothing enrolled apart; isAvailable reduces this code to a boolean.
     */
    fun canAuthenticate(context: Context): Int =
        BiometricManager.from(context).canAuthenticate()

    fun isAvailable(context: Context): Boolean {
        // Any status other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, counts
        // as unavailable.
        return if (canAuthenticate(context) == BiometricManager.BIOMETRIC_SUCCESS) {
            true
        } else {
            false
        }
    }

    private fun buildPromptInfo(
        title: String,
        subtitle: String,
        description: String,
        allowDeviceCredential: Boolean
    ): BiometricPrompt.PromptInfo {
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)

        // The PromptInfo builder rejects a prompt that has neither negative button text nor device
        // credential allowed, so exactly one of the two is set here.
        if (!allowDeviceCredential) {
            builder.setNegativeButtonText(
                decryptString("", 6 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern()
            )
        } else {
            // With device credential allowed, the system shows its own fallback to PIN, pattern or
            // password, and no negative button may be set alongside it.
            builder.setDeviceCredentialAllowed(true)
        }

        return builder.build()
    }

    private fun createPrompt(
        activity: AppCompatActivity,
        callback: BiometricCallback
    ): BiometricPrompt {
        // The main executor makes every AuthCallback method run on the UI thread, so
        // BiometricCallback implementations may touch views directly.
        val executor = ContextCompat.getMainExecutor(activity)
        return BiometricPrompt(activity, executor, AuthCallback(callback))
    }

    /**
     * Adapter that forwards each BiometricPrompt event to BiometricCallback and converts the error
     * text to a String; it keeps no state of its own.
     */
    private class AuthCallback(
        private val callback: BiometricCallback
    ) : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(
            errorCode: Int,
            errString: CharSequence
        ) {
            super.onAuthenticationError(errorCode, errString)
            callback.onBiometricAuthenticationError(
                errorCode,
                errString.toString()
            )
        }

        /**
         * Fires when a sample is read but not recognised; the prompt stays open, so this may run
         * several times before a final success or error.
         */
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            callback.onAuthenticationFailed()
        }

        override fun onAuthenticationSucceeded(
            result: BiometricPrompt.AuthenticationResult
        ) {
            super.onAuthenticationSucceeded(result)
            callback.onBiometricAuthenticationSuccess(result)
        }
    }

    /**
     * Because activity and callback come after parameters with defaults, callers that keep the
     * default texts must pass them by name. A new PromptInfo and prompt are built on every call.
     */
    fun authenticate(
        title: String = decryptString("", 23 - Process.getGidForName("")).intern(),
        subtitle: String = decryptString("", (ViewConfiguration.getDoubleTapTimeout() shr 16) + 39).intern(),
        description: String = decryptString("", TextUtils.lastIndexOf("", '0', 0) + 53).intern(),
        activity: AppCompatActivity,
        callback: BiometricCallback,
        cryptoObject: BiometricPrompt.CryptoObject? = null,
        allowDeviceCredential: Boolean = false
    ) {
        val promptInfo = buildPromptInfo(
            title,
            subtitle,
            description,
            allowDeviceCredential
        )

        val biometricPrompt = createPrompt(activity, callback)

        // With a CryptoObject, success returns that object through the result for use in a crypto
        // operation; without one, the prompt only confirms the user.
        if (cryptoObject != null) {
            biometricPrompt.authenticate(promptInfo, cryptoObject)
        } else {
            biometricPrompt.authenticate(promptInfo)
        }
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // Bytes from which the reflected method names are rebuilt
    private val methodNameBytes = byteArrayOf()

    // Round keys of the embedded string cipher
    private const val KEY_0: Char = '\ud6f3'
    private const val KEY_1: Char = '\u1405'
    private const val KEY_2: Char = '\ud2ff'
    private const val KEY_3: Char = '\u1a33'

    // Decrypts an embedded string in two-char blocks over 16 rounds; the round
    // function and the block advance are looked up by reflection and cached.
    private fun decryptString(encrypted: String, length: Int): String {
        // Each pass of the outer loop reads the chars at state.index and state.index + 1, so the
        // input is handled as consecutive two-char blocks.
        val input = encrypted.toCharArray()
        val state = DecodeState5()
        val output = CharArray(input.size)
        // state.index is the only cursor, and this function never increments it directly; it moves
        // only through the reflected advance call.
        state.index = 0
        val block = CharArray(2)
        while (state.index < input.size) {
            block[0] = input[state.index]
            block[1] = input[state.index + 1]
            // sum starts from a fixed value and drops by a fixed step after each round, so each of
            // the 16 rounds mixes in a different constant.
            var sum = 58224
            var round = 0
            while (true) {
                // After the sixteenth round, the finished block is written to the same positions
                // in output before the cursor moves on.
                if (round >= 16) {
                    output[state.index] = block[0]
                    output[state.index + 1] = block[1]
                    try {
                        // The advance method is looked up once and cached under its own key. It
                        // receives state twice and has to move state.index past the block, or the
                        // outer loop would not end.
                        var advance = ReflectionCache.methodCache.get(665901706)
                        if (advance == null) {
                            val cls = ReflectionCache.loadClass(
                                Drawable.resolveOpacity(0, 0) + 35,
                                1499 - (ViewConfiguration.getEdgeSlop() shr 16),
                                (17037 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                            ) as Class<*>
                            advance = cls.getMethod(decodeMethodName(1, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(665901706, advance)
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions from the called method in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // error to the caller.
                        throw e.cause ?: e
                    }
                    break
                }
                val right = block[1]
                val left = block[0]
                // The left half is mixed with sum and a key term; the and 0xFFFF keeps that key
                // term within the range of one char.
                val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + ((KEY_0.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                val shiftedLeft = left.code ushr 5
                val newRight = try {
                    // Both half-steps share one round function under a single cache key, so
                    // whichever lookup runs first fills the cache and the other reuses it.
                    var roundFunction = ReflectionCache.methodCache.get(430886635)
                    if (roundFunction == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass(
                            KeyEvent.getDeadChar(0, 0) + 35,
                            1499 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (17038 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                        ) as Class<*>
                        roundFunction = cls.getMethod(
                            decodeMethodName(0, 0, 0),
                            Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE
                        )
                        ReflectionCache.methodCache.put(430886635, roundFunction)
                    }
                    (roundFunction as Method).invoke(null, right.code, mixedLeft, shiftedLeft, KEY_1.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The right half is replaced before the left is computed, because the second
                // half-step mixes the new right value, not the old one.
                block[1] = newRight
                val currentLeft = block[0]
                val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + ((KEY_2.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                val shiftedRight = newRight.code ushr 5
                val newLeft = try {
                    var roundFunction = ReflectionCache.methodCache.get(430886635)
                    if (roundFunction == null) {
                        val cls = ReflectionCache.loadClass(
                            35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            Color.argb(0, 0, 0, 0) + 1499,
                            (View.resolveSizeAndState(0, 0, 0) + 17037).toChar()
                        ) as Class<*>
                        roundFunction = cls.getMethod(
                            decodeMethodName(0, 0, 0),
                            Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE
                        )
                        ReflectionCache.methodCache.put(430886635, roundFunction)
                    }
                    (roundFunction as Method).invoke(null, currentLeft.code, mixedRight, shiftedRight, KEY_3.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[0] = newLeft
                // Moving sum by a constant step each round keeps the per-round values in a fixed
                // order.
                sum -= 40503
                round++
            }
        }
        // Only the first length chars are returned, so output beyond the wanted text is dropped.
        return String(output, 0, length)
    }

    private fun decodeMethodName(offset: Short, start: Byte, lengthStep: Byte): String {
        // With lengthStep 0, as at every call here, length is 1, so the loop stores one byte and
        // returns before it reads methodNameBytes.
        val length = 1 - lengthStep * 4
        var value = 104 - offset
        var position = start * 4 + 4
        val result = ByteArray(length)
        var index = 0
        while (true) {
            result[index++] = value.toByte()
            if (index == length) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars as
                // bytes.
                return String(result, Charsets.ISO_8859_1)
            }
            // Each later char is the previous value minus the next byte of methodNameBytes;
            // reading starts four bytes further in for each step of start.
            value = -methodNameBytes[position] + value
            position++
        }
    }
}
