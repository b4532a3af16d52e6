/*
 * Launches a card-web feature through one of two gateway objects and logs the feature's lifecycle
 * events. initGateways builds a gateway context and stores either the headless or the UI gateway,
 * depending on a flag. launch packs three string values under decoded keys and hands them to the
 * gateway picked by the same flag, so initGateways must run first with a matching flag.
 * FeatureGatewayCallback logs each event under a decoded tag and adds or removes an
 * ActivityCallbacks listener, which refreshes the session when the feature starts. Both decoders
 * find their per-character helpers by reflection and cache them in ReflectionCache.methodCache
 * under fixed integer ids.
 */
package com.pelvinex.android.vdca.app.issuance

import android.app.Activity
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.MepDisplayCardWebFeatureGateway
import com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui.MepDisplayCardWebUIFeatureGateway
import java.io.Serializable
import java.lang.reflect.Method

object CardWebLauncher {

    /**
     * Set only when initGateways is called with enabled true, and read by launch under the same
     * flag.
     */
    @JvmField
    var cardWebGateway: MepDisplayCardWebFeatureGateway? = null

    /**
     * Set only when initGateways is called with enabled false; the other gateway field keeps
     * whatever value it already had.
     */
    @JvmField
    var cardWebUiGateway: MepDisplayCardWebUIFeatureGateway? = null

    // Source bytes and seed for building the names of reflected decoding helpers.
    @JvmField
    var methodNameBytes: ByteArray? = byteArrayOf()

    /**
     * decode uses only the low three bits of this seed, so 129 and 7 gives 1 as the first argument
     * to methodName.
     */
    @JvmField
    var methodNameSeed: Int = 129

    /**
     * Each of these three masks is XORed with 0x4be1c877dd3b55b8L inside decode before use, so
     * only the combined values affect the output.
     */
    private val dataMask: Long = 5467871839742809528L
    private val outputMask: Int = 1210944340
    private val tailMask: Char = '\u55b8'

