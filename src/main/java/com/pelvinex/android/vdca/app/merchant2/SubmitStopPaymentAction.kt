/*
 * Turns a stopped payment and the optional payment instrument into a PausedPaymentInfo, stores it
 * on the view model and navigates to the next route. invoke sends an analytics event first, then
 * gets the start and end date patterns from decodeString, which fills a one-slot output array
 * rather than returning a value. decodeString and decodeName share the companion's mutable state:
 * charTable, keyBytes and xorKey feed the decoding, the two path flags choose its input, and
 * reflectively resolved methods are kept in ReflectionCache.methodCache and reused after first
 * resolution.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.checkout.PaymentInstrument2
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.decode.AbstractInfoProvider
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.PausedPaymentInfo
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStoppedPayment
import java.lang.reflect.Method
import java.util.Locale

/**
 * A no-argument callback that captures the view model, card, payment, formatter, locale and
 * navigation controller, so all work runs only when invoke is called.
 */
internal class SubmitStopPaymentAction(
    private val stopPaymentPresenter: PaymentDetailsViewModel,
    private val accountHolder: PaymentInstrument2?,
    private val stoppedPayment: VSPStoppedPayment,
    private val dateFormatter: ScreenState,
    private val locale: Locale,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // The analytics event goes out before any date formatting, so it is sent even if decoding
        // or formatting later throws.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(
            AbstractInfoProvider.SecondaryInfoProvider.SecondaryInfoVariant
        )
        val startPattern = arrayOfNulls<Any>(1)
        // The shift turns any minimum fling velocity below 65536 into 0, so the offset passed is
        // 127 in that case.
        decodeString("", null, null, (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 127, startPattern)
        val startDate = dateFormatter.formatDate(stoppedPayment.startDate, locale, (startPattern[0] as String).intern())
        val endPattern = arrayOfNulls<Any>(1)
        // Same derivation as the start pattern: a key repeat timeout below 65536 shifts to 0,
        // giving offset 127.
        decodeString("", null, null, (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 127, endPattern)
        val endDate = dateFormatter.formatDate(stoppedPayment.endDate, locale, (endPattern[0] as String).intern())
        // When accountHolder is null the string templates produce the text "null" for last4 and
        // cardBrand, while a missing currency symbol becomes an empty string through orEmpty.
        stopPaymentPresenter.setPausedPaymentInfo(
            PausedPaymentInfo(
                "${accountHolder?.last4}",
                "${accountHolder?.cardBrand}",
                stoppedPayment.transactionInfo.exactAmount,
                stoppedPayment.transactionInfo.currencySymbol.orEmpty(),
                stoppedPayment.merchantIdentifier.merchantName,
                startDate,
                endDate,
                stoppedPayment.stopInstructionId,
                stoppedPayment.status
            )
        )
        // Navigation runs only after setPausedPaymentInfo returns, so the view model already holds
        // the info when the route is opened.
        navController.navigate(EncodedString.HashedString.route())
    }

    companion object {
        /**
         * Checked in order by decodeString: while useFirstPath is true the source bytes are
         * decoded, otherwise useSecondPath selects the chars string, and with both false the codes
         * array is used.
         */
        private var useFirstPath = true
        private var useSecondPath = true
        @JvmField
        var keyBytes: ByteArray? = ByteArray(0)
        const val seed = 239
        /**
         * When non-null, each entry is passed through a reflectively resolved Int-to-Char method
         * into a fresh array on every call; this field itself stays unchanged.
         */
        private var charTable: CharArray? = CharArray(0)
        /**
         * decodeString passes this through a reflective Int-to-Int method, and that result is
         * subtracted from each looked-up table char.
         */
        private var xorKey = 904479416

        // Decodes an obfuscated string; the char table and the key are first mapped through reflectively resolved helpers
        private fun decodeString(source: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            val charCodes = chars?.toCharArray()
            val bytes = source?.toByteArray(charset(""))
            // Holds the loop index and length; in the first two paths the index is advanced by a
            // reflective call that receives the cursor twice, not by the loop body.
            val cursor = DecodeCursor()
            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                var i = 0
                while (i < table.size) {
                    val mappedChar: Char
                    try {
                        // Methods are cached under fixed keys, so the class lookup and name
                        // decoding run only while the cache has no entry yet.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            // The lookup arguments come from platform values:
                            // combineMeasuredStates(0, 0) is 0, so the first is 36, and a positive
                            // scroll friction makes the third char code 0.
                            val owner = ReflectionCache.lookupMethodClass(
                                36 - View.combineMeasuredStates(0, 0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1570,
                                (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            // The name parameters derive from one key byte: if it is b, decodeName
                            // gets count b - 1 wrapped to a byte, start -b and seed 1 - b.
                            val first = keyBytes!![1]
                            val negated = (-first).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName((first - 1).toByte().toInt(), negated.toInt(), (negated + 1).toByte().toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[759987564] = method
                        }
                        mappedChar = (method as Method).invoke(null, table[i].code) as Char
                    } catch (e: Throwable) {
                        // Unwrapping the cause rethrows the invoked method's own exception instead
                        // of the InvocationTargetException that reflection wraps it in.
                        throw e.cause ?: e
                    }
                    mapped[i] = mappedChar
                    i++
                }
                // Only the local copy is replaced, so the mapping work repeats on each
                // decodeString call.
                table = mapped
            }
            val key: Int
            try {
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    // complexToFraction(0, 0, 0) returns 0, so the first argument is 34; a
                    // positive zoom timeout gives 1783; and indexOf on an empty string returns -1,
                    // so the char code is 0.
                    method = (ReflectionCache.lookupMethodClass(
                        34 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                        (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 1782,
                        (-1 - TextUtils.indexOf("", '0')).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-395127224] = method
                }
                key = (method as Method).invoke(null, xorKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Reads the source bytes from last to first: for length 3, result[0] comes from
            // bytes[2]. The offset lifts signed bytes, so a byte of -100 with offset 127 indexes
            // table entry 27.
            if (useFirstPath) {
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Subtracting the key and converting with toChar keeps only the low 16 bits,
                    // so a negative difference wraps around.
                    result[cursor.index] = (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
                    try {
                        // This cache key is shared with the second path's loop, so whichever path
                        // resolves it first supplies the method to the other.
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            // For usual values these give 35 since the packed position type of 0
                            // is 0, 1852 for a key repeat delay below 65536, and char code 0 from
                            // a zero measure spec.
                            method = (ReflectionCache.lookupMethodClass(
                                35 - ExpandableListView.getPackedPositionType(0L),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1852,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            if (useSecondPath) {
                cursor.length = charCodes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Same reversed walk as the first path, but the offset is subtracted from each
                    // char code instead of added to a byte.
                    result[cursor.index] = (table!![charCodes[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
                    try {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            val length = PointF.length(0.0f, 0.0f)
                            // With a fade duration below 65536 and a thread id below 2^22, these
                            // arguments equal the first path's: 35, 1852 and char code 0.
                            method = (ReflectionCache.lookupMethodClass(
                                35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (android.os.Process.myTid() shr 22) + 1852,
                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // The codes path subtracts the offset like the chars path but advances the cursor
            // directly instead of through a reflective call.
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                result[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
                cursor.index++
            }
            out[0] = String(result)
        }

        // Rebuilds a method name from the key bytes as a running sum
        private fun decodeName(count: Int, start: Int, seedValue: Short, out: Array<Any?>) {
            val table = keyBytes
            // The first output byte is 71 minus twice seedValue; each later byte adds the next key
            // byte, starting at index start + 5, to the running total.
            var value = 71 - seedValue * 2
            var position = start + 4
            // The name length is 1 - 3 * count, so count must be 0 or below: count -3 gives 10
            // bytes, count 0 a single byte.
            val size = 1 - count * 3
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                value = position + value
            }
            while (true) {
                // Each running total is cut to its low 8 bits when stored.
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 turns each byte into exactly one char, so the name has the same
                    // length as the byte array.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += table!![position]
                index++
            }
        }
    }
}
