/*
 * Shows a payment instrument's account and routing numbers, with an optional step-up check before
 * the lookup. start stores the instrument, reads a step-up flag and a step-up method from the
 * instrument's card-group properties, and then does one of two things: it publishes a StepUpInfo
 * through stepUpData1, or it fires the lookup directly. A successful step-up fires the same
 * lookup. Each lookup result passes through the switchMap on accountNumberTrigger into
 * handleAccountResult, which emits formatted account details or an error message and clears
 * loading. The property names and values that are matched, and one StepUpInfo field, are rebuilt
 * at runtime by the companion's decoding helpers.
 */
package com.pelvinex.android.vdca.app.accountreveal

import android.graphics.PointF
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.account.AccountField
import com.pelvinex.android.vdca.app.account3.AccountInfo
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.directdeposit.DirectDepositInformation
import com.pelvinex.android.vdca.app.directdeposit.PlainTextAccountInfo
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.lookup.LookupSource
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.stepup.StepUpInfo
import com.pelvinex.android.vdca.app.stepup.StepUpManager
import com.pelvinex.android.vdca.app.stepup5.ErrorCode
import com.pelvinex.android.vdca.app.stepup5.ProvisionHandler
import com.pelvinex.android.vdca.app.stepup5.StepUpType
import com.pelvinex.android.vdca.app.stepup5.VCVError
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpResponse
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Receives a lookup source keyed by instrument id and a provider of localized strings through
 * injection.
 */
