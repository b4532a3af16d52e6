/*
 * Picks the status message for a card and decodes that message from stored data at run time.
 * resolveMessage loads the card's payment instrument, balance and status from the shared app
 * settings, then tests them in a fixed order of priority, and the first matching case picks the
 * message. hasActiveControl, isVctcEligible and isRestrictedStatus are the helpers behind some of
 * those tests. Each message comes from decodeLong or decodePairs. Both decoders call framework
 * methods found by reflection, keep those methods in a shared cache, and pass a mutable state
 * object to them.
 */
package com.pelvinex.android.vmcp.mainmenu.manager

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus
import com.pelvinex.android.common.rest.model.vctc.controls.GlobalControl
import com.pelvinex.android.vdca.app.card.CardState
import com.pelvinex.android.vdca.app.cardrules.CardEligibility
import com.pelvinex.android.vdca.app.decoding.LongDecodeState
import com.pelvinex.android.vdca.app.decoding.PairDecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.logging.CardChecks
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method

/**
 * Resolves the status message shown for a card.
 */
class CardMessages {

    /**
     * All logic lives in this named companion, so callers reach it through the class without
     * creating an instance.
     */
    companion object CardMessageResolver {
        /**
         * isRestrictedStatus treats a status code equal to this value the same as a missing code,
         * so the card never counts as restricted.
         */
        private val EMPTY = ""

        // Key and tables used by the string decoders below.
        private val longKey = -2055549364933454891L
        /**
         * Grid of characters that decodePairs runs through a reflective method before use; when it
         * is null, that step is skipped and the grid is used as stored.
         */
        private val alphabet: CharArray? = charArrayOf()
        /**
         * Passed through the same reflective method as the grid characters, and the resulting char
         * code becomes the grid width in decodePairs.
         */
        private val gridSeed = '\uf195'
        /**
         * Byte increments that methodName adds up to build a method name; it is read only when a
         * name is longer than one byte.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()

        /**
         * Exposes the companion object itself as a static field so Java code can reach it without
         * going through the generated Companion accessor.
         */
        @JvmField
        val companion: CardMessageResolver = this

        /**
         * Both this method and resolveType delegate to resolveMessage, so all three give the same
         * result for the same card id.
         */
        fun getCardType(cardId: String): String = resolveMessage(cardId)

        fun resolveType(cardId: String): String = resolveMessage(cardId)

        /**
         * Each check below returns at once, so the order sets the priority: missing instrument,
         * frozen, fraud block, deceased, restricted status, issued, active control, eligible
         * suspension, then the verification or default cases, with a final message for expired,
         * inactive or returned cards. Every result is interned.
         */
        fun resolveMessage(cardId: String): String {

            // When no payment instrument exists, the method returns here before any balance or
            // status lookup.
            val paymentInstrument = AppContainer.getInstance().appSettings.getPaymentInstrument(cardId)
                ?: return decodeLong("", View.getDefaultSize(0, 0) + 44449).intern()

            // The live balance is preferred and the cached balance is the fallback; when both are
            // null, every balance flag test below is false and the checks move on to status.
            val balance = AppContainer.getInstance().appSettings.getCardBalance(paymentInstrument.id) ?: AppContainer.getInstance().appSettings.getCachedBalance(paymentInstrument.id)
            val status = AppContainer.getInstance().appSettings.getCardStatus(paymentInstrument.id)

            // Frozen is tested before fraud and deceased, so a balance with several of these flags
            // set gets the frozen message.
            if (balance?.isFrozen == true) {
                return decodePairs((ViewConfiguration.getTouchSlop() shr 8) + 11, (View.getDefaultSize(0, 0) + 100).toByte(), "").intern()
            }
            val fraudBlocked = balance?.isFraudBlocked == true
            if (fraudBlocked) {
                return decodeLong("", 63149 - TextUtils.getTrimmedLength("")).intern()
            }
            if (balance?.isDeceased == true) {
                return decodeLong("", Color.red(0) + 22091).intern()
            }
            // A status with a non-empty code and a state outside the accepted list wins over all
            // the state-specific checks that follow.
            if (isRestrictedStatus(status)) {
                return decodePairs(Drawable.resolveOpacity(0, 0) + 5, (13 - TextUtils.indexOf("", '0', 0, 0)).toByte(), "").intern()
            }
            if (status?.status == CardState.CARD_ISSUED) {
                return decodePairs(6 - (Process.myPid() shr 22), (Color.red(0) + 97).toByte(), "").intern()
            }
            // The instrument id, not the cardId argument, is used for the control lookup.
            if (hasActiveControl(paymentInstrument.id, status)) {
                return decodePairs(10 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), (8 - Color.alpha(0)).toByte(), "").intern()
            }
            // A suspended card that is not eligible skips this message and falls through to the
            // checks below.
            if (status?.status == CardState.CARD_SUSPEND && CardEligibility.isCardEligible(paymentInstrument.id)) {
                val elapsedCpuTime = Process.getElapsedCpuTime()
                // The key is 40628 minus the sign of the CPU time, so a positive reading gives
                // 40627 and a zero reading gives 40628.
                return decodeLong("", 40628 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).intern()
            }
            // isInactive() returning null counts as active here, because only an explicit true
            // fails the test.
            if (status?.status != CardState.CARD_EXPIRED && paymentInstrument.isInactive() != true && status?.status != CardState.CARD_RETURNED_BY_CARDHOLDER) {
                // The with block brings the CardChecks extension into scope so it can be called on
                // the instrument.
                if (with(CardChecks) { paymentInstrument.needsVerificationOnly() }) {
                    return decodeLong("", 13367 - TextUtils.getCapsMode("", 0, 0)).intern()
                }
                return decodeLong("", 44417 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).intern()
            }
            // Reached for expired cards, inactive instruments and cards returned by the
            // cardholder.
            return decodePairs(ImageFormat.getBitsPerPixel(0) + 8, ((ViewConfiguration.getTouchSlop() shr 8) + 107).toByte(), "").intern()
        }

