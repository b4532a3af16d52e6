/*
 * The ViewModel turns one blocked-card case message into a single screen state and handles the
 * screen's phone-number taps and Done button. uiState is worked out once, when the object is
 * built, from caseState and source. A tap on a linked number logs a label and places a one-shot
 * function into actionFlow; given an Activity, that function starts an intent built from the
 * number. Done reports caseState.cardBlocked through eventSink. The format and action strings come
 * from two decoders: one in the nested DialerLaunchAction object and one in the companion. Each
 * decoder resolves helper methods by reflection on first use and stores them in
 * ReflectionCache.methods under fixed integer keys.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import android.app.Activity
import android.content.Intent
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModel
import com.pelvinex.android.vdca.app.actionicons.CaseMessageType
import com.pelvinex.android.vdca.app.actionicons.CaseUiState
import com.pelvinex.android.vdca.app.actionicons.VivaCardBlockedCase
import com.pelvinex.android.vdca.app.actionicons.VivaCardBlockedSceneArgs
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.result2.ResultCallback
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.screens.RowItem
import com.pelvinex.android.vdca.app.viva.StartData
import com.pelvinex.android.vdca.app.viva.VisaVivaOutput
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.cipher.PairCursor
import com.pelvinex.android.vdca.app.tracking.EventTracker
import com.pelvinex.android.vdca.app.ui2.LinkedText
import com.pelvinex.android.vdca.app.ui2.UiAction
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Builds the "Cases" screen for a blocked card: a success scene for MESSAGE21,
 * otherwise a banner with an inline text and the matching case cards.
 */
