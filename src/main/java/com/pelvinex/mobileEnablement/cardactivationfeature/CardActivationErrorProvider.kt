/*
 * Turns string keys from the card-activation flow into localized text. lookupToken and
 * resolveDisplayName map a few keys to error messages; lookupToken returns null for anything else,
 * while resolveDisplayName hands other values to the injected TextTransformer. fetchCardDetails
 * builds a CardFieldPrompt for each recognised field, holding hint text, a second string, two
 * booleans and a list of FieldErrorMessage entries. Every key these methods compare against is
 * rebuilt at call time by decodeString or decodeChars in the companion. Those decoders map
 * characters through static methods found by reflection and cached in ReflectionCache.methodCache.
 * Decoders and public methods share mutable companion counters kept in 0..127, so their values
 * depend on the order of earlier calls across all instances.
 */
package com.pelvinex.mobileEnablement.cardactivationfeature

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.cipher.IndexCursor
import com.pelvinex.android.vdca.app.prompt.CardFieldPrompt
import com.pelvinex.android.vdca.app.prompt.FieldErrorMessage
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method

/**
 * Provides localised error messages and field prompts for the card-activation feature.
 */
class CardActivationErrorProvider(
    @JvmField var context: Context,
    @JvmField var delegate: TextTransformer,
) : CardDataService {

    /**
     * Switches on value.hashCode() first, then confirms with full equality against a decoded key,
     * so a hash match alone never selects a branch. Unmatched input falls through to null,
     * including text whose hash matches but whose content differs.
     */
    override fun lookupToken(value: String): String? {
        // stateF + 89 taken mod 128 becomes stateH; with stateF at 37 after class loading this
        // gives 126. Nothing returned by this method depends on it.
        val step = stateF + 89
        stateH = step % 128
        when (value.hashCode()) {
            -1437942361 -> {
                // TextUtils.lastIndexOf finds no '0' in empty text and returns -1, so offset is
                // 127.
                val offset = TextUtils.lastIndexOf("", '0') + 128
                if (value == decodeString("", null, null, offset).intern()) {
                    // Joins the shared error prefix and the expiry message. Each getString call
                    // goes through localizedContext(context), so both parts follow the same
                    // current context.
                    return CardActivationHelper.localizedContext(context).getString(
                        R.string.mep_card_activation_error_prefix
                    ) + CardActivationHelper.localizedContext(context).getString(
                        R.string.card_eligibility_error_already_expired
                    )
                }
            }
            17472272 -> {
                // The edge slop shifted right by 16 bits is 0 for any slop below 65536, giving
                // offset 127.
                val offset = (ViewConfiguration.getEdgeSlop() shr 16) + 127
                if (value == decodeString("", null, null, offset).intern()) {
                    return CardActivationHelper.localizedContext(context).getString(
                        R.string.mep_card_activation_error_prefix
                    ) + CardActivationHelper.localizedContext(context).getString(
                        R.string.date_of_birth_format_invalid
                    )
                }
            }
            412700215 -> {
                // The nested if below maps any float to -1, 0 or 1 by sign; getMaxVolume() is
                // positive, so add is 100.
                val maxVolume = AudioTrack.getMaxVolume()
                val add = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 99
                // With a zero measure spec, resolveSize returns the requested size 0, so length is
                // 19.
                val length = View.resolveSize(0, 0) + 19
                // lastIndexOf on empty text returns -1, so shift is 4. decodeChars then rotates
                // its 19 chars left by 4 and reverses them, because the fourth argument is true.
                val shift = TextUtils.lastIndexOf("", '0', 0) + 5
                if (value == decodeChars(add, length, shift, true, "").intern()) {
                    // This key yields only the prefix string with no detail message appended,
                    // unlike the two branches above.
                    val prefix = CardActivationHelper
                        .localizedContext(context)
                        .getString(R.string.mep_card_activation_error_prefix).toString()
                    val next = stateF + 115
                    stateH = next % 128
                    return prefix
                }
            }
        }
        // Reached for every value not matched above, so callers must handle null.
        return null
    }

    /**
     * Tries two decoded keys in turn, mapping them to the network-unavailable and technical-error
     * messages, and passes any other value to delegate.transform. Unlike lookupToken there is no
     * hashCode switch, so an unmatched value decodes both keys before the delegate is reached.
     */
    override fun resolveDisplayName(value: String): String? {
        val step = stateF + 73
        stateH = step % 128
        // The maximum fling velocity shifted right 16 bits is 0 for any velocity below 65536, so
        // add is 100.
        val add = 100 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        // A packed child position has its top bit set and is negative, so the sign term is -1 and
        // length is 21.
        val length = (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 22
        // 0L is not a packed child position, so getPackedPositionChild returns -1 and shift is 17.
        val shift = ExpandableListView.getPackedPositionChild(0L) + 18
        if (value == decodeChars(add, length, shift, true, "").intern()) {
            val next = stateH + 113
            stateF = next % 128
            if (next % 2 == 0) {
                CardActivationHelper
                    .localizedContext(context)
                    .getString(R.string.mep_card_activation_network_unavailable_try_again)
                throw ArithmeticException("/ by zero")
            }
            return CardActivationHelper
                .localizedContext(context)
                .getString(R.string.mep_card_activation_network_unavailable_try_again)
        }
        // getKeyRepeatTimeout() shifted right 16 is 0 for any timeout below 65536, so offset is
        // 127.
        val offset = 127 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        if (value == decodeString("", null, null, offset).intern()) {
            val next = stateF + 101
            stateH = next % 128
            if (next % 2 != 0) {
                CardActivationHelper.localizedContext(context).getString(
                    R.string.mep_card_activation_technical_error_message
                )
                throw NullPointerException()
            }
            return CardActivationHelper.localizedContext(context).getString(
                R.string.mep_card_activation_technical_error_message
            )
        }
        // A value that matched neither key goes unchanged to the TextTransformer given at
        // construction, and its result is what the caller receives.
        val transformed = delegate.transform(value)
        val next = stateH + 103
        stateF = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return transformed
    }

    /**
     * Builds the prompt for one form field: the hash switch plus decoded-key equality picks the
     * field, and the matching branch assembles resource text, two booleans and a mutable error
     * list. Returns null for any unrecognised value.
     */
    override fun fetchCardDetails(value: String): CardFieldPrompt? {
        // requiredKey is decoded once, before the switch, and used as the key of the first error
        // in every branch. It is computed even when the value matches no field; the edge-slop term
        // is 0, so its offset is 127.
        val requiredOffset = (ViewConfiguration.getEdgeSlop() shr 16) + 127
        val requiredKey = decodeString("", null, null, requiredOffset).intern()
        when (value.hashCode()) {
            -1289159373 -> {
                // normalizeMetaState(0) is 0 because no meta bits are set, so add is 133.
                val add = KeyEvent.normalizeMetaState(0) + 133
                // The key repeat delay shifted right 16 is 0, so length is 6;
                // MeasureSpec.getSize(0) is 0, so shift is 2.
                val length = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 6
                val shift = View.MeasureSpec.getSize(0) + 2
                // The fourth argument is false, so decodeChars only rotates its six chars left by
                // two and does not reverse them.
                if (value == decodeChars(add, length, shift, false, "").intern()) {
                    // Each message is the shared prefix followed by field-specific text; every
                    // branch below repeats this concatenation.
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.card_eligibility_error_expiration_date)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    // getMaxKeyCode() is far below 65536, so the shift gives 0 and invalidOffset
                    // is 127.
                    val invalidOffset = 127 - (KeyEvent.getMaxKeyCode() shr 16)
                    val invalidKey = decodeString("", null, null, invalidOffset).intern()
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.card_eligibility_error_invalid_date)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    // indexOf over the empty range 0..0 finds nothing and returns -1, so
                    // formatOffset is 127.
                    val formatOffset = TextUtils.indexOf("", '0', 0, 0) + 128
                    val formatKey = decodeString("", null, null, formatOffset).intern()
                    // The format error reuses the invalid-date text, so invalidError and
                    // formatError differ only in their keys. This branch is the only one with
                    // three errors.
                    val formatMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.card_eligibility_error_invalid_date)
                    val formatError = FieldErrorMessage(formatKey, formatMessage)
                    // Expiry, date-of-birth and phone prompts pass a second resource string; the
                    // other fields pass an empty string in that position.
                    return CardFieldPrompt(
                        CardActivationHelper.localizedContext(context).getString(
                            R.string.card_eligibility_hint_expires
                        ),
                        CardActivationHelper.localizedContext(context).getString(
                            R.string.card_eligibility_hint_format
                        ),
                        true,
                        false,
                        mutableListOf(requiredError, invalidError, formatError)
                    )
                }
            }
            -1210031859 -> {
                // The key repeat delay shifted right 16 is 0, so add is 123 and length is 9.
                val add = 123 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                val length = 9 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                val shift = TextUtils.indexOf("", "", 0) + 8
                if (value == decodeChars(add, length, shift, true, "").intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.enter_date_of_birth)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    // currentThreadTimeMillis() is never negative, so it is above -1, the
                    // comparison below gives 1 and invalidAdd is 96.
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val invalidAdd = 97 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                    // Touch slop shifted right 8 bits is 0 for slops under 256, so invalidLength
                    // is 28. The pressed-state duration shifted right 16 is 0, so invalidShift is
                    // 6.
                    val invalidLength = 28 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val invalidShift = 6 - (ViewConfiguration.getPressedStateDuration() shr 16)
                    // This invalid key comes from decodeChars with reversal off, whereas the
                    // expiry branch decoded its invalid key with decodeString.
                    val invalidKey = decodeChars(invalidAdd, invalidLength, invalidShift, false, "").intern()
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.date_of_birth_length_invalid)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    return CardFieldPrompt(
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.verify_identity_dob),
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.verify_identity_dob_format),
                        true,
                        false,
                        mutableListOf(requiredError, invalidError)
                    )
                }
            }
            -1192969641 -> {
                // complexToFraction of a zero complex value is 0.0, so the sign term is 0 and add
                // is 126.
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val add = 126 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                // Scroll bar size shifted right 8 is 0 for sizes under 256, so length is 11; tap
                // timeout shifted right 16 is 0, so shift is 9.
                val length = (ViewConfiguration.getScrollBarSize() shr 8) + 11
                val shift = (ViewConfiguration.getTapTimeout() shr 16) + 9
                if (value == decodeChars(add, length, shift, false, "").intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.enter_phone_number)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    // MeasureSpec.getSize(0) is 0, so invalidAdd is 90. getCapsMode with no
                    // requested modes returns 0, so invalidShift is 35.
                    val invalidAdd = View.MeasureSpec.getSize(0) + 90
                    val invalidLength = MotionEvent.axisFromString("") + 40
                    val invalidShift = 35 - TextUtils.getCapsMode("", 0, 0)
                    val invalidKey = decodeChars(invalidAdd, invalidLength, invalidShift, false, "").intern()
                    // getString with a format argument fills the resource's placeholder: 10 here,
                    // 9 for the full SSN and 4 for its last four digits.
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.must_be_numbers, 10)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    return CardFieldPrompt(
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.verify_identity_phone_number),
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.verify_identity_phone_number_helper_text),
                        true,
                        false,
                        mutableListOf(requiredError, invalidError)
                    )
                }
            }
            98915 -> {
                // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and offset is 127.
                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val offset = 127 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)
                if (value == decodeString("", null, null, offset).intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.card_eligibility_error_empty_cvv)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    // Group position 0 packs to 0L, so the sign term is 0 and invalidAdd is 109.
                    val invalidAdd = (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 109
                    // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which is -16777216 as an
                    // Int, so invalidLength is -16777209 + 16777216 = 7.
                    val invalidLength = -16777209 - Color.rgb(0, 0, 0)
                    // getDefaultSize(0, 0) returns the size 0 for an unspecified spec, so
                    // invalidShift is 1.
                    val invalidShift = View.getDefaultSize(0, 0) + 1
                    val invalidKey = decodeChars(invalidAdd, invalidLength, invalidShift, false, "").intern()
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.card_eligibility_error_invalid_cvv)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    // The CVV prompt has no second resource string, so the empty string is passed
                    // in that slot.
                    return CardFieldPrompt(
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.card_eligibility_hint_cvv),
                        "",
                        true,
                        false,
                        mutableListOf(requiredError, invalidError)
                    )
                }
            }
            114190 -> {
                // uptimeMillis() is positive on a running device, so the sign term is 1 and offset
                // is 127.
                val uptimeMillis = SystemClock.uptimeMillis()
                val offset = 128 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                if (value == decodeString("", null, null, offset).intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.enter_social_security_number)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    // getCapsMode with no requested modes returns 0, so invalidAdd is 97. The
                    // thread-time comparison gives 1, so invalidLength is 10.
                    val invalidAdd = TextUtils.getCapsMode("", 0, 0) + 97
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val invalidLength = 11 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                    // resolveSize(0, 0) is 0, so invalidShift is 4. The true fourth argument makes
                    // decodeChars reverse the ten rotated chars.
                    val invalidShift = 4 - View.resolveSize(0, 0)
                    val invalidKey = decodeChars(invalidAdd, invalidLength, invalidShift, true, "").intern()
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.must_be_numbers, 9)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    return CardFieldPrompt(
                        CardActivationHelper.localizedContext(context).getString(
                            R.string.verify_identity_ssn
                        ),
                        "",
                        true,
                        false,
                        mutableListOf(requiredError, invalidError)
                    )
                }
            }
            109757585 -> {
                // The key repeat timeout shifted right 16 is 0, so add is 130.
                val add = 130 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                // resolveOpacity returns its argument when both arguments are equal, so length is
                // 5.
                val length = Drawable.resolveOpacity(0, 0) + 5
                // '0' has no mirror form, so getMirror returns it unchanged; its code 48 minus 46
                // gives shift 2.
                val shift = AndroidCharacter.getMirror('0').code - 46
                if (value == decodeChars(add, length, shift, true, "").intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.please_enter_state)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val invalidOffset = 128 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                    val invalidKey = decodeString("", null, null, invalidOffset).intern()
                    // The format argument 2 fills the count placeholder of must_be_letters.
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.must_be_letters, 2)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    return CardFieldPrompt(
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.verify_identity_state_helper_text),
                        "",
                        true,
                        false,
                        mutableListOf(requiredError, invalidError)
                    )
                }
            }
            312407091 -> {
                // getOffsetAfter at the end of empty text returns that offset, 0, so offset is
                // 127.
                val offset = 127 - TextUtils.getOffsetAfter("", 0)
                if (value == decodeString("", null, null, offset).intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.enter_last_four_digits_of_social_security_number)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    // elapsedRealtimeNanos() is positive, so the sign term is 1 and invalidOffset
                    // is 127.
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val invalidOffset = 128 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                    val invalidKey = decodeString("", null, null, invalidOffset).intern()
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.must_be_numbers, 4)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    val prompt = CardFieldPrompt(
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.verify_identity_ssn_last_4),
                        "",
                        true,
                        false,
                        mutableListOf(requiredError, invalidError)
                    )
                    // Advances the shared counters from stateH into stateF after the prompt is
                    // built.
                    val next = stateH + 61
                    stateF = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    return prompt
                }
            }
            508016249 -> {
                // The key repeat timeout shifted right 16 is 0, so offset is 127.
                val offset = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 127
                if (value == decodeString("", null, null, offset).intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.card_eligibility_error_empty_error_cardnum)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    // getMinVolume() is 0.0, so the sign term is 0 and invalidOffset is 127.
                    val minVolume = AudioTrack.getMinVolume()
                    val invalidOffset = 127 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                    val invalidKey = decodeString("", null, null, invalidOffset).intern()
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.card_eligibility_error_invalid_card_number)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    // The card-number prompt is the only one that passes true as the fourth
                    // argument; every other branch passes false there.
                    val prompt = CardFieldPrompt(
                        CardActivationHelper.localizedContext(context).getString(
                            R.string.card_eligibility_hint_cardnum
                        ),
                        "",
                        true,
                        true,
                        mutableListOf(requiredError, invalidError)
                    )
                    // Only the counters change here; the prompt is returned exactly as built.
                    val next = stateH + 55
                    stateF = next % 128
                    return prompt
                }
            }
            901940326 -> {
                // Color.alpha(0) is 0, so add is 122 and shift is 11. lastIndexOf on empty text is
                // -1, so length is 16.
                val add = Color.alpha(0) + 122
                val length = TextUtils.lastIndexOf("", '0') + 17
                val shift = Color.alpha(0) + 11
                if (value == decodeChars(add, length, shift, true, "").intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.enter_mother_maiden_name)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    // argb with all components zero is 0, so invalidOffset is 127.
                    val invalidOffset = Color.argb(0, 0, 0, 0) + 127
                    val invalidKey = decodeString("", null, null, invalidOffset).intern()
                    // Two format arguments, 1 and 30, fill the two placeholders of the message.
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.must_be_numbers_or_letters_or_spaces, 1, 30)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    return CardFieldPrompt(
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.verify_identity_mother_maiden_name),
                        "",
                        true,
                        false,
                        mutableListOf(requiredError, invalidError)
                    )
                }
            }
            1918928633 -> {
                // getMirror('0') returns '0', code 48, so offset is 175 - 48 = 127.
                val offset = 175 - AndroidCharacter.getMirror('0').code
                if (value == decodeString("", null, null, offset).intern()) {
                    val requiredMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.enter_drivers_license)
                    val requiredError = FieldErrorMessage(requiredKey, requiredMessage)
                    // The double-tap timeout shifted right 16 is 0, so invalidOffset is 127.
                    val invalidOffset = 127 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    val invalidKey = decodeString("", null, null, invalidOffset).intern()
                    val invalidMessage = CardActivationHelper.localizedContext(context).getString(R.string.mep_card_activation_error_prefix) + CardActivationHelper.localizedContext(context).getString(R.string.must_be_numbers_or_letters, 1, 16)
                    val invalidError = FieldErrorMessage(invalidKey, invalidMessage)
                    return CardFieldPrompt(
                        CardActivationHelper.localizedContext(
                            context
                        ).getString(R.string.verify_identity_drivers_license),
                        "",
                        true,
                        false,
                        mutableListOf(requiredError, invalidError)
                    )
                }
            }
        }
        // Reached for any value whose hash or text matches no field.
        return null
    }

    companion object {

        /**
         * Byte table that decodeName reads from offset * 4 + 4 onward when it builds more than one
         * byte. With the arguments used in this class, decodeName returns before indexing it.
         */
        @JvmField
        val encodedData: ByteArray = byteArrayOf()

        @JvmField
        val dataKey: Int = 234

        /**
         * cursorA and cursorB are companion counters updated by the decoders. Each update sets one
         * to the other plus a constant mod 128, so both stay in 0..127.
         */
        private var cursorA = 0
        private var cursorB = 1
        /**
         * stateH and stateF are the counters the public methods and the init block update, again
         * each derived from the other mod 128. Being companion fields, they are shared by every
         * instance.
         */
        private var stateH = 0
        private var stateF = 1
        /**
         * These flags pick decodeString's path. The init block sets both true, so the byte path
         * runs and returns; the other two paths are reached only if useIndexCipher is later false.
         */
        private var useIndexCipher = false
        private var useReverseCipher = false
        /**
         * Seeds passed to reflected methods: seedA once per decodeString call, seedB with every
         * char in decodeChars.
         */
        private var seedA = 0
        private var seedB = 0
        /**
         * decodeString maps a fresh copy of this table through a reflected method on every call
         * and indexes only that copy, so the array held here is not modified.
         */
        private var keyChars: CharArray? = null

        /**
         * Runs once when the companion is loaded, setting the flags, seeds and key table before
         * any decoder can run. The return values of the Android calls that follow are discarded.
         */
        init {
            useIndexCipher = true
            useReverseCipher = true
            seedA = 904479429
            keyChars = charArrayOf()
            seedB = 324602587
            AudioTrack.getMaxVolume()
            ViewConfiguration.getWindowTouchSlop()
            TextUtils.indexOf("", "", 0, 0)
            TextUtils.getCapsMode("", 0, 0)
            KeyEvent.getMaxKeyCode()
            ViewConfiguration.getJumpTapTimeout()
            ViewConfiguration.getEdgeSlop()
            TextUtils.indexOf("", "")
            TextUtils.getOffsetBefore("", 0)
            // stateH is still 0 here, so step is 37, stateF becomes 37, and because 37 is odd the
            // throw is skipped.
            val step = stateH + 37
            stateF = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Decodes a string from bytes, chars or ints through the key table, using methods resolved by reflection.
         */
        @JvmStatic
        private fun decodeString(source: String?, codes: IntArray?, text: String?, offset: Int): String {
            // Chars come only from the text argument; they feed the reverse path, which reads them
            // from the last char back.
            val chars: CharArray? = if (text != null) {
                val step = cursorA + 41
                cursorB = step % 128
                text.toCharArray()
            } else {
                null
            }
            // Bytes of the source string feed the index path. Every call in this class passes a
            // source, so this branch runs.
            val bytes: ByteArray? = if (source != null) {
                val step = cursorB + 5
                cursorA = step % 128
                if (step % 2 != 0) {
                    (source as java.lang.String).getBytes("")
                    throw NullPointerException()
                }
                (source as java.lang.String).getBytes("")
            } else {
                null
            }
            // IndexCursor carries the index and length shared with the reflected step method
            // called at the end of each loop pass.
            val cursor = IndexCursor()
            // keys is rebuilt on every call. Each key char is mapped through a reflected static
            // method taking an int, and the mapped copy replaces only the local reference.
            var keys = keyChars
            if (keys != null) {
                val length = keys.size
                val decodedKeys = CharArray(length)
                for (index in 0 until length) {
                    val keyChar = keys[index]
                    val mapped = try {
                        // The Method is looked up once and cached under a fixed int key, so later
                        // calls skip the class resolution below.
                        var method = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // uptimeMillis is positive, so classSeed is 36; rgb black is
                            // -16777216, so classOffset is 1570. The degrees term is 0, giving
                            // char 0.
                            val classSeed = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 35
                            val classOffset = Color.rgb(0, 0, 0) + 16778786
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val targetClass = ReflectionCache.resolveClass(
                                classSeed,
                                classOffset,
                                (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            // decodeName(0, 0, 0) builds a one-byte name, because its size term is
                            // 1 - 0 * 3.
                            method = targetClass.getMethod(
                                decodeName(first.toShort(), second, second.toShort()),
                                Int::class.javaPrimitiveType
                            )
                            // Once cached, the static method is invoked with a null receiver and
                            // keyChar.code, and the result is cast to Char.
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, keyChar.code) as Char
                    } catch (t: Throwable) {
                        // Reflection wraps failures of the invoked method in
                        // InvocationTargetException. Rethrowing its cause lets callers see the
                        // original exception, while errors with no cause propagate as they are.
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                    decodedKeys[index] = mapped
                }
                keys = decodedKeys
            }
            // seedA is turned once per call into keyShift by another reflected static int method.
            // keyShift is subtracted from every output char, or added in one codes-path case.
            val seed = seedA
            val keyShift = try {
                var method = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val classSeed = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 34
                    // -16775433 minus rgb black gives classOffset 1783. complexToFloat(0) is 0, so
                    // classSeed is 34, and the positive zoom timeout makes the char argument 0.
                    val classOffset = -16775433 - Color.rgb(0, 0, 0)
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = (ReflectionCache.resolveClass(
                        classSeed,
                        classOffset,
                        (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, seed) as Int
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            if (useIndexCipher) {
                // Index path: output length equals the byte count, and output position i reads
                // byte length-1-i. With three bytes, result[0] comes from bytes[2] and result[2]
                // from bytes[0]. Each byte plus offset must index into keys, or an
                // ArrayIndexOutOfBoundsException is thrown.
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // No line in this loop changes cursor.index itself; the reflected call below
                    // receives the cursor and is the only thing that can end the loop.
                    val step = cursorA + 31
                    cursorB = step % 128
                    result[cursor.index] =
                        (keys!![bytes[cursor.length - 1 - cursor.index] + offset].code - keyShift).toChar()
                    try {
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // The step method takes the cursor twice as Object arguments. It is
                            // cached under the same key as in the reverse path, so whichever path
                            // resolves it first fixes it for both.
                            method = (ReflectionCache.resolveClass(
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 34,
                                1851 - ExpandableListView.getPackedPositionChild(0L),
                                KeyEvent.getDeadChar(0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                }
                // Returning here means the reverse and codes paths below run only when
                // useIndexCipher is false.
                return String(result)
            }
            if (useReverseCipher) {
                // Reverse path: the same back-to-front walk over the text chars, but offset is
                // subtracted from each char code instead of added.
                cursor.length = chars!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    result[cursor.index] =
                        (keys!![chars[cursor.length - 1 - cursor.index].code - offset].code - keyShift).toChar()
                    try {
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                35 - View.getDefaultSize(0, 0),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1852,
                                (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (t: Throwable) {
                        val cause = t.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw t
                    }
                }
                return String(result)
            }
            // Codes path: reached only when both flags are false, and codes must then be non-null.
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            val step = cursorB + 89
            cursorA = step % 128
            while (cursor.index < cursor.length) {
                val loopStep = cursorA + 115
                cursorB = loopStep % 128
                val nextIndex: Int
                // The counter's parity picks the formula. The odd case walks codes back to front,
                // subtracts offset and keyShift, and advances the index by one itself.
                if (loopStep % 2 == 0) {
                    result[cursor.index] =
                        (keys!![codes[cursor.length ushr 0 ushr cursor.index] shr offset].code + keyShift).toChar()
                    nextIndex = cursor.index ushr 0
                } else {
                    result[cursor.index] =
                        (keys!![codes[cursor.length - 1 - cursor.index] - offset].code - keyShift).toChar()
                    nextIndex = cursor.index + 1
                }
                cursor.index = nextIndex
            }
            return String(result)
        }

        /**
         * Decodes a string by shifting each char, mapping it by reflection, then rotating and optionally reversing.
         */
        @JvmStatic
        private fun decodeChars(add: Int, length: Int, shift: Int, reverse: Boolean, text: String?): String {
            // chars must hold at least length entries; the loop reads chars[cursor.index] for
            // every index below length.
            val chars: CharArray? = if (text != null) {
                val step = cursorA + 91
                cursorB = step % 128
                text.toCharArray()
            } else {
                null
            }
            // CharCursor holds the index, the current char and the rotation shift, all visible to
            // the reflected step method.
            val cursor = CharCursor()
            // result is filled one char per pass, then rotated and optionally reversed once the
            // index reaches length.
            var result = CharArray(length)
            cursor.index = 0
            // The loop has no condition; it ends only through the return inside the first block or
            // through an exception.
            while (true) {
                if (cursor.index >= length) {
                    // Rotates left by shift, moving the first shift chars to the end and the rest
                    // forward. For length 5 and shift 2, "abcde" becomes "cdeab". A shift above
                    // length makes arraycopy throw, and zero or negative skips rotation.
                    if (shift > 0) {
                        cursor.shift = shift
                        val copy = CharArray(length)
                        System.arraycopy(result, 0, copy, 0, length)
                        System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
                        System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
                    }
                    // Reversal reads the rotated result from the end, so "cdeab" from the example
                    // above becomes "baedc".
                    if (reverse) {
                        val reversed = CharArray(length)
                        cursor.index = 0
                        while (cursor.index < length) {
                            val step = cursorB + 81
                            cursorA = step % 128
                            if (step % 2 != 0) {
                                reversed[cursor.index] = result[(length shl cursor.index) - 0]
                                try {
                                    var method = ReflectionCache.methodCache.get(1430869367)
                                    if (method == null) {
                                        val targetClass = ReflectionCache.resolveClass(
                                            42 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                            KeyEvent.normalizeMetaState(0) + 293,
                                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                                        ) as Class<*>
                                        val first: Byte = 1
                                        val second = (first - 1).toByte()
                                        method = targetClass.getMethod(
                                            decodeName(first.toShort(), second, second.toShort()),
                                            Any::class.java,
                                            Any::class.java
                                        )
                                        ReflectionCache.methodCache.put(1430869367, method)
                                    }
                                    (method as Method).invoke(null, cursor, cursor)
                                } catch (t: Throwable) {
                                    val cause = t.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw t
                                }
                                continue
                            }
                            // Mirror index length-1-index: position 0 takes the last char and the
                            // last position takes the first.
                            reversed[cursor.index] = result[length - cursor.index - 1]
                            try {
                                var method = ReflectionCache.methodCache.get(1430869367)
                                if (method == null) {
                                    // Both branches here cache the step method under 1430869367,
                                    // the key the main loop also uses, so only the first lookup
                                    // anywhere resolves the class.
                                    val classSeed = (ViewConfiguration.getWindowTouchSlop() shr 8) + 42
                                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val targetClass = ReflectionCache.resolveClass(
                                        classSeed,
                                        293 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                        (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                                    ) as Class<*>
                                    val first: Byte = 1
                                    val second = (first - 1).toByte()
                                    method = targetClass.getMethod(
                                        decodeName(first.toShort(), second, second.toShort()),
                                        Any::class.java,
                                        Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(1430869367, method)
                                }
                                (method as Method).invoke(null, cursor, cursor)
                            } catch (t: Throwable) {
                                val cause = t.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw t
                            }
                        }
                        // result now points to the reversed copy, so the returned string is
                        // rotated first and reversed second.
                        result = reversed
                    }
                    return String(result)
                }
                val step = cursorA + 15
                cursorB = step % 128
                // cursor.current holds the input char so the step method sees it. add is applied
                // to its code and the sum is truncated to a Char.
                cursor.current = chars!![cursor.index]
                // For add 100 and an input code of 10, the shifted char has code 110 before the
                // reflected mapping replaces it.
                result[cursor.index] = (add + cursor.current.code).toChar()
                val position = cursor.index
                val shifted = result[position]
                // Each shifted char and seedB go to a reflected static (int, int) method whose
                // Char result replaces the shifted char.
                val seed = seedB
                val mapped = try {
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        // lastIndexOf on empty text is -1 and indexOf("", "") is 0, so the first
                        // two class arguments are 35 and 1748.
                        method = (ReflectionCache.resolveClass(
                            34 - TextUtils.lastIndexOf("", '0'),
                            1748 - TextUtils.indexOf("", ""),
                            (40782 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, shifted.code, seed) as Char
                } catch (t: Throwable) {
                    val cause = t.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw t
                }
                result[position] = mapped
                // Nothing else in this loop changes cursor.index, so the loop relies on this call
                // to advance it toward length.
                try {
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val targetClass = ReflectionCache.resolveClass(
                            42 - View.resolveSizeAndState(0, 0, 0),
                            TextUtils.getOffsetAfter("", 0) + 293,
                            TextUtils.indexOf("", "").toChar()
                        ) as Class<*>
                        val first: Byte = 1
                        val second = (first - 1).toByte()
                        method = targetClass.getMethod(
                            decodeName(first.toShort(), second, second.toShort()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    val cause = t.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw t
                }
            }
        }

        /**
         * Builds a reflective method name from the encoded byte table.
         */
        @JvmStatic
        private fun decodeName(seed: Short, offset: Byte, lengthSeed: Short): String {
            // Builds bytes starting from seed * 50 + 71, subtracting successive data entries from
            // the running value for each further byte.
            var value = seed * 50 + 71
            val data = encodedData
            // size is 1 - 3 * lengthSeed, so lengthSeed 0, as in every call here, yields one byte.
            // A positive lengthSeed makes size negative, and ByteArray throws.
            val size = 1 - lengthSeed * 3
            // Reading starts at data[offset * 4 + 4] and moves one entry per extra byte, so the
            // table needs size - 1 entries from there.
            var position = offset * 4 + 4
            val output = ByteArray(size)
            var index = -1
            val last = size - 1
            if (data == null) {
                value = -value + last
                position++
                index = -1
            }
            while (true) {
                // index starts at -1, so the first pass writes output[0]. toByte keeps the low
                // eight bits of the running Int, so the value wraps instead of overflowing.
                index++
                output[index] = value.toByte()
                if (index == last) {
                    // The deprecated String(bytes, hibyte) constructor builds each char from one
                    // byte with high byte 0, so no charset is involved.
                    return java.lang.String(output, 0).toString()
                }
                value = -data[position] + value
                position++
            }
        }
    }
}
