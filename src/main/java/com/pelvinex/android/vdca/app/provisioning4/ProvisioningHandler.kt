/*
 * Sends a provisioning confirmation built from either a device info string or an authentication
 * value, then reports the outcome through EventTracker. confirm delegates to provisionInternal,
 * which gets a ConfirmProvisioning request from getProvisioner and posts a
 * PushProvisioningModels.d payload. On ApiResponse.Success it logs a plain event; on
 * ApiResponse.Failure it logs a transaction event carrying the code that StringDecoder extracts.
 * Event texts come from decodeString, which rebuilds strings at runtime from the keyChars grid
 * using helper methods found by reflection and cached in ReflectionCache. Every instance method
 * rewrites the shared companion fields counter and sequence modulo 128 and branches on their
 * parity, so call order decides which branch each method takes.
 */
package com.pelvinex.android.vdca.app.provisioning4

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.provisioning10.ConfirmProvisioning
import com.pelvinex.android.vdca.app.provisioning10.RequestFactory
import com.pelvinex.android.vdca.app.provisioning10.ActionType
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

class ProvisioningHandler {

    /**
     * Picks the payload shape. A non-null deviceInfo goes into the first field of
     * PushProvisioningModels.d with null in the third. When deviceInfo is null, authentication is
     * wrapped in PushProvisioningModels.g and placed in the third field instead. If both are null,
     * the method returns without any network call.
     */
    private suspend fun provisionInternal(deviceInfo: String?, provisioningType: PushProvisioningModels.h, authentication: String?, accountId: String?) {
        // With counter at 0, sequence becomes 109, and later methods read that value.
        val entry = counter + 109
        sequence = entry % 128

        if (null == deviceInfo) {
            if (null != authentication) {
                val provisioner = getProvisioner()
                val common = PushProvisioningModels.g(authentication)
                // The first argument is null here because deviceInfo is absent; the type name,
                // device id from ProvisioningState.service and accountId fill the remaining
                // fields.
                val value = PushProvisioningModels.d(null, provisioningType.name, common, ProvisioningState.service.getDeviceId(), accountId)

                val response = provisioner.postConfirmation(value)
                // The body cast throws ClassCastException if the success body is not a
                // PushProvisioningModels.c, before notifyFailure runs.
                if (response is ApiResponse.Success) {
                    response.statusCode
                    response.requestType
                    response.body as PushProvisioningModels.c
                    notifyFailure()
                }
                if (response is ApiResponse.Failure) {
                    // In this branch the authentication value is passed as both the card data and
                    // the account number of the transaction event.
                    notifyEvent(authentication, StringDecoder.extractCode(response.result).toString(), authentication)
                }
                // Both outcomes of the authentication path end here, so the deviceInfo path below
                // never runs for them.
                return
            }
            return
        }

        val provisioner = getProvisioner()
        val value = PushProvisioningModels.d(deviceInfo, provisioningType.name, null, ProvisioningState.service.getDeviceId(), accountId)
        val response = provisioner.postConfirmation(value)
        if (response is ApiResponse.Success) {
            response.statusCode
            response.requestType
            response.body as PushProvisioningModels.c
            notifyFailure()
        }
        // Any response that is not a Failure, including a Success, stops here, so only failures
        // reach the transaction event below.
        if (response !is ApiResponse.Failure) {
            return
        }
        val additionalData = response.result
        // A null authentication is replaced by a decoded string so that notifyEvent always
        // receives non-null text. This branch also moves counter to (sequence + 9) % 128.
        val cardData = if (null == authentication) {
            val next = sequence + 9
            counter = next % 128
            val decoded = arrayOfNulls<Any>(1)
            // For the small millisecond values the platform returns, shifting right by 16 gives 0,
            // so the length is 9. The key is 13 by the same step.
            decodeString(9 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 13).toByte(), "", decoded)
            (decoded[0] as String).intern()
        } else authentication
        val responseCode = StringDecoder.extractCode(additionalData).toString()
        // The account number falls back to its own decoded string under the same null check.
        // Because '0' has no mirror character, getMirror returns '0' (code 48), which makes the
        // length 57 - 48 = 9.
        val accountNumber = if (null == authentication) {
            val decoded = arrayOfNulls<Any>(1)
            decodeString(57 - AndroidCharacter.getMirror('0').code,
                    (Process.getGidForName("") + 14).toByte(), "", decoded)
            (decoded[0] as String).intern()
        } else authentication
        // The response code comes from the failure result, while the other two values are the
        // authentication value or their decoded fallbacks.
        notifyEvent(cardData, responseCode, accountNumber)
    }

    /**
     * Logs a fixed category and label through EventTracker.logEvent. Afterwards counter becomes
     * (sequence + 61) % 128, and the method returns normally only when that sum is even.
     */
    private fun notifyFailure() {
        val entry = counter + 25
        sequence = entry % 128
        val eventTracker = EventTracker
        val value2 = arrayOfNulls<Any>(1)
        // Touch slop is far below 256 and process ids are below 2^22, so both shifts give 0. That
        // leaves length 21 and key 67.
        decodeString(21 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                (67 - (Process.myPid() shr 22)).toByte(), "", value2)
        val category = (value2[0] as String).intern()
        val value4 = arrayOfNulls<Any>(1)
        // Color.alpha(0) is 0 and lastIndexOf on an empty string returns -1, so the length is 32
        // and the key is 72.
        decodeString(Color.alpha(0) + 32,
                (71 - TextUtils.lastIndexOf("", '0', 0)).toByte(),
                "",
                value4)
        eventTracker.logEvent(category, (value4[0] as String).intern())
        val next = sequence + 61
        counter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Logs a transaction event that pairs a decoded category and label with the three
     * caller-supplied strings.
     */
    private fun notifyEvent(cardData: String, responseCode: String, accountNumber: String) {
        val entry = counter + 21
        sequence = entry % 128
        val eventTracker = EventTracker
        val value2 = arrayOfNulls<Any>(1)
        // The tap timeout is far below 2^16, so the length stays 21.
        decodeString(21 - (ViewConfiguration.getTapTimeout() shr 16),
                (67 - TextUtils.getOffsetAfter("", 0)).toByte(), "", value2)
        val category = (value2[0] as String).intern()
        val value4 = arrayOfNulls<Any>(1)
        // Packed position 0 has type 0 and argb(0,0,0,0) is 0, so both the length and the key are
        // 9.
        decodeString(ExpandableListView.getPackedPositionType(0L) + 9,
                (9 - Color.argb(0, 0, 0, 0)).toByte(), "", value4)
        eventTracker.logTransactionEvent(category, (value4[0] as String).intern(), cardData, responseCode, accountNumber)
        val next = sequence + 103
        counter = next % 128
        // The parity of (sequence + 103) decides between a normal return and the
        // ArithmeticException below.
        if (next % 2 == 0) {
            return
        }
        throw ArithmeticException("/ by zero")
    }

    /**
     * Sets counter to (sequence + 5) % 128, then asks RequestFactory for the
     * ANDROID_CONFIRM_PROVISIONING request. The !! throws if the factory returns null, and the
     * cast throws if the object is not a ConfirmProvisioning. The request is returned only on the
     * even branch.
     */
    private fun getProvisioner(): ConfirmProvisioning {
        val entry = sequence + 5
        counter = entry % 128
        if (entry % 2 != 0) {
            val request = RequestFactory.createRequest(ActionType.ANDROID_CONFIRM_PROVISIONING)!!
            request as ConfirmProvisioning
            throw NullPointerException()
        }
        return RequestFactory.createRequest(ActionType.ANDROID_CONFIRM_PROVISIONING)!! as ConfirmProvisioning
    }

    /**
     * Companion state is shared by every ProvisioningHandler instance and by the decoding helpers.
     */
    companion object {
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()
        @JvmField
        val keyVersion = 29
        /**
         * readIndex and writeIndex are moved only by decodeString. The parity of writeIndex + 11
         * picks how an odd-length string's last character is restored.
         */
        private var readIndex: Int = 0
        private var writeIndex: Int = 1
        private var counter: Int = 0
        private var sequence = 1
        /**
         * Character grid used by the pair substitution. decodeString maps a copy of it and never
         * writes back to the field.
         */
        private var keyChars: CharArray? = charArrayOf()
        /**
         * Passed through the same mapping method as the grid. The resulting character code becomes
         * the grid width.
         */
        private var keySeed: Char = '\uf196'

        // Decodes an obfuscated string of the given length into out[0] using a
        // character-pair substitution over the key table.
        private fun decodeString(length: Int, key: Byte, encoded: String, out: Array<Any?>) {
            // The first writeIndex assignment is overwritten at once, so the net effect is
            // writeIndex = (readIndex + 23) % 128.
            var step = readIndex
            val firstStep = step + 15
            writeIndex = firstStep % 128
            step += 23
            writeIndex = step % 128
            val source = encoded.toCharArray()

            // Holds the current pair position, the two source characters and the row and column
            // values that the reflected helpers set.
            val status = CipherState()
            var charSeq: CharArray? = keyChars
            if (charSeq != null) {
                val size = charSeq.size
                val charSeq2 = CharArray(size)
                var position = 0
                // Each grid character is mapped one by one through a reflected static method
                // taking an int, and the result goes into the copy charSeq2.
                while (position < size) {
                    val original = charSeq[position]
                    charSeq2[position] = try {
                        // The method is resolved and cached under a fixed key on first use, then
                        // reused on later calls and by the seed mapping below.
                        var method: Any? = ReflectionCache.cache[724723540]
                        if (method == null) {
                            val target = ReflectionCache.resolveClass(41 - TextUtils.lastIndexOf("", '0', 0),
                                    TextUtils.indexOf("", "", 0, 0) + 932,
                                    (19643 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 1.toShort(), nameOut)
                            method = target.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[724723540] = method
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (error: Throwable) {
                        // Rethrows the cause of the reflective wrapper, so callers see the
                        // helper's own exception rather than InvocationTargetException.
                        throw error.cause ?: error
                    }
                    position++
                }
                charSeq = charSeq2
            }

            val seed = keySeed
            val mappedSeed: Char = try {
                var method: Any? = ReflectionCache.cache[724723540]
                if (method == null) {
                    val target = ReflectionCache.resolveClass((ViewConfiguration.getFadingEdgeLength() shr 16) + 42,
                            ExpandableListView.getPackedPositionType(0L) + 932,
                            (19643 - TextUtils.indexOf("", "", 0, 0)).toChar()) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 1.toShort(), nameOut)
                    method = target.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[724723540] = method
                }
                (method as Method).invoke(null, seed.code) as Char
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            // gridWidth is the row length for every row and column index computed below.
            val gridWidth = mappedSeed.code

            val str3 = CharArray(length)
            val limit: Int
            // For an odd length, the last character lies outside the pair loop and is restored on
            // its own by shifting it by the key.
            if (length % 2 != 0) {
                val next = writeIndex + 11
                readIndex = next % 128
                if (next % 2 != 0) {
                    limit = length + 89
                    str3[limit] = (source[limit].code + key).toChar()
                } else {
                    limit = length - 1
                    str3[limit] = (source[limit].code - key).toChar()
                }
            } else {
                // For an even length, every character is handled in pairs.
                limit = length
            }

            if (limit > 1) {
                status.index = 0

                // Walks the input two characters at a time. status.index is the position of the
                // first character of the pair.
                while (status.index < limit) {
                    status.first = source[status.index]
                    status.second = source[status.index + 1]

                    // A pair of identical characters is not looked up in the grid. Both characters
                    // are simply shifted down by the key.
                    if (status.first == status.second) {
                        str3[status.index] = (status.first.code - key).toChar()
                        str3[status.index + 1] = (status.second.code - key).toChar()
                    } else {
                        // This helper takes status and gridWidth, and its result is compared with
                        // status.secondColumn to choose how the pair is mapped.
                        val intValue: Int = try {
                            var method: Any? = ReflectionCache.cache[1623842502]
                            if (method == null) {
                                val target = ReflectionCache.resolveClass(35 - (ViewConfiguration.getScrollBarSize() shr 8),
                                        Drawable.resolveOpacity(0, 0) + 653,
                                        (Color.alpha(0) + 4392).toChar()) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0.toShort(), nameOut)
                                method = target.getMethod(nameOut[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java)
                                ReflectionCache.cache[1623842502] = method
                            }
                            (method as Method).invoke(null,
                                    status, status, gridWidth,
                                    status, status, gridWidth,
                                    status, status, gridWidth,
                                    status, status, gridWidth,
                                    status) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        if (intValue != status.secondColumn) {

                            if (status.firstRow == status.secondRow) {
                                // Same row: both columns move one step left with wraparound. With
                                // a width of 5, column 0 becomes (0 + 4) % 5 = 4, and the grid
                                // index is row * gridWidth + column.
                                status.firstColumn = (status.firstColumn + gridWidth - 1) % gridWidth
                                status.secondColumn = (status.secondColumn + gridWidth - 1) % gridWidth
                                val index = status.firstRow * gridWidth + status.firstColumn

                                val indexTwo = status.secondRow * gridWidth + status.secondColumn
                                str3[status.index] = charSeq!![index]
                                val ic1 = charSeq[indexTwo]
                                str3[1 + status.index] = ic1
                            } else {
                                // Different rows: the two characters swap columns, so each keeps
                                // its own row and takes the other's column.
                                val index = status.firstRow * gridWidth + status.secondColumn
                                val indexTwo = status.secondRow * gridWidth + status.firstColumn
                                val char = charSeq!![index]
                                str3[status.index] = char
                                val ic1 = charSeq[indexTwo]
                                str3[status.index + 1] = ic1
                            }

                        } else {
                            // In the remaining case a second helper returns the grid index of the
                            // first output character directly. The second one still uses secondRow
                            // and secondColumn.
                            val intValue1: Int = try {
                                var method: Any? = ReflectionCache.cache[582223352]
                                if (method == null) {
                                    val target = ReflectionCache.resolveClass(43 - TextUtils.indexOf("", "", 0),
                                            TextUtils.indexOf("", '0', 0, 0) + 421,
                                            (8633 - Process.getGidForName("")).toChar()) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(0, 0, 2.toShort(), nameOut)
                                    method = target.getMethod(nameOut[0] as String,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.cache[582223352] = method
                                }
                                (method as Method).invoke(null,
                                        status, status, gridWidth, gridWidth,
                                        status, status, gridWidth, gridWidth,
                                        status, gridWidth, status) as Int
                            } catch (error: Throwable) {
                                throw error.cause ?: error
                            }
                            val indexTwo = status.secondRow * gridWidth + status.secondColumn
                            str3[status.index] = charSeq!![intValue1]
                            val ic1 = charSeq[indexTwo]
                            str3[status.index + 1] = ic1
                        }
                    }
                    status.index += 2
                }
            }

            // Every output character, whether from a pair or a single step, is then XORed with the
            // same constant.
            var a = 0
            while (a < length) {
                val foo1 = (str3[a].code) xor 13722
                str3[a] = foo1.toChar()
                a++
            }

            out[0] = String(str3)

        }

        // Builds a method name from the key bytes into out[0].
        private fun decodeName(count: Int, offset: Int, s: Short, out: Array<Any?>) {

            // The size is count * 2 + 1. With count 0 the buffer is a single byte, s + 66, and
            // keyBytes is never read.
            val source = keyBytes
            var mom = s + 66
            val size = count * 2 + 1
            var fin = 3 - offset * 4
            val bArr = ByteArray(size)
            var aa: Int

            // When keyBytes is null, the first byte becomes size - fin instead of s + 66.
            if (source == null) {
                aa = 0
                mom = size - fin
            } else {
                aa = 0
            }
            while (true) {
                bArr[aa] = mom.toByte()
                aa++
                fin += 1
                if (aa == size) {
                    // This String constructor uses each byte as the low half of a char whose high
                    // byte is 0.
                    out[0] = java.lang.String(bArr, 0).toString()
                    return
                }
                // fin is incremented before the read, so the first byte used is keyBytes[4 -
                // offset * 4]. Each later output byte is the previous byte minus the next key
                // byte.
                mom -= source!![fin]
            }

        }
    }

    /**
     * Public entry point; the confirmation number and the authentication default to null. After
     * provisionInternal finishes, sequence becomes (counter + 113) % 128, and the call returns
     * normally only when that sum is odd.
     */
    suspend fun confirm(confirmationNumberId: String? = null, provisioningType: PushProvisioningModels.h, authentication: String? = null, accountId: String?) {
        provisionInternal(confirmationNumberId, provisioningType, authentication, accountId)
        val i = counter + 113
        sequence = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
    }
}
