/*
 * Checks the notification status of each provisioned token and, when a key-status-updated event
 * comes back, requests token replenishment and then confirms that notification.
 * syncTokenNotifications reads the active repository status, the stored token data and the client
 * id, then passes the provisioned token ids to checkTokenList, which calls
 * processTokenNotification once per id. processTokenNotification fetches the status events, and
 * replenishTokens followed by confirmTokenNotification runs for each KEY_STATUS_UPDATED event.
 * Some log text comes from decryptString, a companion routine that transforms pairs of chars over
 * sixteen rounds using reflectively found methods kept in a shared cache.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.provisioning7.ServiceRequest
import com.pelvinex.android.vdca.app.provisioning7.TokenNotificationStatusService
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionTokenStatus
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method

class TokenNotificationSync {
    private val logTag = ""

    /**
     * Returns true only when at least one token's status fetch succeeded; it returns false when
     * the repository status is empty, the client id is null, no ids were produced, or every fetch
     * failed.
     */
    suspend fun syncTokenNotifications(): Boolean {
        val context = TokenRepository.getActiveRepoStatus()
        // Without an active repository status there is nothing to sync, so it logs and stops
        // before any token data is read.
        if (context.isEmpty()) {
            LogUtil.printDebug(logTag, decryptString("", TypedValue.complexToFloat(0).compareTo(0.0f) + 55).intern())
            return false
        }

        val tokenDatas = TokenRepository.getAllTokenData2()

        // One provisioned id is looked up per stored token key, so this list has the same size and
        // order as tokenDatas.
        val vProvisionTokenIds = tokenDatas.map {
            TokenRepository.getVProvisionedTokenId(it.tokenKey)
        }

        // A null client id ends the sync with false before any network call, even when token ids
        // exist.
        val appId = CryptoClientRegistry.clientId ?: return false

        // An empty id list skips the status checks and falls through to the logged false result.
        if (vProvisionTokenIds.isNotEmpty()) {
            if (checkTokenList(vProvisionTokenIds, appId)) {
                return true
            }
        }

        LogUtil.printDebug(logTag, decryptString("", 65 - TextUtils.indexOf("", "", 0, 0)).intern())
        return false
    }

    /**
     * forEach never stops early, so every id is processed even after one succeeds; for ids a, b
     * and c where only b's fetch succeeds, all three are fetched and the result is true.
     */
    private suspend fun checkTokenList(
        vProvisionTokenIds: List<String>,
        appId: String
    ): Boolean {

        var isTokenReplinished = false

        vProvisionTokenIds.forEach{ vProvisionTokenId ->
            if (processTokenNotification(appId, vProvisionTokenId)){
                isTokenReplinished = true
            }
        }
        return isTokenReplinished

    }

    /**
     * True means only that the status fetch succeeded, whether or not a replenishment happened or
     * worked, since replenishTokens reports nothing back.
     */
    private suspend fun processTokenNotification(
        appId: String,
        vProvisionTokenId: String
    ): Boolean {
        LogUtil.printWarning(logTag, "getTokenNotificationServiceForVProvisionTokenId :: VProvisionTokenID ::$vProvisionTokenId")
        val tokenNotificationStatusService = TokenNotificationStatusService()
        val tokenNotificationStatusResponse = tokenNotificationStatusService.fetchTokenNotificationStatus(tokenId = vProvisionTokenId)

        if (tokenNotificationStatusResponse is ApiResponse.Success) {
            val body = tokenNotificationStatusResponse.body
            LogUtil.printInfo(logTag, decryptString("", 36 - Color.green(0)).intern())
            val tokenNotificationStatusEventArray =
                body.tokenStatusEventDetails

            // A successful response with no events still counts as handled and returns true.
            if (tokenNotificationStatusEventArray == null || tokenNotificationStatusEventArray.isEmpty()) {
                LogUtil.printDebug(logTag, "getTokenNotificationServiceForVProvisionTokenId tokenNotificationStatusEventArray is empty for vProvisionTokenId::$vProvisionTokenId")
                return true
            }
            for (event in tokenNotificationStatusEventArray) {
                val tokenStatus = event.component1()
                // Events are handled in order and TOKEN_REPERSO_ADVICE events are ignored; each
                // KEY_STATUS_UPDATED event starts its own replenishment, so two such events in one
                // response mean two replenish requests for the same id.
                if (ProvisionTokenStatus.TOKEN_REPERSO_ADVICE != tokenStatus) {
                    if (ProvisionTokenStatus.KEY_STATUS_UPDATED == tokenStatus) {
                        replenishTokens(appId, vProvisionTokenId)
                    } else {
                        ProvisionTokenStatus.TOKEN_STATUS_UPDATED
                    }
                }
            }
            return true
        } else {
            LogUtil.printDebug(logTag, "getTokenNotificationServiceForVProvisionTokenId failed for vProvisionTokenId::$vProvisionTokenId")
            return false
        }

    }

    /**
     * The provisioned id is mapped back to its token key for the replenish request, and the
     * notification is confirmed with KEY_STATUS_UPDATED's name only after that request succeeds; a
     * failure is logged and not passed to the caller.
     */
    private suspend fun replenishTokens(appId: String, vProvisionTokenId: String) {
        LogUtil.printWarning(logTag, "tokenReplenishRequest :: Replenishing Tokens for VProvision Token Id$vProvisionTokenId")
        val tokenKey = TokenRepository.getTokenKeyForProvisionedToken2(vProvisionTokenId)
        val replenishSuccess = TokenReplenisher().requestReplenishToken(tokenKey)

        if (!replenishSuccess) {
            LogUtil.printDebug(logTag, "Replenish Request failed vProvisionTokenId: $vProvisionTokenId")
            return
        }

        LogUtil.printInfo(logTag, decryptString("", 33 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).intern())
        confirmTokenNotification(vProvisionTokenId, ProvisionTokenStatus.KEY_STATUS_UPDATED.name)
    }

    /**
     * The id and status travel through fetchData's language and countryCode arguments; the
     * response is only logged, so neither outcome changes state or reaches the caller.
     */
    private suspend fun confirmTokenNotification(vProvisionTokenId: String, tokenStatus: String) {
        LogUtil.printWarning(logTag, "confirmTokenNotificationServiceForVProvisionTokenId :: VProvisionTokenID ::$vProvisionTokenId")
        val confirmTokenNotificationService = ServiceRequest()
        val confirmTokenNotificationResponse = confirmTokenNotificationService.fetchData(
            language = vProvisionTokenId,
            countryCode = tokenStatus
        )

        if (confirmTokenNotificationResponse is ApiResponse.Success) {
            LogUtil.printInfo(logTag, "confirmTokenNotificationServiceForVProvisionTokenId :: $vProvisionTokenId")
        }
        if (confirmTokenNotificationResponse is ApiResponse.Failure) {
            val error = confirmTokenNotificationResponse.result
            LogUtil.printDebug(logTag, "confirmTokenNotificationServiceForVProvisionTokenId failed for vProvisionTokenId::$vProvisionTokenId with token status$tokenStatus")
        }
    }

    companion object {
        /**
         * Read by decodeMethodName as its table of step values; its first byte also seeds the name
         * length and start value in decryptString.
         */
        @JvmField
        val methodNameBytes: ByteArray = byteArrayOf()

        /**
         * cipherKey0 and cipherKey2 are XORed with a long constant to give an additive term in the
         * two mix steps, while cipherKey1 and cipherKey3 go straight to the reflective round
         * method.
         */
        private val cipherKey0 = '\ud72d'
        private val cipherKey1 = '\udbc6'
        private val cipherKey2 = '\ue919'
        private val cipherKey3 = '\u03b1'

        // Decodes an encrypted string constant two chars at a time in 16 rounds;
        // the round function and the cursor step are looked up reflectively and cached.
        private fun decryptString(encrypted: String, length: Int): String {
            // Chars are read in pairs, so the input is expected to have an even length.
            val source = encrypted.toCharArray()
            val cursor = CipherCursor()
            val output = CharArray(source.size)
            cursor.position = 0
            val block = CharArray(2)
            // Nothing in this loop changes cursor.position directly; the reflective step call at
            // its end is what moves it forward.
            while (cursor.position < source.size) {
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
                // sum falls by 40503 after each of the 16 rounds, ending at 58224 - 16 × 40503 =
                // -589824 in Int arithmetic.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The mix combines the left char, the running sum and the left char shifted up
                    // by four plus the key term; together with the left char shifted down by five
                    // it goes to the round method, whose result replaces the right char.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (cipherKey0.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight: Char = try {
                        // Both half-rounds use the same cache key, so the class is loaded and the
                        // name decoded only on first use and every later round reuses that Method.
                        var method = ReflectionCache.cache[430886635]
                        if (method == null) {
                            val roundClass = ReflectionCache.loadClass(
                                34 - TextUtils.indexOf("", '0', 0),
                                1499 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                (AudioTrack.getMinVolume().compareTo(0.0f) + 17037).toChar()
                            ) as Class<*>
                            val first = methodNameBytes[0]
                            val second = (first + 1).toByte()
                            method = roundClass.getMethod(
                                decodeMethodName(first.toInt(), second.toInt(), (-second).toByte().toInt()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[430886635] = method
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, cipherKey1.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything thrown by the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception.
                        throw e.cause ?: e
                    }
                    // The new right char must be stored first, because the second half-round mixes
                    // newRight to compute the new left char.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (cipherKey2.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft: Char = try {
                        var method = ReflectionCache.cache[430886635]
                        if (method == null) {
                            val roundClass = ReflectionCache.loadClass(
                                PointF.length(0.0f, 0.0f).compareTo(0.0f) + 35,
                                Process.getElapsedCpuTime().compareTo(0L) + 1498,
                                (Drawable.resolveOpacity(0, 0) + 17037).toChar()
                            ) as Class<*>
                            val first = methodNameBytes[0]
                            val second = (first + 1).toByte()
                            method = roundClass.getMethod(
                                decodeMethodName(first.toInt(), second.toInt(), (-second).toByte().toInt()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[430886635] = method
                        }
                        (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, cipherKey3.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // Each transformed pair is written at the position it was read from, so output
                // lines up with source.
                output[cursor.position] = block[0]
                output[cursor.position + 1] = block[1]
                try {
                    // A second Method under a different cache key receives the cursor as both
                    // arguments; this is the call that advances position for the next pair.
                    var method = ReflectionCache.cache[665901706]
                    if (method == null) {
                        val stepClass = ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 35,
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1499,
                            (17037 - TextUtils.indexOf("", "", 0, 0)).toChar()
                        ) as Class<*>
                        val first = methodNameBytes[0]
                        val second = first
                        method = stepClass.getMethod(
                            decodeMethodName(first.toInt(), second.toInt(), (second - 1).toByte().toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache[665901706] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned, so length must not exceed the input size
            // or the String constructor throws.
            return String(output, 0, length)
        }

        // Rebuilds a reflective method name from the byte table.
        private fun decodeMethodName(lengthSeed: Int, valueSeed: Int, offset: Int): String {
            // Index is incremented before each read, so table reads start at offset + 5; size is
            // lengthSeed × 3 + 1, so a seed of 2 yields a seven-byte name built from six table
            // reads.
            var index = offset + 4
            // The first byte is valueSeed + 103 truncated to a byte, and each later byte is the
            // previous value minus the next table byte.
            var value = valueSeed + 103
            val size = lengthSeed * 3 + 1
            val bytes = methodNameBytes
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            while (true) {
                index++
                result[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has exactly size
                    // chars.
                    return String(result, Charsets.ISO_8859_1)
                }
                val next = bytes[index]
                position++
                value = -next + value
            }
        }
    }
}
