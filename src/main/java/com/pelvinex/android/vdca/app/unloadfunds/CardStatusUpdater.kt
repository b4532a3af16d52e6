/*
 * Starts a card-status update on the view model's coroutine scope and reports the outcome through
 * a ViewCallback, raising the loading flag before the service call and clearing it in every
 * branch. On success it logs a message, replaces the status of the stored CardStatus for the card
 * through CardEligibility.resolveStatus and resets the callback; on failure or any other response
 * it passes the result or null to onSelected. Log text for the success and fallback paths comes
 * from decryptString, which writes into slot 0 of a one-element array instead of returning.
 * Reflected Method objects are kept in ReflectionCache.methodCache under fixed keys and reused on
 * later calls.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.cardrules.CardEligibility
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payments.CardStatusService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method
import kotlinx.coroutines.launch

object CardStatusUpdater {
    /**
     * Read by decodeKey, which subtracts successive bytes from a running offset.
     */
    private var keyBytes: ByteArray? = ByteArray(0)
    private var keyLength = 15
    /**
     * Each assignment to stateA or stateB is taken modulo 128, and both start in range, so they
     * stay within 0..127.
     */
    private var stateA = 0
    private var stateB = 1
    /**
     * Selects the byte-source branch of decryptString; when false, flagF chooses between the
     * char-source and index branches.
     */
    private var flagJ = true
    private var flagF = true
    /**
     * Passed through a reflected int-to-int method to get the value subtracted from every output
     * char.
     */
    private var seed = 904479283
    /**
     * When non-null, each call maps every char into a fresh array before use, leaving this field
     * unchanged.
     */
    private var charTable: CharArray? = CharArray(0)

    @JvmStatic
    fun updateCardStatus(viewModel: TransferViewModel, cardId: String, refresh: Boolean, callback: ViewCallback) {
        // A new service is built on every call from freshly created app info and eligibility
        // state.
        val cardStatusService = CardStatusService(
            AppInfoFactory.createAppInfo(),
            AppInfoFactory.createEligibilityState()
        )

        viewModel.viewModelScope.launch {
            viewModel.loading.value = true
            // The stored current card id is sent together with the target cardId.
            val currentCardId = AppContainer.getInstance().appSettings.getCurrentCardId()
            when (val response = cardStatusService.updateCardStatus(currentCardId, cardId, refresh)) {
                is ApiResponse.Success -> {
                    val caller = viewModel.logTag
                    val decoded = arrayOfNulls<Any>(1)
                    // decoded[0] is cast to String on the next line, so decryptString must fill it
                    // on this path or the cast fails.
                    decryptString("", null, null, 126 - TextUtils.lastIndexOf("", '0', 0, 0), decoded)
                    DebugLog.printWarning(caller, (decoded[0] as String).intern())
                    viewModel.loading.value = false
                    val cardStatus: CardStatus = AppContainer.getInstance().appSettings.getCardStatus(cardId)
                    // resolveStatus sees the refresh flag and the existing object, and its result
                    // overwrites that object's status after loading is cleared.
                    cardStatus.status = CardEligibility.resolveStatus(refresh, cardStatus)
                    callback.reset()
                }
                is ApiResponse.Failure -> {
                    val caller = viewModel.logTag
                    DebugLog.printWarning(caller,
                        "updateCardStatusService fail " + StringDecoder.extractCode(response.result))
                    viewModel.loading.value = false
                    // The failure payload is passed through unchanged, unlike the fallback branch
                    // which passes null.
                    callback.onSelected(response.result)
                }
                else -> {
                    val caller = viewModel.logTag
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val decoded = arrayOfNulls<Any>(1)
                    decryptString("", null, null,
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 126, decoded)
                    DebugLog.printWarning(caller, (decoded[0] as String).intern())
                    viewModel.loading.value = false
                    callback.onSelected(null)
                }
            }
        }
    }

    // Decodes an obfuscated string through the (reflectively transformed) character table into dataOut[0].
    private fun decryptString(byteSource: String?, indices: IntArray?, charSource: String?, encDecLength: Int, dataOut: Array<Any?>) {
        // Only one source is read, chosen by flagJ and flagF; the chosen one is dereferenced with
        // !!, so it must be non-null.
        val charArray = charSource?.toCharArray()
        val byteArrayISO88591 = byteSource?.toByteArray(Charsets.ISO_8859_1)
        val decodeState6 = DecodeState6()

        var table = this.charTable
        if (table != null) {
            val length = table.size
            val newArr = CharArray(length)
            stateB = (stateA + 7) % 128
            for (idx in 0 until length) {
                stateB = (stateA + 31) % 128
                val decodedChar = table[idx]
                val charValue = try {
                    // The class comes from loadClass with three computed arguments, and the method
                    // name is built by decodeKey.
                    var method = ReflectionCache.methodCache[759987564]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val type = ReflectionCache.loadClass(
                            37 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            android.os.Process.getGidForName("") + 1571,
                            (-1 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        // With count 0 the buffer holds one byte, so the name is a single
                        // character and keyBytes is never read.
                        decodeKey(zero, zero.toShort(), zero, nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[759987564] = method
                    }
                    (method as Method).invoke(null, decodedChar.code) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause surfaces the reflected method's own exception rather
                    // than its invocation wrapper.
                    throw e.cause ?: e
                }
                newArr[idx] = charValue
            }
            table = newArr
        }

        val intB = seed
        // intC is subtracted from each looked-up table char in all three branches.
        val intC = try {
            var method = ReflectionCache.methodCache[-395127224]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 34,
                    Color.rgb(0, 0, 0) + 16778999,
                    (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[-395127224] = method
            }
            (method as Method).invoke(null, intB) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        if (flagJ) {
            // Output index i reads input at length-1-i, so the result is reversed: with length 3,
            // index 0 reads byte 2.
            decodeState6.length = byteArrayISO88591!!.size
            val decrypted = CharArray(decodeState6.length)
            decodeState6.index = 0
            while (decodeState6.index < decodeState6.length) {
                // The signed byte plus encDecLength indexes the table; this loop never advances
                // index itself, so progress depends on the reflected call that receives
                // decodeState6.
                decrypted[decodeState6.index] =
                    (table!![byteArrayISO88591[decodeState6.length - 1 - decodeState6.index] + encDecLength].code - intC).toChar()
                try {
                    var method = ReflectionCache.methodCache[864139522]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - TextUtils.lastIndexOf("", '0'),
                            ImageFormat.getBitsPerPixel(0) + 1853,
                            TextUtils.getOffsetBefore("", 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[864139522] = method
                    }
                    (method as Method).invoke(null, decodeState6, decodeState6)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            dataOut[0] = String(decrypted)
        } else {
            if (flagF) {
                // In this branch the char code minus encDecLength is the table index, again read
                // in reverse order.
                decodeState6.length = charArray!!.size
                val decrypted = CharArray(decodeState6.length)
                decodeState6.index = 0
                while (decodeState6.index < decodeState6.length) {
                    stateA = (stateB + 85) % 128
                    decrypted[decodeState6.index] =
                        (table!![charArray[decodeState6.length - 1 - decodeState6.index].code - encDecLength].code - intC).toChar()
                    try {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = (ReflectionCache.loadClass(
                                Color.argb(0, 0, 0, 0) + 35,
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1851,
                                KeyEvent.normalizeMetaState(0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, decodeState6, decodeState6)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                dataOut[0] = String(decrypted)
                return
            }
            // Unlike the other branches, this loop advances index locally and makes no reflected
            // call.
            decodeState6.length = indices!!.size
            val decrypted = CharArray(decodeState6.length)
            decodeState6.index = 0
            stateA = (stateB + 51) % 128
            while (decodeState6.index < decodeState6.length) {
                decrypted[decodeState6.index] =
                    (table!![indices[decodeState6.length - 1 - decodeState6.index] - encDecLength].code - intC).toChar()
                decodeState6.index++
            }
            dataOut[0] = String(decrypted)
            return
        }
    }

    // Builds a method name from keyBytes, starting at the given positions.
    private fun decodeKey(start: Byte, base: Short, count: Byte, dataOut: Array<Any?>) {
        // offset starts at base*2+71 and pos at 3-start*4; the buffer holds count*2+1 bytes.
        var offset = base * 2 + 71
        var pos = 3 - start * 4
        val data = keyBytes
        val buffer = ByteArray(count * 2 + 1)
        val maxIdx = buffer.size - 1
        var idx = 0
        if (data == null) {
            // With no key data, offset is shifted by -pos before the first byte is written.
            offset = -pos + offset
        }
        while (true) {
            pos++
            buffer[idx] = offset.toByte()
            // Breaking before the subtraction means the last written byte never reads a further
            // key byte.
            if (idx == maxIdx) break
            idx++
            offset = -data!![pos] + offset
        }
        // ISO-8859-1 turns each byte into exactly one char, so the name length equals the buffer
        // size.
        dataOut[0] = String(buffer, Charsets.ISO_8859_1)
    }
}
