/*
 * Holds the state for a payment details screen. Merchant transaction details, paused payment info
 * and payment status sit in Compose state, so composables that read them recompose when they
 * change. Message, title and flag are LiveData objects created lazily on first access. Several
 * accessors with JvmName-renamed signatures read and write the same holders. formatDate parses a
 * date string with an input pattern built at runtime by the companion's decryptString, reformats
 * it in a localized style, and returns the input unchanged when that fails.
 */
package com.pelvinex.android.vdca.app.reactivate

import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.PausedPaymentInfo
import java.lang.reflect.Method
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class PaymentDetailsViewModel : ViewModel() {
    /**
     * Null until setMerchantDetails stores a value; each write notifies Compose readers of
     * merchantDetails.
     */
    private val merchantDetailsState = mutableStateOf<MerchantTransactionDetails?>(null)
    private val pausedPaymentInfo = mutableStateOf<PausedPaymentInfo?>(null)
    /**
     * This is a plain field, not observable state, so setting it notifies no observer.
     */
    private var dateString: String? = null
    private val paymentStatusState = mutableStateOf<PaymentStatus?>(null)
    /**
     * Each JvmName keeps the getter of a private lazy property from clashing on the JVM with the
     * explicit get...LiveData method of the same name below.
     */
    @get:JvmName("messageLiveDataLazy")
    private val messageLiveData by lazy { MutableLiveData<String>() }
    @get:JvmName("titleLiveDataLazy")
    private val titleLiveData by lazy { MutableLiveData<String>() }
    @get:JvmName("flagLiveDataLazy")
    private val flagLiveData by lazy { MutableLiveData<Boolean>() }


    private fun storeMerchantDetails(value: MerchantTransactionDetails) {
        this.merchantDetailsState.value = value
    }

    fun getMerchantDetails(): MerchantTransactionDetails? {
        return merchantDetailsState.value
    }

    /**
     * Reads the same holder as getMerchantDetails; without the JvmName the generated getter would
     * have that method's JVM signature.
     */
    val merchantDetails: MerchantTransactionDetails?
        @JvmName("merchantDetailsValue") get() = merchantDetailsState.value

    private fun storePausedPaymentInfo(value: PausedPaymentInfo) {
        this.pausedPaymentInfo.value = value
    }

    fun getPausedPaymentInfo(): PausedPaymentInfo? {
        return pausedPaymentInfo.value
    }

    fun setDateString(value: String?) {
        this.dateString = value
    }

    fun getDateString(): String? {
        return dateString
    }

    fun setMerchantDetails(value: MerchantTransactionDetails) {
        storeMerchantDetails(value)
    }

    fun setPausedPaymentInfo(value: PausedPaymentInfo) {
        storePausedPaymentInfo(value)
    }

    fun getPaymentStatus(): PaymentStatus? =
        paymentStatusState.value

    fun setPaymentStatus(value: PaymentStatus?) {
        paymentStatusState.value = value
    }

    /**
     * This is a third view of paymentStatusState, next to getPaymentStatus/setPaymentStatus and
     * paymentStatus(). Every one of them reads or writes the same holder, and the JvmNames keep
     * the accessors distinct on the JVM.
     */
    var paymentStatus: PaymentStatus?
        @JvmName("paymentStatusValue") get() = paymentStatusState.value
        @JvmName("updatePaymentStatus") set(value) {
            paymentStatusState.value = value
        }

    fun paymentStatus(): PaymentStatus? = paymentStatusState.value


    fun getMessageLiveData(): MutableLiveData<String> {
        return messageLiveData
    }

    fun setMessage(value: String) {
        // LiveData setValue must run on the main thread, and active observers get the value before
        // it returns.
        getMessageLiveData().value = value
    }

    fun getTitleLiveData(): MutableLiveData<String> {
        return titleLiveData
    }

    fun setTitle(value: String?) {
        // A null title is stored as-is and delivered to observers.
        getTitleLiveData().value = value
    }

    fun getFlagLiveData(): MutableLiveData<Boolean> {
        return flagLiveData
    }

    fun setFlag(value: Boolean) {
        // postValue can be called from any thread and reaches observers later on the main thread.
        // If several posts land before dispatch, observers receive only the last one.
        getFlagLiveData().postValue(value)
    }

    /**
     * Returns dateVal unchanged if building the pattern, parsing or formatting throws an
     * Exception. The caller's flag decides how long the output style is.
     */
    fun formatDate(
        dateVal: String,
        currentLocale: Locale,
        isIndianLocale: Boolean,
    ): String {
        try {
            // When isIndianLocale is true the output uses FormatStyle.LONG; otherwise it uses the
            // shorter MEDIUM style. Either way it follows currentLocale.
            val dateFormatter = if (isIndianLocale) {
                DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
                    .withLocale(currentLocale)
            } else {
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                    .withLocale(currentLocale)
            }
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            // The sign of the elapsed-realtime clock (-1, 0 or 1) is added to a base. The clock is
            // positive on a running device, which makes the key 57372 + 1 = 57373.
            val patternKey = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 57372
            val decodedPattern = arrayOfNulls<Any>(1)
            decryptString("", patternKey, decodedPattern)
            // The cast assumes decryptString placed a String in slot 0; a different value throws
            // here, and the catch below returns dateVal.
            val inputFormatter = DateTimeFormatter.ofPattern((decodedPattern[0] as String).intern())
            return LocalDate.parse(
                dateVal,
                inputFormatter
            ).format(dateFormatter)
        } catch (e: Exception) {
            return dateVal
        }
    }

    private companion object {
        /**
         * Only decodeName reads this array, and only when it builds a name longer than one byte.
         */
        private var nameTable: ByteArray? = byteArrayOf()
        /**
         * Every value in decryptString's first pass is XORed with this seed after the seed is
         * itself XORed with a second constant.
         */
        private val cipherSeed = 2919365972118489063L

        // Decodes an obfuscated string using cipher steps resolved reflectively.
        private fun decryptString(encrypted: String, key: Int, out: Array<Any?>) {
            // The first pass turns each input char into a Long through a reflectively invoked
            // method and a fixed XOR mask. The second pass narrows those Longs to chars.
            val chars = encrypted.toCharArray()
            val state = CipherState()
            state.key = key
            val length = chars.size
            val decoded = LongArray(length)
            state.index = 0
            // The loop body never increments state.index itself. It relies on the reflective call
            // at the end of each iteration to move the index forward.
            while (state.index < chars.size) {
                val index = state.index
                val ch = chars[state.index]
                val value: Long
                try {
                    // The Method is cached under a fixed key, so loading the class and decoding
                    // the name happen once per process and later characters reuse it.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val cipherClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            1289 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (TextUtils.indexOf("", "", 0, 0) + 61007).toChar()
                        ) as Class<*>
                        val low: Byte = -1
                        val zero = (low + 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        // The arguments are -1, 0 and 0, so decodeName builds a one-byte name and
                        // returns before it reads nameTable.
                        decodeName(low.toShort(), zero.toInt(), zero, methodName)
                        method = cipherClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[459106349] = method
                    }
                    // This is a static call (null receiver) that passes the char code and the
                    // shared state twice; its result must be a boxed Long.
                    value = (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Rethrowing the cause lets callers see the exception the invoked method
                    // threw, not the reflection wrapper around it.
                    throw e.cause ?: e
                }
                decoded[index] = value xor (cipherSeed xor 0x8cdfb8acae1b65aL)
                try {
                    // The second pass uses this same cache key, so it reuses the Method cached
                    // here unless the slot is empty.
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val classId = 35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        val classOffset = (ViewConfiguration.getLongPressTimeout() shr 16) + 1887
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.loadClass(
                            classId,
                            classOffset,
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decodedChars = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each decoded Long.
                decodedChars[state.index] = decoded[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val classId = 35 - TextUtils.indexOf("", "", 0, 0)
                        val classOffset = AndroidCharacter.getMirror('0').code + 1839
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.loadClass(
                            classId,
                            classOffset,
                            (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result goes out through out[0] instead of a return value, and formatDate reads
            // it from there.
            out[0] = String(decodedChars)
        }

        // Builds a short name from the byte table, each byte taken as a Latin-1 char.
        private fun decodeName(start: Short, size: Int, seed: Byte, out: Array<Any?>) {
            val table = nameTable
            // tableIndex is incremented before each read, so start + 4 is the position just before
            // the first table byte used.
            var tableIndex = start + 4
            // Worked example from the only call: size 0 gives length 1 and last 0, and seed 0
            // gives current 114. One byte is written, and the loop returns on its first pass.
            val length = size * 3 + 1
            var current = 114 - seed * 2
            val bytes = ByteArray(length)
            val last = length - 1
            var pos: Int
            // With a null table the first byte becomes last + tableIndex instead. nameTable starts
            // as a non-null empty array, so this branch runs only if the array is replaced with
            // null.
            if (table == null) {
                current = last + tableIndex
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = current.toByte()
                val next = pos + 1
                if (pos == last) {
                    // The String(byte[], hibyte) constructor with hibyte 0 maps each byte to the
                    // char whose high byte is 0 and whose low byte is that byte.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                tableIndex++
                current += table!![tableIndex]
                pos = next
            }
        }
    }
}
