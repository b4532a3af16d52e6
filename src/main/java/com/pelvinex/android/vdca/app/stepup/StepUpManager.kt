/*
 * Starts add-card step-up by packing the caller's arguments into a VCVUserStepUpRequest and
 * handing it to a controller from StepUpFactory. It also converts card-group data into the forms
 * step-up takes: T&C properties, SupportedLocale2 entries, and the parsed default locale. Both
 * locale helpers read the default from AppContainer's feature flags. Display names and one
 * reflective method name are built at run time by _getDisplayName and decodeMethodName. Resolved
 * Method objects are cached in ReflectionCache.methodCache under fixed integer keys, so each
 * reflective lookup happens once per key.
 */
package com.pelvinex.android.vdca.app.stepup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.common.rest.model.addcard.CardGroupProperty
import com.pelvinex.android.common.rest.model.applicationlaunch.SupportedLocale
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.locale.SupportedLocale2
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.stepup5.ProvisionHandler
import com.pelvinex.android.vdca.app.stepup5.StepUpFactory
import com.pelvinex.android.vdca.app.stepup5.StepUpType
import com.pelvinex.android.vdca.app.stepup5.TermsAndConditionsProperty
import com.pelvinex.android.vdca.app.stepup5.VCVUserStepUpRequest
import java.lang.reflect.Method
import java.util.Locale

/**
 * Manages and controls the add card step up
 *
 */
object StepUpManager {

    /**
     * Used as the tag for every LogUtil.printInfo call in this object.
     */
    private val logTag: String = ""

