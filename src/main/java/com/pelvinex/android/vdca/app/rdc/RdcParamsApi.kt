/*
 * Sends a request for Rdc parameters for one user and payment instrument and returns the reply
 * parsed as an Account. fetchRdcParams builds the URL from the inherited environmentConfig,
 * serializes an RdcRequest to JSON and passes the endpoint, a RequestFactory request, the JSON
 * content and a TypeToken type to the inherited dataProvider. The HTTP verb string for that
 * request is produced at runtime by decodeToString. decodeToString derives a key array from
 * encodedInts through a reflectively found int-to-int method, then runs pairs of input ints
 * through a 16-round Feistel-style block routine. Reflected methods are stored in
 * ReflectionCache.methodCache, so each lookup runs only while its slot is empty, and the companion
 * counters are shared across all calls.
 */
package com.pelvinex.android.vdca.app.rdc

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.model.Account
import com.pelvinex.android.vdca.app.model.RdcOptions
import com.pelvinex.android.vdca.app.model.RdcRequest
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.ApiService
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Both configuration objects go to RequestHeaders, which exposes the environmentConfig and
 * dataProvider used below.
 */
class RdcParamsApi(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration)
{

    /**
     * Suspends until the service call returns and hands back its ApiResponse without inspecting
     * it.
     */
    suspend fun fetchRdcParams(userId: String, paymentInstrumentId: String): ApiResponse<Account>
    {
        val productPath = environmentConfig.apiProductPath

        // The same path is used twice: appended to baseUrl to form the endpoint, and passed alone
        // to RequestFactory along with the verb.
        val pathSegment = "/$productPath/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$paymentInstrumentId"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$pathSegment")
        HttpLogger.log("Calling Post Rdc Params api: $endpoint")

        // The request body always carries a fresh RdcOptions, so the JSON sent has no
        // caller-supplied fields.
        val request = RdcRequest().apply { options = RdcOptions() }

        val apiService: ApiService = dataProvider
        val verbOut = arrayOfNulls<Any>(1)
        // Color.red(0) is 0, so outLength is 4, which matches the four chars that one block of two
        // input ints yields.
        decodeToString(intArrayOf(-1095359599, -554613108), 4 - Color.red(0), verbOut)
        // intern() returns the canonical pooled instance of the decoded verb, so equal verbs share
        // one String object.
        val httpVerb = (verbOut[0] as String).intern()
        val req: ApiRequest = RequestFactory.createHttpRequest(this, httpVerb, pathSegment)
        val content: Content2 = Content2(JsonHelper.toJson(request))
        // The anonymous TypeToken subclass keeps the generic Account type at runtime so the
        // response body can be parsed into it.
        val type: Type = RdcResponseType().type
        val response = apiService.executeDelete<Account>(endpoint, req, content, type)
        // With sequenceState2 at its initial 1, sequenceParity becomes 100, since (1 + 99) % 128 =
        // 100.
        val step = sequenceState2 + 99
        sequenceParity = step % 128
        return response
    }

    /**
     * Subclassing TypeToken is what lets its type property report Account instead of an erased
     * generic.
     */
    class RdcResponseType : TypeToken<Account>()

