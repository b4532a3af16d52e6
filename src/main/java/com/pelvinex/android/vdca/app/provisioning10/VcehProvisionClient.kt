/*
 * Requests the vcehProvision resource for one provider id under the environment's app path and
 * returns the parsed VcehProvisionResponse wrapped in ApiResponse. The request method builds the
 * URI and signs it with buildSignedHeader under a header whose name and signing argument come from
 * decodeString. It then hands the endpoint, the headers and a TypeToken to dataProvider.execute.
 * decodeString copies a slice of a shared character table and runs it through a fixed order of
 * steps: mapping of the whole table, a chained per-character transform chosen by a flag byte,
 * rotation, reversal and a subtraction shift. decodeName supplies the names of the methods found
 * by reflection, which are cached by integer keys in methodCache.
 */
package com.pelvinex.android.vdca.app.provisioning10

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.StepCursor
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader as buildHeaderValue
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionRegistry
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

/**
 * Fetches push provisioning data from the vcehProvision endpoint.
 */
class VcehProvisionClient(environmentConfig: EnvironmentConfiguration, headerDefaults: HttpConfiguration) : RequestHeaders(
    environmentConfig,
    headerDefaults
) {
    suspend fun fetchVcehProvision(vcehProviderId: String): ApiResponse<PushProvisioningModels.VcehProvisionResponse> {
        // vcehProviderId is appended as it is, with no encoding, and the same uri string is both
        // requested and signed.
        val uri = "/" + environmentConfig.basePath() + "/apps/" + environmentConfig.appId() + "/vcehProvision/" + vcehProviderId

        val endpoint = Endpoint(environmentConfig.baseUrl() + uri)

        val headers = defaultHeaders.newBuilder()
            .add(decodeString("", true, intArrayOf()), buildHeaderValue(decodeString("", false, intArrayOf()), uri))
            .build()

        // The TypeToken keeps the generic response type at runtime so the provider can parse the
        // body into VcehProvisionResponse.
        val vcehProvision: ApiResponse<PushProvisioningModels.VcehProvisionResponse> =
            dataProvider.execute(endpoint, headers, object : TypeToken<PushProvisioningModels.VcehProvisionResponse>() {}.type)

        return vcehProvision
    }

    companion object {
        /**
         * methodNameBytes feeds the later bytes in decodeName; sourceChars is the table that
         * decodeString maps and slices.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()

        private val sourceChars: CharArray? = charArrayOf()

        // Decodes an obfuscated string constant from the shared character table; layout holds start, length, shift and rotation.
        private fun decodeString(encoded: String?, reverse: Boolean, layout: IntArray): String {
            val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
            val cursor = StepCursor()
            // layout must hold at least four ints, in the order start, length, shift, rotation,
            // and start..start+length must fit inside the table, or System.arraycopy throws.
            val start = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var alphabet = sourceChars
            // When sourceChars is set, every table character is first passed through a
            // one-argument reflective method, so the whole table is rebuilt on each call, not only
            // the slice used.
            if (alphabet != null) {
                val mapped = CharArray(alphabet.size)
                for (i in alphabet.indices) {
                    val source = alphabet[i]
                    mapped[i] = try {
                        var method = ReflectionRegistry.methodCache.get(423229220)
                        if (method == null) {
                            val owner = ReflectionRegistry.loadClass(
                                35 - View.resolveSizeAndState(0, 0, 0),
                                -16776641 - Color.rgb(0, 0, 0),
                                View.MeasureSpec.getSize(0).toChar()
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionRegistry.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                alphabet = mapped
            }
            // Only length characters, starting at start, are taken from the mapped table.
            var chars = CharArray(length)
            System.arraycopy(alphabet, start, chars, 0, length)
            // This pass runs only when encoded is non-null; its ISO-8859-1 bytes act as one flag
            // per output character, so encoded must be at least length bytes long.
            if (bytes != null) {
                val result = CharArray(length)
                cursor.index = 0
                // previous starts at zero and then carries the last output character, so each
                // output depends on the one before it; reordering this loop changes every later
                // character.
                var previous = '\u0000'
                while (cursor.index < length) {
                    val target = cursor.index
                    val current = chars[cursor.index]
                    // A flag byte of 1 selects one two-argument transform and any other value
                    // selects the other; both receive the current table character and the previous
                    // output.
                    if (bytes[cursor.index] == 1.toByte()) {
                        result[target] = try {
                            var method = ReflectionRegistry.methodCache.get(-1905454141)
                            if (method == null) {
                                val owner = ReflectionRegistry.loadClass(
                                    41 - ExpandableListView.getPackedPositionChild(0L),
                                    463 - View.getDefaultSize(0, 0),
                                    (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                                ) as Class<*>
                                method = owner.getMethod(decodeName(0, 0, 6), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionRegistry.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        result[target] = try {
                            var method = ReflectionRegistry.methodCache.get(-1406121603)
                            if (method == null) {
                                val owner = ReflectionRegistry.loadClass(
                                    Color.red(0) + 35,
                                    138 - (android.os.Process.myTid() shr 22),
                                    View.resolveSize(0, 0).toChar()
                                ) as Class<*>
                                method = owner.getMethod(decodeName(0, 0, 5), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionRegistry.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    previous = result[cursor.index]
                    // This call is the only thing that advances cursor.index in this loop, so it
                    // must move the index forward.
                    try {
                        var method = ReflectionRegistry.methodCache.get(1119696765)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val comparison = if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
                            val owner = ReflectionRegistry.loadClass(
                                TextUtils.indexOf("", '0', 0, 0) + 36,
                                TextUtils.getOffsetAfter("", 0) + 505,
                                (comparison + 63367).toChar()
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, 2), Any::class.java, Any::class.java)
                            ReflectionRegistry.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = result
            }
            // Rotation moves the first rotation characters to the end: with length 5 and rotation
            // 2, split is 3 and abcde becomes cdeab; rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, so with reverse set, cdeab becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index = cursor.index + 1
                }
                chars = reversed
            }
            // The shift is subtracted from each character code last; with shift 3, d becomes a,
            // and a zero or negative shift skips this step.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    chars[cursor.index] = (chars[cursor.index].code - layout[2]).toChar()
                    cursor.index = cursor.index + 1
                }
            }
            return String(chars)
        }

        // Decodes the name of a reflectively resolved method.
        private fun decodeName(first: Int, second: Int, third: Int): String {
            // With first 0 the length is 1 and the result is the single byte third + 110, so
            // callers pick different method names only through third, which they pass as 0, 6, 5
            // and 2.
            var position = 4 - second * 4
            var value = third + 110
            val source = methodNameBytes
            val length = 1 - first * 3
            val bytes = ByteArray(length)
            var index = 0
            // Only a null methodNameBytes changes the start value, and source is read only when
            // length exceeds 1.
            if (source == null) {
                value = position++ + value
            }
            while (true) {
                bytes[index] = value.toByte()
                if (++index == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each further byte adds the next source byte to the running value.
                val current = source!![position]
                position++
                value += current
            }
        }
    }
}
