/*
 * Sends a new transaction status for one user's biometrics request to the server and returns the
 * typed response. updateStatus only forwards to sendStatusUpdate. sendStatusUpdate logs its
 * inputs, builds the path with buildRequestPath, and serializes an UpdateTransactionStatusRequest
 * to JSON. It then passes the endpoint, a request from createRequest, the body and the response
 * type to the inherited dataProvider's executeDelete. The first argument to createRequest is built
 * at run time by the companion's decode, which looks up its helper methods through ReflectionCache
 * and stores them there by integer id for reuse.
 */
package com.pelvinex.android.vdca.app.biometrics

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.keys2.createHttpRequest as createRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.model3.TransactionStatus
import com.pelvinex.android.vdca.app.model3.UpdateTransactionStatusRequest
import com.pelvinex.android.vdca.app.model3.UpdateTransactionStatusResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Both configuration objects go straight to the RequestHeaders constructor; environmentConfig and
 * dataProvider, used below, are not declared in this class.
 */
class TransactionStatusUpdater internal constructor(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Adds nothing of its own: it calls sendStatusUpdate with the same arguments and returns its
     * result.
     */
    suspend fun updateStatus(
        userId: String,
        requestId: String,
        status: TransactionStatus,
        token: String
    ): ApiResponse<UpdateTransactionStatusResponse> {
        return sendStatusUpdate(userId, requestId, status, token)
    }

    /**
     * The status travels in the JSON body, the user and request ids only in the URL path, and
     * token is handed to createRequest as the access token.
     */
    suspend fun sendStatusUpdate(
        userId: String,
        requestId: String,
        status: TransactionStatus,
        token: String
    ): ApiResponse<UpdateTransactionStatusResponse> {
        // Logs the user id, request id and status as plain text before any network work starts.
        HttpLogger.log("update transactionStatus $userId $requestId $status")

        // The relative path is kept apart because it is used twice: in the full endpoint URL and
        // as an argument to createRequest.
        val formattedUrl = buildRequestPath(userId, requestId)
        // Plain concatenation with a path that starts with a slash, so baseUrl needs no trailing
        // slash to avoid a double slash in the URL.
        val endpoint = Endpoint(environmentConfig.baseUrl + formattedUrl)

        // Only the status goes into the body; the ids are already in the path.
        val request = UpdateTransactionStatusRequest(status = status)
        HttpLogger.log("UpdateTransactionStatusRequest " + request)
        // Serialized once; the same Content2 supplies the body text to createRequest and is also
        // passed whole to executeDelete.
        val body = Content2(JsonHelper.toJson(request))
        val dataProvider = dataProvider
        // seed and offset come from platform calls and are used only as inputs to decode, which
        // adjusts its key and table copies with them.
        val seed = ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 29165).toChar()
        val offset = TextUtils.lastIndexOf("", '0', 0) + 1
        // Single-slot array that decode fills with its result string, read back right after the
        // call.
        val decoded = arrayOfNulls<Any>(1)
        decode("", seed, offset, "", "", decoded)
        // The decoded string is interned before it goes to createRequest; the response is parsed
        // with TransactionResponseType so the generic type is kept despite erasure.
        return dataProvider.executeDelete(
            endpoint,
            this.createRequest((decoded[0] as String).intern(), formattedUrl, body = body.body, accessToken = token),
            body,
            TransactionResponseType().type
        )
    }

    /**
     * Produces
     * /{apiProductPath}/apps/{externalAppId}/users/{userId}/biometrics/requests/{requestId} with
     * ids inserted unencoded, so userId "u1" and requestId "r9" end in
     * /users/u1/biometrics/requests/r9.
     */
    fun buildRequestPath(
        userId: String,
        requestId: String
    ): String {
        return "/" +
                environmentConfig.apiProductPath +
                "/apps/" +
                environmentConfig.externalAppId +
                "/users/" +
                userId +
                "/biometrics/requests/" +
                requestId
    }

    /**
     * Subclassing the Gson TypeToken captures UpdateTransactionStatusResponse as a full Type, read
     * through .type when the request is sent.
     */
    class TransactionResponseType : TypeToken<UpdateTransactionStatusResponse>()

    /**
     * Holds the constants and the two private helpers; decode is called only from
     * sendStatusUpdate, and decodeName only from decode.
     */
    companion object {
        /**
         * Byte table read by decodeName; it is nullable, and decodeName picks its start value and
         * index another way when it is null.
         */
        private val NAME_BYTES: ByteArray? = byteArrayOf()
        /**
         * These three constants are each XORed with MASK before use and then combined in the last
         * step of each decode iteration.
         */
        private const val LONG_KEY = 2895311784270986189L
        private const val INT_KEY = -583313992
        private const val CHAR_KEY = '\u55b8'
        private const val MASK = 0x4be1c877dd3b55b8L

        // Decodes an obfuscated string; the mixing steps are resolved reflectively and cached.
        private fun decode(key: String, seed: Char, offset: Int, table: String, data: String, out: Array<Any?>) {
            // All inputs become char arrays, and the key and table are copied so the per-step
            // updates below touch only the copies.
            val dataChars = data.toCharArray()
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            // CipherState holds the loop position in index and a current char that is read back
            // later; it is passed to three of the four helper calls.
            val state = CipherState()
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // Requires key to hold at least one char and table at least three, or these writes
            // throw.
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            tableCopy[2] = (tableCopy[2].code + offset).toChar()
            // One output char is produced per data char, at the same position.
            val result = CharArray(dataChars.size)
            state.index = 0
            while (state.index < dataChars.size) {
                val tableIndex = try {
                    // Each helper has a fixed integer id in ReflectionCache; on a miss its class
                    // and method are resolved and stored, so later iterations and calls skip the
                    // lookup.
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                            539 - KeyEvent.getModifierMetaStateMask().toByte(),
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Rethrows the cause when there is one, so an InvocationTargetException from
                    // Method.invoke surfaces as the helper's own exception.
                    throw e.cause ?: e
                }
                // The second helper returns the slot whose key and table entries are read and
                // overwritten this iteration.
                val slot = try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            KeyEvent.getDeadChar(0, 0) + 35,
                            1853 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // state.index % 4 means only keyCopy[0] to keyCopy[3] are read here, cycling as
                // the loop advances.
                val mixedKey = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                // The third helper returns nothing; its effect reaches this loop only through
                // state.
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            (Process.myTid() shr 22) + 35,
                            1008 - TextUtils.lastIndexOf("", '0', 0, 0),
                            Color.green(0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 1, 0, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, mixedKey, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Inputs for the fourth helper, which returns the char written back into the table
                // at slot.
                val slotKey = keyCopy[slot].code * 32718
                val slotChar = tableCopy[tableIndex]
                val nextChar = try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 34,
                            70 - SystemClock.elapsedRealtime().sign,
                            (ImageFormat.getBitsPerPixel(0) + 54459).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, slotKey, slotChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both arrays are rewritten at slot, so later iterations read the updated key and
                // table values.
                tableCopy[slot] = nextChar
                keyCopy[slot] = state.current
                val position = state.index
                val dataChar = dataChars[state.index]
                // The output char is the updated key char XOR the data char XOR the three masked
                // constants, cut down to 16 bits by toChar.
                val mixed = keyCopy[slot].code.toLong() xor dataChar.code.toLong() xor (LONG_KEY xor MASK)
                result[position] = ((INT_KEY.toLong() xor MASK).toInt().toLong() xor mixed xor
                        (CHAR_KEY.code.toLong() xor MASK).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // The result is delivered through out[0] rather than a return value.
            out[0] = String(result)
        }

        // Builds a reflective member name from the name byte table.
        private fun decodeName(length: Byte, start: Short, offset: Int, out: Array<Any?>) {
            // Builds length*3+1 bytes: the first is the start value, and each next one is the
            // previous value minus the next table byte, starting at an index set by offset.
            var index = 4 - offset * 2
            val source = NAME_BYTES
            var value = 98 - start
            val size = length * 3 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            // With a null table, the start value and index are recomputed from offset and the last
            // position instead.
            if (source == null) {
                value = index + -last
                position = 0
                index++
            } else {
                position = 0
            }
            while (true) {
                // toByte keeps only the low 8 bits of the running value.
                bytes[position] = value.toByte()
                // With length 0, size is 1 and last is 0, so the first pass returns a one-char
                // string without reading the table.
                if (position == last) {
                    // Masking with 0xff turns each byte into a char from 0 to 255 instead of a
                    // sign-extended value.
                    out[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                value += -source!![index]
                index++
            }
        }
    }
}
