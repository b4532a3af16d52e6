/*
 * Replenishes the payment tokens that are due, one after another, and confirms each replenishment
 * to the server. syncAllTokens gets the due keys from TokenRepository. For each key,
 * requestReplenishToken builds a request, sends it with ReplenishClient, gives a successful body
 * back to TokenRepository and then acknowledges it through ReplenishmentConfirmer; each failure
 * path returns false for that token. Some HTTP failures delete the card and ask the user to set up
 * pay in store again. Log tags and messages are rebuilt at runtime by companion helpers that call
 * static methods found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provisioning7.ReplenishClient
import com.pelvinex.android.vdca.app.provisioning7.ReplenishmentConfirmer
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.cache3.RepositoryHolder
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.schedule.ReplenishWorker
import com.pelvinex.app.vbaagent.R
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import com.pelvinex.mobileEnablement.payinstorerepo.model.ReplenishResponse
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method
import java.net.HttpURLConnection

/**
 * Replenishes payment tokens through the PayInStore token repository
 * and acknowledges each replenishment to the server.
 */
class TokenReplenisher {

    /**
     * Replenishes every token that is due for replenishment
     */
    suspend fun syncAllTokens() {
        // Each token request is awaited before the next one starts, so this returns only after
        // every due token has been tried.
        replenishAllKeys()
    }