    /**
     * Lifecycle listener owned by FeatureGatewayCallback. Every activity hook is empty, and only
     * the feature-start event does any work.
     */
    class ActivityCallbacks internal constructor() : com.pelvinex.mobileEnablement.featureGateway.FeatureLifecycle {
        override fun onActivityCreated(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveState(bundle: Bundle, activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onFeatureStart() {
            // Refreshes the shared session held by AppContainer each time the feature reports that
            // it has started.
            AppContainer.getInstance().getSession().refresh()
        }

    }

    /**
     * A new instance is made for each gateway created in initGateways. onResume registers the
     * listener, and onCreate, onResult and onSaveState unregister it, so the listener is active
     * from resume until one of those events.
     */
    class FeatureGatewayCallback : com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks {

        /**
         * The same instance is passed to both addListener and removeListener, so a removal matches
         * the earlier registration.
         */
        private val lifecycle: com.pelvinex.mobileEnablement.featureGateway.FeatureLifecycle = ActivityCallbacks()

        override fun onResume() {
            val tag = decodeText("", Color.blue(0) + 1).intern()
            val minVolume = AudioTrack.getMinVolume()
            // Maps the sign of the minimum volume to -1, 0 or 1 and adds one, giving a shift from
            // 0 to 2.
            val message = decodeText("", (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1)
            DebugLog.printWarning(tag, message.intern())
            // Registration happens on resume and not on start, so the listener only receives
            // events after the feature has resumed.
            com.pelvinex.mobileEnablement.featureGateway.ListenerRegistry.addListener(lifecycle)
        }

        override fun onCreate(bundle: Bundle?) {
            // The shift is the sign of the uptime value compared with zero.
            val tag = decodeText("", SystemClock.uptimeMillis().compareTo(0L)).intern()
            // String concatenation turns a null bundle into the text "null" instead of throwing.
            DebugLog.printWarning(tag, "" + bundle)
            com.pelvinex.mobileEnablement.featureGateway.ListenerRegistry.removeListener(lifecycle)
        }

        override fun onStop() {
            // The shift is the negated group id that Process.getGidForName returns for an empty
            // name.
            val tag = decodeText("", -Process.getGidForName("")).intern()
            val message = decodeText("", 1 - View.resolveSize(0, 0))
            DebugLog.printWarning(tag, message.intern())
        }

        override fun onResult(bundle: Bundle?) {
            val tag = decodeText("", -TextUtils.indexOf("", '0')).intern()
            DebugLog.printWarning(tag, "" + bundle)
            com.pelvinex.mobileEnablement.featureGateway.ListenerRegistry.removeListener(lifecycle)
        }

        override fun onSaveState(bundle: Bundle?) {
            // The double-tap timeout shifted right by 16 bits is subtracted from one to give the
            // shift.
            val tag = decodeText("", 1 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern()
            DebugLog.printWarning(tag, "" + bundle)
            com.pelvinex.mobileEnablement.featureGateway.ListenerRegistry.removeListener(lifecycle)
        }

        override fun onStart() {
            val tag = decodeText("", View.combineMeasuredStates(0, 0) + 1).intern()
            // The shift is the sign of the elapsed CPU time compared with zero.
            val message = decodeText("", Process.getElapsedCpuTime().compareTo(0L))
            DebugLog.printWarning(tag, message.intern())

        }

        override fun onRestoreState(bundle: Bundle?) {
            // The arguments are the same as the tag arguments in onStart, so both events log under
            // the same tag.
            val tag = decodeText("", View.combineMeasuredStates(0, 0) + 1).intern()
            DebugLog.printWarning(tag, "" + bundle)
        }

        /**
         * Errors are neither logged nor acted on, and the listener stays registered.
         */
        override fun onError(event: com.pelvinex.mobileEnablement.featureGateway.FeatureEvent) {
        }

        companion object {
            @JvmField
            val lookupBytes: ByteArray? = byteArrayOf()

            /**
             * Only the low bit is used (79 and 1 is 1), which gives lookupName the arguments 1, 0
             * and 0 for the second helper.
             */
            @JvmField
            val lookupSeed: Int = 79

            /**
             * XORed with a constant before being passed to prepare, and passed unchanged as the
             * third argument of the first helper.
             */
            private val seed: Long = 9005848800720999198L

            // Restores an obfuscated string; each character is transformed by reflected helpers.
            private fun decodeText(encoded: String?, shift: Int): String {
                val chars = encoded?.toCharArray()
                val state = StringDecoder()
                val decoded = StringDecoder.prepare(seed xor 0xa4845e707fd12647uL.toLong(), chars, shift)
                state.position = 4
                while (state.position < decoded.size) {
                    // offset is the 0-based index into the payload; for example, position 6 gives
                    // offset 2.
                    state.offset = state.position - 4
                    val index = state.position
                    // Each payload char is XORed with header char position % 4, so position 6 uses
                    // header index 2. The header is never overwritten, so this key stays fixed
                    // throughout the loop.
                    val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                    val offset = state.offset.toLong()
                    val key = seed
                    val next = try {
                        val args = arrayOf<Any?>(mixed, offset, key)
                        // The first call loads the class and looks up the method. Later calls
                        // reuse the cached Method under the same id.
                        var method: Any? = ReflectionCache.methodCache.get(95825501)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                Gravity.getAbsoluteGravity(0, 0) + 36,
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1534,
                                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                            ) as Class<*>
                            // With first and second both 0, lookupName builds a name whose length
                            // is 1 - 2 * 0 = 1.
                            val first: Byte = 0
                            val second = first
                            method = type.getMethod(
                                lookupName(first, second.toInt(), second.toInt()),
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(95825501, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps the exception thrown through reflection so callers see the
                        // helper's own exception. It falls back to the wrapper when there is no
                        // cause.
                        throw e.cause ?: e
                    }
                    decoded[index] = next
                    try {
                        // The loop body never increments state.position, so the loop relies on
                        // this helper moving it forward through the shared state object.
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache.get(184394216)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                View.resolveSize(0, 0) + 540,
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            // first is 1 and second becomes 0, so this helper name is also one
                            // byte long.
                            val first = (lookupSeed and 1).toByte()
                            val second = (first - 1).toByte()
                            method = type.getMethod(
                                lookupName(first, second.toInt(), second.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(184394216, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Returns the chars after the four-char header, so a prepared array of size n
                // gives a string of length n - 4.
                return String(decoded, 4, decoded.size - 4)
            }

            // Builds the name of a reflected helper from the lookup bytes.
            private fun lookupName(first: Byte, second: Int, third: Int): String {
                // The start index into lookupBytes is 4 when third is 0.
                var index = third * 4 + 4
                var value = 119 - first
                val source = lookupBytes
                // The name length is 1 - 2 * second: a second of 0 gives 1 byte, and a second of
                // -1 gives 3 bytes.
                val length = 1 - second * 2
                val result = ByteArray(length)
                val last = length - 1
                // With a length of 1 the loop returns before source is dereferenced, so this
                // branch only changes the value and index used for longer names.
                if (source == null) {
                    val next = index + 1
                    value = last + -index
                    index = next
                }
                var position = 0
                while (true) {
                    // Each later byte is the previous value minus the next source byte, so the
                    // source holds differences rather than chars.
                    result[position] = value.toByte()
                    if (position == last) {
                        // ISO-8859-1 maps each byte to exactly one char from 0 to 255.
                        return String(result, Charsets.ISO_8859_1)
                    }
                    position++
                    val current = source!![index]
                    index++
                    value += -current
                }
            }
        }
    }

    /**
     * Builds the gateway context from app info, eligibility state and the activity, then creates
     * only one of the two gateways, each with its own callback.
     */
    @JvmStatic
    fun initGateways(activity: AppCompatActivity,enabled: Boolean) {
        // Create feature gateway context
        val context = com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext(
            AppInfoFactory.createAppInfo(),
            AppInfoFactory.createEligibilityState(),
            activity
        )

        if (enabled)
            cardWebGateway = MepDisplayCardWebFeatureGateway(context, FeatureGatewayCallback())
        else
            cardWebUiGateway = MepDisplayCardWebUIFeatureGateway(context, FeatureGatewayCallback())
    }

    /**
     * The values are cast to Serializable, which always succeeds for String. If the gateway chosen
     * by enabled was never created, the safe call skips the launch silently.
     */
    @JvmStatic
    fun launch(firstValue: String, secondValue: String, thirdValue: String, enabled: Boolean) {
        val params = com.pelvinex.mobileEnablement.featureGateway.GatewayParams()
        val firstKey = decode(
            "",
            (30383 - TextUtils.lastIndexOf("", '0')).toChar(),
            1081775525 - TextUtils.getTrimmedLength(""),
            "\u0000\u0000\u0000\u0000",
            ""
        )
        // Each key is interned before use, as the tags are in the callback.
        params.putSerializable(firstKey.intern(), firstValue as Serializable)
        val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
        val secondKey = decode(
            "",
            (64534 - groupPosition.compareTo(0L)).toChar(),
            1 - SystemClock.uptimeMillis().compareTo(0L),
            "\u0000\u0000\u0000\u0000",
            ""
        )
        params.putSerializable(secondKey.intern(), secondValue as Serializable)
        val thirdKey = decode(
            "",
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
            Color.rgb(0, 0, 0) + 16777216,
            "\u0000\u0000\u0000\u0000",
            ""
        )
        params.putSerializable(thirdKey.intern(), thirdValue as Serializable)
        // enabled must match the flag given to initGateways; otherwise the null field is used and
        // nothing is launched.
        if (enabled)
            cardWebGateway?.launch(params)
        else
            cardWebUiGateway?.launch(params)
    }

    // Restores an obfuscated string; the per-character steps run through reflected helpers.
    private fun decode(head: String, headMask: Char, keyShift: Int, key: String, data: String): String {
        val dataChars = data.toCharArray()
        val keyChars = key.toCharArray()
        val headChars = head.toCharArray()
        // The reflected helpers read and update this shared state; the loop relies on it for index
        // and current.
        val state = CipherState()
        val length = headChars.size
        val mixChars = CharArray(length)
        val keyLength = keyChars.size
        val keyCopy = CharArray(keyLength)
        System.arraycopy(headChars, 0, mixChars, 0, length)
        System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
        mixChars[0] = (mixChars[0].code xor headMask.code).toChar()
        // Adds keyShift to the third key char, so key must hold at least three chars.
        keyCopy[2] = (keyCopy[2].code + keyShift).toChar()
        val dataLength = dataChars.size
        val result = CharArray(dataLength)
        state.index = 0
        while (state.index < dataLength) {
            // The helper's result indexes keyCopy, so it must lie from 0 to keyLength - 1.
            val keyIndex = try {
                val args = arrayOf<Any?>(state)
                var method: Any? = ReflectionCache.methodCache.get(604072804)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        35 - TextUtils.getTrimmedLength(""),
                        KeyEvent.getDeadChar(0, 0) + 540,
                        (MotionEvent.axisFromString("") + 1).toChar()
                    ) as Class<*>
                    // methodNameSeed and 7 gives 1 for the seed 129, and second becomes 0, so the
                    // name is one byte long.
                    val first = (methodNameSeed and 7).toByte()
                    val second = (first - 1).toByte()
                    method = type.getMethod(methodName(first.toInt(), second, second), Any::class.java)
                    ReflectionCache.methodCache.put(604072804, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val mixIndex = try {
                val args = arrayOf<Any?>(state)
                var method: Any? = ReflectionCache.methodCache.get(-848850641)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - ExpandableListView.getPackedPositionType(0L),
                        (KeyEvent.getMaxKeyCode() shr 16) + 1852,
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache.put(-848850641, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The head char at index % 4, multiplied by 32718, is passed with the current key char
            // to a helper that updates state.current.
            val mixed = mixChars[state.index % 4].code * 32718
            val keyChar = keyCopy[keyIndex]
            try {
                val args = arrayOf<Any?>(state, mixed, keyChar.code)
                var method: Any? = ReflectionCache.methodCache.get(615826438)
                if (method == null) {
                    val slopOffset = 35 - (ViewConfiguration.getTouchSlop() shr 8)
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val type = ReflectionCache.loadClass(
                        slopOffset,
                        1010 - threadTime.compareTo(-1L),
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = first
                    method = type.getMethod(
                        methodName(first.toInt(), second, second),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(615826438, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val mixedAgain = mixChars[mixIndex].code * 32718
            val keyCharAgain = keyCopy[keyIndex]
            // The result replaces the key char at mixIndex, so the key changes as each char is
            // decoded.
            val shifted = try {
                val args = arrayOf<Any?>(mixedAgain, keyCharAgain.code)
                var method: Any? = ReflectionCache.methodCache.get(-180882360)
                if (method == null) {
                    val modeOffset = View.MeasureSpec.getMode(0) + 34
                    val classIndex = 69 - Color.argb(0, 0, 0, 0)
                    val maxVolume = AudioTrack.getMaxVolume()
                    method = (ReflectionCache.loadClass(
                        modeOffset,
                        classIndex,
                        (54459 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-180882360, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            keyCopy[mixIndex] = shifted
            mixChars[mixIndex] = state.current
            val position = state.index
            // Combines the data char, the updated mix char and the masked dataMask with XOR.
            val folded = dataChars[state.index].code.toLong() xor mixChars[mixIndex].code.toLong() xor
                (dataMask xor 0x4be1c877dd3b55b8L)
            // XORs in the two other masked masks and narrows to Int and then Char, keeping the low
            // 16 bits as the output char.
            result[position] = ((outputMask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor folded xor
                (tailMask.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }
        return String(result)
    }

    // Builds the name of a reflected helper from the method name bytes.
    private fun methodName(first: Int, second: Byte, third: Byte): String {
        // The value starts at first + 97, the source index at second * 2 + 4, and the length at 1
        // - third * 3. Each caller here passes 0 for second and third, giving a one-byte name.
        var value = first + 97
        var index = second * 2 + 4
        val length = 1 - third * 3
        val source = methodNameBytes
        val result = ByteArray(length)
        val last = length - 1
        // With length 1 the loop returns before source is read, so a null source only affects
        // longer names.
        if (source == null) {
            value += -index
            index++
        }
        var position = 0
        while (true) {
            result[position] = value.toByte()
            if (position == last) {
                return String(result, Charsets.ISO_8859_1)
            }
            position++
            value += -source!![index]
            index++
        }
    }
}
