/*
 * Requests a provisioning response for a token, hands its body to TokenRepository for parsing, and
 * returns whether provisioning went through. If parsing succeeds and the card is the default one,
 * it updates the stored card, marks it as default and sends an in-app broadcast. If parsing fails,
 * or the request fails, it removes that stored card instead. Log texts, the broadcast action and
 * the extra key are all built at call time by decodeString. decodeString runs a pairwise table
 * substitution, using helpers it looks up by reflection through ReflectionCache, with method names
 * produced by decodeBytesToString from packedKeyBytes.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelvinex.android.vdca.app.cache3.CardStore
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.provisioning7.ProvisionResponseService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.schedule.ReplenishWorker2
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionResponse
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method

class TokenProvisioner {

    /**
     * Returns true when the body parses or when the response is neither Success nor Failure. It
     * returns false on a parse failure or a Failure, and only in those two cases is the card
     * removed, and only when isDefaultCard is set.
     */
    suspend fun provisionToken(vProvisionedTokenId: String, provisionedTokenId: String, isDefaultCard: Boolean = false): Boolean {
        val response: ApiResponse<ProvisionResponse> = ProvisionResponseService().requestProvisionResponse("", vProvisionedTokenId)

        return when (response) {
            is ApiResponse.Success -> {
                // The parse result alone picks the branch; the HTTP-level success of the response
                // is not enough.
                if (TokenRepository.parseProvisionResponse(response.body, vProvisionedTokenId)) {
                    val tag = ReplenishWorker2.getEmpty()
                    // decodeString returns nothing and instead stores its String in slot 0 of this
                    // one-element array, which is then cast back and interned.
                    val message = arrayOfNulls<Any>(1)
                    decodeString((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 33,
                        ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 23).toByte(), "", message)
                    LogUtil.printInfo(tag, (message[0] as String).intern())
                    if (isDefaultCard) {
                        // If no card is stored under provisionedTokenId, the null-safe call below
                        // skips the assignment and the method still goes on to the default-card
                        // check.
                        val cardDetail: CardDetail? = CardStore.getCard(provisionedTokenId)
                        cardDetail?.vProvisionedTokenID = vProvisionedTokenId
                        // Setting the default card and sending the broadcast both depend on this
                        // check; when it is false the method still returns true without either
                        // happening.
                        if (CardUtils.matchesDecodedValue(CryptoClientRegistry.getClient())) {
                            TokenRepository.setDefaultCard(provisionedTokenId)
                            val action = arrayOfNulls<Any>(1)
                            decodeString(Color.alpha(0) + 33, ((Process.myPid() shr 22) + 106).toByte(), "", action)
                            // Both the action string and the extra key come from decodeString, so
                            // a receiver must register for the same decoded action to receive this
                            // intent.
                            val intent = Intent((action[0] as String).intern())
                            val extraKey = arrayOfNulls<Any>(1)
                            decodeString(View.combineMeasuredStates(0, 0) + 12,
                                (Process.getElapsedCpuTime().compareTo(0L) + 81).toByte(), "", extraKey)
                            intent.putExtra((extraKey[0] as String).intern(), provisionedTokenId)
                            // LocalBroadcastManager delivers only to receivers registered in this
                            // process, using the context held by SdkConfig.
                            LocalBroadcastManager.getInstance(SdkConfig.context).sendBroadcast(intent)
                        }
                    }
                    true
                } else {
                    val tag = ReplenishWorker2.getEmpty()
                    val message = arrayOfNulls<Any>(1)
                    decodeString(28 - ExpandableListView.getPackedPositionType(0L),
                        (94 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toByte(), "", message)
                    LogUtil.printDebug(tag, (message[0] as String).intern())
                    if (isDefaultCard) {
                        // Removal happens only for a default-card request, so a failed parse for
                        // any other card leaves the store unchanged.
                        CardStore.removeCard(provisionedTokenId)
                    }
                    false
                }
            }

            is ApiResponse.Failure -> {
                // The failure path mirrors the parse-failure path: one debug log, a conditional
                // card removal, and a false result.
                val tag = ReplenishWorker2.getEmpty()
                val message = arrayOfNulls<Any>(1)
                decodeString(-16777188 - Color.rgb(0, 0, 0),
                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 93).toByte(), "", message)
                LogUtil.printDebug(tag, (message[0] as String).intern())
                if (isDefaultCard) {
                    CardStore.removeCard(provisionedTokenId)
                }
                false
            }

            else -> true
        }
    }

    companion object {
        @JvmField
        var packedKeyBytes: ByteArray? = ByteArray(0)
        @JvmField
        val decodeSeed = 93
        /**
         * Substitution grid stored row by row. decodeString never uses it directly: each call maps
         * every char through a reflected method into a fresh copy, so this field itself is never
         * changed.
         */
        private var alphabetTable: CharArray? = CharArray(0)
        /**
         * Mapped through the same reflected method as the table, and the code of the result
         * becomes the row width of the grid.
         */
        private var keyChar: Char = '\uf196'

        // Decodes an obfuscated string pairwise against the alphabet table and writes it to out[0].
        private fun decodeString(length: Int, key: Byte, encoded: String?, out: Array<Any?>) {
            // Whenever length is above 0, encoded must supply at least length chars, because the
            // reads below use !! and index straight into this array.
            val chars = encoded?.toCharArray()
            // A fresh state object per call carries the current position, the pair of chars and
            // their rows and columns; it is passed whole to the reflected helpers.
            val state = CipherState()
            var table = alphabetTable
            if (table != null) {
                val source = table
                val decodedTable = CharArray(source.size)
                for (index in source.indices) {
                    decodedTable[index] = try {
                        // The lookup is cached under a fixed integer key and shared with the
                        // key-char lookup below, so whichever runs first resolves and stores the
                        // method and later calls reuse it.
                        var method = ReflectionCache.methodCache[724723540]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass((ViewConfiguration.getScrollBarSize() shr 8) + 42,
                                932 - TextUtils.getCapsMode("", 0, 0),
                                (TextUtils.lastIndexOf("", '0', 0, 0) + 19644).toChar()) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesToString(0, 1, 0, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[724723540] = method
                        }
                        (method as Method).invoke(null, source[index].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps any exception from the target in
                        // InvocationTargetException, so rethrowing the cause surfaces the helper's
                        // own exception.
                        throw e.cause ?: e
                    }
                }
                // Only the local copy is replaced; a null alphabetTable leaves table null, and any
                // later table!! access then throws.
                table = decodedTable
            }

            val decodedKey = try {
                var method = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val cls = ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L) + 42,
                        AudioTrack.getMinVolume().compareTo(0.0f) + 932,
                        (SystemClock.elapsedRealtimeNanos().compareTo(0L) + 19642).toChar()) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytesToString(0, 1, 0, name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[724723540] = method
                }
                (method as Method).invoke(null, keyChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The width converts a (row, column) pair to a flat index as row * tableWidth +
            // column, and is also the modulus for column wrap-around.
            val tableWidth = decodedKey.code

            val result = CharArray(length)
            val evenLength: Int
            // An odd length leaves one unpaired final char, decoded by subtracting the key. For
            // example, length 5 gives evenLength 4, and result[4] = chars[4] - key.
            if (length % 2 != 0) {
                evenLength = length - 1
                result[evenLength] = (chars!![evenLength].code - key).toChar()
            } else {
                evenLength = length
            }
            if (evenLength > 1) {
                state.position = 0
                while (state.position < evenLength) {
                    state.firstChar = chars!![state.position]
                    state.secondChar = chars[state.position + 1]
                    // A pair of identical chars skips the table and has the key subtracted from
                    // each char, as the odd tail does.
                    if (state.firstChar == state.secondChar) {
                        result[state.position] = (state.firstChar.code - key).toChar()
                        result[state.position + 1] = (state.secondChar.code - key).toChar()
                    } else {
                        // The row and column fields used by the branches below are read from state
                        // after this call returns; the Int result is compared with secondColumn to
                        // pick the case.
                        val lookedUpColumn = try {
                            var method = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(34 - MotionEvent.axisFromString(""),
                                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 653,
                                    (AudioTrack.getMaxVolume().compareTo(0.0f) + 4391).toChar()) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeBytesToString(0, 2, 0, name)
                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(null, state, state, tableWidth, state, state, tableWidth,
                                state, state, tableWidth, state, state, tableWidth, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // In this case the first index comes from another reflected helper, while
                        // the second is computed directly from the second char's row and column.
                        if (lookedUpColumn == state.secondColumn) {
                            val firstIndex = try {
                                var method = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val cls = ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode() shr 16) + 43,
                                        AudioTrack.getMaxVolume().compareTo(0.0f) + 419,
                                        (8634 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeBytesToString(0, 0, 0, name)
                                    method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.methodCache[582223352] = method
                                }
                                (method as Method).invoke(null, state, state, tableWidth, tableWidth, state, state,
                                    tableWidth, tableWidth, state, tableWidth, state) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * tableWidth + state.secondColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: each column steps one place left and wraps. With width 5,
                            // column 0 becomes (0 + 5 - 1) % 5 = 4 and column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + tableWidth - 1) % tableWidth
                            state.secondColumn = (state.secondColumn + tableWidth - 1) % tableWidth
                            val firstIndex = state.firstRow * tableWidth + state.firstColumn
                            val secondIndex = state.secondRow * tableWidth + state.secondColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        } else {
                            // Different rows and columns: the chars swap columns and keep their
                            // rows. With width 5, first (row 1, column 3) and second (row 2,
                            // column 0) give indices 1*5+0 = 5 and 2*5+3 = 13.
                            val firstIndex = state.firstRow * tableWidth + state.secondColumn
                            val secondIndex = state.secondRow * tableWidth + state.firstColumn
                            result[state.position] = table!![firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        }
                    }
                    state.position += 2
                }
            }
            // The XOR runs over every output char after substitution, including the odd tail and
            // equal pairs, so no path skips it.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        // Builds a short name from the packed key bytes; each byte becomes one char with a zero high byte.
        private fun decodeBytesToString(start: Short, adjust: Short, size: Int, out: Array<Any?>) {
            // Every call in this class passes size 0, which gives count 1. The loop then stores
            // the starting value and returns on its first pass, so packedKeyBytes is never indexed
            // and the name is one char.
            val count = 1 - size * 4
            val source = packedKeyBytes
            // Reading starts at byte 4 when start is 0 and shifts back 4 bytes for each unit of
            // start.
            var position = 4 - start * 4
            var value = 68 - adjust
            val bytes = ByteArray(count)
            val last = count - 1
            var index = 0
            // With no key bytes the start value becomes position + last instead of 68 - adjust,
            // and position moves one step ahead.
            if (source == null) {
                val previous = position
                position++
                value = previous + last
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xFF maps negative bytes to codes 128 to 255 rather than
                    // sign-extending them into high chars.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                // For outputs longer than one char, each further byte is the previous value plus
                // the next packed byte, a running sum truncated to a byte on storage.
                value += source!![position]
                position++
                index++
            }
        }
    }
}