        /**
         * Only the first global control is checked; with no details, no controls, or a null
         * enabled flag the result is false, and a null active flag also gives false.
         */
        private fun hasActiveControl(cardId: String?, status: CardStatus?): Boolean {
            if (cardId == null) return false

            val eligible = isVctcEligible(status, cardId)

            if (eligible) {
                val details = AppContainer.getInstance().appSettings.getControlDetails(cardId)
                val control: GlobalControl? = details?.globalControls?.firstOrNull()
                if (control?.enabled != null) {
                    val isActive = control.enabled && control.active == true
                    return isActive
                }

            }
            return false
        }

        /**
         * Reads the payment instrument again instead of taking it from the caller; a missing
         * instrument passes the inactive test because null is not true.
         */
        private fun isVctcEligible(status: CardStatus?, cardId: String): Boolean {
            val cardState = status?.status
            val paymentInstrument = AppContainer.getInstance().appSettings.getPaymentInstrument(cardId)

            return FeatureGate.isFeatureEnabledFor(cardId, LaunchFeature.VCTC)
                    && cardState != CardState.CARD_EXPIRED
                    && cardState != CardState.CARD_RETURNED_BY_CARDHOLDER
                    && paymentInstrument?.isInactive() != true
        }

        /**
         * Example: a code of "X" with a state that is not in the list, or with a null state, gives
         * true; the same code with CARD_RESUME gives false.
         */
        private fun isRestrictedStatus(status: CardStatus?): Boolean {
            if (status?.code == null) return false
            if (status.code == EMPTY) return false
            val cardState = status.status
            if (cardState == CardState.CARD_ISSUED
                || cardState == CardState.CARD_SUSPEND
                || cardState == CardState.CARD_DEBIT_ACTIVE
                || cardState == CardState.CARD_EXPIRED
                || cardState == CardState.CARD_RETURNED_BY_CARDHOLDER
                || cardState == CardState.CARD_RESUME
            ) return false
            return true
        }

