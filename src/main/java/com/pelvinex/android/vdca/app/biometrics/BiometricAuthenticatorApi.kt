/*
 * Sends a request to a user's payment instrument path ending in biometrics/authenticators, and
 * works out some of the strings that request needs while the app runs. postAuthenticators builds
 * the path and a JSON body from the environment configuration and the access token. It gets a
 * short string from decodeChars, passes that string and the path to the imported createHttpRequest
 * alias, and hands the result to the inherited data provider. decodeChars runs a pair-wise grid
 * substitution whose helpers it finds by reflection, calling decodeString for each reflected
 * method's name. Every reflected method is looked up in ReflectionCache.methodCache under a fixed
 * integer key first and is stored there after the first lookup.
 */
package com.pelvinex.android.vdca.app.biometrics

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.keys2.createHttpRequest as execute
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.model3.RegisterCardRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * The environment and HTTP configuration go straight to RequestHeaders, which supplies the
 * environmentConfig and dataProvider members read by postAuthenticators.
 */
class BiometricAuthenticatorApi(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
) : RequestHeaders(environmentConfig, httpConfig) {
    companion object {
        @JvmField
        val encodedKey: ByteArray? = byteArrayOf()

        @JvmField
        val encodedSize: Int = 64

        /**
         * This is the substitution grid, stored row-major. Each entry is remapped through a
         * reflected char function before decodeChars uses it.
         */
        private val charTable: CharArray? = charArrayOf()
        /**
         * This char goes through the same reflected char function as the grid entries, and its
         * resulting code becomes the grid's side length.
         */
        private val scrambleKey: Char = '\uf192'

        // Decodes an obfuscated string through a pair-wise grid substitution and stores it in result[0].
        private fun decodeChars(length: Int, key: Byte, encoded: String, result: Array<Any?>) {
            val source = encoded.toCharArray()
            // Reflected calls fill this shared CipherState, and the loop below reads its index and
            // row and column fields for the current pair.
            val state = CipherState()
            var table = charTable
            // When the grid is null, the remapping step is skipped and table stays null.
            if (table != null) {
                val size = table.size
                val decodedTable = CharArray(size)
                var index = 0
                while (index < size) {
                    val entry = table[index]
                    decodedTable[index] = try {
                        // The grid remapping and the gridSize computation both use cache key
                        // 724723540, so whichever runs first does the reflective lookup for both.
                        var method = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0') + 43,
                                ExpandableListView.getPackedPositionType(0L) + 932,
                                (19643 - TextUtils.getOffsetAfter("", 0)).toChar()
                            ) as Class<*>
                            val first: Byte = 1
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeString(first.toInt(), second, second.toShort(), name)
                            // The method is found by a name from decodeString and a single
                            // primitive int parameter, then invoked statically (null receiver)
                            // with each char's code.
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, entry.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a thrown exception in its own type, so the cause is
                        // rethrown when there is one. Callers then see the helper's real
                        // exception.
                        throw e.cause ?: e
                    }
                    index++
                }
                // The remapped copy takes the place of the grid only for this call. The
                // companion's charTable stays as it is.
                table = decodedTable
            }
            val gridSize = (try {
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val classId = 41 - ImageFormat.getBitsPerPixel(0)
                    val classOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 933
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val owner = ReflectionCache.loadClass(
                        classId,
                        classOffset,
                        (19644 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val first: Byte = 1
                    val second = (first - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeString(first.toInt(), second, second.toShort(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, scrambleKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }).code
            // An odd length leaves one unpaired last char, so it is shifted back by key on its own
            // and only the even prefix of remaining chars goes through the pair loop. For example,
            // length 5 decodes index 4 here and pairs 0-1 and 2-3 below.
            val decoded = CharArray(length)
            val remaining: Int
            if (length % 2 != 0) {
                remaining = length - 1
                decoded[remaining] = (source[remaining].code - key).toChar()
            } else {
                remaining = length
            }
            // The input is read two chars at a time, and each pair is written to the same two
            // positions in decoded.
            if (remaining > 1) {
                state.index = 0
                while (state.index < remaining) {
                    state.first = source[state.index]
                    state.second = source[state.index + 1]
                    // A pair of equal chars has no grid rule, so both chars are just shifted back
                    // by key.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first.code - key).toChar()
                        decoded[state.index + 1] = (state.second.code - key).toChar()
                    } else {
                        // This reflected helper takes the shared state and gridSize many times
                        // over and returns a column. Comparing that column with state.colB picks
                        // which substitution rule applies.
                        val column = try {
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val classId = KeyEvent.keyCodeFromString("") + 35
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val owner = ReflectionCache.loadClass(
                                    classId,
                                    (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 654,
                                    ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 4391).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = first
                                val name = arrayOfNulls<Any>(1)
                                decodeString(first.toInt(), second, second.toShort(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null, state, state, gridSize, state, state, gridSize, state, state, gridSize,
                                state, state, gridSize, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (column != state.colB) {
                            // For a pair in the same row, both columns move one step left with
                            // wrap-around. With gridSize 8, column 0 becomes (0 + 8 - 1) % 8 = 7,
                            // and column 3 becomes 2.
                            if (state.rowA == state.rowB) {
                                state.colA = (state.colA + gridSize - 1) % gridSize
                                state.colB = (state.colB + gridSize - 1) % gridSize
                                val firstCell = state.rowA * gridSize + state.colA
                                val secondCell = state.rowB * gridSize + state.colB
                                decoded[state.index] = table!![firstCell]
                                decoded[state.index + 1] = table[secondCell]
                            } else {
                                // For a pair in different rows, the columns are swapped, as in the
                                // rectangle rule: with gridSize 8, rowA 1, colA 2, rowB 3, colB 5,
                                // this gives cells 1*8+5 = 13 and 3*8+2 = 26.
                                val firstCell = state.rowA * gridSize + state.colB
                                val secondCell = state.rowB * gridSize + state.colA
                                decoded[state.index] = table!![firstCell]
                                decoded[state.index + 1] = table[secondCell]
                            }
                        } else {
                            // When the column matches colB, the first cell's index comes from
                            // another reflected helper, and the second cell is read straight from
                            // rowB and colB.
                            val firstCell = try {
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    val owner = ReflectionCache.loadClass(
                                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 42,
                                        TextUtils.lastIndexOf("", '0', 0) + 421,
                                        (8634 - Color.red(0)).toChar()
                                    ) as Class<*>
                                    val first: Byte = 2
                                    val second = (first - 2).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeString(first.toInt(), second, second.toShort(), name)
                                    method = owner.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null, state, state, gridSize, gridSize, state, state, gridSize, gridSize,
                                    state, gridSize, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondCell = state.rowB * gridSize + state.colB
                            decoded[state.index] = table!![firstCell]
                            decoded[state.index + 1] = table[secondCell]
                        }
                    }
                    // The index steps by two so that each char belongs to exactly one pair.
                    state.index += 2
                }
            }
            var position = 0
            while (position < length) {
                // XOR with 0x359a runs last and covers every position, the unpaired char and the
                // equal-pair chars included.
                decoded[position] = (decoded[position].code xor 0x359a).toChar()
                ++position
            }
            // The output goes into the caller's one-slot array rather than a return value, the
            // same convention decodeString uses.
            result[0] = String(decoded)
        }

        // Builds a short name from the encoded byte table and stores it in result[0].
        private fun decodeString(seed: Int, offset: Byte, lengthFactor: Short, result: Array<Any?>) {
            // With offset 0 this starts at 3, and it is incremented before each read, so the first
            // step byte comes from index 4.
            var position = 3 - offset * 3
            val source = encodedKey
            var current = seed + 66
            // The output length is 1 - lengthFactor * 4. Every call in this class passes
            // lengthFactor 0, which gives a one-byte result.
            val size = 1 - lengthFactor * 4
            val decoded = ByteArray(size)
            var index = 0
            // When the step table is null, the starting value is taken from position and size
            // instead of from seed.
            if (source == null) {
                current = position + -size
            }
            // Each pass stores the current value. When the next slot would equal size, it returns;
            // otherwise it subtracts the next table byte to get the following value.
            while (true) {
                position++
                val next = index + 1
                decoded[index] = current.toByte()
                if (next == size) {
                    // Each byte maps to the char of the same value (high byte 0).
                    result[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val step = source!![position]
                index = next
                current += -step
            }
        }
    }

    /**
     * The path is built from the API product path, the external app id, the wallet id and the
     * instrument id. Each value is joined in as given, with no encoding or checks.
     */
    suspend fun postAuthenticators(walletId: String, instrumentId: String, accessToken: String): ApiResponse<Unit> {
        val path = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId +
            "/users/" + walletId + "/paymentInstruments/" + instrumentId + "/biometrics/authenticators"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        // The local copy of the inherited data provider is read once, before any of the decoding
        // below runs.
        val dataProvider = dataProvider
        val pointLength = PointF.length(0.0f, 0.0f)
        // The length argument is 4 minus the sign of a fixed point distance. The key is a
        // caps-mode result plus 15.
        val decodeLength = 4 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
        val decodeKey = (TextUtils.getCapsMode("", 0, 0) + 15).toByte()
        val decoded = arrayOfNulls<Any>(1)
        decodeChars(decodeLength, decodeKey, "", decoded)
        // The decoded string is interned before it is passed with the path to createHttpRequest,
        // imported here under the alias execute.
        val request = execute((decoded[0] as String).intern(), path)
        // The body is the access token wrapped in RegisterCardRequest and serialised to JSON by
        // JsonHelper.
        val content = Content2(JsonHelper.toJson(RegisterCardRequest(accessToken)))
        // A Gson TypeToken for Unit passes the expected response type into the generic call, which
        // no plain class literal can express.
        val type: Type = object : TypeToken<Unit>() {}.type
        // The endpoint, the built request, the JSON body and the response type all go to the data
        // provider's executeDelete. Its ApiResponse is returned unchanged.
        return dataProvider.executeDelete(endpoint, request, content, type)
    }
}
