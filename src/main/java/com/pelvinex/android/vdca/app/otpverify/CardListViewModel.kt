/*
 * Builds the list of SDK cards that can be used for payment. For each card in the SDK card map it
 * copies the nickname saved in app settings onto the card and logs the token id and last four
 * digits under tags built by decodeTag. It keeps a card only when its provisioned token id is
 * non-null and TokenRepository reports it active. decodeTag turns its input into a tag string
 * through StringDecoder, then rewrites each character through two static methods it finds by
 * reflection and caches in ReflectionCache.methodCache. buildMethodName supplies the names of
 * those methods. All mutable state sits in the companion and is shared by every instance.
 */
package com.pelvinex.android.vdca.app.otpverify

import android.app.Application
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.payinstore.SdkHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method

/**
 * Holds no per-instance state, so all instances give the same list for the same SDK and settings
 * state.
 */
class CardListViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Get card list have vProvisionTokenId
     */
    private val payableCardList: List<CardDetail>
        get() {
            // The map is read again on every access, so each read of payableCardList rebuilds the
            // list and sets the nicknames again.
            val cardMap = SdkHolder.getSdk().cardMap
            val result = ArrayList<CardDetail>()
            val appContainer = AppContainer.getInstance()
            for (card in cardMap.values) {
                // When settings hold no instrument for this panGuid, null is passed to
                // setNickname.
                val oldInstrument = appContainer.appSettings.getPaymentInstrument(card.panGuid)
                card.setNickname(oldInstrument?.nickname)
                val vProvisionTokenId = card.vProvisionedTokenID
                val tokenTag = arrayOfNulls<Any>(1)
                // Thread ids below 2^22 (4194304) shift to 0, so the key is usually 0.
                decodeTag("", Process.myTid() shr 22, tokenTag)
                DebugLog.printWarning(
                    (tokenTag[0] as String).intern(),
                    "vProvisionedTokenId = " + card.vProvisionedTokenID
                )
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val cardTag = arrayOfNulls<Any>(1)
                // Thread CPU time is never below -1, so compareTo returns 1 and the key is 1 - 1 =
                // 0.
                decodeTag("", currentThreadTimeMillis.compareTo(-1L) - 1, cardTag)
                DebugLog.printWarning(
                    (cardTag[0] as String).intern(),
                    "card nickname and last4digit = " + card.getLast4()
                )
                // A card with a null token id is never added; it only moves the counter in the
                // else branch.
                if (vProvisionTokenId != null) {
                    // The scan counters stay in 0..127 because of the modulo, and they only feed
                    // one another.
                    scanTock = (scanTick + 29) % 128
                    if (TokenRepository.isTokenActiveForVProvisionedId(
                            vProvisionTokenId
                        )
                    ) {
                        scanTick = (scanTock + 53) % 128
                        val validTokenTag = arrayOfNulls<Any>(1)
                        // The empty string holds no '0', so lastIndexOf returns -1 and the key is
                        // -1 - (-1) = 0.
                        decodeTag("", -1 - TextUtils.lastIndexOf("", '0', 0), validTokenTag)
                        DebugLog.printWarning(
                            (validTokenTag[0] as String).intern(), "valid vProvisionedTokenId = "
                                    + card.vProvisionedTokenID
                        )
                        val validCardTag = arrayOfNulls<Any>(1)
                        decodeTag("", TextUtils.getOffsetAfter("", 0), validCardTag)
                        DebugLog.printWarning(
                            (validCardTag[0] as String).intern(), "valid card nickname and last4digit = "
                                    + card.getLast4()
                        )
                        // The result keeps the iteration order of cardMap.values.
                        result.add(card)
                    }
                } else {
                    scanTock = (scanTick + 21) % 128
                }
            }
            scanTick = (scanTock + 65) % 128
            return result
        }

    /**
     * Each call runs the full scan again, with its settings lookups and token checks, rather than
     * returning a cached list.
     */
    fun loadPayableCards(): List<CardDetail> {
        // Only cards whose provisioned token is active
        val cardsFromMap = payableCardList
        return cardsFromMap
    }

    companion object {
        /**
         * JvmField makes this a plain static field; it is the byte source that buildMethodName
         * reads.
         */
        @JvmField
        var methodNameBytes: ByteArray? = null

        @JvmField
        var methodNameSeed = 0

        /**
         * These counters update one another modulo 128; no returned value depends on them.
         */
        private var decodeTick = 0
        private var decodeTock = 1
        private var scanTick = 0
        private var scanTock = 1
        /**
         * XORed with a constant to form the StringDecoder.transform key, and passed as the third
         * argument of the per-character method.
         */
        private var keySeed = 8551399678997805583L

        /**
         * Runs when the class is first used, so methodNameBytes and methodNameSeed are set before
         * payableCardList can call decodeTag.
         */
        init {
            initFields()
        }

        /** Decodes an encoded log tag into out[0]. */
        private fun decodeTag(text: String?, key: Int, out: Array<Any?>) {
            // Every call site passes "", so chars is an empty array; null is only used when text
            // is null.
            val chars: CharArray?
            if (text != null) {
                chars = text.toCharArray()
                decodeTick = (decodeTock + 51) % 128
            } else {
                chars = null
            }
            // position and dataPosition on this object act as cursors. This loop body never
            // changes position, so the loop ends only if the second reflected call advances it.
            val state = StringDecoder()
            val decoded = StringDecoder.transform(keySeed xor 0xa4845e707fd12647uL.toLong(), chars, key)
            // The first four characters act as a key block: they are mixed into each later
            // character and left out of the result.
            state.position = 4
            while (state.position < decoded.size) {
                decodeTock = (decodeTick + 55) % 128
                state.dataPosition = state.position - 4
                val target = state.position
                // Each character is XORed with one of the first four, chosen by position % 4. For
                // example, position 6 uses decoded[2].
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val dataPosition = state.dataPosition.toLong()
                val seed = keySeed
                val charValue = try {
                    val args = arrayOf<Any?>(mixed, dataPosition, seed)
                    // The first call loads the class and looks up the method; later calls reuse
                    // the cached Method.
                    var method: Any? = ReflectionCache.methodCache[95825501]
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        // With a positive zoom timeout this gives 37 - 1 = 36; resolveOpacity(0,
                        // 0) returns 0, giving 1534; and indexOf on "" gives -1, so the char is 0.
                        val cls = ReflectionCache.loadClass(
                            37 - zoomControlsTimeout.compareTo(0L),
                            1534 - Drawable.resolveOpacity(0, 0),
                            (-1 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // With lengthSeed 0 the name length is 1 - 0 * 4 = 1, so buildMethodName
                        // returns before it reads methodNameBytes.
                        buildMethodName(first.toInt(), second, (second + 1).toByte().toInt(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[95825501] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // target was captured before the call, so the character is written at the index it
                // was computed for.
                decoded[target] = charValue
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache[184394216]
                    if (method == null) {
                        val first = View.MeasureSpec.getSize(0) + 35
                        val second = View.resolveSize(0, 0) + 540
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.loadClass(
                            first,
                            second,
                            (1 - elapsedRealtime.compareTo(0L)).toChar()
                        ) as Class<*>
                        // 183 and 1 = 1, so the arguments are (1, -1, 0), which again gives a
                        // one-character name.
                        val seedByte = (methodNameSeed and 1).toByte()
                        val offsetByte = (-seedByte).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildMethodName(seedByte.toInt(), offsetByte, (offsetByte + 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[184394216] = method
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
            // The first four characters are dropped; a decoded array shorter than 4 would give a
            // negative length here and throw.
            val result = String(decoded, 4, decoded.size - 4)
            decodeTick = (decodeTock + 47) % 128
            out[0] = result
        }

        /** Builds a reflected method name from [methodNameBytes] into out[0]. */
        private fun buildMethodName(seed: Int, offset: Byte, lengthSeed: Int, out: Array<Any?>) {
            // The name length is 1 - 4 * lengthSeed. Each later byte adds the next source byte,
            // starting after offset + 4, to a running value that starts at 119 - seed.
            var index = offset + 4
            var value = 119 - seed
            val length = 1 - lengthSeed * 4
            val source = methodNameBytes
            val result = ByteArray(length)
            var position: Int
            if (source == null) {
                // When there is no source, the start value becomes index + length.
                value = index + length
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name length equals
                    // length.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                val step = source!![index]
                position = next
                value = step + value
            }
        }

        /**
         * Called from the companion init block; calling it again resets both fields.
         */
        internal fun initFields() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 183
        }
    }
}
