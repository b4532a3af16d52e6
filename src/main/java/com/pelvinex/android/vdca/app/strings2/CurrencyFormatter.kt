/*
 * Formats a Double as a locale-specific currency string, first swapping the currency code for a
 * mapped value when the constructor's map has one; any failure is logged and turns into an empty
 * string. formatAmount passes the amount to formatCurrency as a BigDecimal, and both rewrite the
 * companion's shared phase fields on each call. The companion also holds a private routine that
 * builds a string from a slice of cipherChars. It resolves three methods by reflection, caches
 * each one in ReflectionCache.methodCache, and calls them once per character before returning the
 * text through an out-array.
 */
package com.pelvinex.android.vdca.app.strings2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class CurrencyFormatter(private val locale: Locale, private val cache: Map<String, String> = emptyMap()) {
    fun formatAmount(amount: Double, currencyCodeISO: String): String {
        val s = formatCurrency(currencyCodeISO, BigDecimal(amount.toString()))
        counter = (phaseB + 111) % 128
        return s
    }

    private fun formatCurrency(currencyCodeISO: String, amount: BigDecimal): String {
        var currencyCodeISO = currencyCodeISO
        phaseB = (counter + 13) % 128
        var str = ""
        try {
            // A mapped value replaces the code passed to Currency.getInstance. It must therefore
            // itself be a valid ISO 4217 code, or the lookup below throws and the result is "".
            val cachedSymbol = cache[currencyCodeISO]
            if (cachedSymbol != null) {
                currencyCodeISO = cachedSymbol
            } else {
                counter = (phaseB + 119) % 128
            }
            // Currency.getInstance throws IllegalArgumentException for an unknown code such as
            // "ABC", which the catch below turns into an empty string.
            val currency = Currency.getInstance(currencyCodeISO)
            val currencyFormat = NumberFormat.getCurrencyInstance(this.locale)
            currencyFormat.currency = currency
            // Pinning both digit limits to the currency's default makes every amount show that
            // many decimals. For example, 12.5 in USD under en_US prints "$12.50", and for JPY,
            // whose default is 0, no decimals appear.
            currencyFormat.minimumFractionDigits = currency.defaultFractionDigits
            currencyFormat.maximumFractionDigits = currency.defaultFractionDigits
            str = currencyFormat.format(amount.toDouble())
        } catch (e: Exception) {
            // Errors are swallowed here, so callers see "" and not an exception and must treat an
            // empty result as a failure.
            com.pelvinex.android.vdca.app.logging3.HttpLogger.log("formatCurrency $e")
            return ""
        }
        return str
    }

    companion object {
        val keyMask: Int get() = CurrencyFormatter2.keyMask

        private lateinit var cipherChars: CharArray
        private var decodeKey: Long = 0
        private var cursorB = 0
        private var cursorA = 0
        private var phaseB = 0
        private var counter = 0

        // Decodes `length` chars of cipherChars starting at cipherLen and stores the text in cipherKey[0].
        private fun decrypt(deviceId: Char, length: Int, cipherLen: Int, cipherKey: Array<Any?>) {
            // Nothing in this method increments state.index. Both loops end only because the
            // reflected method "A", which receives state, advances it.
            val state = DecodeState()
            val plain = LongArray(length)
            state.index = 0
            while (state.index < length) {
                cursorA = (cursorB + 61) % 128
                val currentIndex = state.index
                // Characters are read from offset cipherLen, so position i of the output comes
                // from cipherChars[cipherLen + i].
                val cipherChar = cipherChars[cipherLen + state.index]
                val mixed = try {
                    val args = arrayOf<Any?>(cipherChar.code)
                    // The Method is looked up once and stored under a fixed key, so later
                    // iterations and calls skip loadClass and the name lookup.
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val first = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 35
                        val second = Color.rgb(0, 0, 0) + 16778715
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cls = ReflectionCache.loadClass(
                            first,
                            second,
                            ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
                                    + 17038).toChar()
                        ) as Class<*>
                        val b1 = 0.toByte()
                        val b2 = b1
                        val name = arrayOfNulls<Any>(1)
                        CurrencyFormatter2.decodeString(b1.toShort(), b2.toInt(), b2.toShort(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause brings the original
                    // exception to the caller, and other reflection errors are rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val index = state.index.toLong()
                val key = decodeKey
                // The second step combines the first step's long with the position, the shared
                // decodeKey and the code of deviceId. The arguments are packed in the order long,
                // long, long, int to match the getMethod signature below.
                val mixedWithKey = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = deviceId.code
                    args[2] = key
                    args[1] = index
                    args[0] = mixed
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            Color.rgb(0, 0, 0) + 16777251,
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 138,
                            Color.red(0).toChar()
                        ) as Class<*>
                        val b1 = (keyMask and 7).toByte()
                        val b2 = (b1 - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        CurrencyFormatter2.decodeString(b1.toShort(), b2.toInt(), b2.toShort(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // currentIndex was captured before the reflected calls, so the value lands at the
                // position read in this iteration even though the next call advances state.index.
                plain[currentIndex] = mixedWithKey
                try {
                    // This call must run every iteration; it is what moves state.index forward for
                    // the while condition.
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        method = (ReflectionCache.loadClass(
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 34,
                            TextUtils.lastIndexOf("", '0') + 1818,
                            ((ViewConfiguration.getLongPressTimeout() shr 16) + 53294).toChar()
                        ) as Class<*>).getMethod("A", Object::class.java, Object::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The second pass resets the shared index and narrows each long to a char by
            // truncating. For example, 0x10041L becomes Int 65601, and toChar keeps the low 16
            // bits, giving 'A' (65).
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val step = cursorB + 51
                cursorA = step % 128
                if (step % 2 == 0) {
                    chars[state.index] = plain[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[-1155208053]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 1817,
                                (53294 - KeyEvent.normalizeMetaState(0)).toChar()
                            ) as Class<*>).getMethod("A", Object::class.java, Object::class.java)
                            ReflectionCache.methodCache[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    throw NullPointerException()
                }
                // Each char is written at the current index before "A" advances the index for the
                // next iteration.
                chars[state.index] = plain[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - MotionEvent.axisFromString(""),
                            Drawable.resolveOpacity(0, 0) + 1817,
                            (53294 - TextUtils.getOffsetAfter("", 0)).toChar()
                        ) as Class<*>).getMethod("A", Object::class.java, Object::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The decoded text is returned through slot 0 of the caller's array and not as a
            // return value.
            cipherKey[0] = String(chars)
        }
    }
}
