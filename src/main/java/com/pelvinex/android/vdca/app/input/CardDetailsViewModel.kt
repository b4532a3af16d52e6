/*
 * Collects a card number and an expiry date, validates each field, and turns both fields into one
 * screen state for the card details screen. Field values and validity feed `screenState`, whose
 * continue button either starts `launchSave` or posts a callback to the host. `launchSave` looks
 * up a value for the card number's first ten characters, reports the outcome to the event sink,
 * and then either shows an error or hands both values to the eligibility coordinator. The
 * companion builds strings at runtime from a character table and a byte table, through methods
 * resolved by reflection and cached under fixed keys.
 */
package com.pelvinex.android.vdca.app.input

import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.storage.CardRepository
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.InputTransforms
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.ScreenHost
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.decode2.CardNumber15Or16Rule
import com.pelvinex.android.vdca.app.decode2.ExpiredDateRule
import com.pelvinex.android.vdca.app.decode2.RequiredRule
import com.pelvinex.android.vdca.app.decode2.StringDecoder
import com.pelvinex.android.vdca.app.feature3.EligibilityState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.cache2.ValueSource
import com.pelvinex.android.vdca.app.strings3.CardMgmtEventSink
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.CardEligibilityCoordinator
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.CardEligibilityOutput
import com.pelvinex.mobileEnablement.scenes.CardEligibilityState
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import java.lang.reflect.Method

/**
 * Implements `ValidatedInputBinder` by exposing `loadingState` as `loading` and both fields as
 * `validatedInputs`. When `eligibilityFeature` is non-null, its card number and expiry prefill the
 * fields.
 */
