/*
 * Runs when invoked with no arguments. For a non-null contact it records a profile-done success
 * event, then does one of two things: for phone or untyped contacts it publishes a verify-identity
 * alert dialog to the view model's dialog state flow, and for any other type it hands the contact
 * to viewModel.observeFlows. Dialog texts come from string resources, while the tag strings for
 * the title, text, both buttons and both clickable items are each produced by the companion's
 * decodeString, which writes its result into a one-element array. decodeString resolves helper
 * methods by reflection, caches them in ReflectionCache.methodCache, and builds characters from
 * the companion's tables and keys. The companion's four stateIndex counters are shared mutable
 * state updated modulo 128 throughout, but they never feed into the decoded text or the dialog.
 */
package com.pelvinex.android.vdca.app.account

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.state.ProfileState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.ClickableItem
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Holds a nullable contact and the view model; with a null contact the action changes nothing but
 * the counters.
 */
internal class VerifyDialogAction(private val contact: Contact?, private val viewModel: VerifyIdentityViewModel) : () -> Unit {

    override fun invoke() {
        // Counter update before the work: with the initial stateIndexD of 1, entry is 6 and
        // stateIndexC becomes 6, the modulo keeping it within 0..127.
        val entry = stateIndexD + 5
        stateIndexC = entry % 128
        val evenFlag = if (entry % 2 != 0) 0 else 1
        verifyContact()
        if (evenFlag != 1) {
            96 / 0
        }
        // Counter update after the work: continuing the example, 6 + 71 = 77 becomes the new
        // stateIndexD.
        val exit = stateIndexC + 71
        stateIndexD = exit % 128
        if (exit % 2 == 0) {
            64 / 0
        }
    }