class AccountRevealViewModel @Inject internal constructor(
    private val repository: LookupSource,
    private val resources: ResourceProvider
) : ViewModel() {
    /**
     * Assigned only in start, so calling any method that reads it before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var instrument: PaymentInstrument
    private var listener: ScreenName? = null
    /**
     * Defaults to true and is never reset, so it keeps whatever readStepUpFlag last wrote,
     * including across repeated start calls.
     */
    private var stepUpRequired = true
    /**
     * Each new instrument id placed here starts a lookup through the switchMap set up in init.
     */
    private val accountNumberTrigger = SingleLiveEvent<String>()
    private val accountDetails = MediatorLiveData<AccountInfo>()
    private val errorMessage = MutableLiveData<String>()
    private val stepUpData = MutableLiveData<StepUpInfo>()
    private val loading = MutableLiveData<Boolean>()
    /**
     * Becomes true only when the step-up reports a user cancellation; nothing in this class sets
     * it back to false.
     */
    private val cancelled = MutableStateFlow(value = false)

    /**
     * switchMap replaces the previous lookup's LiveData with the one for the newest id, so only
     * the latest lookup reaches handleAccountResult, and only while accountDetails has an active
     * observer.
     */
    init {
        accountDetails.addSource(accountNumberTrigger.switchMap {
            repository.lookup(it)
        }, Observer { forwardResult ->
            handleAccountResult(forwardResult)
        })
    }

    /**
     * readStepUpFlag must run before prepareStepUp, because prepareStepUp reads the flag it sets;
     * loading is raised after the step-up or lookup has been started.
     */
    fun start(paymentInstrument: PaymentInstrument, screenName: ScreenName) {
        instrument = paymentInstrument
        listener = screenName
        readStepUpFlag()
        prepareStepUp()
        loading.value = true
    }

    /**
     * The step-up runs only when a method is found and the flag is still true. For example, a
     * property selecting OTP combined with a flag of false goes straight to requestAccountNumber.
     */
    private fun prepareStepUp() {
        val stepUpType = findStepUpMethod()

        if (stepUpType != null && stepUpRequired) {
            // Routes a successful step-up response to the account lookup and any step-up error to
            // onStepUpError.
            val handler = object : ProvisionHandler {
                override fun dispatch(response: VCVStepUpResponse) =
                    onStepUpSuccess()

                override fun dispatch(error: VCVError) =
                    onStepUpError(error)
            }
            // Carries the handler, the instrument id, a decoded constant, the chosen step-up type,
            // the default locale and the converted card groups.
            stepUpData.value = StepUpInfo(
                handler,
                instrument.getInstrumentId(),
                decodedText("", false, intArrayOf()), stepUpType,
                StepUpManager.getCardGroupDefaultLocale2(),
                StepUpManager.convertCardGroups(instrument.getCardGroupProperties())
            )
        } else requestAccountNumber()
    }

    /**
     * Read-only views of the mutable state, so only this class can write to it.
     */
    val stepUpData1: LiveData<StepUpInfo>
        get() = stepUpData

    val accountDetails1: LiveData<AccountInfo>
        get() = accountDetails

    val errorMessage1: LiveData<String>
        get() = errorMessage

    val loading1: LiveData<Boolean>
        get() = loading

    val cancelled1: StateFlow<Boolean>
        get() = cancelled

    private fun onStepUpSuccess() {
        requestAccountNumber()
    }

    /**
     * A cancellation sets only the cancelled flag and no message. A network failure gets the
     * network message, and every other error type gets the generic technical message. loading is
     * left unchanged on all three paths.
     */
    private fun onStepUpError(error: VCVError) {
        when (error.type) {
            ErrorCode.UserCancelled -> cancelled.value = true

            ErrorCode.NetworkFailure -> {
                errorMessage.value =
                    resources.getStringResource(R.string.error_network_unavailable_try_again)
            }

            else ->
                errorMessage.value = resources.getStringResource(R.string.technical_error_message)
        }
    }

    /**
     * Uses the same instrument id whether the lookup follows a step-up or skips it.
     */
    private fun requestAccountNumber() {
        accountNumberTrigger.value = instrument.getInstrumentId()
    }

    /**
     * SUCCESS with account info emits both the raw and the spoken-style formatted numbers. SUCCESS
     * without account info sets the technical error. ERROR sets the error's localized message. Any
     * other status changes neither field, but every status clears loading.
     */
    private fun handleAccountResult(result: Resource<DirectDepositInformation>) {
        val state = result.data
        if (result.status == Resource.Status.SUCCESS) {
            if (state?.accountInfo != null) {
                val accountInfo = state.accountInfo!!
                accountDetails.value = AccountInfo(
                    accountInfo.accountNumber,
                    accountInfo.routingNumber,
                    formatField(AccountField.ACCOUNT_NUMBER, accountInfo),
                    formatField(AccountField.ROUTING_NUMBER, accountInfo)
                )
            } else errorMessage.value =
                resources.getStringResource(R.string.technical_error_message)
        } else if (result.status == Resource.Status.ERROR)
            // Becomes null when the result carries no error object.
            errorMessage.value = result.error?.localizedMessage

        loading.value = false
    }

    /**
     * Joins the localized label and the spaced digits with a comma and a space. For example, label
     * L and account number "1234" give "L, 1 2 3 4".
     */
    private fun formatField(field: AccountField, info: PlainTextAccountInfo): String = when (field) {
        AccountField.ACCOUNT_NUMBER -> {
            val label = resources.getStringResource(R.string.dda_account_number)
            val value = spaceDigits(info.accountNumber)
            "$label, $value"
        }
         AccountField.ROUTING_NUMBER -> {
            val label = resources.getStringResource(R.string.dda_routing_number)
            val value = spaceDigits(info.routingNumber)
            "$label, $value"
        }
    }

    /**
     * Puts one space between consecutive characters: "123" builds "1", then "1 2", then "1 2 3".
     * An empty input returns an empty string.
     */
    private fun spaceDigits(str: String): String {
        var prefix = ""
        str.forEachIndexed { index, c ->
            prefix = if (index > 0) "$prefix $c" else "$prefix$c"
        }
        return prefix
    }

    /**
     * Scans the properties in order. The first property whose name matches and whose value equals
     * one of the three decoded values decides the type. A name match with an unrecognised value
     * keeps scanning. Returns null when the list is null or nothing matches.
     */
    private fun findStepUpMethod(): StepUpType? {
        instrument.getCardGroupProperties()?.forEach { property ->
            if (property.propertyTypeName == decodedText("", false, intArrayOf())) {
                // Logged for every property with a matching name, before its value is checked.
                HttpLogger.log("STEP_UP_METHOD card property with ${property.propertyTypeValue}")
                // The branches are tried top to bottom, so if two decoded values were equal, the
                // earlier type would win.
                when (property.propertyTypeValue) {
                    decodedText("", true, intArrayOf()) -> return StepUpType.ThreeDS
                    decodedText("", false, intArrayOf()) -> return StepUpType.OTP
                    decodedText("", false, intArrayOf()) -> return StepUpType.KBA
                }
            }
        }
        return null
    }

    /**
     * Every property with a matching name overwrites the flag, so the last one wins. toBoolean
     * gives true only for "true" in any letter case. With no match, the flag keeps its previous
     * value.
     */
    private fun readStepUpFlag() {
        instrument.getCardGroupProperties()?.forEach { property ->
            if (property.propertyTypeName == decodedText("", true, intArrayOf()))
                stepUpRequired = property.propertyTypeValue.toBoolean()
        }
    }

    companion object {
        /**
         * Source tables read by decodeString and decodeMethodName; a null encodedChars skips the
         * character-mapping pass.
         */
        private val encodedChars: CharArray? = charArrayOf()
        private val methodNameBytes: ByteArray? = byteArrayOf()
        private const val METHOD_NAME_SEED = 7

        /**
         * Interning lets equal decoded strings share one instance. params must hold at least four
         * entries, because decodeString reads indices 0 to 3.
         */
        private fun decodedText(key: String?, reverse: Boolean, params: IntArray): String {
            val out = arrayOfNulls<Any>(1)
            decodeString(key, reverse, params, out)
            return (out[0] as String).intern()
        }

        // Rebuilds an encoded string from the lookup table and stores it in out[0].
        private fun decodeString(key: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // Key bytes act as a per-position selector: a byte of 1 picks one two-argument
            // transform, and any other byte picks the other. A null key skips this pass, and a
            // non-null key must have at least length bytes.
            val mask = key?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState2()
            // params holds, in order, the start offset, the character count, a subtracted shift
            // and a rotation amount.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedChars
            // Every table character is passed through a static method that takes an int. The
            // method is resolved by reflection once and then cached in ReflectionCache under a
            // fixed integer key.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    val charValue = try {
                        var method = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val first = 35 - View.resolveSize(0, 0)
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val minVolume = AudioTrack.getMinVolume()
                            val type = ReflectionCache.resolveClass(
                                first,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 575,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            val base = (METHOD_NAME_SEED - 1).toByte()
                            val start: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(base, start.toShort(), start.toInt(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        // Unwraps the invoked method's own exception from the reflection wrapper,
                        // or rethrows the original when there is no cause.
                        throw e.cause ?: e
                    }
                    mapped[index] = charValue
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Copies length characters starting at offset; a null table makes this call throw.
            System.arraycopy(table, offset, chars, 0, length)
            if (mask != null) {
                val decoded = CharArray(length)
                state.index = 0
                // Holds the last decoded character, which is passed to each transform; it starts
                // as the zero character.
                var previous = '\u0000'
                while (state.index < length) {
                    if (mask[state.index] == 1.toByte()) {
                        val position = state.index
                        val current = chars[state.index]
                        val charValue = try {
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val first = View.resolveSize(0, 0) + 42
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val type = ReflectionCache.resolveClass(
                                    first,
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 463,
                                    View.MeasureSpec.getMode(0).toChar()
                                ) as Class<*>
                                val base: Byte = 0
                                val start = base
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(base, start.toShort(), start.toInt(), name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = charValue
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val charValue = try {
                            var method = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    35 - KeyEvent.getDeadChar(0, 0),
                                    View.MeasureSpec.getSize(0) + 138,
                                    KeyEvent.normalizeMetaState(0).toChar()
                                ) as Class<*>
                                val base = (METHOD_NAME_SEED ushr 2).toByte()
                                val start = (base - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(base, start.toShort(), start.toInt(), name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = charValue
                    }
                    // Chains the output character, not the input, into the next position.
                    previous = decoded[state.index]
                    // Nothing else in this loop changes state.index, so the loop advances only
                    // through this reflective call on state.
                    try {
                        var method = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val first = (ViewConfiguration.getWindowTouchSlop() shr 8) + 35
                            val second = TextUtils.indexOf("", "") + 505
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val type = ReflectionCache.resolveClass(
                                first,
                                second,
                                (63367 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            val base = methodNameBytes!!.size.toByte()
                            val start = (base - 4).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(base, start.toShort(), start.toInt(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation. For example, "abcde" with rotation 2 gives split 3, and
            // the result is "cdeab". A rotation larger than length makes split negative and the
            // copy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses the characters in place order using state.index as the counter.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index = state.index + 1
                }
                chars = reversed
            }
            // Subtracts the shift from each character code; for example, 'd' with shift 3 becomes
            // 'a'.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - params[2]
                    state.index = state.index + 1
                }
            }
            out[0] = String(chars)
        }

        // Builds a reflective method name from the byte table and stores it in out[0].
        private fun decodeMethodName(base: Byte, start: Short, count: Int, out: Array<Any?>) {
            val bytes = methodNameBytes
            val size = count * 3 + 1
            var index = 4 - start * 3
            var value = 116 - base
            val result = ByteArray(size)
            var position = 0
            // With a null table, the starting value and index are adjusted, but any size above 1
            // then fails at the non-null assertion below; only a count of 0 finishes without
            // reading the table.
            if (bytes == null) {
                value += size
                index++
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                // Returns only after the last byte is written. ISO-8859-1 maps each byte to
                // exactly one character.
                if (next == size) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // The total may exceed a byte, but toByte keeps only its low 8 bits when it is
                // stored.
                value += bytes!![index]
                index++
                position = next
            }
        }
    }
}