class CardDetailsViewModel(
  private val context: Context,
  internal val cardRepository: CardRepository,
  private val cardNumberStore: ValueSource,
  private val eligibilityRepository: CardEligibilityCoordinator,
  private val eventSink: CardMgmtEventSink,
  private val eligibilityFeature: CardEligibilityOutput?
) : ViewModel(), ValidatedInputBinder {

  /**
   * This class never writes this flow itself. It is only exposed through the `loading` override.
   */
  private val loadingState = MutableStateFlow(false)
  /**
   * Its `loadingFlow` drives the continue button's loading flag. `launchSave` passes it to
   * `emitStates`, which ties the fetch to that loading state.
   */
  private val cardInputState = FlowUtils.readOnly(UiStateHolder.create<String?>())
  /**
   * Carries a callback that takes a `ScreenHost`. `setDefaultUiHandler` posts an empty one, and
   * `launchSave` posts one that calls `showError`.
   */
  private val uiEventState = NavigationResultFlows.createFlow<ScreenHost>()

  init {
    // Init blocks and property initializers run in declaration order, so the screen view event is
    // sent before either input field is built.
    eventSink.send(EligibilityState.ScreenView)
  }

  /**
   * Built innermost first: the validated input goes through `numericOnly`, then through
   * `limitLength` with 16, then through `formatCardNumber`. The validator takes an empty-value
   * message and an invalid-number message.
   */
  private val sequenceBInput = InputTransforms.formatCardNumber(
    InputTransforms.limitLength(
      InputTransforms.numericOnly(
        validatedInputOutput(
          decodeString("", true, intArrayOf()).intern(),
          eligibilityFeature?.cardNumber.orEmpty(),
          false
        ) { input ->
          input.validate(
            inputLookup,
            listOf(
              createValidator(
                CardNumber15Or16Rule(
                  true,
                  context.getString(R.string.mep_mpi_empty_error_cardnum),
                  context.getString(R.string.mep_edit_text_error_invalid_card_number)
                )
              )
            )
          )
        }
      ),
      16
    )
  )

  /**
   * Keeps only digit characters, so "1 2/3 4" becomes "1234". A value with no digits becomes an
   * empty string.
   */
  private val expiryParser: (String) -> String = { value -> value.filter { it.isDigit() } }
  /**
   * Each of the three rules receives the value after `expiryParser`, so separators do not affect
   * the required, format or expired checks. The prefill removes a built substring from the
   * feature's expiry date, and the outer `limitLength` uses 4.
   */
  private val expiryInput = InputTransforms.limitLength(
    InputTransforms.numericOnly(
      validatedInputOutput(
        decodeString("", true, intArrayOf()).intern(),
        eligibilityFeature?.expiryDate()?.replace(decodeString("", true, intArrayOf()).intern(), "").orEmpty(),
        false
      ) { input ->
        input.validate(
          inputLookup,
          listOf(
            createParsedValidator(
              RequiredRule(context.getString(R.string.mep_mpi_empty_error_expiration_date)),
              expiryParser
            ),
            createParsedValidator(
              StringDecoder(
                true,
                context.getString(R.string.mep_edit_text_error_invalid_date)
              ),
              expiryParser
            ),
            createParsedValidator(
              ExpiredDateRule(
                true,
                context.getString(R.string.mep_edit_text_error_already_expired)
              ),
              expiryParser
            )
          )
        )
      }
    ),
    4
  )

  /**
   * Returned by `validatedInputs`. It holds the same two inputs as `inputList`, in the same order.
   */
  private val allInputs = listOf(sequenceBInput, expiryInput)

  /**
   * Returns the current `ValidationInput` of the first input whose tag matches, or null when no
   * tag matches. The validators call it only when validation runs, so `inputList`, declared below,
   * is read at call time and not while this property is initialized.
   */
  private val inputLookup: (String) -> ValidationInput<*>? = { tag ->
    inputList.find { it.tag == tag }?.input?.value
  }

  private val inputList = listOf(sequenceBInput, expiryInput)

  /**
   * `updateOnError` is set to true and the keyboard is `NumberPassword`. The trailing `map { it }`
   * passes each emission through unchanged.
   */
  private val cardNumberField = createInputState(
    sequenceBInput,
    StringValue(R.string.mep_card_mpi_str_cardnum),
    inputType = KeyboardType.NumberPassword,
    updateOnError = true
  ).map { it }

  /**
   * Same setup as the card number field, plus `sensitiveInput`.
   */
  private val expiryField = createInputState(
    expiryInput,
    StringValue(R.string.mep_cvv2_expires),
    inputType = KeyboardType.NumberPassword,
    sensitiveInput = true,
    updateOnError = true
  ).map { it }

  /**
   * Recomputed whenever any of the four flows emits. The button is always enabled, so `onClick`
   * checks the `isValid` captured in the latest emission: a valid form saves the current field
   * values, and an invalid one posts the default callback.
   */
  private val screenState: Flow<CardEligibilityState> = combine(
    cardNumberField,
    expiryField,
    allValidFlow(),
    cardInputState.loadingFlow
  ) { cardNumber, expiry, isValid, isLoading ->
    CardEligibilityState(
      StringValue(R.string.mcoe_card_card_details_title),
      StringValue(R.string.mcoe_card_enter_card_details_prompt),
      StringValue(R.string.mcoe_card_cards_carousel_manage_card),
      cardNumber,
      expiry,
      ButtonUiState(
        StringValue(R.string.mep_common_bt_continue),
        enabled = true,
        loading = isLoading,
        onClick = {
          if (isValid) {
            launchSave(cardNumber.value, expiry.value)
          } else {
            setDefaultUiHandler()
          }
        }
      )
    )
  }

  /**
   * Getter only: every read returns the same `loadingState` instance.
   */
  override val loading: MutableStateFlow<Boolean> get() = loadingState

  fun getUiEventState(): MutableStateFlow<(ScreenHost) -> Unit> = uiEventState

  /**
   * The `SecondaryTap` event is sent before the coordinator is told to dismiss.
   */
  fun cancelEligibility() {
    eventSink.send(EligibilityState.Action.SecondaryTap)
    eligibilityRepository.onDismiss()
  }

  override val validatedInputs: List<ValidatedInputOutput<String>> get() = allInputs

  fun getScreenState(): Flow<CardEligibilityState> = screenState


  /**
   * Posts a callback that does nothing when the host runs it.
   */
  internal fun setDefaultUiHandler() {
    NavigationResultFlows.post(uiEventState) { }
  }

  /**
   * Only the first ten characters of `product` are fetched: a 16-digit number sends its first ten
   * digits, and shorter strings go whole. The inner handler sends `Failure` with a non-null
   * fetched value and `Success` otherwise. The outer handler posts `showError` for a non-null
   * error, or else sends `PrimaryTap` and submits both strings. The flow runs in `viewModelScope`,
   * so clearing the ViewModel cancels it.
   */
  internal fun launchSave(product: String, primaryHandler: String) {
    FlowUtils.onEachValue(
      FlowUtils.onEachValue(
        FlowUtils.emitStates(
          FlowUtils.flowWithErrors {
            cardNumberStore.fetchValue(product.take(10))
          },
          cardInputState
        )
      ) { cardToken ->
        if (cardToken != null) {
          eventSink.send(EligibilityState.Outcome.Failure(cardToken))
          return@onEachValue
        }
        eventSink.send(EligibilityState.Outcome.Success)
      }
    ) { error ->
      if (error != null) {
        NavigationResultFlows.post(uiEventState) { host -> host.showError(error) }
      } else {
        eventSink.send(EligibilityState.Action.PrimaryTap)
        eligibilityRepository.onCardDetailsSubmitted(product, primaryHandler)
      }
    }.launchIn(viewModelScope)
  }

  companion object {
    @JvmField
    var methodNameBytes: ByteArray? = byteArrayOf()
    /**
     * Source of every character `decodeString` returns. Each call converts it into a fresh array
     * and leaves the field itself unchanged.
     */
    private var charTable: CharArray? = charArrayOf()

    // Rebuilds an obfuscated string from the character table using the reflective helpers.
    private fun decodeString(encoded: String?, reverse: Boolean, params: IntArray): String {
      // When present, each byte selects which of two reflective transforms applies to the
      // character at the same index. A byte equal to 1 picks the first transform.
      val bytes = encoded?.toByteArray(charset(""))
      val cursor = CipherCursor()
      // Layout of `params`: slice start, slice length, per-character subtraction, and left
      // rotation amount.
      val offset = params[0]
      val length = params[1]
      val shift = params[2]
      val rotation = params[3]
      var table = charTable
      if (table != null) {
        val size = table.size
        val converted = CharArray(size)
        for (index in 0 until size) {
          val original = table[index]
          val value = try {
            val args = arrayOf<Any?>(original.code)
            // The method is resolved from the class and name only when this key is missing, then
            // cached, so later calls skip reflection.
            var method = ClassResolver.methodCache[423229220]
            if (method == null) {
              val elapsed = SystemClock.elapsedRealtime()
              val type = ClassResolver.resolveClass(
                (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 34,
                575 - ExpandableListView.getPackedPositionType(0L),
                (-1 - android.os.Process.getGidForName("")).toChar()
              ) as Class<*>
              method = type.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
              ClassResolver.methodCache[423229220] = method
            }
            (method as Method).invoke(null, *args) as Char
          } catch (e: Throwable) {
            // Reflection wraps the callee's exception. Rethrowing the cause surfaces the original
            // exception, or `e` itself when there is no cause.
            throw e.cause ?: e
          }
          converted[index] = value
        }
        table = converted
      }
      // Copies `table[offset, offset + length)` into a new array of exactly `length` characters.
      var chars = CharArray(length)
      System.arraycopy(table, offset, chars, 0, length)
      if (bytes != null) {
        val decoded = CharArray(length)
        cursor.position = 0
        var previous = '\u0000'
        while (cursor.position < length) {
          if (bytes[cursor.position].toInt() == 1) {
            val index = cursor.position
            val current = chars[cursor.position]
            val value = try {
              val args = arrayOf<Any?>(current.code, previous.code)
              var method = ClassResolver.methodCache[-1905454141]
              if (method == null) {
                val first = (ViewConfiguration.getTouchSlop() shr 8) + 42
                val pointLength = PointF.length(0.0f, 0.0f)
                val elapsed = SystemClock.elapsedRealtime()
                val type = ClassResolver.resolveClass(
                  first,
                  463 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                  (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar()
                ) as Class<*>
                method = type.getMethod(
                  decodeMethodName(0, 6, 0),
                  Int::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType
                )
                ClassResolver.methodCache[-1905454141] = method
              }
              (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
            decoded[index] = value
          } else {
            val index = cursor.position
            val current = chars[cursor.position]
            val value = try {
              val args = arrayOf<Any?>(current.code, previous.code)
              var method = ClassResolver.methodCache[-1406121603]
              if (method == null) {
                val type = ClassResolver.resolveClass(
                  KeyEvent.getModifierMetaStateMask().toByte() + 36,
                  137 - ExpandableListView.getPackedPositionChild(0L),
                  (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                ) as Class<*>
                method = type.getMethod(
                  decodeMethodName(0, 5, 0),
                  Int::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType
                )
                ClassResolver.methodCache[-1406121603] = method
              }
              (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
            decoded[index] = value
          }
          previous = decoded[cursor.position]
          try {
            // `cursor.position` is advanced nowhere else in this loop, so the loop ends only
            // through this reflective call.
            val args = arrayOf<Any?>(cursor, cursor)
            var method = ClassResolver.methodCache[1119696765]
            if (method == null) {
              val first = 35 - (ViewConfiguration.getJumpTapTimeout() shr 16)
              val second = 553 - AndroidCharacter.getMirror('0').code
              val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
              val type = ClassResolver.resolveClass(
                first,
                second,
                ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 63367).toChar()
              ) as Class<*>
              method = type.getMethod(decodeMethodName(0, 2, 0), Any::class.java, Any::class.java)
              ClassResolver.methodCache[1119696765] = method
            }
            (method as Method).invoke(null, *args)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        chars = decoded
      }
      // Rotates left by `rotation`. For example, with length 5 and rotation 2, "abcde" becomes
      // "cdeab": "cde" moves to index 0 and "ab" to index 3.
      if (rotation > 0) {
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        val split = length - rotation
        System.arraycopy(copy, 0, chars, split, rotation)
        System.arraycopy(copy, rotation, chars, 0, split)
      }
      // Writes the characters in reverse order into a new array, so "abc" becomes "cba".
      if (reverse) {
        val reversed = CharArray(length)
        cursor.position = 0
        while (cursor.position < length) {
          reversed[cursor.position] = chars[length - cursor.position - 1]
          cursor.position = cursor.position + 1
        }
        chars = reversed
      }
      // Subtracts the shift from every character code, so 'd' with shift 3 becomes 'a'.
      if (shift > 0) {
        cursor.position = 0
        while (cursor.position < length) {
          chars[cursor.position] = (chars[cursor.position].code - params[2]).toChar()
          cursor.position = cursor.position + 1
        }
      }
      return String(chars)
    }

    // Builds the name of a reflectively called method from the byte table.
    private fun decodeMethodName(lengthSeed: Int, startSeed: Byte, offsetSeed: Int): String {
      // Each output byte after the first is the previous byte minus the next table entry. The
      // array size is `1 - 2 * lengthSeed`, so `lengthSeed` 0 gives a single byte and returns
      // before the table is read.
      val table = methodNameBytes
      var current = startSeed + 110
      var position = 4 - offsetSeed * 3
      val size = 1 - lengthSeed * 2
      val result = ByteArray(size)
      var index = -1
      val last = size - 1
      // Without a table, the start position moves forward by one and the first byte is mirrored
      // against `last`.
      if (table == null) {
        position++
        current = last + -current
      }
      while (true) {
        index++
        result[index] = current.toByte()
        if (index == last) {
          // ISO-8859-1 maps each byte to exactly one character, so the string length equals
          // `size`.
          return String(result, Charsets.ISO_8859_1)
        }
        val step = table!![position]
        position++
        current += -step
      }
    }
  }
}