    /**
     * The analytics event is tracked before the branch, so it fires for every non-null contact
     * whichever path follows.
     */
    fun verifyContact() {
        stateIndexD = (stateIndexC + 33) % 128
        val currentContact: Contact? = contact
        if (currentContact != null) {
            viewModel.analyticsTracker.track(ProfileState.ProfileDone.ProfileDoneSuccess)
            // A null contactType is treated like PHONE_NUMBER, so only contacts with some other
            // explicit type skip the dialog.
            if (currentContact.contactType == null || currentContact.contactType == ContactType.PHONE_NUMBER) {
                val title = StringValue.invoke(R.string.mep_signin_mep_verify_identity_dialog_title)
                // The first subtitle argument masks the contact value: the last three characters
                // are kept and left-padded with '*' (char code 42) back to the full length, so a
                // ten-character value 0123456789 becomes *******789, while values of three
                // characters or fewer are shown unmasked.
                val text = StringValue.invoke(
                    R.string.mep_signin_mep_verify_identity_dialog_subtitle,
                    currentContact.contactValue.takeLast(3).padStart(currentContact.contactValue.length, 42.toChar()),
                    StringValue.invoke(R.string.mep_signin_mep_verify_identity_dialog_subtitle_terms),
                    StringValue.invoke(R.string.mep_signin_mep_verify_identity_dialog_subtitle_privacy)
                )

                // Every tag follows the same pattern: allocate a one-element array, let
                // decodeString fill slot 0, then cast, intern and wrap it; decodeString stores a
                // String there unless it throws.
                val titleTagOutput = arrayOfNulls<Any>(1)
                decodeString(
                    SystemClock.uptimeMillis().sign - 88,
                    (Color.green(0) + 25).toShort(),
                    (ExpandableListView.getPackedPositionForGroup(0).sign + 73).toByte(),
                    -1343158227 - View.combineMeasuredStates(0, 0),
                    255642398 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                    titleTagOutput
                )
                val titleTag = (titleTagOutput[0] as String).intern().asStringValue()

                val textTagOutput = arrayOfNulls<Any>(1)
                decodeString(
                    (KeyEvent.getMaxKeyCode() shr 16) - 84,
                    (86 - TextUtils.lastIndexOf("", '0', 0, 0)).toShort(),
                    (125 - ExpandableListView.getPackedPositionChild(0L)).toByte(),
                    -1343158227 - Color.blue(0),
                    255642433 - ExpandableListView.getPackedPositionGroup(0L),
                    textTagOutput
                )
                val textTag = (textTagOutput[0] as String).intern().asStringValue()

                // The text and the default text are read from the same resource.
                val positiveText = StringValue.invoke(R.string.mep_signin_mep_verify_identity_dialog_positive)
                val positiveDefaultText = StringValue.invoke(R.string.mep_signin_mep_verify_identity_dialog_positive)
                val positiveTagOutput = arrayOfNulls<Any>(1)
                decodeString(
                    KeyEvent.getDeadChar(0, 0) - 77,
                    (SystemClock.elapsedRealtime().sign - 45).toShort(),
                    (KeyEvent.getDeadChar(0, 0) - 81).toByte(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) - 1343158227,
                    (ViewConfiguration.getScrollBarSize() shr 8) + 255642471,
                    positiveTagOutput
                )
                val positiveTag = (positiveTagOutput[0] as String).intern().asStringValue()
                // The positive button is wired to OnClearAndRemoveAction, which receives the
                // contact as well as the view model.
                val positiveButton = ButtonValue(positiveText, positiveDefaultText, positiveTag, OnClearAndRemoveAction(viewModel, currentContact))

                val cancelText = StringValue.invoke(R.string.mep_signin_mep_common_bt_cancel)
                val cancelDefaultText = StringValue.invoke(R.string.mep_signin_mep_common_bt_cancel)
                val cancelTagOutput = arrayOfNulls<Any>(1)
                decodeString(
                    Gravity.getAbsoluteGravity(0, 0) - 79,
                    (View.MeasureSpec.getSize(0) + 108).toShort(),
                    (97 - SystemClock.uptimeMillis().sign).toByte(),
                    -1343158227 - TextUtils.getOffsetBefore("", 0),
                    (ViewConfiguration.getEdgeSlop() shr 16) + 255642516,
                    cancelTagOutput
                )
                val cancelTag = (cancelTagOutput[0] as String).intern().asStringValue()
                // Cancel is wired to OnClearValueAction with only the view model.
                val cancelButton = ButtonValue(cancelText, cancelDefaultText, cancelTag, OnClearValueAction(viewModel))

                val termsText = StringValue.invoke(R.string.mep_signin_mep_verify_identity_dialog_subtitle_terms)
                val termsTagOutput = arrayOfNulls<Any>(1)
                decodeString(
                    -118 - View.resolveSize(0, 0),
                    (-62 - ViewConfiguration.getZoomControlsTimeout().sign).toShort(),
                    (32 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toByte(),
                    SystemClock.elapsedRealtime().sign - 1343158230,
                    255642559 - TextUtils.indexOf("", ""),
                    termsTagOutput
                )
                val termsTag = (termsTagOutput[0] as String).intern().asStringValue()
                // The terms text becomes a clickable item bound to OnRetryAction.
                val termsItem = ClickableItem(termsText, termsTag, OnRetryAction(viewModel))

                val privacyText = StringValue.invoke(R.string.mep_signin_mep_verify_identity_dialog_subtitle_privacy)
                // Read only so its sign can adjust the last decodeString argument below.
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val privacyTagOutput = arrayOfNulls<Any>(1)
                decodeString(
                    -16777332 - Color.rgb(0, 0, 0),
                    ((ViewConfiguration.getFadingEdgeLength() shr 16) + 62).toShort(),
                    (android.os.Process.getGidForName("") + 42).toByte(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) - 1343158233,
                    255642564 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                    privacyTagOutput
                )
                val privacyTag = (privacyTagOutput[0] as String).intern().asStringValue()
                // The privacy text becomes a clickable item bound to OnConfirmAction.
                val privacyItem = ClickableItem(privacyText, privacyTag, OnConfirmAction(viewModel))

                // Assigning a new AlertDialogValues to the flow's value publishes the whole dialog
                // in one step; clickableItems lists terms before privacy, the same order in which
                // they are passed as subtitle arguments.
                viewModel.getDialogStateFlow().value = AlertDialogValues(
                    title,
                    text,
                    titleTag,
                    textTag,
                    positiveButton,
                    cancelButton,
                    clickableItems = listOf(termsItem, privacyItem)
                )
                // This counter update happens only on the dialog path.
                stateIndexD = (stateIndexC + 37) % 128
            } else {
                // Contacts of any other explicit type skip the dialog and are passed to
                // observeFlows instead.
                viewModel.observeFlows(currentContact)
            }
        }
    }

    companion object {
        /**
         * Keys and table entries are XORed with this value and then truncated to Int, Byte or
         * Short before use, so only its low bits matter for the narrower types.
         */
        private val XOR_KEY: Long = 0xb6f9e624c8e3af4auL.toLong()
        /**
         * keyA, keyB and keyC are either passed to the reflected helpers or unmasked with XOR_KEY
         * to adjust counts and indices in decodeString.
         */
        private var keyA: Int = -924602575
        private var keyB: Int = 941661096
        private var keyC: Int = -1729276157
        /**
         * Source bytes for decodeBytes; they are read only when more than one byte is produced.
         */
        private val decodeKeyBytes: ByteArray? = ByteArray(0)
        private val decodeSeed: Int = 185
        /**
         * decodeTable is read only when charTable is null, both for the count lookup and in the
         * character loop.
         */
        private var decodeTable: ShortArray? = null
        /**
         * The four stateIndex counters are read and written only among themselves, always reduced
         * modulo 128.
         */
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 1
        private var stateIndexC: Int = 0
        private var stateIndexD: Int = 1
        /**
         * When non-null, charTable supplies the XOR-masked entries for the count lookup and the
         * character loop.
         */
        private var charTable: ByteArray? = ByteArray(0)

        /**
         * Produces an ISO-8859-1 String of 1 - seed * 2 bytes. The first byte is offset + 108, and
         * each later byte adds the next source byte to the running value, with the source index
         * starting at 3 - limit * 4 and advancing before each read. Only the low 8 bits of the
         * running Int are stored. Seed 0 gives size 1, so only the first byte is written and the
         * source is never read, while seed -2 gives five bytes from four cumulative additions.
         */
        private fun decodeBytes(offset: Short, limit: Short, seed: Short, outputArray: Array<Any?>) {
            var index: Int = 3 - limit * 4
            var currentValue: Int = offset + 108
            val source = decodeKeyBytes
            val size = 1 - seed * 2
            val result = ByteArray(size)
            var outputIndex: Int
            // A null source shifts the starting value by size.
            if (source == null) {
                currentValue += size
                outputIndex = 0
            } else {
                outputIndex = 0
            }
            while (true) {
                val nextIndex = outputIndex + 1
                result[outputIndex] = currentValue.toByte()
                if (nextIndex == size) {
                    outputArray[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                currentValue = source!![index] + currentValue
                outputIndex = nextIndex
            }
        }

        // Decodes an obfuscated string into outputArray[0], resolving helper methods reflectively.
        private fun decodeString(length: Int, offsetA: Short, offsetB: Byte, offsetC: Int, index: Int, outputArray: Array<Any?>) {
            // decodeState carries the read position, the current and previous characters and the
            // loop count, and is also handed to the reflected helper that supplies the first
            // character.
            val decodeState = DecodeState()
            val stringBuilder = StringBuilder()
            val keyAValue = keyA
            // charCount comes from a static helper taking (length, keyA); it is looked up by
            // reflection once and cached under a fixed key, so later calls skip the lookup.
            var charCount: Int = try {
                var method = ReflectionCache.methodCache[-1761808452]
                if (method == null) {
                    val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    method = (ReflectionCache.resolveClass(
                        35 - (if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1),
                        1714 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        (TextUtils.getTrimmedLength("") + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-1761808452] = method
                }
                (method as Method).invoke(null, length, keyAValue) as Int
            } catch (e: Throwable) {
                // Reflective calls wrap the helper's exception, so the cause is rethrown when
                // present to surface the underlying failure; otherwise the throwable itself is
                // rethrown. The same handling repeats for every reflected call below.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // A count of -1 switches to the lookup path, where the real count is read from a
            // table.
            val lookupFlag = if (charCount == -1) 1 else 0
            if (lookupFlag != 0) {
                var bytes = charTable
                if (bytes != null) {
                    val size = bytes.size
                    val result = ByteArray(size)
                    for (position in 0 until size) {
                        stateIndexB = (stateIndexA + 31) % 128
                        val value = bytes[position]
                        // Each charTable byte is mapped through a second one-int helper whose
                        // method name is produced by decodeBytes; the mapped bytes replace only
                        // the local copy, never the field.
                        result[position] = try {
                            var method = ReflectionCache.methodCache[-682599614]
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val owner = ReflectionCache.resolveClass(
                                    elapsedRealtime.sign + 34,
                                    174 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                    (TextUtils.indexOf("", '0') + 1).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(first.toShort(), second.toShort(), second.toShort(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-682599614] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    bytes = result
                }
                // Only the nullness of the mapped copy matters here: the count is read from the
                // unmapped charTable field, at an index returned by the first helper called with
                // (index, keyB).
                if (bytes != null) {
                    stateIndexA = (stateIndexB + 57) % 128
                    val table = charTable
                    val keyBValue = keyB
                    val tableIndex = try {
                        var method = ReflectionCache.methodCache[-1761808452]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = (ReflectionCache.resolveClass(
                                Color.red(0) + 35,
                                -16775503 - Color.rgb(0, 0, 0),
                                ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1761808452] = method
                        }
                        (method as Method).invoke(null, index, keyBValue) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The entry and keyA are each unmasked with XOR_KEY; the entry is cut to a
                    // byte, keyA is added, and the sum is cut to a byte again, so the count lies
                    // in -128..127. For example, an unmasked entry of 5 plus an unmasked keyA of 3
                    // gives 8.
                    charCount = ((table!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() + (keyA.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Without charTable the same count is formed from decodeTable with 16-bit
                    // truncation, at an index offset by the unmasked keyB.
                    charCount = ((decodeTable!![index + (keyB.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                            (keyA.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }

            // A count of zero or less skips all character work and leaves the builder empty.
            if (charCount > 0) {
                // Characters are read backwards from index + charCount - 2 plus the unmasked keyB,
                // one position further on the lookup path.
                val start = index + charCount - 2 + (keyB.toLong() xor XOR_KEY).toInt()
                val extra: Int
                if (lookupFlag != 0) {
                    stateIndexA = (stateIndexB + 115) % 128
                    extra = 1
                } else {
                    extra = 0
                }
                decodeState.index = start + extra
                val keyCValue = keyC
                // The first character comes from a four-argument helper, resolved and cached like
                // the others, whose name decodeBytes builds from the low three bits of decodeSeed.
                // It receives decodeState, offsetC, keyC and the builder, and returns the builder,
                // onto which decodeState.current is then appended.
                val appended = try {
                    var method = ReflectionCache.methodCache[-2088176149]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - View.MeasureSpec.getMode(0),
                            1114 - Color.argb(0, 0, 0, 0),
                            (1 - SystemClock.elapsedRealtime().sign).toChar()
                        ) as Class<*>
                        val first = (decodeSeed and 7).toByte()
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second.toShort(), second.toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[-2088176149] = method
                    }
                    (method as Method).invoke(null, decodeState, offsetC, keyCValue, stringBuilder)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (appended as StringBuilder).append(decodeState.current)
                // previous now holds the first character, which starts the delta chain below.
                decodeState.previous = decodeState.current
                // An unmasked copy of charTable is built, but only its nullness is used; the loop
                // unmasks entries straight from the field.
                var result = charTable
                if (result != null) {
                    stateIndexB = (stateIndexA + 89) % 128
                    val size = result.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        decoded[i] = (result[i].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    result = decoded
                }
                val useTable = if (result != null) 1 else 0
                // Characters 2..charCount each add a delta to the previous character: the entry at
                // decodeState.index is unmasked, offsetA is added and the sum truncated, then it
                // is XORed with offsetB. The index moves backwards after each read. For example,
                // previous 'A' (65), unmasked entry 3, offsetA 2 and offsetB 0 give 65 + 5 = 70,
                // 'F'.
                decodeState.count = 1
                while (decodeState.count < charCount) {
                    if (useTable != 0) {
                        stateIndexA = (stateIndexB + 81) % 128
                        val value = (charTable!![decodeState.index--].toLong() xor XOR_KEY).toInt().toByte()
                        decodeState.current = (decodeState.previous.code + ((value + offsetA).toByte().toInt() xor offsetB.toInt())).toChar()
                    } else {
                        // This path truncates to a Short instead of a Byte, so deltas can span 16
                        // bits.
                        val value = (decodeTable!![decodeState.index--].toLong() xor XOR_KEY).toInt().toShort()
                        decodeState.current = (decodeState.previous.code + ((value + offsetA).toShort().toInt() xor offsetB.toInt())).toChar()
                    }
                    stringBuilder.append(decodeState.current)
                    decodeState.previous = decodeState.current
                    decodeState.count++
                }
            }
            // Slot 0 always receives a String, which is empty when charCount was not positive.
            val decodedString = stringBuilder.toString()
            stateIndexB = (stateIndexA + 103) % 128
            outputArray[0] = decodedString
        }
    }
}
