/*
 * Implements SecureStorage by keeping the current Token in tokenProvider.callback and sending
 * signing and value conversion through tokenProvider. Every token read uses that one shared field,
 * so setConfig or reset changes what each later read sees. Signed headers come from buildRequest,
 * which fills a SignedRequestBuilder and hands it to tokenProvider before buildMessage turns it
 * into an authorization header. The companion's decodeString and decodeBytes produce text values
 * at run time, using lookup methods found by reflection and cached in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.keys2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.crypto2.DerivedSessionKey
import com.pelvinex.android.vdca.app.crypto2.SecureStorage
import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel as ByteSource
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.crypto3.SignedRequestHelper.SignedRequestBuilder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

class CryptoClient(private val client: DerivedSessionKey, private val tokenProvider: SettingsStore) : SecureStorage {
    override fun getStore(): DerivedSessionKey {
        return client
    }

    override fun elapsedTime(): Long {
        // A missing token gives 0L rather than null, so callers cannot tell an absent token from a
        // stored value of 0.
        return this.tokenProvider.callback?.expiryIn ?: 0L
    }

    override fun getToken(): String? {
        return this.tokenProvider.callback?.value
    }

    override fun getConfig(): Token? {
        val token = this.tokenProvider.callback
        // Only whether a token exists is logged, never its value.
        HttpLogger.log("DefaultCryptoClient getToken: ${token != null}")
        return token
    }

    override fun setConfig(config: Token?) {
        this.tokenProvider.callback = config
    }

    override fun reset() {
        this.tokenProvider.callback = null
    }

    override fun buildMessage(requestType: String, requestType1: String, accessToken: String?, param: String?, requestBody: String?): String {
        // The arguments are passed on unchanged, and the header comes from the fully configured
        // builder.
        return buildRequest(requestType, requestType1, accessToken, param, requestBody).buildAuthorizationHeader()
    }

    fun buildRequest(requestType: String, requestType1: String, accessToken: String?, param: String?, requestBody: String?): SignedRequestBuilder {
        // The param argument becomes the request body, while requestBody is used further down as
        // the app instance id.
        val request = SignedRequestBuilder().withRequestUrl(requestType).withRequestMethod(requestType1).withAccessToken(accessToken).withRequestBody(param)
        val schemeOut = arrayOfNulls<Any>(1)
        // complexToFraction(0, 0f, 0f) yields 0f, and compareTo(0f) gives 0, so len is 127.
        decodeString("", null, null, TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 127, schemeOut)
        // decodeString writes its result into slot 0 before returning, so the cast reads the
        // decoded scheme text.
        val builder = request.withScheme((schemeOut[0] as String).intern())
        // The provider receives the builder after the scheme is set and before any app instance id
        // is added.
        this.tokenProvider.register(builder)
        // The app instance id is set only for a non-null value, and the builder's default is kept
        // otherwise.
        if (requestBody != null) {
            builder.withAppInstanceId(requestBody)
        }
        return builder
    }

    override fun describe(value: Any): String {
        // describe and wrapValue both pass the JSON text through getKey, while unwrapValue uses
        // getToken.
        val json = JsonHelper.toJson(value)
        return this.tokenProvider.getKey(json)
    }

    override fun unwrapValue(value: Any): Content2 {
        val secret = this.tokenProvider.getToken(JsonHelper.toJson(value))
        // The provider's output is wrapped in EncryptedDataModel and serialized again, so Content2
        // holds the JSON of the wrapper rather than the raw output.
        return Content2(JsonHelper.toJson(EncryptedDataModel(secret)))
    }

    override fun wrapValue(value: Any): Content2 {
        return Content2(JsonHelper.toJson(ByteSource(this.tokenProvider.getKey(JsonHelper.toJson(value)))))
    }

    override fun <T> fromJson(json: String, type: Type): T {
        // getSecret is applied to the raw JSON text before it is deserialized into the requested
        // type.
        return JsonHelper.fromJsonType(this.tokenProvider.getSecret(json), type)
    }

    companion object {
        /**
         * These are the offset bytes that decodeBytes adds between output bytes, and initTables
         * reassigns them during class setup.
         */
        private var InviteToken: ByteArray? = byteArrayOf()
        private var SignRequest: Int = 0

        /**
         * The output has 1 - lengthSeed*4 bytes, and the first byte is valueSeed*4+71. Each later
         * byte adds InviteToken[pos] to a running value, with pos starting at 3 - posSeed*3 and
         * moving forward before each read. With all seeds at 0 the length is 1, so the loop breaks
         * before any InviteToken read.
         */
        private fun decodeBytes(posSeed: Int, valueSeed: Short, lengthSeed: Int, out: Array<Any?>) {
            var pos: Int = 3 - posSeed * 3
            var value: Int = valueSeed * 4 + 71
            val len: Int = 1 - lengthSeed * 4
            val bArr: ByteArray? = InviteToken
            val bytes = ByteArray(len)
            var index = 0
            // Without an offset table, the running value starts at pos + len instead.
            if (bArr == null) {
                value = pos + len
            }
            while (true) {
                bytes[index] = value.toByte()
                pos++
                index++
                if (index == len) {
                    break
                }
                value += bArr!![pos]
            }
            out[0] = String(bytes, Charsets.ISO_8859_1)
        }

        // Decodes rawData (or chars / codes) in reverse order through the key2 table shifted by len.
        private fun decodeString(rawData: String?, codes: IntArray?, chars: String?, len: Int, expectedResult: Array<Any?>) {
            val charArray: CharArray? = chars?.toCharArray()
            val byteArray: ByteArray? = rawData?.toByteArray(Charsets.ISO_8859_1)
            val ds = DecodeState6()
            var table: CharArray? = key2
            // Each key2 character is replaced by the Char that the cached static method returns
            // for its code. When key2 is null, the table stays null.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    val converted: Char = try {
                        val args = arrayOf<Any?>(table[index].code)
                        // The method is resolved once under a fixed id and stored in methodCache,
                        // and later calls reuse the cached Method.
                        var method: Any? = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                36 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                1570 - TextUtils.getTrimmedLength(""),
                                AudioTrack.getMinVolume().compareTo(0.0f).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // The target's own exception is rethrown in place of the reflection
                        // wrapper, so callers see the real failure.
                        throw e.cause ?: e
                    }
                    mapped[index] = converted
                }
                table = mapped
            }
            // intValue is derived from key1 through a second cached method, and it is subtracted
            // from every output character.
            val intValue: Int = try {
                val args = arrayOf<Any?>(key1)
                var method: Any? = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - KeyEvent.getDeadChar(0, 0),
                        -16775433 - Color.rgb(0, 0, 0),
                        (-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Both flags are private and set only at declaration, so this byte-based branch is the
            // one taken.
            if (useNativeKey) {
                ds.length = byteArray!!.size
                val result = CharArray(ds.length)
                ds.index = 0
                // The loop body never increments ds.index, so the loop ends only if the reflected
                // call, given ds twice, advances it.
                while (ds.index < ds.length) {
                    // Input is read back to front. Output i comes from the byte at length-1-i,
                    // shifted by len into the table, minus intValue.
                    result[ds.index] = table!![byteArray[ds.length - 1 - ds.index] + len] - intValue
                    try {
                        val args = arrayOf<Any?>(ds, ds)
                        var method: Any? = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - View.getDefaultSize(0, 0),
                                1851 - android.os.Process.getGidForName(""),
                                (1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                expectedResult[0] = String(result)
                return
            }
            if (useReverse) {
                ds.length = charArray!!.size
                val result = CharArray(ds.length)
                ds.index = 0
                while (ds.index < ds.length) {
                    // This branch works like the byte branch but reads characters and subtracts
                    // len from each code instead of adding it.
                    result[ds.index] = table!![charArray[ds.length - 1 - ds.index].code - len] - intValue
                    try {
                        val args = arrayOf<Any?>(ds, ds)
                        var method: Any? = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ViewConfiguration.getScrollFriction().compareTo(0.0f) + 34,
                                TextUtils.indexOf("", '0') + 1853,
                                Drawable.resolveOpacity(0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                expectedResult[0] = String(result)
                return
            }
            // In the codes branch the loop advances the index itself, with no reflective call.
            var next = 0
            ds.length = codes!!.size
            val result = CharArray(ds.length)
            while (true) {
                ds.index = next
                if (ds.index >= ds.length) {
                    break
                }
                result[ds.index] = table!![codes[ds.length - 1 - ds.index] - len] - intValue
                next = ds.index + 1
            }
            expectedResult[0] = String(result)
        }

        private var key2: CharArray? = charArrayOf('\u4239', '\u4218')
        private var useNativeKey: Boolean = true
        private var useReverse: Boolean = true

        /**
         * initTables runs after the earlier declarations have their defaults, and it overwrites
         * InviteToken and SignRequest.
         */
        init {
            initTables()
        }

        private fun initTables() {
            InviteToken = byteArrayOf()
            SignRequest = 218
        }

        /**
         * key1 is the only argument given to the method that produces intValue in decodeString.
         */
        private val key1 = 904479465
    }
}
