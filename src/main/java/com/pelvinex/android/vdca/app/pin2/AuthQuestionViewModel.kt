/*
 * Runs a three-field verification form for card activation and then loads the authentication
 * questions for it. The setters and publish methods recompute a per-field masked value and then
 * `updateSubmitEnabled`, which enables submit only when every masked value and `errorText` are
 * empty strings. Once the first field reaches ten characters, `submitPrimary` checks it remotely
 * and sets `errorText`. `loadAuthenticationQuestions` saves the inputs, fetches the questions and
 * posts a result `Bundle` or a message. Both network paths share `remainingAttempts`, which limits
 * how often a 401 response triggers a session check and a retry; companion helpers rebuild keys
 * and text at run time through cached reflective methods.
 */
package com.pelvinex.android.vdca.app.pin2

import android.app.Application
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.os.bundleOf
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.activation.AuthenticationQuestionService
import com.pelvinex.android.vdca.app.activation.PreferenceStore
import com.pelvinex.android.vdca.app.activation.SessionStatusService
import com.pelvinex.android.vdca.app.activation.VerificationService
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.util.SingleEventLiveData
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeLoader
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mepfeatureuibase.MepFeatureViewModel
import com.pelvinex.mepfeatureuibase.firstNonBlankValue
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionResponse
import java.io.Serializable
import java.lang.reflect.Method
import kotlinx.coroutines.launch

