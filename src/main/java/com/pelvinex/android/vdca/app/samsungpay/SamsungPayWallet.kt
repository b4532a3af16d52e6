/*
 * Wraps the Samsung Pay SDK in suspend functions so callers can await the status check, card
 * listing, wallet info and card adding, and adds two plain calls for activation and the update
 * page. Each suspend function gets its SDK object from the injected SamsungPayProvider and stores
 * it in a lateinit field. It then hands the coroutine's continuation to a listener object; three
 * of them also pass the wallet itself. handleError turns a failure status and its Bundle into a
 * CallbackInfo and resumes the waiting coroutine. Bundle keys, list entries and some log text are
 * built at run time by the companion's decoders, which look up their helper methods by reflection
 * once and keep them in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.samsungpay

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayStatusListener2 as SamsungPayStatusListener
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayProvider
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.sign

/**
 * All SDK handles come from provider, so tests or other setups can swap how SamsungPay and
 * CardManager are created without touching this class.
 */
class SamsungPayWallet(private val provider: SamsungPayProvider) {

    /**
     * Reassigned on every call that uses it rather than created once. A caller therefore never
     * reaches it uninitialised through this class's own methods.
     */
    private lateinit var samsungPay: SamsungPay
    /**
     * Set by fetchAllCards and addCard right before use. Like samsungPay, it holds whichever
     * context was passed last.
     */
    private lateinit var cardManager: CardManager

    /**
     * The coroutine stays suspended until the status listener resumes the continuation. If the
     * listener never calls back, the caller waits forever.
     */
    suspend fun checkSamsungPayStatus(context: Context) = suspendCoroutine<CallbackInfo> { continuation ->
        samsungPay = provider.getSamsungPay(context)
        samsungPay.getSamsungPayStatus(SamsungPayStatusListener(continuation, this))
    }

    /**
     * Same suspend-and-callback pattern, but through CardManager. The provisioning model's card
     * filter is passed under a key that decodeString builds at run time.
     */
    suspend fun fetchAllCards(context: Context) = suspendCoroutine<CallbackInfo> {
        cardManager = provider.getCardManager(context)
        val param = Bundle()
        param.putString(decodeString("", (Process.getThreadPriority(0) + 20) shr 6).intern(), provider.getProvisioningModel().getCardFilter())
        cardManager.getAllCards(param, CardListener(it, this))
    }

