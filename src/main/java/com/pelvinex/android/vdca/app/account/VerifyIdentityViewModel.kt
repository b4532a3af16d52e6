/*
 * Drives an identity verification screen where the user picks one of the given contacts and
 * continues. Contacts are sorted, then combined with the current selection and the loading state
 * into a scene configuration that the UI collects. Continue hands the selected contact to
 * otpSender.save; sessionStateFlow tracks the loading while that runs, and on success an event
 * goes to navigationActionFlow. Back raises a confirmation dialog through dialogStateFlow. Errors
 * from the session state become messages through errorMessageMapper, using a key that decodeString
 * builds at runtime.
 */
package com.pelvinex.android.vdca.app.account

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.auth.Lifecycle2
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.common.rest.model.common.ContactType as MethodChannel
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.combine.ErrorMessage2
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.LoadingStateSource
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.StateSource
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.SessionWriter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.state.ProfileState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.scenes.VerifyIdentitySceneConfig
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.radiobutton.component.RadioButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The contacts array must not be empty, because both sortedMethods.first() and the initial
 * selection call first(), and first() throws NoSuchElementException on an empty list.
 */
class VerifyIdentityViewModel(

    // objects
    internal val analyticsTracker: AnalyticsTracker,
    private val errorMessageMapper: ErrorMessages,
    private val otpSender: SessionWriter,
    internal val resourceSource: Lifecycle2,
    internal val mfaRepository: ResultAwaiter,

    // args
    contacts: Array<Contact>,

    ) : ViewModel(), StateSource, LoadingStateSource {

    /**
     * sortedWith is stable and gives email contacts key 1 and every other type key 0, so non-email
     * contacts come first in their given order. For example [EMAIL a, PHONE b, EMAIL c] becomes
     * [b, a, c].
     */
    private val sortedMethods = contacts.sortedWith(compareBy {
        when (it.contactType) {
            MethodChannel.EMAIL -> 1
            else -> 0
        }
    })
    private val sideEffectsFlow = NavigationResultFlows.sideEffects()
    private val navigationActionFlow = NavigationResultFlows.navigationActions()
    /**
     * The back dialog and both of its buttons write this flow. A non-null value carries the dialog
     * contents, and the buttons set it back to null to dismiss it.
     */
    private val dialogStateFlow = NavigationResultFlows.dialogState<AlertDialogValues>()

    /**
     * Later code casts this value to UiStateHolder, both here and in observeFlows, so the object
     * returned by FlowUtils.readOnly must also be a UiStateHolder or those casts throw
     * ClassCastException.
     */
    private val sessionStateFlow: TypedSource<Unit> = FlowUtils.readOnly(UiStateHolder.create())

    private val stateHolder = StateSource2(sessionStateFlow as UiStateHolder<*>)
    /**
     * Errors surfaced by stateHolder go through mapErrorsInternal to become messages, and
     * observeStates exposes the result.
     */
    private val eventFlow: Flow<ErrorMessage2> = FlowUtils.errorMessages(stateHolder, ::mapErrorsInternal)
    private val screenStateFlow: Flow<LoadingState> = FlowUtils.loadingStates(stateHolder)

    /**
     * Starts on the first sorted contact, so a non-email contact is preselected whenever one
     * exists. Radio button clicks overwrite this value.
     */
    internal val selectedMethodFlow = MutableStateFlow(sortedMethods.first())
    /**
     * combine emits a new configuration whenever either the selection or the loading flag changes.
     * Each radio button is marked selected by equality with the current selection. The continue
     * button reflects isLoading and calls observeFlows with the selection captured in that
     * emission.
     */
    private val sceneConfigFlow: Flow<VerifyIdentitySceneConfig<Contact>> = combine(
        selectedMethodFlow,
        sessionStateFlow.loadingFlow
    ) { selected, isLoading ->
        VerifyIdentitySceneConfig(
            StringValue.Companion.invoke(R.string.mep_signin_mep_otp_verify_screen_title),
            StringValue.Companion.invoke(R.string.mep_signin_mep_otp_verify_screen_description),
            sortedMethods.map { method ->
                RadioButtonUiState(
                    StringValue.Companion.invoke(
                        when (method.contactType) {
                            // Only EMAIL gets the email label. PHONE_NUMBER and any other contact
                            // type both fall through to the SMS label.
                            MethodChannel.EMAIL -> R.string.mep_signin_mep_otp_verify_screen_email_label
                            MethodChannel.PHONE_NUMBER -> R.string.mep_signin_mep_otp_verify_screen_sms_label
                            else -> R.string.mep_signin_mep_otp_verify_screen_sms_label
                        }
                    ),
                    StringValue.Companion.invoke(
                        R.string.mep_signin_mep_otp_verify_screen_method_description,
                        method.summary
                    ),
                    isSelected = selected == method,
                    value = method,
                    onClick = { selectedMethodFlow.value = it },
                )
            },
            ButtonUiState(
                StringValue.Companion.invoke(R.string.mep_signin_mep_common_bt_continue),
                loading = isLoading,
                onClick = { observeFlows(selected) },
            )
        )
    }

    /**
     * Builds the lookup key with decodeString from the separate errorKeyChars table and
     * errorKeySeed, instead of the defaults, and interns it. It then returns formatError's result
     * for the error and that key unchanged.
     */
    private fun mapErrorsInternal(error: Throwable): StringValue {
        val key = decodeString(
            (KeyEvent.keyCodeFromString("") + 59207).toChar(),
            TextUtils.indexOf("", "", 0, 0) + 16,
            -1 - Process.getGidForName(""),
            errorKeyChars,
            errorKeySeed
        ).intern()
        val message = errorMessageMapper.formatError(error, key)
        return message
    }

    init {
        // Runs once for each view model instance, before any user action.
        analyticsTracker.track(ProfileState.ProfileIdle)
    }

    /**
     * These getters return the same flow instance on every call, so every collector observes the
     * same stream.
     */
    fun getSideEffectsFlow() = sideEffectsFlow

    fun getNavigationActionFlow() = navigationActionFlow

    fun getDialogStateFlow() = dialogStateFlow

    /**
     * Tracks the failure event first, then publishes the dialog. It sets the title from a resource
     * and passes null for the second field. The texts are decoded at runtime. The continue button
     * runs setSessionEvents, and the cancel button only dismisses the dialog.
     */
    fun onBackClicked() {
        analyticsTracker.track(ProfileState.ProfileDone.ProfileDoneFailure)
        dialogStateFlow.value = AlertDialogValues(
            StringValue.Companion.invoke(R.string.mep_signin_mep_verify_identity_back_dialog_title),
            null,
            decodeString(
                ((ViewConfiguration.getTouchSlop() shr 8) + 56294).toChar(),
                33 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                ViewConfiguration.getMinimumFlingVelocity() shr 16
            ).intern().asStringValue(),
            decodeString(
                (40781 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                35 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                ExpandableListView.getPackedPositionForGroup(0).sign + 33
            ).intern().asStringValue(),
            ButtonValue(
                StringValue.Companion.invoke(R.string.mep_signin_mep_common_bt_continue),
                StringValue.Companion.invoke(R.string.mep_signin_mep_common_bt_continue),
                decodeString(
                    (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                    43 - (ViewConfiguration.getScrollBarSize() shr 8),
                    69 - (ViewConfiguration.getTapTimeout() shr 16)
                ).intern().asStringValue(),
                { setSessionEvents() }
            ),
            ButtonValue(
                StringValue.Companion.invoke(R.string.mep_signin_mep_common_bt_cancel),
                StringValue.Companion.invoke(R.string.mep_signin_mep_common_bt_cancel),
                decodeString(
                    (38870 - SystemClock.uptimeMillis().sign).toChar(),
                    TextUtils.getOffsetBefore("", 0) + 41,
                    113 - SystemClock.uptimeMillis().sign
                ).intern().asStringValue(),
                {
                    // Cancel clears the dialog without sending any side effect or analytics event.
                    dialogStateFlow.value = null
                }
            ),
        )
    }

    /**
     * These two overrides satisfy StateSource and LoadingStateSource by returning the flows
     * derived from stateHolder.
     */
    override fun observeStates(): Flow<ErrorMessage2> = eventFlow

    override fun observeLoading(): Flow<LoadingState> = screenStateFlow

    /**
     * Dismisses the dialog before sending the side effect, so the dialog is already cleared when
     * the event is sent.
     */
    private fun setSessionEvents() {
        dialogStateFlow.value = null
        NavigationResultFlows.send(sideEffectsFlow) { }
        viewModelScope.launch {
        }
    }

    fun getSceneConfigFlow() = sceneConfigFlow

    /**
     * Wraps the suspending save in a flow. trackLoading drives sessionStateFlow's loading flag,
     * which feeds the button's loading state through the combine above. onSuccess sends the
     * navigation event. The collection runs in viewModelScope, so it is cancelled when the view
     * model is cleared. Each call starts an independent collection, and nothing in this method
     * prevents a second call while one is still running.
     */
    internal fun observeFlows(contact: Contact) {
        FlowUtils.onSuccess(
            FlowUtils.trackLoading(
                FlowUtils.fromSuspend { otpSender.save(contact) },
                sessionStateFlow as UiStateHolder<Unit>
            )
        ) {
            NavigationResultFlows.send(navigationActionFlow) { }
        }.launchIn(viewModelScope)
    }

    companion object {
        /**
         * encodedChars and stringSeed are decodeString's defaults. errorKeyChars and errorKeySeed
         * are used only by mapErrorsInternal, and nameBytes is read only by decodeName.
         */
        private val encodedChars = charArrayOf()
        private const val stringSeed = -5676039544858851106L
        private val errorKeyChars = charArrayOf()
        private const val errorKeySeed = -1277193406921492135L
        private val nameBytes = byteArrayOf()

        // Rebuilds an obfuscated string from its table through the runtime decoder methods.
        private fun decodeString(
            key: Char,
            length: Int,
            offset: Int,
            table: CharArray = encodedChars,
            seed: Long = stringSeed,
        ): String {
            // Works in two passes over a shared cursor. The first pass turns each table character
            // into a long through two reflected static methods. The second pass narrows those
            // longs to characters. Each reflected Method is resolved once and then reused from
            // ReflectionCache under a fixed id.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.index = 0
            // Reads table[offset + index], so offset + length must not exceed the table size, or
            // the read throws ArrayIndexOutOfBoundsException.
            while (cursor.index < length) {
                // The slot is captured before the reflected calls run, because the last call in
                // this iteration is the only step that can move cursor.index.
                val position = cursor.index
                val encoded = table[offset + cursor.index]
                val mixed = try {
                    var method = ReflectionCache.cache[999228525]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - TextUtils.indexOf("", "", 0, 0),
                            1499 - View.MeasureSpec.getMode(0),
                            (View.combineMeasuredStates(0, 0) + 17037).toChar()
                        ) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.cache[999228525] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Rethrows the underlying cause so that callers see the invoked method's own
                    // exception instead of the reflection wrapper. An exception without a cause is
                    // rethrown as is.
                    throw e.cause ?: e
                }
                val step = cursor.index.toLong()
                // Mixes the first result with the index, the seed and the key's character code,
                // and stores the result in this character's slot.
                values[position] = try {
                    var method = ReflectionCache.cache[-527659451]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.resolveClass(
                            36 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 138,
                            (TextUtils.indexOf("", '0') + 1).toChar()
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeName(1, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[-527659451] = method
                    }
                    (method as Method).invoke(null, mixed, step, seed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // This call receives the cursor twice, and the loop ends only if it advances
                // cursor.index.
                try {
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            36 - Process.getElapsedCpuTime().sign,
                            1818 - SystemClock.elapsedRealtime().sign,
                            (KeyEvent.keyCodeFromString("") + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            // The cursor has to be reset here, because the first pass left it at the end.
            cursor.index = 0
            while (cursor.index < length) {
                // toInt().toChar() keeps only the low 16 bits of the long. For example, 0x10041L
                // gives 65601, which narrows to the character code 0x41.
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    // Uses the same cache id as the first loop, so the lookup normally finds the
                    // method already resolved.
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            34 - Process.getGidForName(""),
                            1816 - ExpandableListView.getPackedPositionChild(0L),
                            ((Process.myPid() shr 22) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        // Builds the name of a decoder method from the name byte table.
        private fun decodeName(first: Int, second: Int, third: Int): String {
            val bytes = nameBytes
            var index = 4 - second * 4
            // When third is 0 the length is 1, so the loop returns after writing one character and
            // never reads nameBytes. That character's code is 117 for first = 0 and 122 for first
            // = 1. Any third of 1 or more gives a negative size, for example -3, and CharArray
            // then throws NegativeArraySizeException.
            val length = 1 - third * 4
            var current = first * 5 + 117
            val chars = CharArray(length)
            var position = -1
            val last = length - 1
            while (true) {
                position++
                chars[position] = (current.toByte().toInt() and 0xff).toChar()
                if (position == last) {
                    return String(chars)
                }
                // The running value accumulates these differences, so each character depends on
                // every earlier entry.
                current += bytes[index]
                index++
            }
        }
    }

}