class AuthQuestionViewModel(
    private val questionRepository: PreferenceStore,
    private val submitUseCase: SessionStatusService,
    private val validateUseCase: VerificationService,
    private val fetchUseCase: AuthenticationQuestionService,
    application: Application,
) : MepFeatureViewModel(application) {

    /**
     * Carries the message for the first field; posting null clears it, and an empty `errorText` is
     * posted as the masked value instead.
     */
    private val errorLiveData: SingleEventLiveData<String> = SingleEventLiveData()

    /**
     * Carries the recomputed masked value for the second field; it is posted only from
     * `publishSecondaryState`.
     */
    private val maskedSecondaryLiveData: SingleEventLiveData<String> = SingleEventLiveData()

    /**
     * Carries the recomputed masked value for the third field; it is posted only from
     * `publishTertiaryState`.
     */
    private val maskedTertiaryLiveData: SingleEventLiveData<String> = SingleEventLiveData()

    /**
     * Receives the bundle built after a successful question fetch. It holds the stripped inputs
     * and the response under run-time built keys.
     */
    private val resultLiveData: SingleEventLiveData<Bundle> = SingleEventLiveData()

    /**
     * Receives general messages from failed calls, either `fallbackLabel` or text looked up
     * through `CardActivationHelper.getResourcesByKey`.
     */
    private val dataLiveData: SingleEventLiveData<String> = SingleEventLiveData()

    private val loadingLiveData: SingleEventLiveData<Boolean> = SingleEventLiveData()

    /**
     * Read by the UI to enable submit. It is only ever set through `updateSubmitEnabled`, so it
     * follows the masked values and `errorText`.
     */
    private val submitEnabled: ObservableBoolean = ObservableBoolean(false)

    /**
     * Retry budget shared by `submitPrimary` and `loadAuthenticationQuestions`. Each 401 retry
     * takes one from it, so starting at 2 a call is repeated at most twice, e.g. 401, 401, 401
     * gives 2 → 1 → 0 and then no further retry.
     */
    private var remainingAttempts: Int = 2

    private var primaryInput: String = ""

    private var secondaryInput: String = ""

    private var tertiaryInput: String = ""

    /**
     * The masked values start as null, and null never equals "", so submit stays disabled until
     * each field has been set or published at least once.
     */
    private var maskedPrimary: String? = null

    private var maskedSecondary: String? = null

    private var maskedTertiary: String? = null

    /**
     * Has three states: null means the first field was not yet verified or is too short, "" means
     * verification passed, and any other text is the message to show.
     */
    private var errorText: String? = null

    /**
     * Computed on first access only, then reused. It is shown when a call fails with
     * `CallResult.Idle`.
     */
    private val fallbackLabel: String by lazy { ItemListSupplierLabel().value }

    private val titleLabel: String by lazy { KeyNameSupplierLabel().value }

    /**
     * Each lazily built list gives one field its masked value through `firstNonBlankValue`;
     * locale, card and default questions feed the first, second and third fields in that order.
     */
    private val questionsForLocale: List<StringConverter> by lazy { LocaleQuestionsSupplier().supply() }

    private val questionsForCard: List<StringConverter> by lazy { CardQuestionsSupplier().supply() }

    private val questionsDefault: List<StringConverter> by lazy { DefaultQuestionsSupplier().supply() }

    val stringsLoading: SingleEventLiveData<Boolean>
        get() = loadingLiveData

    val errorLiveDataValue: SingleEventLiveData<String>
        get() = errorLiveData

    val resultLiveDataValue: SingleEventLiveData<Bundle>
        get() = resultLiveData

    val dataLiveDataValue: SingleEventLiveData<String>
        get() = dataLiveData

    val maskedSecondaryLiveDataValue: SingleEventLiveData<String>
        get() = maskedSecondaryLiveData

    val maskedTertiaryLiveDataValue: SingleEventLiveData<String>
        get() = maskedTertiaryLiveData

    val submitEnabledValue: ObservableBoolean
        get() = submitEnabled

    val remainingAttemptsValue: Int
        get() = remainingAttempts

    val primaryInputValue: String
        get() = primaryInput

    val secondaryInputValue: String
        get() = secondaryInput

    val tertiaryInputValue: String
        get() = tertiaryInput

    fun setPrimaryInput(value: String) {
        primaryInput = value
        // The masked value is recomputed on every change but not posted here, so the UI only sees
        // it once `publishPrimaryState(false)` runs.
        maskedPrimary = questionsForLocale.firstNonBlankValue(value)
        updateSubmitEnabled()
    }

    private fun strippedPrimaryInput(): String {
        // Removes every occurrence of the text returned by `decodeString` from the first input.
        // Both the saved preference and the ten-character prefix sent to the server use this
        // stripped form.
        return primaryInput.replace(decodeString("", false, intArrayOf()).intern(), "")
    }

    fun setSecondaryInput(value: String) {
        secondaryInput = value
        maskedSecondary = questionsForCard.firstNonBlankValue(value)
        updateSubmitEnabled()
    }

    fun setTertiaryInput(value: String) {
        tertiaryInput = value
        maskedTertiary = questionsDefault.firstNonBlankValue(value)
        updateSubmitEnabled()
    }

    /**
     * Has no bounds check; the retry paths only decrement while the value is above zero.
     */
    fun setRemainingAttempts(value: Int) {
        remainingAttempts = value
    }

    fun onInputChanged(text: CharSequence?, length: Int) {
        // The same stripping as in `strippedPrimaryInput` is applied to the incoming text, so the
        // length rules below count only the kept characters.
        val stripped = text.toString().replace(decodeString("", false, intArrayOf()).intern(), "")
        // Input that is still too short resets `errorText` to null, which keeps submit disabled,
        // and clears any shown message.
        if (stripped.length < 10) {
            errorText = null
            errorLiveData.postValue(errorText)
            return
        }
        // Verification starts when exactly ten characters remain, or when the raw `length`
        // argument is below 11. With a stripped length of 12 and a `length` of 12, nothing is
        // sent.
        if (stripped.length == 10 || length < 11) {
            submitPrimary(stripped)
        }
    }

    fun publishPrimaryState(enabled: Boolean) {
        // Work happens only when called with false; true leaves all state and LiveData untouched.
        if (!enabled) {
            maskedPrimary = questionsForLocale.firstNonBlankValue(primaryInput)
            // An empty or null `errorText` lets the masked value through; any verification message
            // takes precedence over it.
            errorLiveData.postValue(
                if (errorText.isNullOrEmpty()) maskedPrimary else errorText
            )
            updateSubmitEnabled()
        }
    }

    fun publishSecondaryState(enabled: Boolean) {
        if (!enabled) {
            // Works like `publishPrimaryState`, but the second field has no verification text, so
            // the masked value is always posted.
            maskedSecondary = questionsForCard.firstNonBlankValue(secondaryInput)
            maskedSecondaryLiveData.postValue(maskedSecondary)
            updateSubmitEnabled()
        }
    }

    fun publishTertiaryState(enabled: Boolean) {
        if (!enabled) {
            maskedTertiary = questionsDefault.firstNonBlankValue(tertiaryInput)
            maskedTertiaryLiveData.postValue(maskedTertiary)
            updateSubmitEnabled()
        }
    }

    fun restoreSavedInputs() {
        // Only non-empty saved values are restored, so an empty saved value leaves the current
        // input and its masked value unchanged.
        val savedPrimary = questionRepository.savedPrimaryInput()
        if (savedPrimary.isNotEmpty()) {
            setPrimaryInput(savedPrimary)
        }
        val savedSecondary = questionRepository.savedSecondaryInput()
        if (savedSecondary.isNotEmpty()) {
            setSecondaryInput(savedSecondary)
        }
    }

    fun loadAuthenticationQuestions() {
        // Loading is flagged before the coroutine starts, so the UI can react before any network
        // work.
        loadingLiveData.postValue(true)
        viewModelScope.launch {
            // The inputs are saved before the fetch, so they stay stored even when the fetch
            // fails.
            questionRepository.savePreference(strippedPrimaryInput(), secondaryInputValue)
            // `substring(0, 10)` needs at least ten stripped characters and throws otherwise.
            // `onInputChanged` only verifies once that length is reached.
            val prefix = strippedPrimaryInput().substring(0, 10)
            val result = fetchUseCase.fetchAuthenticationQuestions(prefix)
            // Three outcomes are handled: `Success` builds the result bundle, a result that is
            // neither `Success` nor `Failure` is only logged, and `Failure` posts a message or
            // retries.
            if (result is ApiResponse.Success) {
                val response = result.body as AuthenticationQuestionResponse
                var bundle = Bundle()
                val questionTypes = response.questionTypes
                // The three input entries are added only when the response lists question types;
                // otherwise the bundle carries only the response.
                if (questionTypes.isNotEmpty()) {
                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                    // Each key is rebuilt by `decodeQuestionText` from fixed numbers mixed with
                    // platform calls on constant inputs. `intern()` returns the canonical instance
                    // of the resulting string.
                    val primaryKey = decodeQuestionText(
                        (Process.myTid() shr 22) - 27,
                        (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1).toShort(),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toByte(),
                        Color.alpha(0) + 1290781879,
                        812203585 - TextUtils.getTrimmedLength("")
                    ).intern()
                    val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val secondaryKey = decodeQuestionText(
                        -27 - (ViewConfiguration.getTapTimeout() shr 16),
                        (ViewConfiguration.getJumpTapTimeout() shr 16).toShort(),
                        ((if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) - 1).toByte(),
                        1290781881 - ExpandableListView.getPackedPositionType(0L),
                        TextUtils.lastIndexOf("", '0') + 812203597
                    ).intern()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val friction = ViewConfiguration.getScrollFriction()
                    val tertiaryKey = decodeQuestionText(
                        -26 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        (-1 - ImageFormat.getBitsPerPixel(0)).toShort(),
                        ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 1).toByte(),
                        TextUtils.getCapsMode("", 0, 0) + 1290781879,
                        TextUtils.indexOf("", "") + 812203607
                    ).intern()
                    // `bundleOf` replaces the empty bundle created above, so the response entry
                    // added next sits alongside the three inputs.
                    bundle = bundleOf(
                        primaryKey to strippedPrimaryInput(),
                        secondaryKey to secondaryInputValue,
                        tertiaryKey to tertiaryInputValue
                    )
                }
                val responseKey = decodeQuestionText(
                    View.resolveSizeAndState(0, 0, 0) - 27,
                    (-1 - ExpandableListView.getPackedPositionChild(0L)).toShort(),
                    Color.argb(0, 0, 0, 0).toByte(),
                    1290781877 - KeyEvent.normalizeMetaState(0),
                    812203610 - View.resolveSize(0, 0)
                ).intern()
                // The cast throws `ClassCastException` unless the response type implements
                // `Serializable`.
                bundle.putSerializable(responseKey, response as Serializable)
                resultLiveDataValue.postValue(bundle)
            } else if (result !is ApiResponse.Failure) {
                val pointLength = PointF.length(0.0f, 0.0f)
                HttpLogger.log(
                    decodeQuestionText(
                        -28 - TextUtils.indexOf("", '0', 0, 0),
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toShort(),
                        ExpandableListView.getPackedPositionGroup(0L).toByte(),
                        1290781855 - View.getDefaultSize(0, 0),
                        ImageFormat.getBitsPerPixel(0) + 812203634
                    ).intern()
                )
            } else {
                val error = result.result
                // `Idle` posts the fixed fallback label, while any other non-`Error` result posts
                // text looked up from the result itself.
                if (error is CallResult.Idle) {
                    dataLiveDataValue.postValue(fallbackLabel)
                } else if (error !is CallResult.Error) {
                    dataLiveDataValue.postValue(CardActivationHelper.getResourcesByKey(result.result))
                } else if ((result.result as CallResult.Error).statusCode == 401 &&
                    remainingAttemptsValue > 0 &&
                    submitUseCase.checkSession()
                ) {
                    setRemainingAttempts(remainingAttemptsValue - 1)
                    // The retry is a full recursive call. It saves the inputs again, posts loading
                    // true, launches a new coroutine and tracks the event once more.
                    loadAuthenticationQuestions()
                } else {
                    dataLiveDataValue.postValue(CardActivationHelper.getResourcesByKey(result.result))
                }
            }
            // Posted after whichever branch ran, including the log-only branch and the branch that
            // started a retry.
            stringsLoading.postValue(false)
        }
        // Runs right after the coroutine is launched, without waiting for the fetch, so the event
        // is tracked on every call whatever the outcome.
        CardActivationHelper.trackEvent(
            decodeString("", true, intArrayOf()).intern(),
            decodeString(null, true, intArrayOf()).intern(),
            decodeString("", true, intArrayOf()).intern()
        )
    }

    private fun submitPrimary(value: String) {
        viewModelScope.launch {
            // Only the first ten characters are sent, even when the input is longer.
            val result = validateUseCase.requestVerification(value.substring(0, 10))
            // `Success` and `Error` both count as a passed check: the message is cleared and
            // `errorText` becomes the empty string that `updateSubmitEnabled` requires.
            if (result is ApiResponse.Success || result is ApiResponse.Error) {
                errorLiveDataValue.postValue(null)
                errorText = ""
            } else if (result !is ApiResponse.Failure) {
                // Any other non-`Failure` result returns early, so `errorText` and the submit
                // state stay as they were.
                return@launch
            } else {
                val error = result.result
                if (error is CallResult.Idle) {
                    // `Idle` posts the fallback label to `dataLiveData` rather than the field's
                    // error stream. The non-empty `errorText` still keeps submit disabled.
                    errorText = fallbackLabel
                    dataLiveDataValue.postValue(errorText!!)
                } else if (error !is CallResult.Error) {
                    // Messages are prefixed with `titleLabel` and a space, e.g. a title of "Error"
                    // and looked-up text "Timeout" give "Error Timeout".
                    errorText = titleLabel + " " + CardActivationHelper.getResourcesByKey(result.result)
                    errorLiveDataValue.postValue(errorText)
                } else {
                    errorText = titleLabel + " " + CardActivationHelper.getResourcesByKey(result.result)
                    errorLiveDataValue.postValue(errorText)
                    // An expired session gets refreshed and the request retried while attempts remain
                    if ((result.result as CallResult.Error).statusCode == 401 &&
                        remainingAttemptsValue > 0 &&
                        submitUseCase.checkSession()
                    ) {
                        setRemainingAttempts(remainingAttemptsValue - 1)
                        // The retry launches a new coroutine; this one goes on to
                        // `updateSubmitEnabled` with the message already set, and the retry may
                        // later clear it.
                        submitPrimary(value)
                    }
                }
            }
            updateSubmitEnabled()
        }
    }

    private fun updateSubmitEnabled() {
        // All four values must equal "" exactly; a null masked value or any message keeps submit
        // disabled.
        submitEnabled.set(
            errorText == "" &&
                maskedPrimary == "" &&
                maskedSecondary == "" &&
                maskedTertiary == ""
        )
    }

    companion object {
        /**
         * Table entries and offsets are XORed with this mask as longs and then truncated to the
         * needed width.
         */
        private const val CIPHER_MASK = -0x490619db371c50b6L

        private val nameKeyBytes: ByteArray? = byteArrayOf()

        private val charTable: CharArray? = charArrayOf()

        private val questionKeyBytes: ByteArray? = byteArrayOf()

        private val questionShorts: ShortArray? = null

        private val questionBytes: ByteArray? = byteArrayOf()

        /**
         * Base passed to the first reflective lookup in `decodeQuestionText`; its XOR with
         * `CIPHER_MASK` is also added to counts read from the tables.
         */
        private val questionBase: Int = -924602544

        /**
         * Offset into the question tables; it is used raw as a lookup argument and XORed with
         * `CIPHER_MASK` when computing indexes.
         */
        private val questionOffset: Int = 125136629

        /**
         * Passed unchanged as the salt to the reflective call that produces the first character.
         */
        private val questionSalt: Int = 2079560934

        // Decodes an encoded string through helper methods resolved by reflection
        private fun decodeString(source: String?, reverse: Boolean, layout: IntArray): String {
            // Characters are mapped to bytes one-to-one through ISO-8859-1; a null source skips
            // the per-character mixing step below.
            val bytes = source?.toByteArray(Charsets.ISO_8859_1)
            val cursor = CharCursor()
            // The layout gives offset, length, shift and rotation in that order.
            val offset = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var table = charTable
            // Every table character goes through a one-argument reflective method into a fresh
            // array, so the shared `charTable` itself is never changed.
            if (table != null) {
                val size = table.size
                val decoded = CharArray(size)
                var i = 0
                while (i < size) {
                    val value = table[i]
                    decoded[i] = try {
                        // Each reflective method is resolved once, stored in
                        // `RuntimeLoader.methodCache` under a fixed int key and reused on later
                        // calls.
                        var method = RuntimeLoader.methodCache.get(423229220)
                        if (method == null) {
                            val type = RuntimeLoader.loadClass(
                                (ViewConfiguration.getScrollBarSize() shr 8) + 35,
                                Drawable.resolveOpacity(0, 0) + 575,
                                Color.argb(0, 0, 0, 0).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeName(6, 0, 0), Int::class.javaPrimitiveType)
                            RuntimeLoader.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, value.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a target's exception, so its cause is rethrown when
                        // present and the caller sees the original error.
                        throw e.cause ?: e
                    }
                    i++
                }
                table = decoded
            }
            var chars = CharArray(length)
            // Only `length` characters starting at `offset` are taken from the decoded table into
            // the working array.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val mixed = CharArray(length)
                cursor.position = 0
                var previous = '\u0000'
                // The loop body never increments `cursor.position` itself; the reflective call at
                // the end of each pass receives the cursor and has to advance it for the loop to
                // end.
                while (cursor.position < length) {
                    // A source byte equal to 1 selects one two-argument transform, and any other
                    // byte selects a second one. Both also receive the previous output character,
                    // so every result depends on the one before it.
                    if (bytes[cursor.position].toInt() == 1) {
                        val index = cursor.position
                        val value = chars[cursor.position]
                        mixed[index] = try {
                            var method = RuntimeLoader.methodCache.get(-1905454141)
                            if (method == null) {
                                val type = RuntimeLoader.loadClass(
                                    TextUtils.indexOf("", "", 0, 0) + 42,
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 463,
                                    (Process.myPid() shr 22).toChar()
                                ) as Class<*>
                                method = type.getMethod(
                                    decodeName(0, 0, 0),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                RuntimeLoader.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, value.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val index = cursor.position
                        val value = chars[cursor.position]
                        mixed[index] = try {
                            var method = RuntimeLoader.methodCache.get(-1406121603)
                            if (method == null) {
                                val type = RuntimeLoader.loadClass(
                                    83 - AndroidCharacter.getMirror('0').code,
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 138,
                                    KeyEvent.getDeadChar(0, 0).toChar()
                                ) as Class<*>
                                val first = (nameKeyBytes!![3] - 1).toByte()
                                val second = (first - 1).toByte()
                                method = type.getMethod(
                                    decodeName(first.toShort(), second.toShort(), second),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                RuntimeLoader.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, value.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The character just produced becomes `previous` for the next position, which
                    // chains the whole mix step.
                    previous = mixed[cursor.position]
                    try {
                        var method = RuntimeLoader.methodCache.get(1119696765)
                        if (method == null) {
                            val type = RuntimeLoader.loadClass(
                                Color.alpha(0) + 35,
                                505 - View.getDefaultSize(0, 0),
                                (63367 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
                            ) as Class<*>
                            val first = nameKeyBytes!!.size.toByte()
                            val second = (first - 4).toByte()
                            method = type.getMethod(
                                decodeName(first.toShort(), second.toShort(), second),
                                Any::class.java,
                                Any::class.java
                            )
                            RuntimeLoader.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = mixed
            }
            // Rotation moves the first `rotation` characters to the end. For "abcde" with rotation
            // 2, split is 3, so the copy's "ab" lands at index 3 and "cde" at index 0, giving
            // "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal writes the character at `length - i - 1` into slot i and uses the same
            // cursor as the mix step.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    reversed[cursor.position] = chars[length - cursor.position - 1]
                    cursor.position++
                }
                chars = reversed
            }
            // Every character code is lowered by `layout[2]`, the same value as `shift`. For
            // example, 'd' (100) with a shift of 3 becomes 'a' (97).
            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    chars[cursor.position] = (chars[cursor.position].code - layout[2]).toChar()
                    cursor.position++
                }
            }
            return String(chars)
        }

        // Builds a reflective method name from the key bytes
        private fun decodeName(first: Short, second: Short, third: Byte): String {
            // The output has `1 - third * 4` bytes, and the first byte is `116 - first`. Each
            // later byte subtracts the next key byte from the running value, reading from index `4
            // - second * 4` onward.
            var index = 3 - second * 4
            var value = 116 - first
            val size = 1 - third * 4
            val key = nameKeyBytes
            val out = ByteArray(size)
            val last = size - 1
            if (key == null) {
                value = -value + last
            }
            var position = 0
            while (true) {
                out[position] = value.toByte()
                // When only one byte is needed, e.g. `third` of 0, the method returns before
                // touching the key bytes at all.
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value = -key!![index] + value
                position++
            }
        }

        // Decodes the bundle keys and log text used while loading the questions
        internal fun decodeQuestionText(lookup: Int, shift: Short, mask: Byte, seed: Int, start: Int): String {
            // `state` carries the read index, the current and previous characters and the running
            // count across the reflective call and the loop below.
            val state = DecodeState()
            val builder = StringBuilder()
            val base = questionBase
            // The character count comes from a reflective two-int method called with `lookup` and
            // `questionBase`; a result of -1 means the count has to be read from the tables.
            var count = try {
                var method = RuntimeLoader.methodCache.get(-1761808452)
                if (method == null) {
                    method = (RuntimeLoader.loadClass(
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                        1713 - TextUtils.getOffsetBefore("", 0),
                        (12249 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    RuntimeLoader.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, lookup, base) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val fromTable = count == -1
            // In table mode, each question byte passes through a one-argument reflective method
            // into a new array; that array only decides whether the byte table or the short table
            // supplies the count.
            if (fromTable) {
                var bytes = questionBytes
                if (bytes != null) {
                    val length = bytes.size
                    val decoded = ByteArray(length)
                    var i = 0
                    while (i < length) {
                        val value = bytes[i]
                        decoded[i] = try {
                            var method = RuntimeLoader.methodCache.get(-682599614)
                            if (method == null) {
                                val elapsedCpuTime = Process.getElapsedCpuTime()
                                val type = RuntimeLoader.loadClass(
                                    MotionEvent.axisFromString("") + 36,
                                    (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 172,
                                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                ) as Class<*>
                                method = type.getMethod(decodeQuestionName(0, 0, 0), Int::class.javaPrimitiveType)
                                RuntimeLoader.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        i++
                    }
                    bytes = decoded
                }
                if (bytes == null) {
                    // Without a byte table, the count is the short at `start` plus the unmasked
                    // offset, unmasked, plus the unmasked base, and the sum is truncated to a
                    // `Short`.
                    count = ((questionShorts!![start + (questionOffset.toLong() xor CIPHER_MASK).toInt()].toLong()
                        xor CIPHER_MASK).toInt().toShort() + (questionBase.toLong() xor CIPHER_MASK).toInt())
                        .toShort().toInt()
                } else {
                    val table = questionBytes
                    val offset = questionOffset
                    // With a byte table, the entry index comes from the same cached two-int
                    // method, called with `start` and `questionOffset` this time.
                    val index = try {
                        var method = RuntimeLoader.methodCache.get(-1761808452)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                            method = (RuntimeLoader.loadClass(
                                35 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                1713 - (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1),
                                (12248 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            RuntimeLoader.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, start, offset) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    count = ((table!![index].toLong() xor CIPHER_MASK).toInt().toByte() +
                        (questionBase.toLong() xor CIPHER_MASK).toInt()).toByte().toInt()
                }
            }
            // A count of zero or less skips all decoding and returns an empty string.
            if (count > 0) {
                // Reading starts near the end of the text's region and moves backwards; table mode
                // starts one position further along.
                state.index = start + count - 2 + (questionOffset.toLong() xor CIPHER_MASK).toInt() +
                    (if (fromTable) 1 else 0)
                val salt = questionSalt
                val appended = try {
                    var method = RuntimeLoader.methodCache.get(-2088176149)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = RuntimeLoader.loadClass(
                            TextUtils.getOffsetBefore("", 0) + 35,
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1113,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeQuestionName(0, 1, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        RuntimeLoader.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, seed, salt, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = questionBytes
                if (bytes != null) {
                    val length = bytes.size
                    val xored = ByteArray(length)
                    for (i in 0 until length) {
                        // This unmasked copy only decides whether bytes or shorts are read below;
                        // the loop unmasks each entry again from `questionBytes` itself.
                        xored[i] = (bytes[i].toLong() xor CIPHER_MASK).toInt().toByte()
                    }
                    bytes = xored
                }
                val useBytes = bytes != null
                state.count = 1
                // The loop runs `count - 1` times, so together with the first character the result
                // has exactly `count` characters.
                while (state.count < count) {
                    if (useBytes) {
                        val value = (questionBytes!![state.index--].toLong() xor CIPHER_MASK).toInt().toByte()
                        // Each character is the previous one plus the entry offset by `shift`,
                        // truncated and XORed with `mask`. For example, previous 'A' (65), entry
                        // 3, shift 0 and mask 0 give 68, 'D'.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (questionShorts!![state.index--].toLong() xor CIPHER_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        // Builds a reflective method name for the question text decoder
        private fun decodeQuestionName(first: Short, second: Int, third: Int): String {
            // The output has `third * 3 + 1` bytes, and the first byte is `second + 108`. Each
            // later byte subtracts the next key byte, reading from index `4 - first * 3` onward.
            val size = third * 3 + 1
            var value = second + 108
            val key = questionKeyBytes
            var index = 3 - first * 3
            val out = ByteArray(size)
            var position = -1
            val last = size - 1
            if (key == null) {
                value = index + -last
                position = -1
            }
            while (true) {
                index++
                position++
                out[position] = value.toByte()
                // `position` is incremented before each write, which is why it starts at -1; with
                // `third` of 0 the single byte is returned before any key read.
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += -key!![index]
            }
        }
    }
}
