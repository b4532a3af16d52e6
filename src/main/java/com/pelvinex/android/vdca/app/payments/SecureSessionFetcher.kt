/*
 * Fetches a user's secure session record from a backend path and turns its encrypted payload into
 * a VuserInfo result. fetchSecureSession builds the path from environmentConfig and gets a string
 * argument for RequestFactory from decodeString, fed with values read from device APIs. It then
 * runs the request through dataProvider and maps each response variant. decodeString resolves
 * static helper methods by reflection, caches them in ReflectionCache.methodCache under fixed
 * integer keys, and builds characters from byteTable or shortTable entries xored with xorMask. The
 * companion counters are shared by all instances and are rewritten on every decodeString call.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.contact2.VuserInfo
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class SecureSessionFetcher(environmentConfig: EnvironmentConfiguration,
                           httpConfiguration: HttpConfiguration) :
        RequestHeaders(environmentConfig, httpConfiguration) {

    companion object {
        // 0xb6f9e624c8e3af4a as a signed Long
        private const val xorMask = -0x490619db371c50b6L

        @JvmField
        val decodeTable: ByteArray? = byteArrayOf()
        @JvmField
        val decodeSeed: Int = 9
        /**
         * parityCounter and parityBase are kept in 0..127 by the % 128 steps in decodeString,
         * which writes each from the other plus a constant; their parity chooses branches.
         */
        private var parityCounter: Int = 0
        private var parityBase: Int = 1
        /**
         * keyOffset, indexKey and charKey are never used raw in arithmetic; they are either passed
         * to the reflective helpers or xored with xorMask first.
         */
        private var keyOffset = -924602525
        private var indexKey = -630130843
        private var charKey = -831311237
        /**
         * shortTable starts null while byteTable starts as a non-null empty array, so null checks
         * in decodeString steer toward the byte path.
         */
        private var shortTable: ShortArray? = null
        private var byteTable: ByteArray? = byteArrayOf()

        // Builds a reflective method name from the decode table
        private fun decodeName(seed: Byte, offset: Int, length: Int): String {
            var p = 3 - offset * 4
            val size = length * 4 + 1
            var acc = 109 - seed
            val table = decodeTable
            val out = ByteArray(size)
            val last = size - 1
            var i = 0
            // With no table, the start value is shifted by p before the first byte is written.
            if (table == null) {
                acc += p
            }
            while (true) {
                out[i] = acc.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to the char of the same code 0..255, so the string
                    // length equals size.
                    return String(out, Charsets.ISO_8859_1)
                }
                i++
                p++
                acc += table!![p]
            }
        }
    }

    /**
     * The subclasses keep the generic argument at runtime for Gson, which a plain Class object
     * would lose to erasure.
     */
    class AccountTypeToken : TypeToken<VuserInfo>()
    class SessionTypeToken : TypeToken<EncryptedDataModel>()

    suspend fun fetchSecureSession(userId: String): ApiResponse<VuserInfo> {
        /**
         * With apiProductPath "p", externalAppId "a" and userId "u", this yields
         * "/p/apps/a/users/u/secure/v2"; baseUrl is prepended only for the Endpoint, not for the
         * request.
         */
        val apiPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}" +
                "/users/${userId}/secure/v2"
        val endpoint = Endpoint(environmentConfig.baseUrl + apiPath)
        /**
         * The trimmed length of "" is 0, so start is -42.
         */
        val start = TextUtils.getTrimmedLength("") - 42
        val threadTime = SystemClock.currentThreadTimeMillis()
        /**
         * The inner value compares against -1, not 0: any thread time of -1 or more other than -1
         * itself gives 1, so shift is 0; exactly -1 gives 1, below -1 gives 2.
         */
        val shift = (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toShort()
        val maxVolume = AudioTrack.getMaxVolume()
        /**
         * A positive max volume makes mask 0, zero makes it -1, a negative value -2.
         */
        val mask = ((if (maxVolume > 0.0F) 1 else if (maxVolume == 0.0F) 0 else -1) - 1).toByte()
        /**
         * Thread priorities run from -20 to 19, so adding 20 and shifting right by 6 gives 0 and
         * charSeed stays -110140650.
         */
        val charSeed = -110140650 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        /**
         * Any fade duration below 65536 shifts to 0, leaving offset at -311646255.
         */
        val offset = (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 311646255
        val sessionRequest = RequestFactory.createHttpRequest(this,
                decodeString(start, shift, mask, charSeed, offset).intern(),
                apiPath)
        val secureResponse = dataProvider.execute<EncryptedDataModel>(endpoint, sessionRequest, SessionTypeToken().type)
                as ApiResponse<EncryptedDataModel>

        return when(secureResponse){
            is ApiResponse.Success ->  {
                val statusCode= secureResponse.statusCode
                val requestType= secureResponse.requestType
                val data=secureResponse.body.encryptedData
                // Nothing here catches an exception thrown by fromJson, so one would leave
                // fetchSecureSession instead of becoming an Error or Failure.
                val value =  CryptoClientRegistry.getClient().fromJson<VuserInfo>(data,AccountTypeToken().type)
                ApiResponse.Success(statusCode, requestType, value)
            }
            is ApiResponse.Error -> ApiResponse.Error(secureResponse.statusCode,
                    secureResponse.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(secureResponse.result)
        }
    }

    // Decodes an obfuscated string with the help of reflectively resolved helpers
    private fun decodeString(start: Int, shift: Short, mask: Byte, charSeed: Int, offset: Int): String {
        // state carries cursor, position, outChar and previousChar between the four-argument
        // helper and the character loop below.
        val state = DecodeState4()
        val out = StringBuilder()
        val key = keyOffset
        // count comes from a static two-int helper called with start and keyOffset; -1 is the only
        // result that can lead to the table lookups.
        var count: Int = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = key
            args[0] = start
            // The same key is used again when the index is computed, so whichever site resolves
            // the method first fills the cache for both.
            var method = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.getStringClassByIndex(TextUtils.indexOf("", "", 0) + 35,
                        1713 - (KeyEvent.getMaxKeyCode() shr 16),
                        (12249 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()) as Class<*>)
                        .getMethod("", Int::class.java, Int::class.java)
                ReflectionCache.methodCache.put(-1761808452, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            // Reflection wraps the helper's own exception, so its cause is rethrown; a throwable
            // with no cause is rethrown as is.
            throw e.cause ?: e
        }
        val usingBytes: Boolean
        // With parityBase 1, step is 42, which is even, so usingBytes becomes true and
        // parityCounter becomes 42.
        if (count == -1) {
            val step = parityBase + 41
            parityCounter = step % 128
            usingBytes = step % 2 == 0
        } else {
            usingBytes = false
        }
        if (usingBytes) {
            var table = byteTable
            if (table != null) {
                val step = parityBase + 35
                parityCounter = step % 128
                val length = table.size
                val mapped = ByteArray(length)
                var j = 0
                while (j < length) {
                    val loopStep = parityBase + 73
                    parityCounter = loopStep % 128
                    // The branch depends only on parityBase, which does not change inside this
                    // loop, so the same branch is taken for every j.
                    if (loopStep % 2 != 0) {
                        val raw = table[j]
                        val value: Byte = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val cls = ReflectionCache.getStringClassByIndex(35
                                        - TextUtils.getCapsMode("", 0, 0),
                                        (ViewConfiguration.getEdgeSlop() shr 16) + 173,
                                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>
                                // decodeSeed and 7 keeps the low three bits; 9 gives 1, so
                                // nameLength is 0 and decodeName takes its one-byte path.
                                val seed = (decodeSeed and 7).toByte()
                                val nameLength = (seed - 1).toByte()
                                method = cls.getMethod(decodeName(seed, nameLength.toInt(), nameLength.toInt()),
                                        Int::class.java)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[j] = value
                        j *= 0
                        continue
                    }
                    val raw = table[j]
                    val value: Byte = try {
                        val args = arrayOf<Any?>(raw.toInt())
                        var method = ReflectionCache.methodCache.get(-682599614)
                        if (method == null) {
                            val classIndex = 35 - (android.os.Process.myTid() shr 22)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val cls = ReflectionCache.getStringClassByIndex(classIndex,
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 173,
                                    (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>
                            val seed = (decodeSeed and 7).toByte()
                            val nameLength = (seed - 1).toByte()
                            method = cls.getMethod(decodeName(seed, nameLength.toInt(), nameLength.toInt()),
                                    Int::class.java)
                            ReflectionCache.methodCache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, *args) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[j] = value
                    j++
                }
                table = mapped
            }
            if (table != null) {
                val sourceTable = byteTable
                val tableKey = indexKey
                // The same two-int helper, now called with offset and indexKey, yields the
                // position in byteTable.
                val index: Int = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = tableKey
                    args[0] = offset
                    var method = ReflectionCache.methodCache.get(-1761808452)
                    if (method == null) {
                        val classIndex = 35 - Drawable.resolveOpacity(0, 0)
                        val nameIndex = 1761 - AndroidCharacter.getMirror('0').code
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.getStringClassByIndex(classIndex, nameIndex,
                                ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                                        + 12248).toChar()) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.methodCache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both operands are narrowed and the sum is cut to a Byte, so count here lies in
                // -128..127.
                count = ((sourceTable!![index].toLong() xor xorMask).toInt().toByte()
                        + (keyOffset.toLong() xor xorMask).toInt()).toByte().toInt()
            } else {
                // Reached only when byteTable is null; the index is offset plus the unmasked
                // indexKey, and the sum is cut to a Short.
                count = ((shortTable!![offset + (indexKey.toLong() xor xorMask).toInt()].toLong() xor xorMask)
                        .toInt().toShort() + (keyOffset.toLong() xor xorMask).toInt()).toShort().toInt()
            }
        }
        // A count of zero or less skips decoding and returns an empty string.
        if (count > 0) {
            // cursor starts at the last entry to read; the byte path reads one slot further, and
            // the loop walks the table backwards from there.
            val base = offset + count - 2 + (indexKey.toLong() xor xorMask).toInt()
            val extra: Int
            if (usingBytes) {
                val step = parityBase + 71
                parityCounter = step % 128
                extra = 1
            } else {
                extra = 0
            }
            state.cursor = base + extra
            val seedKey = charKey
            // The helper gets state, charSeed, charKey and the builder; its return value is cast
            // to StringBuilder and receives the first character from state.outChar.
            val first: Any? = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = out
                args[2] = seedKey
                args[1] = charSeed
                args[0] = state
                var method = ReflectionCache.methodCache.get(-2088176149)
                if (method == null) {
                    val cls = ReflectionCache.getStringClassByIndex(35 - TextUtils.indexOf("", "", 0, 0),
                            android.os.Process.getGidForName("") + 1115, View.getDefaultSize(0, 0).toChar()) as Class<*>
                    val seed = 0.toByte()
                    val nameLength = seed
                    method = cls.getMethod(decodeName(seed, nameLength.toInt(), nameLength.toInt()),
                            Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-2088176149, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (first as StringBuilder).append(state.outChar.toChar())
            // previousChar seeds the running sum, since each later character is built from the one
            // before it.
            state.previousChar = state.outChar.toChar()
            var table = byteTable
            if (table != null) {
                var step = parityCounter
                val next = step + 49
                parityBase = next % 128
                val length: Int
                val mapped: ByteArray
                // Both branches build an array of the same length; only parityBase differs, first
                // from the +49 step, then from the +57 step.
                if (next % 2 == 0) {
                    length = table.size
                    mapped = ByteArray(length)
                } else {
                    length = table.size
                    mapped = ByteArray(length)
                }
                step += 57
                parityBase = step % 128
                var k = 0
                while (k < length) {
                    mapped[k] = (table[k].toLong() xor xorMask).toInt().toByte()
                    k++
                }
                table = mapped
            }
            // fromBytes is true exactly when byteTable is non-null, matching the earlier choice
            // between the byte and short tables.
            val fromBytes = table != null
            state.position = 1
            // Positions 1 to count - 1 add count - 1 characters after the first, count in all;
            // with previous code 100, decoded 5, shift 0 and mask 0, the next code is 105.
            while (state.position < count) {
                if (fromBytes) {
                    val decoded = (byteTable!![state.cursor--].toLong() xor xorMask).toInt().toByte()
                    state.outChar = (state.previousChar.code
                            + ((decoded + shift).toByte().toInt() xor mask.toInt()))
                } else {
                    val decoded = (shortTable!![state.cursor--].toLong() xor xorMask).toInt().toShort()
                    state.outChar = (state.previousChar.code
                            + ((decoded + shift).toShort().toInt() xor mask.toInt()))
                }
                out.append(state.outChar.toChar())
                state.previousChar = state.outChar.toChar()
                state.position++
            }
        }
        // The builder holds every appended character, or nothing when count was not positive.
        return out.toString()
    }

}