    /**
     * Start step up from launched Activity.
     *
     * @param userGuid The user's ID.
     * @param eventType The event type.
     * @param referenceId The PAN's GUID.
     * @param stepUpType The current StepUpType for the card being step up.
     * @param activity The Activity that launched step up.
     * @param defaultLocale The current default locale from the current selected CardGroup.
     * @param tcList The current T&Cs List from the current selected CardGroup.
     * @param callback The callback handler for step up.
     * @param animated The transition animation for step up activities.
     */
    fun startStepUp(
        userGuid: String,
        eventType: String,
        referenceId: String,
        stepUpType: StepUpType,
        activity: Activity,
        defaultLocale: Locale?,
        tcList: List<TermsAndConditionsProperty>?,
        callback: ProvisionHandler,
        animated: Boolean = false
    ) {
        // The arguments are positional, so their order must match the VCVUserStepUpRequest
        // constructor; animated defaults to false when callers omit it.
        val request = VCVUserStepUpRequest(
            callback,
            userGuid,
            eventType,
            referenceId,
            stepUpType,
            activity,
            defaultLocale,
            tcList,
            animated
        )
        // A fresh controller is created on each call and gets the request through onResult.
        StepUpFactory.createController().onResult(request)
        val currentCursor = cursor + 25
        cursorBase = currentCursor % 128
        if (currentCursor % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Convert the CardGroup T&Cs to a TermsAndConditionsProperty list.
     *
     * @param cardGroupProperties The CardGroup T&Cs.
     * @return The T&Cs in a TermsAndConditionsProperty list.
     */
    fun convertCardGroups(cardGroupProperties: List<CardGroupProperty>): List<TermsAndConditionsProperty> {
        // One entry is added per input property with a non-null name, in input order, so an empty
        // input yields an empty list.
        val tcList = mutableListOf<TermsAndConditionsProperty>()
        cursor = (cursorBase + 75) % 128

        for (property in cardGroupProperties) {
            cursor = (cursorBase + 55) % 128
            // Properties without a type name are dropped. For example, three properties with one
            // null name give a list of two.
            val name = property.propertyTypeName
            if (name != null) {
                val tc = TermsAndConditionsProperty(name, property.propertyTypeValue)
                tcList.add(tc)
            } else {
                val currentCursor = cursorBase + 85
                cursor = currentCursor % 128
            }
        }

        return tcList
    }

    /**
     * Conversion routine to get the supported locale list from what VDCA provides.
     *
     * @param supportedLocaleList The list of supported Locales from VDCA.
     * @return A SupportedLocaleList which is required for StepUp.
     */
    fun convertToMepSupportedLocaleList2(supportedLocaleList: List<SupportedLocale>?): List<SupportedLocale2> {
        // A null list prints as "null" here, because Kotlin string templates render null that way.
        LogUtil.printInfo(logTag, "MainPage VisaCovStepManager convertToMepSupportedLocaleList :: $supportedLocaleList")
        // Read once, before the loop, so every entry is compared against the same default.
        val cardGroupDefault = AppContainer.getInstance().featureFlags.getDefaultLocale()
        val mepSupportedLocales = mutableListOf<SupportedLocale2>()
        var displayName: String
        // A null list skips the loop and returns an empty list. An entry gets the first
        // _getDisplayName result when there is no default, the default's locale is null or empty,
        // or it differs from the entry's locale. Only an entry whose locale equals a non-empty
        // default gets the second. Neither call reverses its result, and intern() returns the
        // pooled copy of the string.
        supportedLocaleList?.forEach { supportedLocale ->
            displayName = if (cardGroupDefault?.locale.isNullOrEmpty() || cardGroupDefault?.locale != supportedLocale.locale) _getDisplayName(
                View.MeasureSpec.getSize(0) + 182,
                KeyEvent.getDeadChar(0, 0) + 1,
                1 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                false, ""
            ).intern() else _getDisplayName(
                193 - (ViewConfiguration.getTouchSlop() shr 8),
                1 - Drawable.resolveOpacity(0, 0),
                SystemClock.currentThreadTimeMillis().compareTo(-1L),
                false, ""
            ).intern()
            // Each output keeps the input's locale string unchanged and pairs it with the chosen
            // display name.
            val locale2 = SupportedLocale2(
                supportedLocale.locale,
                displayName
            )
            mepSupportedLocales.add(locale2)
        }
        LogUtil.printInfo(logTag, "VDCA VisaCovStepUpManager::convertToMepSupportedLocaleList() is $mepSupportedLocales")
        return mepSupportedLocales
    }

    /**
     * The locale to be used for the step up UI.
     *
     * @return The selected CardGroup default locale if it was selected, or null.
     */
    fun getCardGroupDefaultLocale2(): Locale? {
        val currentCursor = cursor + 99
        cursorBase = currentCursor % 128
        when (currentCursor % 2) {
            0 -> {
                AppContainer.getInstance().featureFlags.getDefaultLocale()
                throw NullPointerException()
            }
            else -> {
            }
        }
        // Both are vals assigned in exactly one branch, which Kotlin's definite-assignment check
        // requires before the return.
        val str: String?
        val result: Locale?
        val locale = AppContainer.getInstance().featureFlags.getDefaultLocale();
        // With no default locale the result is null and nothing is logged.
        if (locale == null) {
            result = null
        } else {
            LogUtil.printInfo(logTag, "VDCA VisaCovStepUpManager::getCardGroupDefaultLocale() is ${locale.locale}")
            str = locale.locale;
            // The locale string is turned into a java.util.Locale by LocaleManager.
            result = LocaleManager.parseLocaleString(str)
            val currentCursor = cursor + 115
            cursorBase = currentCursor % 128
            val i = currentCursor % 2
        }
        return result;
    }

    /**
     * Set once by initSeed. Every character's call reads it as the second int argument of the
     * reflective mapping.
     */
    private var seed: Int = 0

    /**
     * Decodes an obfuscated string: every character is shifted by [offset] and mapped through a
     * reflectively resolved routine, then the result is optionally rotated and reversed.
     */
    private fun _getDisplayName(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
        val entryCursor = counterB + 73
        counterA = entryCursor % 128
        val chars: CharArray?
        if (encoded != null) {
            val checkCursor = counterB + 111
            counterA = checkCursor % 128
            if (checkCursor % 2 != 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            chars = encoded.toCharArray()
        } else {
            // With a null string, the chars!! below throws NullPointerException as soon as length
            // is above zero. A length of zero returns an empty string.
            chars = null
        }
        // One state object holds the index, the current char and the rotation. The reflective
        // advance calls receive it as both arguments.
        val state = DecodeState3()
        // Sized by length, not by the input's size, so length must not exceed the encoded string's
        // length or reading chars throws.
        var results = CharArray(length)
        state.index = 0
        // No line in this loop changes state.index itself, so the loop ends only through the
        // reflective call made with the state.
        while (state.index < length) {
            counterA = (counterB + 79) % 128
            state.current = chars!![state.index]
            // Shift example: offset 3 and input 'a' (code 97) give 100, which is 'd'. toChar keeps
            // only the low 16 bits of larger sums.
            results[state.index] = (offset + state.current.code).toChar()
            val position = state.index
            val ch = results[position]
            val key = seed
            val charValue: Char = try {
                // Slot 0 holds the shifted char code and slot 1 the seed, matching the two int
                // parameters looked up below. The null receiver in invoke requires a static
                // method.
                val args = arrayOfNulls<Any>(2)
                args[1] = key
                args[0] = ch.code
                // The first call resolves the class through ReflectionCache.loadClass and
                // getMethod. It then stores the Method, so later characters and calls skip the
                // lookup.
                var method = ReflectionCache.methodCache.get(1538736514)
                if (method == null) {
                    val classArg = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = (ReflectionCache.loadClass(
                        classArg,
                        1748 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (40782 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(1538736514, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (error: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException, so the cause
                // is rethrown to surface the invoked method's own exception. Lookup or cast
                // failures have no cause and are rethrown as they are.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            // The mapped char replaces the shifted one at the same position.
            results[position] = charValue
            // Advances the decoding position.
            try {
                val args = arrayOf<Any?>(state, state)
                // This key is shared with the reversal loop below, so whichever path runs first
                // fills the cache for both.
                var method = ReflectionCache.methodCache.get(1430869367)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        42 - (KeyEvent.getMaxKeyCode() shr 16),
                        293 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        (TextUtils.indexOf("", '0', 0) + 1).toChar()
                    ) as Class<*>
                    // With count 0, decodeMethodName returns a one-character name built from its
                    // starting value, without reading encodedBytes.
                    method = type.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1430869367, method)
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
        }
        // Rotates left by rotation places. For example, "abcde" with rotation 2 becomes "cdeab":
        // tmp[2..4] moves to the front and tmp[0..1] to the end. The rotation must not exceed
        // length, or arraycopy throws. Zero or negative values skip this step.
        if (rotation > 0) {
            counterB = (counterA + 69) % 128
            state.rotation = rotation
            run {
                val tmp = CharArray(length)
                System.arraycopy(results, 0, tmp, 0, length)
                System.arraycopy(tmp, 0, results, length - state.rotation, state.rotation)
                System.arraycopy(tmp, state.rotation, results, 0, length - state.rotation)
            }
        }
        // Builds the reversed array in tmp, for example "abc" to "cba". The loop again depends on
        // the reflective call to move state.index.
        if (reverse) {
            val tmp = CharArray(length)
            state.index = 0
            while (state.index < length) {
                counterB = (counterA + 63) % 128
                // Position i takes the char at length - 1 - i.
                tmp[state.index] = results[length - state.index - 1]
                // Advances the decoding position.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            42 - Color.green(0),
                            Color.green(0) + 293,
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                counterA = (counterB + 65) % 128
            }
            // The reversed copy replaces results only after it is fully built, because reading and
            // writing one array in place would overwrite chars not yet read.
            results = tmp
        }
        return String(results)
    }

    /**
     * Builds a method name from [encodedBytes], starting at the given offsets.
     */
    private fun decodeMethodName(start: Byte, count: Short, base: Byte): String {
        // The output holds count * 3 + 1 bytes, for example 7 when count is 2.
        val length = count * 3 + 1
        var index = start * 2 + 4
        var value = base * 2 + 121
        val source = encodedBytes
        val out = ByteArray(length)
        var position: Int
        // When encodedBytes is null, the first byte becomes the base value minus the starting
        // index. The source!! below then throws if more than one byte is needed.
        if (source == null) {
            var next = index
            next++
            position = 0
            value = -index + value
            index = next
        } else {
            position = 0
        }
        // Each step writes the current value, then subtracts the next source byte. For example,
        // value 100 with source bytes 5 and -3 gives 100, 95, 98.
        while (true) {
            val nextPosition = position + 1
            out[position] = value.toByte()
            if (nextPosition == length) {
                // The String(byte[], hibyte) constructor with hibyte 0 maps each byte to the char
                // with the same low 8 bits, using no charset.
                return java.lang.String(out, 0).toString()
            }
            // The source must hold at least index + length - 1 bytes, or this read throws
            // ArrayIndexOutOfBoundsException.
            val delta = source!![index]
            index++
            position = nextPosition
            value = -delta + value
        }
    }

    /**
     * Runs from the init block. The seed must be set before _getDisplayName first runs.
     */
    private fun initSeed() {
        seed = 324602534
    }

    /**
     * Gives encodedBytes a non-null array, so decodeMethodName takes its non-null branch.
     */
    private fun initEncodedBytes() {
        encodedBytes = byteArrayOf()
        encodedOffset = 61
    }

    var encodedOffset: Int = 0
    /**
     * Public and mutable; decodeMethodName reads it on every call, so reassigning it changes the
     * names produced afterward.
     */
    var encodedBytes: ByteArray? = null
    private var counterA: Int = 0
    private var counterB: Int = 1
    private var cursor: Int = 0
    private var cursorBase: Int = 1

    /**
     * Property initializers and init blocks run in declaration order. This block must stay below
     * the field declarations above; otherwise their initializers would run afterwards and reset
     * encodedBytes to null and the counters to their declared values.
     */
    init {
        initEncodedBytes()
        counterA = 0
        counterB = 1
        cursor = 0
        cursorBase = 1
        initSeed();
        val currentCursor = cursorBase + 39
        cursor = currentCursor % 128
    }
}