internal class CaseViewModel(
    private val source: StartData,
    private val caseState: VivaCardBlockedSceneArgs,
    private val eventSink: ResultCallback,
) : ViewModel() {

    /**
     * Holds the pending Activity action for the screen. Only postCallAction writes to it, through
     * NavigationResultFlows.setOnceCallback. invokeFor returns a function that takes Activity?,
     * and Kotlin accepts that where a function taking a non-null Activity is required, because a
     * nullable parameter type is the wider one.
     */
    private val actionFlow: MutableStateFlow<(Activity) -> Unit> = NavigationResultFlows.createFlow()

    /**
     * Returns the same mutable instance, not a read-only view, so any caller can also write a new
     * action into it.
     */
    fun getActionFlow(): MutableStateFlow<(Activity) -> Unit> = actionFlow

    /**
     * flowOf wraps one value that is computed eagerly while the constructor runs. Every collector
     * gets that same state and then completion. The build and format helpers below therefore run
     * during construction, but the click lambdas only run later, when tapped.
     */
    val uiState: Flow<CaseUiState> = flowOf(
        when (caseState.message) {
            // For MESSAGE21 the subtitle is formatted with brandTfn and then caseNumber.
            // linkedParts has two action groups: the first is bold and dials brandTfn, the second
            // is bold only. This Done button logs RowItem.Spacer and then reports through
            // onDoneClicked, just like the banner's button.
            CaseMessageType.MESSAGE21 -> CaseUiState.ContentItem(
                icon = R.drawable.ic_viva_success_large,
                title = StringValue(R.string.vfa_success_title),
                message = LinkedText(
                    text = StringValue(
                        R.string.vfa_success_subtitle,
                        caseState.brandTfn,
                        caseState.caseNumber,
                    ),
                    linkedParts = listOf(
                        listOf(
                            UiAction.StyleAction(SpanStyle(fontWeight = FontWeight.Bold)),
                            UiAction.ClickAction(action = { postCallAction(caseState.brandTfn) }),
                        ),
                        listOf(
                            UiAction.StyleAction(SpanStyle(fontWeight = FontWeight.Bold)),
                        ),
                    ),
                ),
                button = ButtonUiState(
                    label = StringValue(R.string.vfa_success_done_button),
                    onClick = {
                        EventTracker.tracker().log(RowItem.Spacer)
                        onDoneClicked()
                    },
                ),
            )
            else -> CaseUiState.BannerState(
                bannerText = StringValue(
                    R.string.vfa_cases_title,
                    source.productName,
                ),
                inlineText = when (caseState.message) {
                    // These eight types share the short thank-you text, wrapped by wrapThanks in
                    // the generic placeholder. The first group is blue, bold and clickable: it
                    // logs "brandTfn: " followed by the number, then posts the dial action. The
                    // second group is bold only.
                    CaseMessageType.MESSAGE1,
                    CaseMessageType.MESSAGE2,
                    CaseMessageType.MESSAGE5,
                    CaseMessageType.MESSAGE6,
                    CaseMessageType.MESSAGE9,
                    CaseMessageType.MESSAGE10,
                    CaseMessageType.MESSAGE13,
                    CaseMessageType.MESSAGE14 -> LinkedText(
                        text = wrapThanks(buildThanksShort(caseState.brandTfn, caseState.caseNumber)),
                        linkedParts = listOf(
                            listOf(
                                UiAction.StyleAction(
                                    SpanStyle(
                                        color = Color(0xFF3941D1),
                                        fontWeight = FontWeight.Bold,
                                    ),
                                ),
                                UiAction.ClickAction(
                                    action = {
                                        EventTracker.tracker().log(RowItem.Label("brandTfn: " + caseState.brandTfn))
                                        postCallAction(caseState.brandTfn)
                                    },
                                ),
                            ),
                            listOf(UiAction.StyleAction(SpanStyle(fontWeight = FontWeight.Bold))),
                        ),
                    )
                    // MESSAGE17 to MESSAGE20 use the longer text from buildThanksLong. Their link
                    // groups are the same as in the branch above.
                    CaseMessageType.MESSAGE17,
                    CaseMessageType.MESSAGE18,
                    CaseMessageType.MESSAGE19,
                    CaseMessageType.MESSAGE20 -> LinkedText(
                        text = buildThanksLong(caseState.brandTfn, caseState.caseNumber),
                        linkedParts = listOf(
                            listOf(
                                UiAction.StyleAction(
                                    SpanStyle(
                                        color = Color(0xFF3941D1),
                                        fontWeight = FontWeight.Bold,
                                    ),
                                ),
                                UiAction.ClickAction(
                                    action = {
                                        EventTracker.tracker().log(RowItem.Label("brandTfn: " + caseState.brandTfn))
                                        postCallAction(caseState.brandTfn)
                                    },
                                ),
                            ),
                            listOf(
                                UiAction.StyleAction(SpanStyle(fontWeight = FontWeight.Bold)),
                            ),
                        ),
                    )
                    // The inner when has no else, so every enum value must appear. MESSAGE21 is
                    // listed here even though the outer when already sent it to ContentItem.
                    CaseMessageType.MESSAGE21,
                    CaseMessageType.UNKNOWN -> null
                },
                cases = when (caseState.message) {
                    // The order of each list is the order the cards are built in. Types come in
                    // pairs that give the same two cards. For example, MESSAGE5 gives the replace
                    // card (clientTfn) first and then the dispute card (disputeTfn).
                    CaseMessageType.MESSAGE1,
                    CaseMessageType.MESSAGE2 -> listOf(buildDisputeCard(caseState.disputeTfn), buildReissuedCard())
                    CaseMessageType.MESSAGE5,
                    CaseMessageType.MESSAGE6 -> listOf(buildReplaceCard(caseState.clientTfn), buildDisputeCard(caseState.disputeTfn))
                    CaseMessageType.MESSAGE9,
                    CaseMessageType.MESSAGE10 -> listOf(buildLocalBranchCard(), buildDisputeCard(caseState.disputeTfn))
                    CaseMessageType.MESSAGE13,
                    CaseMessageType.MESSAGE14 -> listOf(buildBrandReplaceCard(caseState.brandTfn), buildDisputeCard(caseState.disputeTfn))
                    // MESSAGE17 to MESSAGE20 each give one card, the non-dispute card of a pair
                    // above. For example, MESSAGE18 gives only the clientTfn replace card, which
                    // MESSAGE5 and MESSAGE6 also show.
                    CaseMessageType.MESSAGE17 -> listOf(buildReissuedCard())
                    CaseMessageType.MESSAGE18 -> listOf(buildReplaceCard(caseState.clientTfn))
                    CaseMessageType.MESSAGE19 -> listOf(buildLocalBranchCard())
                    CaseMessageType.MESSAGE20 -> listOf(buildBrandReplaceCard(caseState.brandTfn))
                    // For UNKNOWN, both inlineText and cases are null. The banner then carries
                    // only its title, formatted with source.productName, and the Done button.
                    CaseMessageType.MESSAGE21,
                    CaseMessageType.UNKNOWN -> null
                },
                button = ButtonUiState(
                    label = StringValue(R.string.vfa_success_done_button),
                    onClick = {
                        EventTracker.tracker().log(RowItem.Spacer)
                        onDoneClicked()
                    },
                ),
            )
        },
    )

    /**
     * Each tap builds a new dialer function for the given number and hands it to setOnceCallback
     * on actionFlow. The action string is decoded later, when that function runs, not at tap time.
     */
    private fun postCallAction(telNumber: String) {
        NavigationResultFlows.setOnceCallback(actionFlow, DialerLaunchAction.invokeFor(telNumber))
    }

    /**
     * One link group colours the number blue and bold. On tap it logs "disputeTfn: " followed by
     * the number and posts the dial action for disputeTfn.
     */
    private fun buildDisputeCard(disputeTfn: String): VivaCardBlockedCase =
        VivaCardBlockedCase(
            icon = R.drawable.ic_viva_case,
            title = StringValue(
                R.string.vfa_cases_dispute_transaction_dispute_tel_title,
            ),
            message = LinkedText(
                text = StringValue(
                    R.string.vfa_cases_dispute_transaction_dispute_tel_message,
                    disputeTfn,
                ),
                linkedParts = listOf(
                    listOf(
                        UiAction.StyleAction(
                            SpanStyle(color = Color(0xFF3941D1), fontWeight = FontWeight.Bold),
                        ),
                        UiAction.ClickAction(
                            action = {
                                EventTracker.tracker().log(RowItem.Label("disputeTfn: " + disputeTfn))
                                postCallAction(disputeTfn)
                            },
                        ),
                    ),
                ),
            ),
        )

    /**
     * Uses the success icon, not the case icon. With an empty linkedParts list, no part of the
     * message is styled or clickable.
     */
    private fun buildReissuedCard(): VivaCardBlockedCase =
        VivaCardBlockedCase(
            icon = R.drawable.ic_viva_success,
            title = StringValue(R.string.vfa_cases_card_reissued_title),
            message = LinkedText(
                text = StringValue(R.string.vfa_cases_card_reissued_message),
                linkedParts = emptyList(),
            ),
        )

    /**
     * The message is formatted with clientTfn. A tap logs "clientTfn: " followed by the number and
     * dials clientTfn.
     */
    private fun buildReplaceCard(clientTfn: String): VivaCardBlockedCase =
        VivaCardBlockedCase(
            icon = R.drawable.ic_viva_case,
            title = StringValue(R.string.vfa_cases_replace_with_client_tel_title),
            message = LinkedText(
                text = StringValue(R.string.vfa_cases_replace_with_client_tel_message, clientTfn),
                linkedParts = listOf(
                    listOf(
                        UiAction.StyleAction(
                            SpanStyle(color = Color(0xFF3941D1), fontWeight = FontWeight.Bold),
                        ),
                        UiAction.ClickAction(
                            action = {
                                EventTracker.tracker().log(RowItem.Label("clientTfn: " + clientTfn))
                                postCallAction(clientTfn)
                            },
                        ),
                    ),
                ),
            ),
        )

    // Same card as buildReplaceCard, filled with the brand number.
    private fun buildBrandReplaceCard(brandTfn: String): VivaCardBlockedCase =
        VivaCardBlockedCase(
            icon = R.drawable.ic_viva_case,
            title = StringValue(R.string.vfa_cases_replace_with_client_tel_title),
            message = LinkedText(
                text = StringValue(R.string.vfa_cases_replace_with_client_tel_message, brandTfn),
                linkedParts = listOf(
                    listOf(
                        UiAction.StyleAction(
                            SpanStyle(color = Color(0xFF3941D1), fontWeight = FontWeight.Bold),
                        ),
                        UiAction.ClickAction(
                            action = {
                                EventTracker.tracker().log(RowItem.Label("" + brandTfn))
                                postCallAction(brandTfn)
                            },
                        ),
                    ),
                ),
            ),
        )

    /**
     * Reuses the replace card's title but has its own message, with no format argument and no
     * links, so this card cannot start a call.
     */
    private fun buildLocalBranchCard(): VivaCardBlockedCase =
        VivaCardBlockedCase(
            icon = R.drawable.ic_viva_case,
            title = StringValue(R.string.vfa_cases_replace_with_client_tel_title),
            message = LinkedText(
                text = StringValue(R.string.vfa_cases_replace_local_branch_message),
                linkedParts = emptyList(),
            ),
        )

    /**
     * Formats the resource with brand first and tfn second. Call sites pass caseState.brandTfn and
     * caseState.caseNumber, so the parameter named tfn actually receives the case number.
     */
    private fun buildThanksShort(brand: String, tfn: String): StringValue {
        return StringValue(R.string.vfa_cases_thanks_short, brand, tfn)
    }

    /**
     * Nests StringValues: the generic placeholder is formatted with the generic and long texts,
     * and the result becomes the first argument of the outer format. The short text from
     * buildThanksShort becomes the second argument.
     */
    private fun buildThanksLong(brand: String, tfn: String): StringValue {
        val genericPart = StringValue(
            R.string.vfa_cases_thanks_placeholder,
            StringValue(R.string.vfa_cases_thanks_generic),
            StringValue(R.string.vfa_cases_thanks_long),
        )
        val shortPart = buildThanksShort(brand, tfn)
        // uptimeMillis counts from boot. For any positive value its sign is 1, so decodeString
        // receives 127 as its offset; a value of zero would give 128.
        val uptimeMillis = SystemClock.uptimeMillis()
        // The format string is stored obfuscated and decoded at runtime.
        val format = decodeString("", null, null, 128 - uptimeMillis.sign)
        // intern returns the pooled instance of the decoded string. That string is passed to
        // StringValue as the format, in place of a resource id, with the two parts above as its
        // arguments.
        return StringValue(format.intern(), genericPart, shortPart)
    }

    /**
     * Has the same shape as genericPart in buildThanksLong, but the given value takes the long
     * text's slot. The eight short-text message types use this.
     */
    private fun wrapThanks(value: StringValue): StringValue =
        StringValue(
            R.string.vfa_cases_thanks_placeholder,
            StringValue(R.string.vfa_cases_thanks_generic),
            value,
        )

    /**
     * Both Done buttons call this after logging RowItem.Spacer. It is public, so it can also be
     * called from outside. It passes an output built from caseState.cardBlocked to
     * eventSink.choose.
     */
    fun onDoneClicked() {
        eventSink.choose(VisaVivaOutput(caseState.cardBlocked))
    }

    /**
     * Builds the dialer launch functions. The four key chars and nameTable feed decodeAction and
     * decodeLookupName, which produce the intent action string and the names of the reflective
     * helper methods.
     */
    private object DialerLaunchAction {
        /**
         * Nullable and mutable. decodeAction reads index 3 before each method lookup, and
         * decodeLookupName changes its starting value when this field is null.
         */
        var nameTable: ByteArray? = ByteArray(0)
        val nameSalt: Int = 9
        /**
         * In each round, firstMaskKey and secondMaskKey are XORed with a 64-bit constant and
         * narrowed to Int and then Char, so only the low 16 bits of the result are used. The two
         * mix keys go to the reflective helper as plain char codes.
         */
        private val secondMixKey: Char = '\u67af'
        private val firstMaskKey: Char = '\u7b5b'
        private val firstMixKey: Char = '\u3b34'
        private val secondMaskKey: Char = '\u8aa3'

        /**
         * Decoding the action and building the Intent both happen inside the returned function, on
         * every call, before the null check on activity.
         */
        fun invokeFor(telNumber: String): (Activity?) -> Unit {
            return { activity: Activity? ->
                val uptimeMillis = SystemClock.uptimeMillis()
                // For positive uptime the sign is 1, so the decoded action is cut to its first 26
                // chars.
                val action = decodeAction("", uptimeMillis.sign + 25).intern()
                // Concatenating with the empty prefix gives a String for Uri.parse.
                val intent = Intent(action, Uri.parse("" + telNumber))
                // Nothing is started without an Activity. Only SecurityException is caught; any
                // other exception from startActivity reaches whoever invoked this function.
                if (activity != null) {
                    try {
                        activity.startActivity(intent)
                    } catch (ignored: SecurityException) {
                        // launch failures are ignored
                    }
                }
            }
        }

        // Block decoder for obfuscated strings; the round functions are resolved through the reflection cache.
        private fun decodeAction(input: String?, length: Int): String {
            // A null input fails at chars!! on the next lines. Each step reads chars at index and
            // index + 1, so the input is expected to have an even length.
            val chars = input?.toCharArray()
            // The loop never changes cursor.index itself. It ends only because the reflective call
            // stored under 665901706 moves the cursor forward.
            val cursor = PairCursor()
            val decoded = CharArray(chars!!.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < chars.size) {
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                // Each block goes through 16 rounds. sum starts at 58224 and drops by 40503 per
                // round: 17721 after the first round, -22782 after the second and -589824 after
                // all sixteen. That stays well inside the Int range.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // mixed combines the left half plus sum with the left half shifted up by 4
                    // plus the masked key. The shifted value is left.code >>> 5, and the
                    // reflective helper receives the right half, mixed, shifted and the mix key.
                    val mixed = (left.code + sum) xor
                        ((left.code shl 4) + (firstMaskKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val mixKey = firstMixKey
                    val first = try {
                        // The helper is looked up only on a cache miss: it loads a class, then
                        // finds a static method with four int parameters whose name comes from
                        // decodeLookupName. The result is stored under 430886635 for later rounds
                        // and later calls.
                        var method = ReflectionCache.methods[430886635]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cls = ReflectionCache.loadClass(
                                android.graphics.Color.alpha(0) + 35,
                                -16775717 - android.graphics.Color.rgb(0, 0, 0),
                                (17038 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                            ) as Class<*>
                            val tableByte = nameTable!![3]
                            val negated = (-tableByte).toByte()
                            method = cls.getMethod(
                                decodeLookupName((tableByte - 1).toByte().toInt(), negated, (negated + 1).toByte()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methods[430886635] = method
                        }
                        (method as Method).invoke(null, right.code, mixed, shifted, mixKey.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the target's exceptions in
                        // InvocationTargetException. Rethrowing the cause lets the helper's own
                        // exception reach the caller; errors with no cause, such as a failed
                        // lookup, are rethrown unchanged.
                        throw e.cause ?: e
                    }
                    // The new right half must be stored before the second half-round, because that
                    // half reads it through first.
                    block[1] = first
                    val leftAgain = block[0]
                    // This is the same mixing as the first half-round, with the roles swapped: the
                    // new right half is mixed with secondMaskKey, and the left half is the value
                    // passed through.
                    val mixedAgain = (first.code + sum) xor
                        ((first.code shl 4) + (secondMaskKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedAgain = first.code ushr 5
                    val mixKeyAgain = secondMixKey
                    val second = try {
                        var method = ReflectionCache.methods[430886635]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionCache.loadClass(
                                elapsedRealtimeNanos.sign + 34,
                                elapsedRealtime.sign + 1498,
                                (packedPositionForGroup.sign + 17037).toChar(),
                            ) as Class<*>
                            val tableByte = nameTable!![3]
                            val negated = (-tableByte).toByte()
                            method = cls.getMethod(
                                decodeLookupName((tableByte - 1).toByte().toInt(), negated, (negated + 1).toByte()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methods[430886635] = method
                        }
                        (method as Method).invoke(null, leftAgain.code, mixedAgain, shiftedAgain, mixKeyAgain.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // After both halves, each of the two chars of the block has been replaced once
                    // in this round.
                    block[0] = second
                    sum -= 40503
                    round++
                }
                // The block's final two chars are written back at the same positions they were
                // read from.
                decoded[cursor.index] = block[0]
                decoded[cursor.index + 1] = block[1]
                try {
                    // Helper stored under 665901706: a static method taking two Objects, invoked
                    // with the cursor as both arguments, which moves the outer loop forward.
                    var method = ReflectionCache.methods[665901706]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            35 - TextUtils.getOffsetBefore("", 0),
                            1499 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            ((ViewConfiguration.getTapTimeout() shr 16) + 17037).toChar(),
                        ) as Class<*>
                        val tableByte = nameTable!![3]
                        method = cls.getMethod(
                            decodeLookupName((tableByte - 1).toByte().toInt(), (-tableByte).toByte(), tableByte),
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methods[665901706] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned. A length larger than the decoded array
            // makes String throw IndexOutOfBoundsException.
            return String(decoded, 0, length)
        }

        /**
         * The result is length bytes long, each turned into a char from 0 to 255. The first byte
         * is 104 - valueSeed; every later byte subtracts the next table entry, starting at index
         * indexSeed + 5. For example, a lengthSeed of -2 gives 1 + 6 = 7 chars.
         */
        private fun decodeLookupName(lengthSeed: Int, indexSeed: Byte, valueSeed: Byte): String {
            // lengthSeed must be zero or less. A positive seed gives a length of 0 or below, which
            // fails at the array allocation or at the first write.
            val length = 1 - lengthSeed * 3
            var index = indexSeed + 4
            var value = 104 - valueSeed
            val table = nameTable
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            // With no table, the start value is lowered by the index. Any length above 1 then
            // still reaches table!! and throws.
            if (table == null) {
                value = -index + value
            }
            while (true) {
                index++
                out[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                position++
                value = -table!![index] + value
            }
        }
    }

    /**
     * Holds the state for decodeString, which buildThanksLong calls while uiState is being built.
     */
    internal companion object {
        /**
         * decodeMethodName reads this by index to build the helper method name used for mapping
         * key chars.
         */
        var decodeTable: ByteArray? = ByteArray(0)
        val decodeSalt: Int = 50
        private val initOrderA: Boolean = true
        private val initOrderB: Boolean = true
        /**
         * Passed as the only argument to the reflective helper that yields shift, the amount
         * subtracted from every looked-up key char.
         */
        private val initOrderC: Int = 904479296
        /**
         * decodeString maps each char into a new array and uses that copy, so the stored array
         * itself never changes.
         */
        private var keyChars: CharArray? = CharArray(0)

        // Table-based decoder for obfuscated strings; helper methods are resolved through the reflection cache.
        private fun decodeString(input: String?, octets: IntArray?, salt: String?, offset: Int): String {
            // ISO-8859-1 gives one byte per char for code points up to 255. Kotlin bytes are
            // signed, so a byte of 0xC8 is read as -56; with an offset of 127 it selects key index
            // 71.
            val bytes = input?.toByteArray(Charsets.ISO_8859_1)
            val strChars = salt?.toCharArray()
            val decodeState = DecodeCursor()
            var key = keyChars
            if (key != null) {
                val mappedKey = CharArray(key.size)
                for (index in key.indices) {
                    // Each key char goes through the static single-int helper stored under
                    // 759987564. The helper's name is built by decodeMethodName from three zero
                    // seeds.
                    mappedKey[index] = try {
                        var method = ReflectionCache.methods[759987564]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val cls = ReflectionCache.loadClass(
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 36,
                                ImageFormat.getBitsPerPixel(0) + 1571,
                                (1 - zoomControlsTimeout.sign).toChar(),
                            ) as Class<*>
                            val seed: Byte = 0
                            method = cls.getMethod(decodeMethodName(seed, seed.toInt(), seed), Int::class.javaPrimitiveType)
                            ReflectionCache.methods[759987564] = method
                        }
                        (method as Method).invoke(null, key[index].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                key = mappedKey
            }
            // shift is computed once per call, before any char is decoded, and applies to every
            // position.
            val shift = try {
                var method = ReflectionCache.methods[-395127224]
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    method = (
                        ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 34,
                            (ViewConfiguration.getTouchSlop() shr 8) + 1783,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                        ) as Class<*>
                        ).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, initOrderC) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Output position i takes input position length - 1 - i, so the input is read back to
            // front. For a three-byte input, out[0] comes from bytes[2]. Each output char is
            // key[byte + offset].code - shift.
            if (initOrderA) {
                decodeState.length = bytes!!.size
                val decodedChars = CharArray(decodeState.length)
                decodeState.index = 0

                while (decodeState.index < decodeState.length) {
                    decodedChars[decodeState.index] =
                        (key!![bytes[decodeState.length - 1 - decodeState.index] + offset].code - shift).toChar()
                    // Helper stored under 864139522: it receives decodeState twice and moves its
                    // index forward, and the loop needs that to finish.
                    try {
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (
                                ReflectionCache.loadClass(
                                    (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                                    elapsedRealtimeNanos.sign + 1851,
                                    android.graphics.Color.alpha(0).toChar(),
                                ) as Class<*>
                                ).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                return String(decodedChars)
            }
            // This loop walks the salt chars back to front. It subtracts offset from each char
            // code instead of adding it, then subtracts shift from the key char.
            if (initOrderB) {
                decodeState.length = strChars!!.size
                val decodedChars = CharArray(decodeState.length)
                decodeState.index = 0

                while (decodeState.index < decodeState.length) {
                    decodedChars[decodeState.index] =
                        (key!![strChars[decodeState.length - 1 - decodeState.index].code - offset].code - shift).toChar()
                    try {
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            method = (
                                ReflectionCache.loadClass(
                                    35 - View.MeasureSpec.getSize(0),
                                    packedPositionForGroup.sign + 1852,
                                    TextUtils.getOffsetBefore("", 0).toChar(),
                                ) as Class<*>
                                ).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                return String(decodedChars)
            }
            // For an int array: the same reversed lookup with offset subtracted. Here the index is
            // advanced directly, not through the reflective helper.
            decodeState.length = octets!!.size
            val decodedChars = CharArray(decodeState.length)
            decodeState.index = 0

            while (decodeState.index < decodeState.length) {
                decodedChars[decodeState.index] =
                    (key!![octets[decodeState.length - 1 - decodeState.index] - offset].code - shift).toChar()
                decodeState.index++
            }

            return String(decodedChars)
        }

        /**
         * Builds a Latin-1 name of 1 - 3 * lengthSeed bytes. Unlike decodeLookupName, it adds each
         * table byte to the running value, and it reads from indexSeed * 2 + 4 onward.
         */
        private fun decodeMethodName(lengthSeed: Byte, indexSeed: Int, valueSeed: Byte): String {
            val table = decodeTable
            val length = 1 - lengthSeed * 3
            var index = indexSeed * 2 + 4
            var value = 71 - valueSeed * 4
            val out = ByteArray(length)
            var position = -1
            val last = length - 1
            // With no table, the index is added to the start value and the index moves one step.
            // Any name longer than one char then throws at table!!.
            if (table == null) {
                value = index + value
                index++
            }
            while (true) {
                position++
                out[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                // out[k] equals the start value plus the sum of the k table bytes read so far,
                // each written out as its low 8 bits.
                value += table!![index]
                index++
            }
        }
    }
}
