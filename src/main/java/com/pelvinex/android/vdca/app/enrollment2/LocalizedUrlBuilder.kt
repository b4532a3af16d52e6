/*
 * Builds a localized URL for a SIM web view. It clears the card store, encrypts the payload with
 * the crypto provider, and packs the session fields and the web view's credentials into a
 * SimJwsRequest. The request is loaded through the task loader and the response is unwrapped. A
 * locale is then chosen with a key from the companion's decode routine. The server base URL, a
 * lang parameter and the response secret are joined into the result. decode rewrites characters
 * through two methods found by reflection and cached in ReflectionCache under fixed keys, and
 * methodName supplies those methods' names.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.crypto6.ResponseHandler
import com.pelvinex.android.vdca.app.localization.LocaleUtils
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.login2.CardStore
import com.pelvinex.android.vdca.app.tasks.SimJwsRequest
import com.pelvinex.android.vdca.app.tasks.SecureContext as SimJwsResponse
import com.pelvinex.android.vdca.app.tasks.TaskLoader
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.loginUi.ServerConfig
import com.pelvinex.loginUi.SimWebViewType
import java.lang.reflect.Method

class LocalizedUrlBuilder(
    private val repository: TaskLoader,
    private val sessionStore: CryptoProvider,
    private val tokenProvider: CardStore,
) : AdPayloadEncoder {

    /**
     * The profile is cast to ServerConfig.SimServerConfig, so any other profile type throws
     * ClassCastException. Its base URL starts the returned URL.
     */
    private fun getSessionToken(): String {
        val config = sessionStore.profile
        return (config as ServerConfig.SimServerConfig).baseUrl
    }

    override suspend fun encodePayload(
        payload: ByteArray,
        webViewType: SimWebViewType,
    ): String {
        // This runs first, so the card store is already cleared even if encryption, loading or
        // locale lookup throws later.
        tokenProvider.clearStore()

        // Encrypt the outgoing payload with the session store before sending it.
        val encryptedPayload = sessionStore.encrypt(payload)
        val sessionToken = sessionStore.sessionToken
        val sessionPin = sessionStore.pin
        val accountId = sessionStore.accountId
        val operationType = webViewType.operationType.name

        val request = SimJwsRequest(
            clientId = sessionToken,
            dfpSessionId = sessionPin,
            userId = accountId,
            sharedSecret = encryptedPayload,
            operationType = operationType,
            userName = webViewType.username,
            userGuid = webViewType.userGUID,
            password = webViewType.password,
        )

        val loadedUrl = repository.load(request)
        // The unwrapped value is cast to SimJwsResponse, so an unexpected response type fails with
        // ClassCastException.
        val signedUrl = ResponseHandler.unwrap(loadedUrl) as SimJwsResponse

        // Resolve the best matching locale for the encoded URL
        val availableLocales = LocaleDataHolder.getLocaleData().entries
        // For any touch slop below 256 the length argument is 1; for example, a slop of 16 gives
        // 16 shr 8 = 0, plus 1.
        val localeKey = decode("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 1)
        // Language and country are joined with no separator; for example, en and US give enUS.
        val localeStr  = LocaleUtils.findLocale(availableLocales, localeKey).let { locale ->
            "${locale.language}${locale.country}"
        }

        // The secret follows the locale value directly, with no separator or parameter name of its
        // own.
        val encodedUrl = "${getSessionToken()}?lang=$localeStr${signedUrl.secret}"
        return encodedUrl
    }

    companion object {
        /**
         * The seed is used twice: XORed with a constant to make the decrypt key, and passed
         * unchanged as the third argument of the per-character method.
         */
        private const val seed = 2819861934055812190L
        /**
         * methodName reads this table only when it builds more than one byte. Every call here
         * passes lengthSeed 0, which gives length 1, so the table is never indexed.
         */
        private val nameTable = byteArrayOf()

        // Decodes an obfuscated string literal; the per-character step and the index
        // advance are resolved reflectively and cached in ReflectionCache.
        private fun decode(encoded: String, length: Int): String {
            // The second reflective method receives this object and must advance state.index, or
            // the while loop never ends.
            val state = StringDecoder()
            val chars = StringDecoder.decrypt(seed xor 0xA4845E707FD12647uL.toLong(), encoded.toCharArray(), length)
            // The first four characters act as a key: only positions from 4 onward are rewritten,
            // each XORed with chars[index % 4].
            state.index = 4
            while (state.index < chars.size) {
                // The offset is the output position; for example, index 6 gives offset 2.
                state.offset = state.index - 4
                // The target is captured before the second call can move state.index.
                val target = state.index
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val decoded = try {
                    // The method is resolved once per key and then reused from the cache.
                    var method = ReflectionCache.methods.get(95825501)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        // The first selector maps the sign of the packed position to -1, 0 or 1
                        // and adds 37.
                        val owner = ReflectionCache.loadClass(
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 37,
                            1533 - Process.getGidForName(""),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                        ) as Class<*>
                        method = owner.getMethod(
                            methodName(0, 0, 1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                        )
                        ReflectionCache.methods.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, state.offset.toLong(), seed) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause when there is one, which for InvocationTargetException is
                    // the invoked method's own exception; otherwise rethrows the throwable itself.
                    throw e.cause ?: e
                }
                chars[target] = decoded
                try {
                    var method = ReflectionCache.methods.get(184394216)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        // Maps the sign of the minimum volume to 1, 0 or -1; for example, a
                        // minimum of 0.0 gives 35.
                        val classId = 35 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val classOffset = 588 - AndroidCharacter.getMirror('0').code
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.loadClass(
                            classId,
                            classOffset,
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar(),
                        ) as Class<*>
                        // Both parameters are Object, and the call passes the same state object
                        // twice.
                        method = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four key characters, so decrypt must return at least four characters.
            return String(chars, 4, chars.size - 4)
        }

        // Builds a reflective method name from the name table.
        private fun methodName(lengthSeed: Int, indexSeed: Int, valueSeed: Int): String {
            // With all seeds 0, index is 4 and length is 1, so the loop writes one byte and
            // returns at position 0.
            var index = 4 - indexSeed * 4
            val length = 1 - lengthSeed * 4
            var value = valueSeed + 118
            val table = nameTable
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    // Masking with 0xff maps each byte to a char from 0 to 255.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                position++
                val step = table[index]
                index++
                value += -step
            }
        }
    }
}