    /**
     * Requests replenishment for a single token.
     * Flow:
     *   1. Get ReplenishRequest from TokenRepository
     *   2. Call API via ReplenishClient
     *   3. Process response via TokenRepository
     *   4. Acknowledge via ReplenishmentConfirmer
     */
    suspend fun requestReplenishToken(key: TokenKey): Boolean {
        // The tag is rebuilt on every call; decode interns it, so equal results share one String
        // instance.
        val tag = decode(
            signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)).toChar(),
            TextUtils.indexOf("", '0', 0) + 15,
            ExpandableListView.getPackedPositionGroup(0L)
        )
        
        // Without a server session nothing is looked up or sent, and the call reports failure at
        // once.
        if (!TokenRepository.isServerSessionAvailable) {
            DebugLog.printError(tag, decodeWithOptions("", false, intArrayOf()))
            return false
        }

        DebugLog.printWarning(tag, "requestReplenishToken for token key :: ${key.tokenId}")

        // The provisioned token id addresses the replenish call; acknowledgeToken repeats this
        // same lookup later.
        val vProvisionedTokenId = TokenRepository.getVProvisionedTokenId(key)
        
        val replenishRequest = TokenRepository.getReplenishRequest(key)
        // A null request means TokenRepository has nothing to send for this key, so the method
        // stops before any network call.
        if (replenishRequest == null) {
            DebugLog.printDebug(tag, decodeWithOptions("", false, intArrayOf()))
            return false
        }
        
        // The field is cleared on the request object itself, so both the log line below and the
        // body sent to ReplenishClient go without encryption metadata.
        replenishRequest.encryptionMetaData = null
        DebugLog.printInfo(tag, "requestReplenishToken: $replenishRequest")

        val response = ReplenishClient().replenish(vProvisionedTokenId, replenishRequest)

        val data: ReplenishResponse
        when (response) {
            is ApiResponse.Success -> {
                response.requestType
                response.statusCode
                // The cast expects a ReplenishResponse body; any other type throws
                // ClassCastException out of this suspend call instead of returning false.
                data = response.body as ReplenishResponse
            }
            is ApiResponse.Failure -> {
                val result = response.result
                DebugLog.printDebug(tag, decodeWithOptions("", false, intArrayOf()))
                // Only CallResult.Error carries a status code here: 400 passes the server message
                // on for inspection, 403 and 404 go straight to the reset prompt, and any other
                // code is dropped. Every other result kind is logged through HttpLogger.
                when (result) {
                    is CallResult.Error -> {
                        when (result.statusCode) {
                            HttpURLConnection.HTTP_BAD_REQUEST -> handleServerMessage(key, result.message)
                            HttpURLConnection.HTTP_FORBIDDEN -> showResetupPrompt(key)
                            HttpURLConnection.HTTP_NOT_FOUND -> showResetupPrompt(key)
                            else -> { }
                        }
                    }
                    else -> HttpLogger.logError(
                        decode(
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 51,
                            153 - signOf(SystemClock.uptimeMillis())
                        )
                    )
                }
                // Each failure branch ends with false after any prompt, so a failed replenishment
                // is never acknowledged.
                return false
            }
            else -> return false
        }
        
        DebugLog.printInfo(tag, decodeWithOptions("", true, intArrayOf()))
        
        // The repository takes in the response data; the flow goes on to acknowledgement only when
        // it reports success.
        val processSuccess = TokenRepository.processReplenishmentResponse2(key, data)
        if (!processSuccess) {
            DebugLog.printDebug(
                tag,
                decode(
                    (signOf(android.os.Process.getElapsedCpuTime()) + 4962).toChar(),
                    Color.blue(0) + 73,
                    TextUtils.lastIndexOf("", '0', 0) + 80
                )
            )
            return false
        } else {
            DebugLog.printDebug(
                tag,
                decode(
                    (1 - signOf(AudioTrack.getMaxVolume())).toChar(),
                    65 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)),
                    signOf(SystemClock.elapsedRealtime()) + 13
                )
            )
        }

        // The overall result is the acknowledgement's, so a response that was processed but not
        // confirmed still gives false.
        return acknowledgeToken(key)
    }

    /**
     * Fetches list of all tokens due for replenishment, or null when there are none
     */
    private fun fetchReplenishKeys(): List<TokenKey>? {
        val tag = ReplenishWorker.getTag()
        DebugLog.printWarning(tag, decodeWithOptions("", true, intArrayOf()))
        
        // An empty active status list skips the due-token query entirely.
        if (TokenRepository.getActiveRepoStatus().isNotEmpty()) {
            val tokenKeysDueForReplenish = TokenRepository.getTokensDueForReplenish()
            if (tokenKeysDueForReplenish.isNotEmpty()) {
                DebugLog.printWarning(
                    ReplenishWorker.getTag(),
                    "getReplenishTokenListFromVtsSdk :: token keys list size :: ${tokenKeysDueForReplenish.size}"
                )
                return tokenKeysDueForReplenish
            }
        }
        // Null stands both for an inactive repository and for no due tokens, so callers cannot
        // tell these two cases apart.
        return null
    }

    /**
     * Iterates through all eligible tokens and requests replenishment
     */
    private suspend fun replenishAllKeys() {
        val tokenKeysList = fetchReplenishKeys()
        // isNullOrEmpty covers both null and an empty list, although fetchReplenishKeys returns
        // either a non-empty list or null.
        if (!tokenKeysList.isNullOrEmpty()) {
            DebugLog.printWarning(
                ReplenishWorker.getTag(),
                "Triggered by VDCA, Replenish token keys list size :: ${tokenKeysList.size}"
            )
            // Tokens are handled one at a time in list order. A false result is only logged and
            // the loop goes on, but an exception thrown inside ends it.
            for (tokenKey in tokenKeysList) {
                replenishToken(tokenKey)
            }
        } else {
            DebugLog.printWarning(
                ReplenishWorker.getTag(), 
                decode(
                    (Color.alpha(0) + 16339).toChar(),
                    42 - signOf(SystemClock.currentThreadTimeMillis(), -1L),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 250
                )
            )
        }
    }

    /**
     * Requests replenishment for one token and logs the outcome
     */
    private suspend fun replenishToken(tokenKey: TokenKey) {
        val isSuccess = requestReplenishToken(tokenKey)
        // The result only chooses which message is logged; nothing is retried.
        if (isSuccess) {
            DebugLog.printInfo(ReplenishWorker.getTag(), decodeWithOptions("", true, intArrayOf()))
        } else {
            DebugLog.printDebug(
                ReplenishWorker.getTag(),
                decode(
                    signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)).toChar(),
                    25 - Color.red(0),
                    292 - signOf(ViewConfiguration.getGlobalActionKeyTimeout())
                )
            )
        }
    }

    /**
     * Removes the token's card and asks the user to set up pay in store again
     */
    private fun showResetupPrompt(tokenKey: TokenKey) {
        // The last four digits and the provisioned id are both read from the token data before the
        // card is deleted just below.
        val tokenData = TokenRepository.getTokenData2(tokenKey)
        val paymentInstrumentLast4 = tokenData.paymentInstrumentLast4
        val vProvisionedTokenId = tokenData.vProvisionedTokenID

        // The card is deleted whether or not a repository is registered to show the message.
        TokenRepository.handleCbpCardDeletionWithProvisionTokenId(vProvisionedTokenId)

        val repository = RepositoryHolder.repository
        // With no repository in RepositoryHolder the user sees no prompt, although the card is
        // already gone.
        if (repository != null) {
            val message1 = SdkConfig.context.getString(R.string.cbp_set_up_pay_in_store_again)
            // The last four digits fill the placeholder in the string resource and are also passed
            // to onResult on their own.
            val message = String.format(message1, paymentInstrumentLast4)
            repository.onResult(message, paymentInstrumentLast4)
        }
    }

    /**
     * Handles server error messages during replenishment
     */
    private fun handleServerMessage(key: TokenKey, message: String?) {
        // A null message does nothing. Otherwise the prompt appears only if the message contains
        // the decoded marker text.
        message?.let {
            if (message.contains(decodeWithOptions("", true, intArrayOf()))) {
                showResetupPrompt(key)
            }
        }
    }

    /**
     * Acknowledges successful token replenishment to the server
     */
    private suspend fun acknowledgeToken(tokenKey: TokenKey): Boolean {
        val vProvisionedTokenId = TokenRepository.getVProvisionedTokenId(tokenKey)
        // A missing ack request returns false without contacting the server.
        val replenishAckRequest = TokenRepository.getReplenishAckRequest(tokenKey) ?: return false
        
        val response = ReplenishmentConfirmer().confirmReplenishment(vProvisionedTokenId, replenishAckRequest)

        // Whether the confirm call succeeds decides the result by itself; the body's content is
        // not used.
        when (response) {
            is ApiResponse.Success -> {
                response.requestType
                response.statusCode
                response.body
                DebugLog.printDebug(ReplenishWorker.getTag(), decodeWithOptions("", false, intArrayOf()))
                return true
            }
            is ApiResponse.Failure -> {
                response.result
                DebugLog.printDebug(
                    ReplenishWorker.getTag(),
                    decode(
                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 13564).toChar(),
                        40 - signOf(SystemClock.elapsedRealtime()),
                        TextUtils.lastIndexOf("", '0') + 317
                    )
                )
                return false
            }
            else -> return false
        }
    }

    companion object {
        @JvmField
        val encodedBytes: ByteArray = byteArrayOf()
        const val encodedSeed: Int = 113
        /**
         * Character data that decryptString reads at offset plus index.
         */
        private var encodedChars: CharArray = charArrayOf()
        /**
         * Fixed key passed to the combining method for every character produced by decryptString.
         */
        private var decodeKeyLong: Long = 5351676458492123087L
        /**
         * Source text for decryptStringWithOptions. Each call maps a fresh copy of it, so the
         * stored array is never changed.
         */
        private var decodeKeyChars: CharArray? = charArrayOf()

        /**
         * Three-way sign of a float: 1 above zero, 0 at zero, -1 below. NaN fails both tests and
         * gives -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Compares value with other, which defaults to 0: signOf(5L) is 1, signOf(-3L, -1L) is -1
         * and signOf(7L, 7L) is 0.
         */
        private fun signOf(value: Long, other: Long = 0L): Int =
            if (value < other) -1 else if (value == other) 0 else 1

        // Rethrows the cause of a failed reflective call, as the decoders expect
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // Method.invoke wraps any exception thrown by its target in
                // InvocationTargetException. Rethrowing the cause lets callers see the underlying
                // exception, and an exception without a cause is rethrown as it is.
                throw e.cause ?: e
            }

        // Looks a decoder method up once and keeps it in the shared cache
        private fun cachedMethod(id: Int, lookup: () -> Method): Method {
            // The cache is keyed by the integer id alone, so one id must always stand for the same
            // method. The lookup lambda runs only on a miss.
            var method = ReflectionCache.methodCache.get(id)
            if (method == null) {
                method = lookup()
                ReflectionCache.methodCache.put(id, method)
            }
            return method as Method
        }

        private fun methodName(selector: Int): String {
            val out = arrayOfNulls<Any>(1)
            // methodName passes count 0, so buildDecodeTable produces a single character from the
            // selector; that character is read back from slot 0 of the one-element array.
            buildDecodeTable(0, selector.toShort(), 0, out)
            return out[0] as String
        }

        private fun decode(seed: Char, length: Int, offset: Int): String {
            val out = arrayOfNulls<Any>(1)
            decryptString(seed, length, offset, out)
            // intern returns the canonical instance, so repeated decodes of the same text share
            // one String.
            return (out[0] as String).intern()
        }

        private fun decodeWithOptions(mask: String?, reverse: Boolean, params: IntArray): String {
            val out = arrayOfNulls<Any>(1)
            decryptStringWithOptions(mask, reverse, params, out)
            return (out[0] as String).intern()
        }

        private fun decryptString(seed: Char, length: Int, offset: Int, out: Array<Any?>) {
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            // The loop body never changes state.index itself. The index moves on only through the
            // reflective call at the end of each pass, so whether the loop ends depends on that
            // call.
            while (state.index < length) {
                val position = state.index
                // offset + length must not exceed the size of encodedChars, or this read throws
                // ArrayIndexOutOfBoundsException.
                val encoded = encodedChars[offset + state.index]
                // The first step maps the raw character code to a long through a static method
                // that is found once and cached under its own id.
                val mapped = unwrapping {
                    cachedMethod(999228525) {
                        val type = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionType(0L) + 35,
                            signOf(ViewConfiguration.getScrollFriction()) + 1498,
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 17037).toChar()
                        ) as Class<*>
                        type.getMethod(methodName(7), Int::class.javaPrimitiveType)
                    }.invoke(null, encoded.code) as Long
                }
                // The index is passed as a long so that the second method can combine the
                // position, the decodeKeyLong key and the seed into the final value.
                val stepIndex = state.index.toLong()
                values[position] = unwrapping {
                    cachedMethod(-527659451) {
                        val type = ReflectionCache.loadClass(
                            35 - signOf(PointF.length(0.0f, 0.0f)),
                            MotionEvent.axisFromString("") + 139,
                            View.MeasureSpec.getMode(0).toChar()
                        ) as Class<*>
                        type.getMethod(
                            methodName(12),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, mapped, stepIndex, decodeKeyLong, seed.code) as Long
                }
                unwrapping {
                    cachedMethod(-1155208053) {
                        (ReflectionCache.loadClass(
                            (android.os.Process.myTid() shr 22) + 35,
                            TextUtils.getTrimmedLength("") + 1817,
                            (signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }

            // Each long is narrowed to Int and then to Char, so only its low 16 bits become the
            // character.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                unwrapping {
                    // This uses the same cache id as the advancing call in the first loop, so it
                    // normally reuses the Method cached there.
                    cachedMethod(-1155208053) {
                        (ReflectionCache.loadClass(
                            35 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
                            1817 - signOf(PointF.length(0.0f, 0.0f)),
                            (53294 - Color.blue(0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }

            out[0] = String(chars)
        }

        private fun decryptStringWithOptions(mask: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // ISO-8859-1 turns each character into one byte, so mask positions line up with
            // character positions.
            val maskBytes: ByteArray? = mask?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState2()
            // params is read as start, length, shift and rotation, in that order, so it needs at
            // least four entries.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]

            var keyChars = decodeKeyChars
            if (keyChars != null) {
                // Every key character is mapped through a reflective call into a new array, which
                // leaves decodeKeyChars untouched.
                val mappedKeys = CharArray(keyChars.size)
                for (i in keyChars.indices) {
                    val keyChar = keyChars[i]
                    mappedKeys[i] = unwrapping {
                        cachedMethod(423229220) {
                            (ReflectionCache.loadClass(
                                36 - signOf(ViewConfiguration.getZoomControlsTimeout()),
                                signOf(ExpandableListView.getPackedPositionForGroup(0)) + 575,
                                ExpandableListView.getPackedPositionType(0L).toChar()
                            ) as Class<*>).getMethod(methodName(0), Int::class.javaPrimitiveType)
                        }.invoke(null, keyChar.code) as Char
                    }
                }
                keyChars = mappedKeys
            }

            var chars = CharArray(length)
            // Only the slice from start to start + length is kept. If that slice runs past the key
            // array, arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(keyChars, start, chars, 0, length)

            if (maskBytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                // maskBytes must be at least length long. Where the mask byte is 1 the character
                // goes through one method, otherwise through another. Both methods also receive
                // the previously decoded character, so each output depends on the one before it.
                while (state.index < length) {
                    val position = state.index
                    val current = chars[state.index]
                    if (maskBytes[state.index].toInt() == 1) {
                        decoded[position] = unwrapping {
                            cachedMethod(-1905454141) {
                                (ReflectionCache.loadClass(
                                    signOf(AudioTrack.getMinVolume()) + 42,
                                    464 - signOf(SystemClock.elapsedRealtimeNanos()),
                                    signOf(PointF.length(0.0f, 0.0f)).toChar()
                                ) as Class<*>).getMethod(
                                    methodName(6),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                            }.invoke(null, current.code, previous.code) as Char
                        }
                    } else {
                        decoded[position] = unwrapping {
                            cachedMethod(-1406121603) {
                                (ReflectionCache.loadClass(
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                                    TextUtils.lastIndexOf("", '0') + 139,
                                    TextUtils.indexOf("", "", 0, 0).toChar()
                                ) as Class<*>).getMethod(
                                    methodName(5),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                            }.invoke(null, current.code, previous.code) as Char
                        }
                    }
                    // previous starts at code 0 and then carries each newly decoded character into
                    // the next step.
                    previous = decoded[state.index]
                    unwrapping {
                        cachedMethod(1119696765) {
                            (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 505,
                                (Color.blue(0) + 63367).toChar()
                            ) as Class<*>).getMethod(methodName(2), Any::class.java, Any::class.java)
                        }.invoke(null, state, state)
                    }
                }
                chars = decoded
            }

            // This rotates left by rotation places. With length 5 and rotation 2, split is 3:
            // copy[0..1] moves to the end and copy[2..4] to the front, so abcde becomes cdeab. A
            // rotation larger than length makes split negative, and arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            // Reversal runs after rotation, and the order matters: cdeab from the rotation example
            // becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }

            // Each code is lowered by the shift, read again from params[2]. With shift 3, code 100
            // becomes 97. A code below the shift wraps around to the top of the char range when
            // converted with toChar.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    state.index++
                }
            }

            out[0] = String(chars)
        }

        private fun buildDecodeTable(shift: Short, base: Short, count: Int, out: Array<Any?>) {
            // current is the value of the next byte to write and starts at base + 110. cursor is
            // the read position in the source and starts at 4 minus four times shift.
            var current = base + 110
            var cursor = 4 - shift * 4
            // The output holds count * 3 + 1 bytes, so count 0 gives one byte and count 2 gives
            // seven.
            val size = count * 3 + 1
            val source: ByteArray? = encodedBytes

            val bytes = ByteArray(size)
            var written = 0
            val last = size - 1

            if (source == null) {
                current = cursor + last
                cursor++
            }

            while (true) {
                // toByte keeps only the low 8 bits of current, so a running value of 300 is stored
                // as 44.
                bytes[written] = current.toByte()
                // The loop ends once the last slot is filled. With count 0 it writes one byte and
                // returns without reading the source.
                if (written == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so the
                    // byte -1 becomes code 255.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = source!![cursor]
                written += 1
                cursor += 1
                // Source bytes are signed steps, so a step of -2 lowers the next value by two.
                current += step
            }
        }
    }
}
