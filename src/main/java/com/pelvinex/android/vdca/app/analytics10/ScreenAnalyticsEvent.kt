/*
 * Turns one screen interaction into a flat key/value map for analytics. Values are gathered in
 * ScreenAnalyticsBuilder, either as constructor arguments or through its fluent setters, and
 * build() passes the builder to the private constructor, which copies every field once. At call
 * time toParameterMap produces each map key with one of two companion decoders, decodeString or
 * unscrambleString. It stores each value under its key through putIfNotNull and appends the result
 * to the parent class's map. The companion holds static key values and step counters shared by
 * every event; its init block sets them before any decoder runs. Each decoder hands its result
 * back in the first slot of a one-element array instead of returning it.
 */
package com.pelvinex.android.vdca.app.analytics10

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.tracking.ActionType as ButtonAction
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.EventLabel as Identifier
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.extensions.putIfNotNull
import com.pelvinex.pushprovisioning.model.AnalyticsConfig
import java.lang.reflect.Method

/**
 * The constructor is private, so events are created only through ScreenAnalyticsBuilder.build().
 * screenName and flowName go to the AnalyticsParamBuilder parent, and the remaining values are
 * copied into the fields below. The builder stays reachable as a public JVM field.
 */
class ScreenAnalyticsEvent private constructor(@JvmField val builder: ScreenAnalyticsBuilder) : AnalyticsParamBuilder(
    builder.screenName,
    builder.flowName
) {

    /**
     * Each field is read from the builder exactly once, here at construction, so setter calls made
     * on the same builder after build() do not change this event's values.
     */
    private val buttonLabel: ButtonAction? = builder.buttonLabel
    private val stringButtonLabel: String? = builder.stringButtonLabel
    private val subScreenName: Identifier? = builder.subScreenName
    private val stringSubScreenName : String? = builder.stringSubScreenName
    private val email : String? = builder.email
    private val text : String? = builder.text
    private val pushNotifications : String? = builder.pushNotifications
    private val setTransactionLimit : String? = builder.setTransactionLimit
    private val declineInternationalTransaction : String? = builder.declineInternationalTransaction
    private val declineOnlineTransaction : String? = builder.declineOnlineTransaction
    private val declineAtmTransaction : String? = builder.declineAtmTransaction
    private val setAmount : String? = builder.setAmount

    /**
     * Builds the map one entry at a time, always in the same pattern: decode the key into a
     * one-element array, intern it as a String, then pass key and value to putIfNotNull. The keys
     * are recomputed on every call rather than cached.
     */
    override fun toParameterMap(): Map<String, Any?> {
        val parameters = mutableMapOf<String, Any?>()

        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val buttonLabelKey = arrayOfNulls<Any>(1)
        // The decoded key lands in buttonLabelKey[0], which the next line casts to String; any
        // exception thrown inside the decoder propagates out of toParameterMap.
        decodeString("", TextUtils.getTrimmedLength("").toChar(), -2086719068 - elapsedRealtimeNanos.compareTo(0L), "", "", buttonLabelKey)
        // stringButtonLabel takes priority. The let block runs only when stringButtonLabel is null
        // and buttonLabel is non-null, and it then advances mapStep from mapPhase. For example,
        // mapPhase 1 gives step 114, so mapStep becomes 114.
        parameters.putIfNotNull((buttonLabelKey[0] as String).intern(), stringButtonLabel ?: buttonLabel?.let {
            val step = mapPhase + 113
            mapStep = step % 128
            it.value
        })

        val subScreenKey = arrayOfNulls<Any>(1)
        decodeString("", (22452 - TextUtils.indexOf("", '0', 0)).toChar(), (ViewConfiguration.getKeyRepeatDelay() shr 16) - 1742377264, "", "", subScreenKey)
        // Mirrors the button-label rule for the sub-screen name. The run block executes only when
        // stringSubScreenName is null, and it yields subScreenName's value or null. It also moves
        // mapPhase on from mapStep, where the previous block did the reverse.
        parameters.putIfNotNull((subScreenKey[0] as String).intern(), stringSubScreenName ?: run {
            val step = mapStep + 89
            mapPhase = step % 128
            subScreenName?.value
        })

        val emailKey = arrayOfNulls<Any>(1)
        // In unscrambleString the second argument fixes the decoded key's length, the third gives
        // the left rotation and the fourth chooses whether to reverse. Here reversal is on.
        unscrambleString(116 - (ViewConfiguration.getScrollDefaultDelay() shr 16), 5 - Color.alpha(0), 4 - View.getDefaultSize(0, 0), true, "", emailKey)
        parameters.putIfNotNull((emailKey[0] as String).intern(), email)

        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val textKey = arrayOfNulls<Any>(1)
        // packedPosition.compareTo(0L) can only be -1, 0 or 1, so the seed character varies by at
        // most one from 57104.
        decodeString("", (57104 - packedPosition.compareTo(0L)).toChar(), ViewConfiguration.getScrollBarSize() shr 8, "", "", textKey)
        parameters.putIfNotNull((textKey[0] as String).intern(), text)

        val pushNotificationsKey = arrayOfNulls<Any>(1)
        decodeString("", ((ViewConfiguration.getEdgeSlop() shr 16) + 31024).toChar(), 1081895755 - TextUtils.lastIndexOf("", '0', 0), "", "", pushNotificationsKey)
        parameters.putIfNotNull((pushNotificationsKey[0] as String).intern(), pushNotifications)

        // These locals are only inputs to the key decoder on the next lines. The scroll friction's
        // sign is folded into -1, 0 or 1 and added to 20 to give the key length.
        val longPressOffset = 119 - (ViewConfiguration.getLongPressTimeout() shr 16)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val transactionLimitKey = arrayOfNulls<Any>(1)
        unscrambleString(longPressOffset, (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 20, 10 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), true, "", transactionLimitKey)
        parameters.putIfNotNull((transactionLimitKey[0] as String).intern(), setTransactionLimit)

        val internationalKey = arrayOfNulls<Any>(1)
        // Reversal is off for this key, so the decoder only shifts, mixes and rotates the
        // characters.
        unscrambleString(166 - AndroidCharacter.getMirror('0').code, (ViewConfiguration.getJumpTapTimeout() shr 16) + 33, 15 - (KeyEvent.getMaxKeyCode() shr 16), false, "", internationalKey)
        parameters.putIfNotNull((internationalKey[0] as String).intern(), declineInternationalTransaction)

        val onlineKey = arrayOfNulls<Any>(1)
        decodeString("", (TextUtils.getOffsetBefore("", 0) + 5499).toChar(), -1 - TextUtils.indexOf("", '0', 0, 0), "", "", onlineKey)
        parameters.putIfNotNull((onlineKey[0] as String).intern(), declineOnlineTransaction)

        val complexValue = TypedValue.complexToFloat(0)
        val atmKey = arrayOfNulls<Any>(1)
        // The sign of complexValue, as -1, 0 or 1, is subtracted from 117 to give the
        // per-character offset.
        unscrambleString(117 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1), 22 - TextUtils.indexOf("", '0', 0, 0), 23 - (ViewConfiguration.getTapTimeout() shr 16), false, "", atmKey)
        parameters.putIfNotNull((atmKey[0] as String).intern(), declineAtmTransaction)

        val amountKey = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), View.resolveSizeAndState(0, 0, 0), "", "", amountKey)
        parameters.putIfNotNull((amountKey[0] as String).intern(), setAmount)

        // Kotlin's Map plus lets right-hand entries win, so a key decoded here replaces any entry
        // with the same key in the parent's map.
        val result = super.toParameterMap() + parameters
        // mapPhase here may already have been moved by the label blocks above, because the same
        // static counters are shared by every event.
        val step = mapPhase + 77
        mapStep = step % 128
        return result
    }

    /**
     * Every parameter defaults to null, so callers can pass any subset by name.
     * stringSubScreenName, email, text, pushNotifications, setTransactionLimit, the three decline
     * values and setAmount have no fluent setter. They can be set only through this constructor.
     */
    class ScreenAnalyticsBuilder(screenName: ScreenName? = null, flowName: FlowName? = null, buttonLabel: ButtonAction? = null, stringButtonLabel : String? = null, subScreenName: Identifier? = null, stringSubScreenName : String? = null,
                                 email : String? = null, text : String? = null, pushNotifications : String? = null, setTransactionLimit : String? = null,  declineInternationalTransaction : String? = null, declineOnlineTransaction : String? = null,
                                 declineAtmTransaction : String? = null, setAmount : String? = null,  analyticsConfig: AnalyticsConfig? = null) {
        /**
         * The setters are private, so outside code changes these only through the fluent methods
         * below. Each change affects only events built afterwards.
         */
        var screenName: ScreenName? = screenName
            private set
        var flowName: FlowName? = flowName
            private set
        var buttonLabel: ButtonAction? = buttonLabel
            private set
        var stringButtonLabel : String? = stringButtonLabel
            private set
        var subScreenName: Identifier? = subScreenName
            private set
        var stringSubScreenName : String? = stringSubScreenName
            private set
        var email : String? = email
            private set
        var text : String? = text
            private set
        var pushNotifications : String? = pushNotifications
            private set
        var setTransactionLimit : String? = setTransactionLimit
            private set
        var declineInternationalTransaction : String? = declineInternationalTransaction
            private set
        var declineOnlineTransaction : String? = declineOnlineTransaction
            private set
        var declineAtmTransaction : String? = declineAtmTransaction
            private set
        var setAmount : String? = setAmount
            private set
        /**
         * analyticsConfig is public and mutable. It is not copied into the event and does not
         * reach toParameterMap, but it takes part in equals, hashCode and toString.
         */
        @JvmField
        var analyticsConfig: AnalyticsConfig? = analyticsConfig

        /**
         * Each setter returns the builder through apply, so calls can be chained before build().
         */
        fun setScreenName(screenName: ScreenName?) = apply {
            this.screenName = screenName
        }

        fun setFlowName(flowName: FlowName?) = apply {
            this.flowName = flowName
        }
        /**
         * This overload stores the tracking action itself. toParameterMap reads its value only
         * when stringButtonLabel is null.
         */
        fun setButtonLabel(buttonLabel: ButtonAction?) = apply {
            this.buttonLabel = buttonLabel
        }

        /**
         * This overload keeps only the constant's value string. Passing a null constant sets
         * stringButtonLabel to null, so toParameterMap falls back to the tracking buttonLabel.
         */
        fun setButtonLabel(buttonLabel: com.pelvinex.android.vdca.app.constants.ButtonAction?) = apply {
            this.stringButtonLabel = buttonLabel?.value
        }

        fun setSubScreenName(subScreenName: Identifier?) = apply {
            this.subScreenName = subScreenName
        }

        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig?) = apply {
            this.analyticsConfig = analyticsConfig
        }

        /**
         * Each call creates a new event from the builder's current values, so one builder can
         * produce several events that differ.
         */
        fun build() = ScreenAnalyticsEvent(this)

        /**
         * Compares all fifteen properties. Any property added to the builder has to be added here
         * and in hashCode as well, or equal builders could hash differently.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScreenAnalyticsBuilder) return false
            if (screenName != other.screenName) return false
            if (flowName != other.flowName) return false
            if (buttonLabel != other.buttonLabel) return false
            if (stringButtonLabel != other.stringButtonLabel) return false
            if (subScreenName != other.subScreenName) return false
            if (stringSubScreenName != other.stringSubScreenName) return false
            if (email != other.email) return false
            if (text != other.text) return false
            if (pushNotifications != other.pushNotifications) return false
            if (setTransactionLimit != other.setTransactionLimit) return false
            if (declineInternationalTransaction != other.declineInternationalTransaction) return false
            if (declineOnlineTransaction != other.declineOnlineTransaction) return false
            if (declineAtmTransaction != other.declineAtmTransaction) return false
            if (setAmount != other.setAmount) return false
            if (analyticsConfig != other.analyticsConfig) return false
            return true
        }

        /**
         * Uses the usual multiply-by-31 scheme, with null counting as 0. Int overflow simply
         * wraps, which still gives a consistent hash.
         */
        override fun hashCode(): Int {
            var result = screenName?.hashCode() ?: 0
            result = result * 31 + (flowName?.hashCode() ?: 0)
            result = result * 31 + (buttonLabel?.hashCode() ?: 0)
            result = result * 31 + (stringButtonLabel?.hashCode() ?: 0)
            result = result * 31 + (subScreenName?.hashCode() ?: 0)
            result = result * 31 + (stringSubScreenName?.hashCode() ?: 0)
            result = result * 31 + (email?.hashCode() ?: 0)
            result = result * 31 + (text?.hashCode() ?: 0)
            result = result * 31 + (pushNotifications?.hashCode() ?: 0)
            result = result * 31 + (setTransactionLimit?.hashCode() ?: 0)
            result = result * 31 + (declineInternationalTransaction?.hashCode() ?: 0)
            result = result * 31 + (declineOnlineTransaction?.hashCode() ?: 0)
            result = result * 31 + (declineAtmTransaction?.hashCode() ?: 0)
            result = result * 31 + (setAmount?.hashCode() ?: 0)
            return result * 31 + (analyticsConfig?.hashCode() ?: 0)
        }

        /**
         * Includes every field value, email and text among them, so anything this string is
         * written to receives those values.
         */
        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, buttonLabel=$buttonLabel, stringButtonLabel=$stringButtonLabel" +
                    ", subScreenName=$subScreenName, stringSubScreenName=$stringSubScreenName, email=$email, text=$text" +
                    ", pushNotifications=$pushNotifications, setTransactionLimit=$setTransactionLimit, declineInternationalTransaction=" +
                    "$declineInternationalTransaction, declineOnlineTransaction=$declineOnlineTransaction, declineAtmTransaction=$declineAtmTransaction, setAmount=$setAmount" +
                    ", analyticsConfig=$analyticsConfig"
        }
    }

    /**
     * These values are static, so every event and every thread reads and advances the same
     * counters and keys.
     */
    companion object {
        /**
         * Read only by decodeText as a running list of deltas. initStatics gives it its starting
         * value.
         */
        @JvmField
        var dataBytes: ByteArray? = null
        @JvmField
        var offsetSeed: Int = 0

        /**
         * Set by initKeys and XORed into every character that decodeString produces, so they must
         * be assigned before the first decode.
         */
        private var keyLong: Long = 0L
        private var keyInt: Int = 0
        /**
         * Passed with each shifted character to the mixing helper in unscrambleString.
         */
        private var scrambleKey: Int = 0
        private var keyChar: Char = '\u0000'

        /**
         * These counters always stay in 0 to 127 because every update takes % 128. Their only
         * effect in the code is through the parity checks that read them.
         */
        private var cipherStep: Int = 0
        private var cipherPhase: Int = 1
        private var mapStep: Int = 0
        private var mapPhase: Int = 1

        /**
         * The order is statics, then counters, then keys. All of it runs before any companion
         * method can be called, so the decoders always see initialized keys. With mapStep reset to
         * 0 the step comes out as 89, which is odd, so the throw branch is skipped. A change that
         * made it even would make the companion's initialization throw.
         */
        init {
            initStatics()
            cipherStep = 0
            cipherPhase = 1
            mapStep = 0
            mapPhase = 1
            initKeys()
            val step = mapStep + 89
            mapPhase = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Decodes a string through a key table whose entries are rotated by reflectively loaded helpers.
        private fun decodeString(
            maskAInput: String?,
            seed: Char,
            addValue: Int,
            maskBInput: String?,
            maskCInput: String?,
            outRef: Array<Any?>
        ) {
            // cipherStep is always 0 to 127 here, so entryStep falls in 115 to 242 and its parity
            // alone decides the branch.
            val entryStep = cipherStep + 115
            cipherPhase = entryStep % 128
            if (entryStep % 2 == 0) {
                // Always throws ArithmeticException.
                val trap = 11 / 0
            }
            // maskCInput is the text to decode, maskBInput the substitution table and maskAInput
            // the key. If any of them is null, the !! below throws a NullPointerException before
            // any output is written.
            val cipherText = maskCInput?.toCharArray()
            val tableSource = maskBInput?.toCharArray()
            val keySource: CharArray?
            if (maskAInput == null) {
                keySource = null
            } else {
                val step = cipherPhase + 1
                cipherStep = step % 128
                keySource = maskAInput.toCharArray()
            }

            val state = DecodeState7()
            val keyLength = keySource!!.size
            val keyBuffer = CharArray(keyLength)
            val tableLength = tableSource!!.size
            val tableBuffer = CharArray(tableLength)
            System.arraycopy(keySource, 0, keyBuffer, 0, keyLength)
            System.arraycopy(tableSource, 0, tableBuffer, 0, tableLength)
            // Only the first key character is mixed with seed. Only the third table character is
            // shifted, by addValue cut to 16 bits through toChar. This requires a key of at least
            // one character and a table of at least three.
            keyBuffer[0] = (keyBuffer[0].code xor seed.code).toChar()
            tableBuffer[2] = (tableBuffer[2].code + addValue.toChar().code).toChar()

            val outLength = cipherText!!.size
            val decoded = CharArray(outLength)
            // state carries the loop index between steps. The reflective helpers below receive
            // state, and the output position is always state.index.
            state.index = 0
            while (state.index < outLength) {
                // The first helper maps state to an index into tableBuffer. The Method is looked
                // up once under this cache key and reused on later iterations and calls.
                val tableIndex = try {
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        // convertQuartSecToDecDegrees(0) gives 0.0, so the sign term adds nothing
                        // to 35.
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                            View.getDefaultSize(0, 0) + 540,
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameRef = arrayOfNulls<Any>(1)
                        // The method name is built by decodeText rather than written as a literal.
                        // The name is resolved again only when the cache holds no entry.
                        decodeText(zero, (zero.toInt() or 0x17).toShort(), zero.toInt(), nameRef)
                        method = owner.getMethod(nameRef[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Reflection wraps whatever the invoked method throws in
                    // InvocationTargetException. Rethrowing the cause passes the original
                    // exception up to the caller.
                    throw e.cause ?: e
                }

                // The second helper gives keyIndex. It is used below to index both keyBuffer and
                // tableBuffer, so it must be within both lengths.
                val keyIndex = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 35,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1852,
                            (AndroidCharacter.getMirror('0').code - 48).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The key is read cyclically by state.index % 4, so the key must be at least four
                // characters long once decoding reaches the fourth character.
                val mixedKey = keyBuffer[state.index % 4].code * 32718
                val tableChar = tableBuffer[tableIndex]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            (Process.myTid() shr 22) + 1009,
                            View.resolveSize(0, 0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameRef = arrayOfNulls<Any>(1)
                        decodeText(zero, (zero.toInt() or 0x18).toShort(), zero.toInt(), nameRef)
                        method = owner.getMethod(
                            nameRef[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, mixedKey, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The fourth helper turns the key character at keyIndex and the current table
                // character into a replacement character.
                val rowKey = keyBuffer[keyIndex].code * 32718
                val rowChar = tableBuffer[tableIndex]
                val replacement = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        val ownerGroup = 34 - Color.green(0)
                        val ownerIndex = TextUtils.getOffsetBefore("", 0) + 69
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.loadClass(
                            ownerGroup,
                            ownerIndex,
                            (zoomControlsTimeout.compareTo(0L) + 54457).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, rowKey, rowChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Writing back into the table and the key means each character depends on every
                // one decoded before it. Decoding must therefore run in full, from the first
                // character on, and cannot be split.
                tableBuffer[keyIndex] = replacement
                keyBuffer[keyIndex] = state.nextKey
                // Each output character is the cipher character XOR the chosen key character,
                // further XORed with values derived from keyLong, keyInt and keyChar. The
                // intermediate toInt() and toChar() steps cut those values to 32 and 16 bits
                // before the final 16-bit char is taken.
                decoded[state.index] = ((cipherText[state.index].code xor keyBuffer[keyIndex].code).toLong() xor
                        (keyLong xor 0x4be1c877dd3b55b8L) xor
                        (keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
                val loopStep = cipherStep + 61
                cipherPhase = loopStep % 128
            }

            // The output slot is filled only after every character is decoded, so an exception
            // leaves outRef untouched.
            outRef[0] = String(decoded)
        }

        // Shifts each character, optionally rotates the buffer and optionally reverses it.
        private fun unscrambleString(
            seedOffset: Int,
            stride: Int,
            mix: Int,
            reverseFlag: Boolean,
            inputText: String?,
            outRef: Array<Any?>
        ) {
            // stride sets the output length, and inputText must have at least stride characters.
            // If inputText is null, the !! below throws as soon as stride is positive.
            val charArray = inputText?.toCharArray()
            val state = DecodeState3()
            var workBuf = CharArray(stride)

            state.index = 0
            while (state.index < stride) {
                state.current = charArray!![state.index]
                // The offset is added to the character code and cut back to 16 bits by toChar, so
                // large sums wrap around.
                workBuf[state.index] = (seedOffset + state.current.code).toChar()
                val position = state.index
                val written = workBuf[position]
                val key = scrambleKey
                // Each shifted character is passed with scrambleKey to a cached helper, and the
                // helper's char replaces it in place.
                val replacement = try {
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        val ownerGroup = (ViewConfiguration.getWindowTouchSlop() shr 8) + 35
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.loadClass(
                            ownerGroup,
                            currentThreadTimeMillis.compareTo(-1L) + 1747,
                            ((ViewConfiguration.getTapTimeout() shr 16) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, written.code, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                workBuf[position] = replacement

                // Nothing in this loop's own code increments state.index, so the loop can only end
                // through this helper, which receives state.
                try {
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            42 - View.resolveSizeAndState(0, 0, 0),
                            TextUtils.lastIndexOf("", '0', 0) + 294,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameRef = arrayOfNulls<Any>(1)
                        decodeText(zero, zero.toShort(), zero.toInt(), nameRef)
                        method = owner.getMethod(nameRef[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // This is a left rotation by mix. With stride 5 and mix 2, "abcde" becomes "cdeab",
            // because rot[0..2) moves to the end and rot[2..5) moves to the front. mix must not
            // exceed stride, or System.arraycopy throws IndexOutOfBoundsException.
            if (mix > 0) {
                val step = cipherPhase + 29
                cipherStep = step % 128
                state.rotation = mix
                val rot = CharArray(stride)
                System.arraycopy(workBuf, 0, rot, 0, stride)

                System.arraycopy(rot, 0, workBuf, stride - state.rotation, state.rotation)
                System.arraycopy(rot, state.rotation, workBuf, 0, stride - state.rotation)
            }

            // When reverseFlag is set, the result is built in a fresh array and swapped in
            // afterwards, so reads from workBuf never see characters already reversed.
            if (reverseFlag) {
                val step = cipherPhase + 11
                cipherStep = step % 128
                val rev = CharArray(stride)
                state.index = 0
                while (state.index < stride) {
                    val loopStep = cipherStep + 17
                    cipherPhase = loopStep % 128
                    if (loopStep % 2 == 0) {
                        rev[state.index] = workBuf[state.index * stride - 0]
                        try {
                            // This call site shares cache key 1430869367 with the other two.
                            // Whichever site runs first looks up the Method, and all three then
                            // reuse it.
                            var method = ReflectionCache.methodCache.get(1430869367)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    42 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                    293 - Drawable.resolveOpacity(0, 0),
                                    TextUtils.indexOf("", "", 0, 0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameRef = arrayOfNulls<Any>(1)
                                decodeText(zero, zero.toShort(), zero.toInt(), nameRef)
                                method = owner.getMethod(nameRef[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1430869367, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        continue
                    }
                    // The character is mirrored from the end, so "cdeab" becomes "baedc". The
                    // index is again advanced only through the helper below.
                    rev[state.index] = workBuf[stride - state.index - 1]
                    try {
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                42 - Color.alpha(0),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 293,
                                View.getDefaultSize(0, 0).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameRef = arrayOfNulls<Any>(1)
                            decodeText(zero, zero.toShort(), zero.toInt(), nameRef)
                            method = owner.getMethod(nameRef[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                workBuf = rev
            }

            outRef[0] = String(workBuf)
        }

        /**
         * These constants feed the final XOR in decodeString. Changing any of them changes every
         * key that decodeString produces.
         */
        private fun initKeys() {
            keyLong = 5467871839742809528L
            keyInt = -583313992
            keyChar = '\u8d45'
            scrambleKey = 324602562
        }

        /**
         * The init block runs this before initKeys, so dataBytes and offsetSeed are assigned
         * before anything in the companion reads them.
         */
        private fun initStatics() {
            dataBytes = byteArrayOf()
            offsetSeed = 17
        }

        // Builds a short name from a start value and the running deltas in dataBytes.
        private fun decodeText(param1: Byte, param2: Short, param3: Int, outRef: Array<Any?>) {
            val data = dataBytes
            var value = 121 - param2
            val length = 1 - param3 * 3
            var dataIndex = param1 * 4 + 4
            val result = ByteArray(length)
            val last = length - 1
            // A null dataBytes only moves the start value and the index. Any length above one
            // would then hit data!! and throw.
            if (data == null) {
                value = dataIndex++ + value
            }
            var position = 0
            while (true) {
                result[position] = value.toByte()
                val next = position + 1
                // The loop exits just after writing the last byte. A length-one result therefore
                // never reads dataBytes, and all three call sites ask for length one.
                if (position == last) {
                    // Java's String(byte[], hibyte) constructor turns each byte into a char in the
                    // range 0 to 255, with a zero high byte.
                    outRef[0] = java.lang.String(result, 0).toString()
                    return
                }
                // Bytes are signed, so a delta can move the value down as well as up.
                // value.toByte() keeps only its low eight bits.
                val delta = data!![dataIndex]
                dataIndex++
                value += delta
                position = next
            }
        }
    }
}
