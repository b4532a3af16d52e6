/*
 * Holds the state of a screen whose text and card art depend on whether the ProvisionType is
 * GooglePayPushProvision or SamsungPayPushProvision, and exposes it to the view as LiveData. One
 * of the two setup methods must run first: it stores the configuration and type, fills cardNumber
 * and cardLabel, and calls updateCardArt. updateCardArt publishes the title, call-to-action and
 * card-art state, then reports the screen to SharedStateHolder's current listener. The button
 * handlers either emit a consent dialog or post the type directly, depending on whether a full
 * PushProvisionConfiguration was set. The companion builds some strings at run time from character
 * codes, using methods loaded by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.pushprovisioning2

import android.app.Application
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.event.SingleLiveEvent
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.registry.SharedStateHolder
import com.pelvinex.android.vdca.app.resources.ResourceNameResolver
import com.pelvinex.android.vdca.app.viewstate.AddToWalletViewState
import com.pelvinex.android.vdca.app.viewstate.ConsentDialogViewState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.pushprovisioning.ResourceProvider
import com.pelvinex.pushprovisioning.model.PushProvisionConfiguration
import com.pelvinex.pushprovisioning.model.PushProvisionMiniAppConfiguration
import java.lang.reflect.Method

class PushProvisionViewModel2(
        application: Application,
        private val resourceProvider: ResourceProvider
): AndroidViewModel(application) {

    /**
     * Set only by setupWithConfiguration. The consent methods read it to choose between showing a
     * dialog and posting the type straight away.
     */
    private var provisionConfig: PushProvisionConfiguration? = null
    private var miniAppConfig: PushProvisionMiniAppConfiguration? = null
    /**
     * Holds accountTypeAccessibilityName, or an empty string on the mini-app path.
     * buildCardArtDescription passes it as the second format argument.
     */
    private var cardNumber: String = ""
    /**
     * Holds the last-four-digits value after replace and trim. It is the third format argument in
     * buildCardArtDescription.
     */
    private var cardLabel: String = ""
    /**
     * Reading this before either setup method has run throws UninitializedPropertyAccessException.
     * updateCardArt and onProceedClicked both read it.
     */
    private lateinit var provisionType: ProvisionType

    val cardArtData = MutableLiveData<AddToWalletViewState>()
    val consentDialogEvent = SingleLiveEvent<ConsentDialogViewState>()
    /**
     * Written with postValue, so a call from any thread is delivered to observers later on the
     * main thread. If it is posted twice before dispatch, only the last value arrives.
     */
    val provisionTypeEvents = MutableLiveData<ProvisionType> ()
    val screenTitleEvent = SingleLiveEvent<String>()

    /**
     * Both fields are assigned before updateCardArt runs, because updateCardArt reads
     * provisionType and, through buildCardArtDescription, cardNumber and cardLabel.
     */
    fun setupWithConfiguration(input: PushProvisionConfiguration, resolvedType: ProvisionType) {
        provisionConfig = input
        provisionType = resolvedType
        input.paymentInstrument.let {
            // The resolved name becomes the first AddToWalletViewState argument through
            // updateCardArt's accessibilityContent parameter.
            val artFileName = ResourceNameResolver.resolveName(getApplication(), it.cardArtFileName)
            cardNumber = it.accountTypeAccessibilityName
            // The replacement text comes from decryptString. trim then strips leading and trailing
            // whitespace from the result.
            cardLabel = it.accountNumberLastFourDigits.replace("", decryptString(194 - TextUtils.indexOf("", '0'), Drawable.resolveOpacity(0, 0) + 1, 1 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), false, "")).trim()
            updateCardArt(artFileName)
        }
    }

    /**
     * This leaves provisionConfig untouched. The consent methods therefore take the dialog path
     * only if setupWithConfiguration was called earlier on this instance.
     */
    fun setupWithMiniAppConfiguration(input: PushProvisionMiniAppConfiguration, resolvedType: ProvisionType) {
        miniAppConfig = input
        provisionType = resolvedType
        input.paymentInstrument.let {
            val artFileName = ResourceNameResolver.resolveName(getApplication(), it.cardArtUrl)
            cardNumber = ""
            val pointLength = PointF.length(0f, 0f)
            cardLabel = it.last4Digits.replace("", decryptString((if (pointLength > 0f) 1 else if (pointLength == 0f) 0 else -1) + 195, (android.os.Process.myTid() shr 22) + 1, 1 - View.MeasureSpec.makeMeasureSpec(0, 0), false, "")).trim()
            updateCardArt(artFileName)
        }
    }

    /**
     * The title is published before cardArtData. Any type other than the two wallet types gets an
     * empty call-to-action and an empty title, and is logged instead of reported to the listener.
     */
    private fun updateCardArt(accessibilityContent: String) {
        val cardDescription = buildCardArtDescription()
        val addToWalletCTA = when (provisionType) {
            ProvisionType.GooglePayPushProvision -> resourceProvider.getString(R.string.push_provisioning_add_to_google_pay_call_to_action)
            ProvisionType.SamsungPayPushProvision -> resourceProvider.getString(R.string.push_provisioning_add_to_samsung_pay_call_to_action)
            else -> ""
        }

        val screenTitle = when (provisionType) {
            ProvisionType.GooglePayPushProvision -> resourceProvider.getString(R.string.push_provisioning_add_to_google_pay_screen_title)
            ProvisionType.SamsungPayPushProvision -> resourceProvider.getString(R.string.push_provisioning_add_to_samsung_pay_screen_title)
            else -> ""
        }
        screenTitleEvent.setValue(screenTitle)

        // True only for GooglePayPushProvision. Samsung and every other type get false.
        val googleWalletWhiteBG = provisionType == ProvisionType.GooglePayPushProvision
        cardArtData.value = AddToWalletViewState(accessibilityContent, addToWalletCTA, cardDescription, googleWalletWhiteBG)
        when (provisionType) {
            // If getCurrent() returns null, the safe call skips the notification and nothing else
            // changes.
            ProvisionType.GooglePayPushProvision -> SharedStateHolder.getCurrent()?.onGooglePayScreenShown()
            ProvisionType.SamsungPayPushProvision -> SharedStateHolder.getCurrent()?.onSamsungPayScreenShown()
            else -> {
                val threadTime = SystemClock.currentThreadTimeMillis()
                HttpLogger.log(decryptString(255 - View.getDefaultSize(0, 0), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 51, (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 47, false, ""))
            }
        }
    }

    /**
     * The listener is notified on both branches, after the dialog or type event has been emitted.
     */
    fun showGooglePayConsent() {
        if (provisionConfig != null) {
            consentDialogEvent.setValue(ConsentDialogViewState(
                    resourceProvider.getString(R.string.push_provisioning_google_pay_setup_consent_dialog_title),
                    resourceProvider.getString(R.string.push_provisioning_google_pay_setup_consent_dialog_content)
            ))
        } else {
            // With no full configuration, the dialog is skipped and observers receive the Google
            // type asynchronously.
            provisionTypeEvents.postValue(ProvisionType.GooglePayPushProvision)
        }
        SharedStateHolder.getCurrent()?.onGooglePayButtonClicked()
    }

    fun showSamsungPayConsent() {
        if (provisionConfig != null) {
            consentDialogEvent.setValue(ConsentDialogViewState(
                resourceProvider.getString(R.string.push_provisioning_samsung_pay_setup_consent_dialog_title),
                resourceProvider.getString(R.string.push_provisioning_samsung_pay_setup_consent_dialog_content)
            ))
        } else {
            provisionTypeEvents.postValue(ProvisionType.SamsungPayPushProvision)
        }
        SharedStateHolder.getCurrent()?.onSamsungPayButtonClicked()
    }

    /**
     * Calling this before setup throws, since provisionType is lateinit.
     */
    fun onProceedClicked() {
        when (provisionType) {
            ProvisionType.GooglePayPushProvision -> SharedStateHolder.getCurrent()?.onGooglePayProceedClicked()
            ProvisionType.SamsungPayPushProvision -> SharedStateHolder.getCurrent()?.onSamsungPayProceedClicked()
            else -> {
                val elapsed = SystemClock.elapsedRealtime()
                HttpLogger.log(decryptString((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 254, 51 - (android.os.Process.myPid() shr 22), View.resolveSize(0, 0) + 48, false, ""))
            }
        }
    }

    /**
     * Arguments are passed in a fixed order: app name, cardNumber, cardLabel. With a hypothetical
     * format "%s card %s ending %s", the values "App", "Visa" and "1234" give "App card Visa
     * ending 1234". String.format uses the default locale, ignores extra arguments, and throws
     * MissingFormatArgumentException if the resource has more than three placeholders.
     */
    fun buildCardArtDescription(): String {
        val args = arrayOf(resourceProvider.getString(R.string.vdca_app_name), cardNumber, cardLabel)
        return String.format(
                resourceProvider.getString(R.string.push_provisioning_google_pay_card_art_description),
                *args)
    }

    /**
     * This state is shared by every instance of the view model.
     */
    companion object {
        var encodedBytes: ByteArray? = null
        var encodedSize: Int = 0
        /**
         * Passed as the second argument to the reflected per-character transform for every
         * character.
         */
        private var keyHash: Int = 324602477

        /**
         * Runs once when the companion is initialized, so both fields are set before any
         * decryptString call.
         */
        init {
            initEncodedData()
        }

        private fun initEncodedData() {
            encodedBytes = byteArrayOf()
            encodedSize = 158
        }

        /**
         * Decodes an obfuscated string: each character is shifted by [offset] and passed through a
         * reflectively loaded transform, then the result is optionally rotated by [shift] and reversed.
         */
        private fun decryptString(offset: Int, length: Int, shift: Int, reverse: Boolean, message: String): String {
            // Requires message to have at least length characters, since source[index] is read for
            // each index below length.
            val source = message.toCharArray()
            // Carries index, current and shift. The loop ends only because the reflected counter
            // method advances index.
            val workingState = DecodeState3()
            var decoded = CharArray(length)
            workingState.index = 0
            while (workingState.index < length) {
                workingState.current = source[workingState.index]
                decoded[workingState.index] = (offset + workingState.current.code).toChar()
                val position = workingState.index
                val encodedChar = decoded[position]
                // The (int, int) method is looked up once and stored in methodCache under a fixed
                // key, and later calls reuse the cached Method.
                val transformed: Char = try {
                    var method: Any? = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.resolveClass(
                                (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1) + 34,
                                1748 - (android.os.Process.myTid() shr 22),
                                (40782 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, encodedChar.code, keyHash) as Char
                } catch (e: Throwable) {
                    // Rethrows the underlying cause, so callers see the original error instead of
                    // the reflection wrapper. If there is no cause, e itself is thrown.
                    throw e.cause ?: e
                }
                decoded[position] = transformed

                // Advances workingState.index through the reflectively loaded counter method
                try {
                    var method: Any? = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val counterClass = ReflectionCache.resolveClass(
                                TextUtils.indexOf("", "", 0) + 42,
                                293 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>
                        // unpackBytes writes the method name into slot 0 of this one-element
                        // array.
                        val methodName = arrayOfNulls<Any>(1)
                        unpackBytes(0, 0, 0, methodName)
                        method = counterClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, workingState, workingState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by shift. For example, length 5, shift 2 and "abcde": copy 0..1 goes to
            // 3..4 and copy 2..4 goes to 0..2, giving "cdeab". The shift must not exceed length,
            // or arraycopy throws.
            if (shift > 0) {
                workingState.shift = shift
                val arrayCopy = CharArray(length)
                System.arraycopy(decoded, 0, arrayCopy, 0, length)
                System.arraycopy(arrayCopy, 0, decoded, length - workingState.shift, workingState.shift)
                System.arraycopy(arrayCopy, workingState.shift, decoded, 0, length - workingState.shift)
            }
            if (reverse) {
                val output = CharArray(length)
                // The index is reset because the first loop left it at length. Continuing the
                // example, "cdeab" reverses to "baedc".
                workingState.index = 0
                while (workingState.index < length) {
                    output[workingState.index] = decoded[length - workingState.index - 1]
                    try {
                        // This uses the same cache key as the first loop, so whichever loop
                        // resolves the method first caches it for both.
                        var method: Any? = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val counterClass = ReflectionCache.resolveClass(
                                    41 - KeyEvent.getModifierMetaStateMask().toByte(),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 293,
                                    TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            unpackBytes(0, 0, 0, methodName)
                            method = counterClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, workingState, workingState)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                decoded = output
            }
            return String(decoded)
        }

        /**
         * Writes size = 1 - count * 3 bytes, decoded as ISO_8859_1 so each byte maps to one char,
         * into unpackedBytes[0]. With count 0, size is 1, so one byte is written and the method
         * returns before reading source.
         */
        private fun unpackBytes(offset: Short, count: Short, seed: Int, unpackedBytes: Array<Any?>) {
            var value = seed * 2 + 121
            var position = 3 - offset * 4
            val source = encodedBytes
            val size = 1 - count * 3
            val workingBytes = ByteArray(size)
            var i = 0
            if (source == null) {
                value = size + -value
            }
            while (true) {
                workingBytes[i] = value.toByte()
                position++
                if (++i == size) {
                    unpackedBytes[0] = String(workingBytes, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the previous value minus source[position]. position starts at
                // 3 - offset * 4 and is incremented before each read.
                value += -source!![position]
            }
        }
    }
}