        // Runs a reflective call and rethrows the underlying cause of a failure.
        private inline fun <T> unwrapping(block: () -> T): T {
            // Method.invoke wraps exceptions thrown by the target, so rethrowing the cause lets
            // callers see the original error; a throwable with no cause is rethrown as it is.
            try {
                return block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Decodes a string whose characters are stored as keyed long values.
        private fun decodeLong(data: String, key: Int): String {
            // The output has one character per input character, so an input of n characters gives
            // an output of n characters.
            val chars = data.toCharArray()
            // The key and index live in the state object because the reflective methods receive it
            // and work on it directly.
            val state = LongDecodeState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // This loop never advances state.index itself; progress depends on the second
            // reflective call, which receives the state.
            while (state.index < chars.size) {
                val position = state.index
                val ch = chars[state.index]
                val value = unwrapping {
                    // The resolved Method is cached under a fixed int id, so the class load and
                    // lookup run only on the first call.
                    var method = DynamicLoader.methods.get(459106349)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = DynamicLoader.loadClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            Color.blue(0) + 1289,
                            ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 61006).toChar()
                        ) as Class<*>
                        // The target is static (invoked with a null receiver) and takes the
                        // character code plus the state passed twice.
                        method = type.getMethod(methodName(0, 0, 0x30), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        DynamicLoader.methods.put(459106349, method)
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                }
                // Each returned long is masked by XOR with a fixed combination of two constants
                // before it is stored.
                values[position] = value xor (longKey xor 0x8cdfb8acae1b65aL)
                unwrapping {
                    var method = DynamicLoader.methods.get(1192222371)
                    if (method == null) {
                        method = (DynamicLoader.loadClass(
                            Color.alpha(0) + 35,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1887,
                            (Process.myPid() shr 22).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methods.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            val result = CharArray(length)
            // The index is reset because the first pass leaves it at the end of the input.
            state.index = 0
            while (state.index < chars.size) {
                // Only the low 16 bits of each long survive the conversion through Int to Char.
                result[state.index] = values[state.index].toInt().toChar()
                unwrapping {
                    var method = DynamicLoader.methods.get(1192222371)
                    if (method == null) {
                        method = (DynamicLoader.loadClass(
                            (Process.myPid() shr 22) + 35,
                            1887 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methods.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(result)
        }

        // Decodes a string stored as character pairs looked up in a grid.
        private fun decodePairs(length: Int, seed: Byte, data: String): String {
            val chars = data.toCharArray()
            val state = PairDecodeState()
            // When the grid is non-null, each grid character is mapped through a reflective method
            // and the grid is replaced by the mapped copy.
            var table = alphabet
            if (table != null) {
                val size = table.size
                val decoded = CharArray(size)
                var position = 0
                while (position < size) {
                    val ch = table[position]
                    decoded[position] = unwrapping {
                        var method = DynamicLoader.methods.get(724723540)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val type = DynamicLoader.loadClass(
                                42 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                Color.alpha(0) + 932,
                                (19644 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            method = type.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType)
                            DynamicLoader.methods.put(724723540, method)
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    }
                    position++
                }
                table = decoded
            }
            // Uses the same cache id as the grid mapping, so whichever lookup runs first supplies
            // the method for both.
            val width = unwrapping {
                var method = DynamicLoader.methods.get(724723540)
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val type = DynamicLoader.loadClass(
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 41,
                        932 - Color.red(0),
                        (Drawable.resolveOpacity(0, 0) + 19643).toChar()
                    ) as Class<*>
                    method = type.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType)
                    DynamicLoader.methods.put(724723540, method)
                }
                (method as Method).invoke(null, gridSeed.code) as Char
            }.code
            val result = CharArray(length)
            val pairLimit: Int
            // With an odd length the last character is decoded alone by subtracting the seed; for
            // example, length 11 gives pairLimit 10 and result[10] is decoded singly.
            if (length % 2 != 0) {
                pairLimit = length - 1
                result[pairLimit] = (chars[pairLimit].code - seed).toChar()
            } else {
                pairLimit = length
            }
            if (pairLimit > 1) {
                state.index = 0
                // Characters are read two at a time, so pairLimit must be even, and the split
                // above ensures it.
                while (state.index < pairLimit) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]
                    // A pair of equal characters skips the grid, and each character is only
                    // shifted down by the seed.
                    if (state.first == state.second) {
                        result[state.index] = (state.first.code - seed).toChar()
                        result[state.index + 1] = (state.second.code - seed).toChar()
                    } else {
                        // The row and column fields of the state used below are read from the
                        // state after this call, which receives the state several times.
                        val column = unwrapping {
                            var method = DynamicLoader.methods.get(1623842502)
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val type = DynamicLoader.loadClass(
                                    35 - View.combineMeasuredStates(0, 0),
                                    View.resolveSizeAndState(0, 0, 0) + 653,
                                    ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 4391).toChar()
                                ) as Class<*>
                                method = type.getMethod(
                                    methodName(0, 0, 0), Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                )
                                DynamicLoader.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null, state, state, width, state, state, width, state, state, width, state, state, width, state
                            ) as Int
                        }
                        // When both characters share a column, the first position comes from
                        // another reflective call and the second is computed directly.
                        if (column == state.secondColumn) {
                            val firstPosition = unwrapping {
                                var method = DynamicLoader.methods.get(582223352)
                                if (method == null) {
                                    val type = DynamicLoader.loadClass(
                                        43 - ExpandableListView.getPackedPositionType(0L),
                                        (ViewConfiguration.getPressedStateDuration() shr 16) + 420,
                                        (TextUtils.indexOf("", "", 0) + 8634).toChar()
                                    ) as Class<*>
                                    method = type.getMethod(
                                        methodName(0, 0, 2), Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    DynamicLoader.methods.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null, state, state, width, width, state, state, width, width, state, width, state
                                ) as Int
                            }
                            // Grid positions are row-major; with width 5, row 2 and column 3 give
                            // position 13.
                            val secondPosition = state.secondRow * width + state.secondColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table!![secondPosition]
                        } else if (state.firstRow != state.secondRow) {
                            val firstPosition = state.firstRow * width + state.secondColumn
                            val secondPosition = state.secondRow * width + state.firstColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table!![secondPosition]
                        } else {
                            // Same row: each column moves one step left and wraps around; with
                            // width 5, column 0 becomes 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstPosition = state.firstRow * width + state.firstColumn
                            val secondPosition = state.secondRow * width + state.secondColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table!![secondPosition]
                        }
                    }
                    state.index += 2
                }
            }
            // Every output character, including an odd trailing one, is XORed with the same 16-bit
            // mask as a final step.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            return String(result)
        }

        // Builds the name of a reflectively called method from the byte table.
        private fun methodName(offset: Int, count: Short, seed: Byte): String {
            // The output has count * 3 + 1 bytes, and its first byte is seed + 66 truncated to a
            // byte.
            var source = 3 - offset * 3
            val size = count * 3 + 1
            var current = seed + 66
            val bytes = methodNameBytes
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // With no table, the running value is shifted once by the start index instead.
            if (bytes == null) {
                current += source
            }
            // Each pass writes the running value as one byte and then adds the next table byte;
            // with count 0 the loop returns after writing one byte and never reads the table.
            while (true) {
                result[position] = current.toByte()
                source++
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one character, so the name has as many
                    // characters as there are bytes.
                    return String(result, Charsets.ISO_8859_1)
                }
                current += bytes!![source]
                position++
            }
        }
    }
}