    /**
     * The three requested wallet fields are built at run time and interned before they go into the
     * list given to getWalletInfo.
     */
    suspend fun fetchWalletInfo(context: Context) = suspendCoroutine<CallbackInfo> { continuation ->
        samsungPay = provider.getSamsungPay(context)
        val param = ArrayList<String>()
        param.add(decodeTable((ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), 10 - Gravity.getAbsoluteGravity(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0)).intern())
        param.add(decodeString("", ViewConfiguration.getMaximumDrawingCacheSize() shr 24).intern())
        val maxVolume = AudioTrack.getMaxVolume()
        // The sign of AudioTrack.getMaxVolume is folded into 1, 0 or -1 by hand and added to a
        // base, which gives the key character for decodeTable.
        param.add(decodeTable(((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 36059).toChar(), 12 - KeyEvent.getDeadChar(0, 0), 10 - TextUtils.indexOf("", "", 0)).intern())
        samsungPay.getWalletInfo(param, WalletInfoListener(continuation, this))
    }

    /**
     * Shared failure path for the listeners. It reads an error message and an error code from the
     * optional Bundle, logs them with the caller's tag, and resumes the continuation with the
     * status and a combined text. It must run at most once per continuation, because resuming a
     * continuation twice throws IllegalStateException.
     */
    fun handleError(status: Int, message: Bundle?, continuation: Continuation<CallbackInfo>, tag: String) {
        val errorReasonMsg = message?.getString(decodeTable((View.getDefaultSize(0, 0) + 25569).toChar(), 17 - TextUtils.indexOf("", '0', 0), degreesSign() + 22).intern())
        val errorReason = message?.getInt(decodeString("", View.MeasureSpec.getSize(0)).intern())
        // When message is null, both looked-up values are null and the log shows "null" for them
        // instead of failing.
        HttpLogger.log("SamsungPay: $tag: error code = $status\n                         , errorReasonMsg =  $errorReasonMsg\n                        , errorReason =  $errorReason")
        // Maps the numeric status to a readable constant name for the CallbackInfo text.
        val constantName = SpayConstantNames.getInstance().getConstantName(status)
        val reasonMessage = message?.getString(decodeTable((KeyEvent.keyCodeFromString("") + 25569).toChar(), ExpandableListView.getPackedPositionChild(0L) + 19, TextUtils.indexOf("", "") + 22).intern())
        val reason = message?.getInt(decodeString("", Process.getElapsedCpuTime().sign - 1).intern())
        // The result text joins the constant name, message and code with ", ", so a missing Bundle
        // gives something like "NAME, null, null".
        continuation.resume(CallbackInfo(status, "$constantName, $reasonMessage, $reason"))
    }

    /**
     * Returns the sign (1, 0 or -1) of a converted coordinate and is used only as an offset inside
     * handleError's decodeTable call.
     */
    private fun degreesSign(): Int {
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        return if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
    }

    /**
     * Wraps the token in a Bundle under a built key and builds AddCardInfo from the provider's
     * lookup of type and originalName. It then suspends until AddCardCallback resumes. Unlike the
     * other suspend calls, it does not pass the wallet itself, so this path does not reach
     * handleError through that argument.
     */
    suspend fun addCard(token: String, type: String, originalName: String, context: Context) = suspendCoroutine<CallbackInfo> { continuation ->
        val param = Bundle()
        param.putString(decodeTable(KeyEvent.normalizeMetaState(0).toChar(), 16 - TextUtils.getTrimmedLength(""), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 40).intern(), token)
        val cardInfo = AddCardInfo(provider.getLookupKey(type), provider.getDeviceName(originalName), param)
        cardManager = provider.getCardManager(context)
        // The token itself is masked in the log; only the derived card type and provider name are
        // written out.
        HttpLogger.log("SamsungPay: token  = ***")
        HttpLogger.log("SamsungPay: cardType for $type = ${provider.getLookupKey(type)}")
        HttpLogger.log("SamsungPay: tokenProvider for $originalName = ${provider.getDeviceName(originalName)}")
        cardManager.addCard(cardInfo, AddCardCallback(continuation))
    }

    /**
     * Fire-and-forget: activateSamsungPay gives no result back here, so the caller cannot tell
     * whether activation happened.
     */
    fun activateSamsungPay(context: Context) {
        HttpLogger.log(decodeTable((SystemClock.uptimeMillis().sign + 52688).toChar(), 29 - KeyEvent.getModifierMetaStateMask().toByte(), 56 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).intern())
        samsungPay = provider.getSamsungPay(context)
        samsungPay.activateSamsungPay()
    }

    /**
     * Like activateSamsungPay, it refreshes samsungPay from the given context first and returns at
     * once.
     */
    fun openUpdatePage(context: Context) {
        HttpLogger.log(decodeTable((4920 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(), Drawable.resolveOpacity(0, 0) + 26, Color.argb(0, 0, 0, 0) + 86).intern())
        samsungPay = provider.getSamsungPay(context)
        samsungPay.goToUpdatePage()
    }

    companion object {
        @JvmField
        val NAME_BYTES = byteArrayOf()
        const val NAME_SEED = 81
        /**
         * Read by decodeString in two ways: XORed with a constant to seed StringDecoder.expand,
         * and passed as is to the per-character helper.
         */
        private const val STRING_KEY = 3647480766242581125L
        private val CHAR_TABLE = charArrayOf()
        /**
         * Passed unchanged to the reflected mixing helper for every character decodeTable
         * produces.
         */
        private const val TABLE_KEY = 3583278835455177240L

        // Decodes an obfuscated string literal through the reflectively resolved helpers.
        private fun decodeString(encoded: String?, seed: Int): String {
            val source = encoded?.toCharArray()
            val state = StringDecoder()
            // expand returns the working buffer. Its first four characters are only used as a
            // repeating XOR pad and are dropped from the result.
            val chars: CharArray = StringDecoder.expand(STRING_KEY xor 0xa4845e707fd12647UL.toLong(), source, seed)
            // Starts after the four pad characters. state.offset then counts output positions from
            // zero.
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                val position = state.index
                // Each character is XORed with pad character index % 4 before the helper sees it.
                // For example, position 6 uses pad character 2.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = STRING_KEY
                val decoded: Char
                try {
                    // The resolved Method is cached under a fixed int key, so class loading and
                    // name building happen only on the first character of the first call.
                    var method = ReflectionCache.methods[95825501]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 36,
                            TextUtils.getTrimmedLength("") + 1534,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>
                        val nameSeed: Byte = 2
                        val nameShift = (nameSeed - 2).toByte()
                        method = type.getMethod(decodeName(nameSeed, nameShift.toShort(), nameShift.toShort()), Long::class.java, Long::class.java, Long::class.java)
                        ReflectionCache.methods.put(95825501, method)
                    }
                    decoded = (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (t: Throwable) {
                    // Reflection wraps the helper's own exception in InvocationTargetException;
                    // rethrowing its cause lets the real error propagate.
                    throw t.cause ?: t
                }
                chars[position] = decoded
                try {
                    var method = ReflectionCache.methods[184394216]
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = ReflectionCache.loadClass(Color.alpha(0) + 35,
                            541 - globalActionKeyTimeout.sign,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()) as Class<*>
                        val nameSeed = (NAME_SEED and 7).toByte()
                        val nameShift = (nameSeed - 1).toByte()
                        method = type.getMethod(decodeName(nameSeed, nameShift.toShort(), nameShift.toShort()), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Skips the four pad characters, so a buffer of length n gives a string of n - 4
            // characters.
            return String(chars, 4, chars.size - 4)
        }

        // Decodes a string stored in the character table.
        private fun decodeTable(key: Char, length: Int, offset: Int): String {
            // Works in two passes. The first turns each table character into a long through two
            // reflected helpers, and the second narrows those longs to chars.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // Reads length consecutive entries starting at offset, so offset + length must not
                // exceed CHAR_TABLE's size.
                val ch = CHAR_TABLE[offset + state.index]
                val mapped: Long
                try {
                    var method = ReflectionCache.methods[999228525]
                    if (method == null) {
                        val type = ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                            1499 - TextUtils.getOffsetAfter("", 0),
                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 17037).toChar()) as Class<*>
                        val nameSeed: Byte = 0
                        method = type.getMethod(decodeName(nameSeed, nameSeed.toShort(), nameSeed.toShort()), Int::class.java)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    mapped = (method as Method).invoke(null, ch.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val index = state.index.toLong()
                val tableKey = TABLE_KEY
                val mixed: Long
                try {
                    var method = ReflectionCache.methods[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(35 - View.MeasureSpec.getSize(0),
                            138 - TextUtils.getCapsMode("", 0, 0),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()) as Class<*>
                        val nameSeed: Byte = 5
                        val nameShift = (nameSeed - 5).toByte()
                        method = type.getMethod(decodeName(nameSeed, nameShift.toShort(), nameShift.toShort()), Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    // The mixed value depends on the mapped char, its position, TABLE_KEY and the
                    // key character, so the same table slice decodes differently for a different
                    // key.
                    mixed = (method as Method).invoke(null, mapped, index, tableKey, key.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                values[position] = mixed
                try {
                    // Uses the same cache key as the second loop, so the stepping helper is
                    // resolved once and shared by both passes.
                    var method = ReflectionCache.methods[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(34 - MotionEvent.axisFromString(""),
                            1816 - KeyEvent.getModifierMetaStateMask().toByte(),
                            (53293 - TextUtils.indexOf("", '0')).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            val chars = CharArray(length)
            // Resets the shared state so the narrowing pass walks the same positions from zero.
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each mixed long.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods[-1155208053]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(View.resolveSize(0, 0) + 35,
                            TextUtils.indexOf("", "", 0, 0) + 1817,
                            ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 53294).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            return String(chars)
        }

        // Builds a reflected method name from the name bytes.
        private fun decodeName(seed: Byte, shift: Short, size: Short): String {
            val source = NAME_BYTES
            // Every caller passes a size of 0, which gives a length of 1. The first byte is then
            // the whole name, and the loop body never runs.
            val length = 1 - size * 4
            var position = 3 - shift * 3
            var value = seed + 117
            val out = ByteArray(length)
            val last = length - 1
            var index = 0
            out[index] = value.toByte()
            // Each further byte is the previous value plus the next NAME_BYTES entry, so the name
            // is a running sum that starts at seed + 117.
            while (index != last) {
                position++
                index++
                value = source[position] + value
                out[index] = value.toByte()
            }
            // Each byte is read as unsigned, from 0 to 255, so negative bytes become characters in
            // the upper half of that range rather than sign-extended values.
            return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
        }
    }
}
