/*
 * Hosts ManualPaymentFragment and reacts to biometric callbacks. Every title, toast text, log text
 * and intent extra key is rebuilt at runtime by decodeString from encodedChars and decodeKey.
 * Those reads go through helper methods looked up by reflection and cached in
 * ReflectionCache.methodCache under fixed integer keys. The companion init fills both tables
 * before its first decode, which produces NON_BREAKING_SPACE. onCreate reads two extras to build
 * the fragment. A biometric success shows a toast and asks the fragment to show its confirmation,
 * and an error shows a toast. Every third failed attempt logs a warning and closes the activity.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.biometric.BiometricPrompt
import com.pelvinex.android.vdca.app.biometric3.BiometricAuthenticator
import com.pelvinex.android.vdca.app.biometric3.BiometricCallback
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import kotlin.math.sign

class ManualPaymentActivity: PayInStoreBaseActivity(), BiometricCallback {

    /*****************************************
     * Property & Constants
     *****************************************/
    companion object {
        /**
         * Byte source read by decodeMethodName when it builds helper method names; loadMethodNames
         * sets it in the companion init.
         */
        @JvmField
        var methodNameBytes: ByteArray? = null
        private var encodedChars: CharArray? = null
        private var decodeKey: Long = 0L

        @JvmField
        val NON_BREAKING_SPACE: String

        /**
         * Order matters: the tables must be set before any decodeString call, because decodeString
         * reads encodedChars with !! and decodeMethodName reads methodNameBytes.
         */
        init {
            loadMethodNames()
            loadCipherData()
            val out = arrayOfNulls<Any>(1)
            // The mask, length and offset come from platform calls rather than literals, and the
            // string comes back through the one-slot out array.
            decodeString(
                (View.getDefaultSize(0, 0) + 12340).toChar(),
                -TextUtils.lastIndexOf("", '0', 0, 0),
                ViewConfiguration.getScrollBarSize() shr 8,
                out
            )
            NON_BREAKING_SPACE = (out[0] as String).intern()
        }

        /**
         * Sets the character table and key that every later decodeString call reads.
         */
        private fun loadCipherData() {
            encodedChars = charArrayOf()
            decodeKey = -1037142271387927643L
        }

        private fun loadMethodNames() {
            methodNameBytes = byteArrayOf()
        }

        // Rebuilds a string from the encoded character table through reflectively resolved helpers
        private fun decodeString(mask: Char, length: Int, offset: Int, out: Array<Any?>) {
            // The loop index lives in this object rather than in a local, because it is handed to
            // the reflected two-argument call on each pass.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            // The loop body never increments state.index itself; the only call that receives state
            // is the reflected two-argument call at the end of each iteration.
            while (state.index < length) {
                val position = state.index
                val encoded = encodedChars!![offset + state.index]
                val mixed: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Each helper is resolved once and stored under its own key, so later
                    // iterations and later decodeString calls skip the class and name lookup.
                    var method: Any? = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            View.MeasureSpec.getMode(0) + 35,
                            1499 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (17037 - (android.os.Process.myPid() shr 22)).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // With size 0, decodeMethodName builds a name of 1 - 0 * 3 = 1 byte.
                        decodeMethodName(zero.toShort(), minusOne.toInt(), (minusOne + 1).toByte().toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's own exception in InvocationTargetException,
                    // so its cause is rethrown; lookup failures such as NoSuchMethodException have
                    // no cause and are rethrown as is.
                    throw e.cause ?: e
                }
                val current = state.index.toLong()
                val key = decodeKey
                val decoded: Long = try {
                    // The second helper mixes the first helper's value with the position,
                    // decodeKey and the mask's char code.
                    val args = arrayOf<Any?>(mixed, current, key, mask.code)
                    var method: Any? = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            35 - Color.red(0),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 138,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toShort(), minusOne.toInt(), (-minusOne).toByte().toInt(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The value is stored at the position captured before the stepping call, so it
                // lands at the index it was computed for even if that call changes state.index.
                values[position] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            34 - android.os.Process.getGidForName(""),
                            (ViewConfiguration.getTapTimeout() shr 16) + 1817,
                            (53294 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Second pass: turns each computed long into one character of the result.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Narrowing keeps low bits only: toInt keeps 32 and toChar keeps 16, so 0x10041
                // becomes 65, which is 'A'.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        // This uses the same cache key as the first pass, so when length is above
                        // zero the method is already cached and this lookup is skipped.
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.resolveClass(
                            -16777181 - Color.rgb(0, 0, 0),
                            1817 - (android.os.Process.myTid() shr 22),
                            (zoomControlsTimeout.sign + 53293).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Callers read the result from out[0] and intern it.
            out[0] = String(chars)
        }

        /**
         * Builds a byte string of length 1 - size * 3 (size 0 gives 1, size -1 gives 4). The first
         * byte comes from seed * 5 + 117, or from last + index when methodNameBytes is null. Each
         * later byte is the previous value plus methodNameBytes[index], and index starts at start
         * + 5 because it is incremented before each read. toByte keeps the low 8 bits, and
         * ISO-8859-1 maps each byte to exactly one char.
         */
        private fun decodeMethodName(size: Short, start: Int, seed: Int, out: Array<Any?>) {
            val length = 1 - size * 3
            var index = start + 4
            val source = methodNameBytes
            var current = seed * 5 + 117
            val result = ByteArray(length)
            val last = length - 1
            var position = 0
            if (source == null) {
                current = last + index
            }
            while (true) {
                result[position] = current.toByte()
                index++
                val next = position + 1
                // The check runs after each byte is written, so a length of 1 returns without
                // reading methodNameBytes.
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val value = source!![index]
                position = next
                current = value + current
            }
        }
    }

    /**
     * Assigned in onCreate; the biometric success callback relies on it, and a lateinit read
     * before assignment throws.
     */
    private lateinit var manualPayment: ManualPaymentFragment
    /**
     * Counts failed biometric attempts since the last reset; a success or an error does not clear
     * it.
     */
    private var retryTime: Int = 0

    /*****************************************
     * Overrides
     *****************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_plain)
        // set the text dynamically
        val titleText = arrayOfNulls<Any>(1)
        // The window title is decoded rather than taken from resources.
        decodeString(
            (View.getDefaultSize(0, 0) + 12340).toChar(),
            ViewConfiguration.getZoomControlsTimeout().sign,
            TextUtils.getTrimmedLength(""),
            titleText
        )
        title = (titleText[0] as String).intern()
        val placeKey = arrayOfNulls<Any>(1)
        decodeString(
            (android.os.Process.myTid() shr 22).toChar(),
            ViewConfiguration.getZoomControlsTimeout().sign + 11,
            Color.blue(0) + 1,
            placeKey
        )
        // getStringExtra returns null when the extra is absent, and the null is passed on to the
        // fragment unchanged.
        val placeInfo: String? = intent.getStringExtra((placeKey[0] as String).intern())
        val storeKey = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
            7 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
            14 - SystemClock.uptimeMillis().sign,
            storeKey
        )
        val storeInfo: String? = intent.getStringExtra((storeKey[0] as String).intern())

        // The reference is kept so onBiometricAuthenticationSuccess can call showConfirmText on
        // the same fragment.
        manualPayment = ManualPaymentFragment.newInstance(placeInfo, storeInfo)
        replaceFragment(manualPayment)
    }

    override fun onBiometricAuthenticationSuccess(result: BiometricPrompt.AuthenticationResult) {
        val message = arrayOfNulls<Any>(1)
        decodeString(
            (8891 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
            Color.red(0) + 64,
            21 - SystemClock.elapsedRealtimeNanos().sign,
            message
        )
        // The toast is shown before the fragment switches to its confirmation state.
        BiometricAuthenticator.showToast(this, (message[0] as String).intern())
        manualPayment.showConfirmText()
    }

    override fun onBiometricAuthenticationError(errorCode: Int, errString: String) {
        val message = arrayOfNulls<Any>(1)
        decodeString(
            (58563 - ExpandableListView.getPackedPositionForGroup(0).sign).toChar(),
            SystemClock.elapsedRealtimeNanos().sign + 29,
            84 - (android.os.Process.myPid() shr 22),
            message
        )
        // Neither errorCode nor errString is used; the same decoded message is shown for every
        // error.
        BiometricAuthenticator.showToast(this, (message[0] as String).intern())
    }

    override fun onAuthenticationFailed() {
        // Pre-increment: the 1st and 2nd failures do nothing, while the 3rd raises the count to 3,
        // resets it to 0, logs a warning and finishes.
        if (++retryTime >= 3) {
            retryTime = 0
            val tag = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getGlobalActionKeyTimeout().sign - 1).toChar(),
                21 - (ViewConfiguration.getEdgeSlop() shr 16),
                SystemClock.elapsedRealtimeNanos().sign + 113,
                tag
            )
            // Both the log tag and the log text are decoded just before use.
            val warningTag = (tag[0] as String).intern()
            val text = arrayOfNulls<Any>(1)
            decodeString(
                ((ViewConfiguration.getTouchSlop() shr 8) + 53282).toChar(),
                47 - Color.argb(0, 0, 0, 0),
                View.MeasureSpec.getSize(0) + 135,
                text
            )
            LogUtil.printWarning(warningTag, (text[0] as String).intern())
            // finish() ends the activity without setting a result.
            this.finish()
        }
    }
}
