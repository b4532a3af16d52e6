/*
 * Sends a fraud alert request to the configured API and returns the reply as an ApiResponse of
 * FraudAlertError2. fetchData builds the endpoint from the environment configuration and copies
 * the inherited default headers. It adds one signed header whose name and key come from
 * decryptString, encrypts the FraudAlert body, and hands everything to the inherited data
 * provider. decryptString rebuilds strings character by character from a key, a table and helpers
 * looked up by reflection and cached in ReflectionCache. decodeName builds those helpers' method
 * names from encodedBytes, which the companion init block sets before either routine runs.
 */
package com.pelvinex.android.vdca.app.fraudalert

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.keys2.castResult
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader as getSignedHeader
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError2
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlert as SheetParams
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Relies on RequestHeaders for environmentConfig, dataProvider and defaultHeaders, all built from
 * the two constructor arguments.
 */
class DataFetcher(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * Suspends while the data provider performs the request; the FraudAlert is sent encrypted
     * rather than as plain JSON.
     */
    suspend fun fetchData(sheetParams: SheetParams): ApiResponse<FraudAlertError2> {
        // Advances a shared counter kept modulo 128; parity is computed but nothing reads it.
        val counter = labelIndex + 53
        nextLabelIndex = counter % 128
        val parity = counter % 2
        // The relative path joins the product path and the external app id, and is reused both for
        // the endpoint and as input to the header signature.
        val url = "" + environmentConfig.apiProductPath + "" + environmentConfig.externalAppId + ""
        val webService = dataProvider

        val endpoint = Endpoint(environmentConfig.baseUrl + url)
        val headerBuilder = defaultHeaders.newBuilder()
        // A one-slot array lets decryptString hand its decoded string back to the caller.
        val headerName = arrayOfNulls<Any>(1)
        decryptString(
            "",
            (View.resolveSizeAndState(0, 0, 0) + 18267).toChar(),
            1419530266 - Color.green(0),
            "\u0000\u0000\u0000\u0000",
            "",
            headerName
        )
        val headerKey = arrayOfNulls<Any>(1)
        decryptString(
            "",
            (14274 - MotionEvent.axisFromString("")).toChar(),
            AndroidCharacter.getMirror('0').code - 48,
            "\u0000\u0000\u0000\u0000",
            "",
            headerKey
        )
        // Interning the decoded strings makes equal results share one String instance;
        // getSignedHeader binds the header value to this request's path.
        val request = headerBuilder
            .addHeader((headerName[0] as String).intern(), getSignedHeader((headerKey[0] as String).intern(), url))
            .build()

        // encryptResponse turns the sheet parameters into the encrypted body.
        val content = encryptResponse(sheetParams)
        // The TypeToken subclass keeps the generic EncryptedDataModel type at runtime, so the
        // reply can be parsed into that model.
        val type: Type = ResultTypeToken().type

        val result = webService.executeDelete<com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel>(endpoint, request, content, type)

        // castResult converts the encrypted reply into the FraudAlertError2 form callers receive.
        return result.castResult(FraudAlertError2::class.java)
    }

    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var decoderSeed: Int = 0

        /**
         * Runs once when the companion loads, so encodedBytes is set before decodeName reads it.
         */
        init {
            initialize()
        }

        private fun initialize() {
            encodedBytes = byteArrayOf()
            decoderSeed = 221
        }

        /**
         * Rolling counters kept modulo 128. decryptString checks the parity of decryptSlotB on
         * entry.
         */
        private var decryptSlotA: Int = 0
        private var decryptSlotB: Int = 1
        private var labelIndex: Int = 0
        private var nextLabelIndex: Int = 1
        /**
         * These three constants are each XORed with the same 64-bit mask in the output step.
         */
        private var keyLong: Long = 5467871839742809528L
        private var keyInt: Int = -583313992
        private var keyChar: Char = '\u4930'

        // Decodes an obfuscated string and stores it in result[0].
        private fun decryptString(
            keySource: String?,
            seed: Char,
            offset: Int,
            tableSource: String?,
            data: String?,
            result: Array<Any?>
        ) {
            // With decryptSlotB at its initial 1, the counter is 68, which is even, so execution
            // continues.
            val counter = decryptSlotB + 67
            var slot = counter % 128
            decryptSlotA = slot
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            val dataChars: CharArray?
            if (data == null) {
                dataChars = null
            } else {
                slot += 51
                decryptSlotB = slot % 128
                val slotParity = slot % 2
                dataChars = data.toCharArray()
            }
            val tableChars = tableSource?.toCharArray()
            val keyChars = keySource?.toCharArray()
            val state = CipherState()
            // Every string argument is dereferenced with !!, so keySource, tableSource and data
            // must be non-null.
            val keyLength = keyChars!!.size
            val key = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val table = CharArray(tableLength)
            // The working copies are mutated in the loop below.
            System.arraycopy(keyChars, 0, key, 0, keyLength)
            System.arraycopy(tableChars, 0, table, 0, tableLength)
            // The seed perturbs the first key char and the offset perturbs the third table char,
            // so key needs at least one char and table at least three.
            key[0] = (key[0].code xor seed.code).toChar()
            table[2] = (table[2].code + offset).toChar()
            val dataLength = dataChars!!.size
            val output = CharArray(dataLength)
            // state carries the loop index into the reflective helpers, and they derive the table
            // and key positions from it.
            state.index = 0
            while (state.index < dataLength) {
                val tableIndex = try {
                    val args = arrayOf<Any?>(state)
                    // Each helper is resolved once per integer id. Later characters reuse the
                    // cached Method and skip class loading and name decoding.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val minVolume = AudioTrack.getMinVolume()
                        val methodClass = ReflectionCache.loadClass(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34,
                            540 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (MotionEvent.axisFromString("") + 1).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameHolder = arrayOfNulls<Any>(1)
                        // With length 0, decodeName produces a one-character name.
                        decodeName(zero.toShort(), zero, zero.toInt(), nameHolder)
                        method = methodClass.getMethod(nameHolder[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val keyIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            KeyEvent.getModifierMetaStateMask().toByte() + 36,
                            Color.argb(0, 0, 0, 0) + 1852,
                            TextUtils.getOffsetBefore("", 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The index is taken modulo 4, so the key must hold at least four chars once the
                // data reaches four characters.
                val scaledKey = key[state.index % 4].code * 32718
                val tableChar = table[tableIndex]
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = tableChar.code
                    args[1] = scaledKey
                    args[0] = state
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val methodClass = ReflectionCache.loadClass(
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34,
                            TextUtils.indexOf("", "") + 1009,
                            (android.os.Process.myTid() shr 22).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeName(zero.toShort(), zero, (zero + 1).toByte().toInt(), nameHolder)
                        method = methodClass.getMethod(
                            nameHolder[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val scaledKeyAtIndex = key[keyIndex].code * 32718
                val currentTableChar = table[tableIndex]
                // The mixing helper takes the scaled key char and the current table char and
                // returns the replacement table char.
                val mixedChar = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = currentTableChar.code
                    args[0] = scaledKeyAtIndex
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        val first = 34 - View.getDefaultSize(0, 0)
                        val second = 69 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        method = (ReflectionCache.loadClass(
                            first,
                            second,
                            ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 54457).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Writing back into table and key makes every later character depend on all the
                // earlier ones.
                table[keyIndex] = mixedChar
                key[keyIndex] = state.currentChar
                // The output char is the data char XORed with the updated key char and the three
                // masked constants. The XOR result is truncated to a 16-bit char.
                output[state.index] = (dataChars[state.index].code xor key[keyIndex].code).toLong()
                    .xor(keyLong xor 0x4be1c877dd3b55b8L)
                    .xor((keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong())
                    .xor((keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
                val loopCounter = decryptSlotB + 57
                decryptSlotA = loopCounter % 128
                val loopParity = loopCounter % 2
            }
            result[0] = String(output)
        }

        // Builds a reflective method name from encodedBytes and stores it in out[0].
        private fun decodeName(start: Short, length: Byte, offset: Int, out: Array<Any?>) {
            // The first byte is 98 minus offset. Each later byte adds the next source byte to the
            // running value.
            var value = 98 - offset
            val source = encodedBytes
            // Produces length*3+1 bytes. Length 0 gives one byte, and the loop returns before
            // reading source.
            val size = length * 3 + 1
            var sourceIndex = 3 - start * 3
            val decoded = ByteArray(size)
            val last = size - 1
            var position: Int
            if (source == null) {
                // When encodedBytes is null, the start value is replaced by last + sourceIndex.
                value = last + sourceIndex
                position = 0
            } else {
                position = 0
            }
            while (true) {
                decoded[position] = value.toByte()
                sourceIndex++
                if (position == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(decoded.size) { (decoded[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                value += source!![sourceIndex]
            }
        }
    }
}