    companion object
    {
        @JvmField
        val stringTable: ByteArray? = byteArrayOf()

        @JvmField
        val tableOffset = 125

        // The four counters are each reset to (another counter + a constant) % 128, which keeps
        // them between 0 and 127. decodeToString reads their parity to choose between branches.
        private var sequenceState1 = 0

        private var sequenceState0 = 1

        private var sequenceParity = 0

        private var sequenceState2 = 1

        // Source of the cipher keys. decodeToString transforms each element and needs at least 18
        // results, because rounds read keys[0] to keys[15] and the final step reads keys[16] and
        // keys[17].
        private var encodedInts: IntArray? = intArrayOf()

        // Builds a member name from the byte table; used for reflective lookups
        @JvmStatic
        private fun decodeName(count: Byte, offset: Short, base: Int, out: Array<Any?>)
        {
            // Each output byte is a running value: it starts at base + 102, and each later byte
            // subtracts the next table entry from it.
            var value = base + 102
            // With count 0, as in every call here, total is 1, so the loop writes one byte and
            // returns before it touches the table.
            val total = count * 4 + 1
            val table = stringTable
            // The first table byte read is at offset + 5, because tableIndex is incremented before
            // each read.
            var tableIndex = offset + 4
            val buf = ByteArray(total)
            var pos: Int
            if (table == null)
            {
                pos = 0
                value = -total + value
            }
            else
            {
                pos = 0
            }
            while (true)
            {
                buf[pos] = value.toByte()
                if (++pos == total)
                {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has total
                    // characters.
                    out[0] = String(buf, Charsets.ISO_8859_1)
                    return
                }
                tableIndex++
                value = -table!![tableIndex] + value
            }
        }

        // Decrypts an encoded string constant with a block cipher whose keys pass through reflective transforms
        @JvmStatic
        private fun decodeToString(input: IntArray, outLength: Int, output: Array<Any?>)
        {
            val cipher = BlockCipher()
            val block = CharArray(4)
            val result = CharArray(input.size * 2)

            // keySource ends up as the transformed array, but only its size is used later. The key
            // values themselves come from the second pass over encodedInts.
            var keySource = encodedInts
            if (keySource != null)
            {
                // For example, with sequenceState0 at its initial 1, step is 92 and sequenceState1
                // becomes 92.
                val step = sequenceState0 + 91
                sequenceState1 = step % 128
                val sourceLength = keySource.size
                val transformed = IntArray(sourceLength)
                for (index in 0 until sourceLength)
                {
                    val loopStep = sequenceState0 + 7
                    sequenceState1 = loopStep % 128
                    // Both branches apply the same cached transform to keySource[index]. They
                    // differ only in the arguments used to locate the owner class when the cache
                    // slot is empty.
                    if (loopStep % 2 != 0)
                    {
                        val keyValue = keySource[index]
                        val transformedValue: Int
                        try
                        {
                            val args = arrayOf<Any?>(keyValue)
                            // This cache key is shared by all three key-transform lookups, so
                            // whichever lookup fills the slot first supplies the method for every
                            // later call.
                            var method: Any? = ReflectionCache.methodCache[-880962513]
                            if (method == null)
                            {
                                val classId = 36 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                                val classOffset = 1534 - Drawable.resolveOpacity(0, 0)
                                val zeroLength = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    classId,
                                    classOffset,
                                    (if (zeroLength > 0.0f) 1 else if (zeroLength == 0.0f) 0 else -1).toChar()
                                ) as Class<*>
                                val nameLength: Byte = 0
                                val nameOffset = (nameLength - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(nameLength, nameOffset.toShort(), (nameOffset + 1).toByte().toInt(), name)
                                // The method is looked up by name with one primitive int
                                // parameter, and it is invoked statically with a null receiver.
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-880962513] = method
                            }
                            transformedValue = (method as Method).invoke(null, *args) as Int
                        }
                        catch (th: Throwable)
                        {
                            // Reflection wraps failures of the invoked method. Rethrowing the
                            // cause surfaces the original exception, or the Throwable itself when
                            // it has no cause.
                            throw th.cause ?: th
                        }
                        transformed[index] = transformedValue
                    }
                    else
                    {
                        val keyValue = keySource[index]
                        val transformedValue: Int
                        try
                        {
                            val args = arrayOf<Any?>(keyValue)
                            var method: Any? = ReflectionCache.methodCache[-880962513]
                            if (method == null)
                            {
                                val owner = ReflectionCache.loadClass(
                                    36 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    1534 - (Process.myPid() shr 22),
                                    View.MeasureSpec.getSize(0).toChar()
                                ) as Class<*>
                                val nameLength: Byte = 0
                                val nameOffset = (nameLength - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(nameLength, nameOffset.toShort(), (nameOffset + 1).toByte().toInt(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-880962513] = method
                            }
                            transformedValue = (method as Method).invoke(null, *args) as Int
                        }
                        catch (th: Throwable)
                        {
                            throw th.cause ?: th
                        }
                        transformed[index] = transformedValue
                    }
                }
                keySource = transformed
            }
            // Sizes the key array from the first pass, so both passes must produce arrays of the
            // same length for the copy below.
            val keyLength = keySource!!.size
            val keys = IntArray(keyLength)
            var keyCopy = encodedInts
            if (keyCopy != null)
            {
                val copyLength = keyCopy.size
                val transformedCopy = IntArray(copyLength)
                var index = 0
                while (true)
                {
                    // The 51/31 test is the same as index < copyLength. When it fails, the loop
                    // stores transformedCopy and exits.
                    if ((if (index < copyLength) 51 else 31) != 51)
                    {
                        val step = sequenceState1 + 23
                        // This is the only place sequenceState0 changes, and its new parity
                        // decides the round branch taken in every block below.
                        sequenceState0 = step % 128
                        keyCopy = transformedCopy
                        break
                    }
                    val step = sequenceState0 + 39
                    sequenceState1 = step % 128
                    val keyValue = keyCopy!![index]
                    val transformedValue: Int
                    try
                    {
                        val args = arrayOf<Any?>(keyValue)
                        var method: Any? = ReflectionCache.methodCache[-880962513]
                        if (method == null)
                        {
                            val owner = ReflectionCache.loadClass(
                                View.MeasureSpec.getMode(0) + 36,
                                TextUtils.indexOf("", "", 0) + 1534,
                                KeyEvent.keyCodeFromString("").toChar()
                            ) as Class<*>
                            val nameLength: Byte = 0
                            val nameOffset = (nameLength - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameLength, nameOffset.toShort(), (nameOffset + 1).toByte().toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        transformedValue = (method as Method).invoke(null, *args) as Int
                    }
                    catch (th: Throwable)
                    {
                        throw th.cause ?: th
                    }
                    transformedCopy[index] = transformedValue
                    index++
                }
            }
            // keys gets the once-transformed encodedInts. keyLength elements are copied, and that
            // count came from the first pass.
            System.arraycopy(keyCopy, 0, keys, 0, keyLength)
            cipher.index = 0
            // Each iteration reads input[cipher.index] and input[cipher.index + 1], so input must
            // hold whole pairs of ints.
            while ((if (cipher.index < input.size) 1 else 0) != 0)
            {
                // Splitting each int into high and low 16-bit chars and rejoining them below gives
                // back the original bit pattern. For example, 0x00050003 becomes chars 0x0005 and
                // 0x0003, then (5 shl 16) + 3.
                block[0] = (input[cipher.index] shr 16).toChar()
                block[1] = input[cipher.index].toChar()
                block[2] = (input[cipher.index + 1] shr 16).toChar()
                block[3] = input[cipher.index + 1].toChar()

                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code

                // expandKeys receives the same array here and again after the block, so any change
                // it makes carries into the next block.
                BlockCipher.expandKeys(keys)
                var round = 0

                while ((if (round < 16) 1 else 0) != 0)
                {
                    // sequenceState0 is not changed inside this loop, so every round of one block
                    // takes the same branch.
                    val step = sequenceState0 + 15
                    sequenceState1 = step % 128
                    if (step % 2 != 0)
                    {
                        cipher.left = cipher.left or keys[round]
                        val substituted = BlockCipher.substitute(cipher.left)
                        val mixed: Int
                        try
                        {
                            val args = arrayOfNulls<Any>(4)
                            // The cipher object is passed three times next to the substituted
                            // value, so the reflected method can read the cipher's current state.
                            args[3] = cipher
                            args[2] = cipher
                            args[1] = substituted
                            args[0] = cipher
                            var method: Any? = ReflectionCache.methodCache[1896977270]
                            if (method == null)
                            {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val owner = ReflectionCache.loadClass(
                                    (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 34,
                                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1008,
                                    KeyEvent.normalizeMetaState(0).toChar()
                                ) as Class<*>
                                val nameLength: Byte = 0
                                val nameBase = stringTable!!.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(nameLength, (nameLength - 1).toByte().toShort(), nameBase.toInt(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache[1896977270] = method
                            }
                            mixed = (method as Method).invoke(null, *args) as Int
                        }
                        catch (th: Throwable)
                        {
                            throw th.cause ?: th
                        }
                        cipher.left = cipher.right
                        cipher.right = mixed
                        // Adding 38 takes round past 16, so this branch leaves the while loop
                        // after its one round.
                        round += 38
                        continue
                    }
                    // Each round whitens left with keys[round], feeds it to substitute and the
                    // reflected mixer, then moves right into left and the mixer's result into
                    // right.
                    cipher.left = cipher.left xor keys[round]
                    val substituted = BlockCipher.substitute(cipher.left)
                    val mixed: Int
                    try
                    {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = substituted
                        args[0] = cipher
                        var method: Any? = ReflectionCache.methodCache[1896977270]
                        if (method == null)
                        {
                            val owner = ReflectionCache.loadClass(
                                Process.getGidForName("") + 36,
                                1009 - View.MeasureSpec.getMode(0),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val nameLength: Byte = 0
                            val nameBase = stringTable!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameLength, (nameLength - 1).toByte().toShort(), nameBase.toInt(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        mixed = (method as Method).invoke(null, *args) as Int
                    }
                    catch (th: Throwable)
                    {
                        throw th.cause ?: th
                    }
                    cipher.left = cipher.right
                    cipher.right = mixed
                    round++
                }

                // The swap reverses the exchange made by the last round. Then keys[16] and
                // keys[17] are XORed into the halves.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor keys[16]
                cipher.left = cipher.left xor keys[17]
                // ushr is used when splitting so that a negative half does not spread sign bits
                // into the high char.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()

                BlockCipher.expandKeys(keys)
                // result has room for two chars per input int. Each block writes four chars
                // starting at cipher.index * 2.
                result[cipher.index * 2] = block[0]
                result[cipher.index * 2 + 1] = block[1]
                result[cipher.index * 2 + 2] = block[2]
                result[cipher.index * 2 + 3] = block[3]

                // Advances the cipher to the next block
                try
                {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method: Any? = ReflectionCache.methodCache[-2086988084]
                    if (method == null)
                    {
                        val classId = 35 - View.MeasureSpec.getMode(0)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            classId,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1219,
                            ((ViewConfiguration.getPressedStateDuration() shr 16) + 17292).toChar()
                        ) as Class<*>
                        val nameLength: Byte = 0
                        val nameOffset = (nameLength - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(nameLength, nameOffset.toShort(), (nameOffset.toInt() and 9).toByte().toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-2086988084] = method
                    }
                    (method as Method).invoke(null, *args)
                }
                catch (th: Throwable)
                {
                    throw th.cause ?: th
                }
            }

            // Only the first outLength chars form the string. fetchRdcParams passes 4 for its two
            // input ints, so the whole result is used.
            output[0] = String(result, 0, outLength)
        }
    }
}
