/*
 * Fetches the list of biometric requests for a user. loadRequests builds the collection path and
 * gets the HTTP method name from decodeChars. It then passes the endpoint, a request from
 * RequestFactory with no access token, and the list response type to dataProvider.execute.
 * decodeChars works in two passes: first it mixes each character through a cached static method
 * into a LongArray, then it narrows those values back to characters. Methods are resolved once and
 * kept in the method table of ReflectionCache, shared across classes under integer keys.
 */
package com.pelvinex.android.vdca.app.biometrics

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.model3.GetAllTransactionsResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

internal class RequestListApi(
        environment: EnvironmentConfiguration,
        httpConfig: HttpConfiguration
) : RequestHeaders(environment, httpConfig) {

    /**
     * The TypeToken subclass keeps GetAllTransactionsResponse available at run time through .type
     * for parsing.
     */
    class RequestListType : TypeToken<GetAllTransactionsResponse>()

    public suspend fun getRequests(userId: String): ApiResponse<GetAllTransactionsResponse> =
        loadRequests(userId)

    /**
     * For example, user "u1" gives
     * "/<apiProductPath>/apps/<externalAppId>/users/u1/biometrics/requests", the parent path of
     * the single request detail path.
     */
    private fun buildRequestPath(userId: String) =
            "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/biometrics/requests"

    public suspend fun loadRequests(userId: String): ApiResponse<GetAllTransactionsResponse> {
        val path = buildRequestPath(userId)
        val elapsedCpuTime = Process.getElapsedCpuTime()
        return dataProvider.execute(
                Endpoint("${environmentConfig.baseUrl}$path"),
                RequestFactory.createHttpRequest(this, (44778 - elapsedCpuTime.sign).decodeChars("").intern(), path),
                RequestListType().type
        )
    }

    // Decodes an obfuscated string: each character is mixed with the receiver key through a
    // runtime-resolved method and masked, then narrowed back to a character.
    private fun Int.decodeChars(str: String?): String {
        val charArray = str!!.toCharArray()
        // The receiver is stored in shift, so the cached mixing method gets the key through the
        // state object rather than as an argument.
        val decodedChars = DecodeState8().apply { this.shift = this@decodeChars }
        val length = charArray.size
        // Intermediate values are kept as Long because the mixing method returns a Long and the
        // mask works on 64 bits.
        val decodedCharsArray = LongArray(length)
        decodedChars.index = 0
        while (decodedChars.index < charArray.size) {
            val position = decodedChars.index
            // The character code is passed together with the state object twice, and the cached
            // method's result is cast to Long.
            val mixed = invokeCached(459106349, arrayOf<Any?>(charArray[decodedChars.index].code, decodedChars, decodedChars)) {
                val classId = View.getDefaultSize(0, 0) + 35
                val classIndex = ExpandableListView.getPackedPositionType(0L) + 1289
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val cls = ReflectionCache.loadClass(classId, classIndex,
                        (globalActionKeyTimeout.sign + 61006).toChar()) as Class<*>
                val seed = (keyBytes!![3] - 1).toByte()
                cls.getMethod(decodeField(seed, seed.toInt(), seed), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
            } as Long
            // XOR is associative, so the two constants act as one combined mask applied to the
            // mixed value.
            decodedCharsArray[position] = mixed xor (CHAR_MASK xor 0x8cdfb8acae1b65aL)
            // advances decodedChars.index
            invokeCached(1192222371, arrayOf<Any?>(decodedChars, decodedChars)) {
                val classId = (Process.myTid() shr 22) + 35
                val minVolume = AudioTrack.getMinVolume()
                (ReflectionCache.loadClass(classId,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1887,
                        (Process.myPid() shr 22).toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
            }
        }
        // The second pass runs only after every entry of the LongArray is filled.
        val decoded = CharArray(length)
        decodedChars.index = 0
        while (decodedChars.index < charArray.size) {
            // toInt then toChar keeps only the low 16 bits of each masked value.
            decoded[decodedChars.index] = decodedCharsArray[decodedChars.index].toInt().toChar()
            // Key 1192222371 is also used in the first loop, so the method cached there is reused
            // and this lookup only runs if nothing is cached yet.
            invokeCached(1192222371, arrayOf<Any?>(decodedChars, decodedChars)) {
                (ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0),
                        1887 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        Color.green(0).toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
            }
        }
        return String(decoded)
    }

    companion object {

        private const val CHAR_MASK = -3382169894261908918L
        private var keyBytes: ByteArray? = byteArrayOf()

        // Looks up a method through the shared cache, resolving it on first use, and invokes it statically.
        private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                // The first method stored under a key is used by all later calls with that key, in
                // both this class and the detail class.
                var method = ReflectionCache.methods[key]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methods[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // The cause is rethrown so callers see the exception raised inside the invoked
                // method instead of the reflective wrapper.
                throw e.cause ?: e
            }
        }

        // Builds a method name from keyBytes.
        private fun decodeField(seed: Byte, count: Int, base: Byte): String {
            // Compared with the detail class, the step is 4 and the starting value is 114 minus
            // twice base.
            var position = 3 - seed * 4
            var value = 114 - base * 2
            val bArr = keyBytes
            // With count 0 only one byte is written, and the function returns before keyBytes is
            // read.
            val size = count * 4 + 1
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            if (bArr == null) {
                index = 0
                value = -last + value
            } else {
                index = 0
            }
            while (true) {
                position++
                result[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xFF maps each signed byte to a character between 0 and 255.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                }
                // Each next byte is the previous value minus the keyBytes entry at the current
                // position.
                index++
                value = -bArr!![position] + value
            }
        }
    }
}
