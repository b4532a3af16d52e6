/*
 * Requests provisioned tokens for a card through PipsTokenProvisioner and returns that response to
 * the caller unchanged. On success, persistProvisionResult writes the token to TokenRepository,
 * ProvisionDataStore and CardStore. If that write fails, the SdkConfig.paymentConfig callback gets
 * two decoded messages. On failure, an error whose message holds a decoded marker is logged and a
 * refresh is scheduled, and any other failure is logged through HttpLogger. Message text comes
 * from decodeString, which resolves its round method by reflection once, caches it in
 * ReflectionCache, and reads keys that the companion init sets at class load.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback3.ResultCallback
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.markers.ProvisionDataStore
import com.pelvinex.android.vdca.app.provisioning7.PipsTokenProvisioner
import com.pelvinex.android.vdca.app.cache3.CardStore
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.schedule.WorkScheduler
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionCardPipsResponse
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionData
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method

class ProvisionCardManager {
    /**
     * Passed as the log tag to DebugLog.printError in the failure path.
     */
    private val tag = ""

    companion object {
        private var keyA: Char = '\u0000'
        private var keyB: Char = '\u0000'
        private var keyC: Char = '\u0000'
        private var keyD: Char = '\u0000'
        /**
         * opCounter and opSlot are stepped only by decodeString, and each update's % 128 keeps
         * them in 0..127.
         */
        private var opCounter: Int = 0
        private var opSlot: Int = 0
        @JvmField
        var decodeTable: ByteArray? = null
        @JvmField
        var decodeSeed: Int = 0
        /**
         * rotatingIndex and rotatingIndexAlt are stepped by provisionCard and
         * persistProvisionResult, always modulo 128.
         */
        private var rotatingIndexAlt: Int = 0
        private var rotatingIndex: Int = 0

        /**
         * Runs once when the class loads, so the table and the four keys are set before any
         * decodeString call reads them.
         */
        init {
            initDecodeTable()
            opSlot = 0
            opCounter = 1
            rotatingIndex = 0
            rotatingIndexAlt = 1
            keyC = '\ua3ca'
            keyD = '\u9a0e'
            keyB = '\u52be'
            keyA = '\u8085'
        }

        private fun initDecodeTable() {
            decodeTable = ByteArray(0)
            decodeSeed = 35
        }

        /**
         * Builds a short member name from [decodeTable]; the result has length * 4 + 1 chars.
         */
        @Throws(Throwable::class)
        private fun unpackLiteral(
            length: Byte,
            start: Short,
            offset: Short,
            objectArray: Array<Any?>
        ) {
            // Each output byte after the first is the previous one minus the next table byte, with
            // table reading starting at 4 - offset * 2.
            var value = start + 103
            var index = 4 - offset * 2
            val table = decodeTable
            val size = length * 4 + 1
            val arrby = ByteArray(size)
            val last = size - 1
            var pos: Int
            // When there is no table, the read position and starting value are shifted, so the
            // first byte differs from the table case.
            if (table == null) {
                index++
                pos = 0
                value = -last + value
            } else {
                pos = 0
            }
            while (true) {
                arrby[pos] = value.toByte()
                val next = pos + 1
                // The end check comes before the table read, so a result of size chars reads size
                // - 1 table bytes. With length 0 the size is 1, one byte is written and the table
                // is never touched, which is the case every caller in this class uses.
                if (pos == last) {
                    // Each byte becomes one char with a zero high byte.
                    objectArray[0] = String(CharArray(arrby.size) { (arrby[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = table!![index]
                index++
                pos = next
                value = -delta + value
            }
        }

        /**
         * Decodes an encrypted literal: each pair of chars goes through 16 rounds whose
         * round function is looked up by reflection and cached.
         */
        @Throws(Throwable::class)
        private fun decodeString(
            str: String,
            length: Int,
            objectArray: Array<Any?>
        ) {
            // Steps the shared counters. The local parity values are not read afterwards.
            opCounter = (opSlot + 85) % 128
            val n: Int = opCounter % 2

            // Input is read two chars at a time. state.index is set only here in the shown code,
            // so only the reflected call that receives state can move it forward.
            val arrchar = str.toCharArray()
            val state = DecodeState5()
            val arrchar2 = CharArray(arrchar.size)
            state.index = 0
            val arrchar3 = CharArray(2)
            opSlot = (opCounter + 123) % 128
            val n10: Int = opSlot % 2
            while (state.index < arrchar.size) {
                arrchar3[0] = arrchar[state.index]
                arrchar3[1] = arrchar[state.index + 1]
                // The round value starts at 58224 and drops by 40503 per round. For example, it
                // becomes 17721 after round one and -22782 after round two.
                var n11 = 58224
                var n12 = 0
                // Sixteen rounds per pair. In each round the right char is recomputed from the
                // left one, and then the left from the new right, so the two halves must stay in
                // this order.
                while (n12 < 16) {
                    val right = arrchar3[1]
                    val left = arrchar3[0]
                    // The second argument adds the round value to the left char and XORs that with
                    // its left shift by 4 plus the low 16 bits of a key-derived value.
                    val arrayOfObject = arrayOf<Any?>(
                        right.code,
                        (left.code + n11) xor ((left.code shl 4) + ((keyD.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xffff)),
                        left.code ushr 5,
                        keyB.code
                    )
                    val newRight = try {
                        // Both halves look up key 430886635, so only the first miss resolves the
                        // class and method. Every later round reuses the cached Method.
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            // PointF.length(0f, 0f) is 0, so n13 here is 35.
                            val pointLength = PointF.length(0f, 0f)
                            val n13 = 35 - (if (pointLength > 0f) 1 else if (pointLength == 0f) 0 else -1)
                            val n14 = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1499
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val c = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 17037).toChar()
                            val owner = ReflectionCache.resolveClass(n13, n14, c) as Class<*>
                            val b2: Byte = 0
                            val b3 = (b2 + 1).toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            unpackLiteral(b2, b3.toShort(), (b3 - 1).toByte().toShort(), nameHolder)
                            method = owner.getMethod(
                                nameHolder[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, *arrayOfObject) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause of an invocation failure when there is one, so
                        // callers see the invoked method's own exception.
                        throw e.cause ?: e
                    }

                    // Stored before the left half is computed, because the second call must read
                    // the updated right char.
                    arrchar3[1] = newRight
                    val left2 = arrchar3[0]
                    val arrayOfObject1 = arrayOf<Any?>(
                        left2.code,
                        (newRight.code + n11) xor ((newRight.code shl 4) + ((keyA.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xffff)),
                        newRight.code ushr 5,
                        keyC.code
                    )
                    val newLeft = try {
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            // TextUtils.lastIndexOf on an empty string gives -1, so n14 is 35, the
                            // same first argument used in the right-half lookup.
                            val n14 = TextUtils.lastIndexOf("", '0', 0, 0) + 36
                            val pointLength = PointF.length(0f, 0f)
                            val c1 = (View.resolveSizeAndState(0, 0, 0) + 17037).toChar()
                            val owner = ReflectionCache.resolveClass(
                                n14,
                                1499 - (if (pointLength > 0f) 1 else if (pointLength == 0f) 0 else -1),
                                c1
                            ) as Class<*>
                            val b2: Byte = 0
                            val b3 = (b2 + 1).toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            unpackLiteral(b2, b3.toShort(), (b3 - 1).toByte().toShort(), nameHolder)
                            method = owner.getMethod(
                                nameHolder[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, *arrayOfObject1) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    arrchar3[0] = newLeft
                    n11 -= 40503
                    n12++
                }

                // After all rounds, the transformed pair is written back at the same positions in
                // the output.
                arrchar2[state.index] = arrchar3[0]
                arrchar2[state.index + 1] = arrchar3[1]
                try {
                    // Resolved once under key 665901706 as a static method taking two Object
                    // arguments. It receives the same state object twice.
                    val arrayOfObject2 = arrayOf<Any?>(state, state)
                    var method2 = ReflectionCache.methodCache[665901706]
                    if (method2 == null) {
                        val n15 = ExpandableListView.getPackedPositionGroup(0L) + 35
                        val n16 = 1498 - ImageFormat.getBitsPerPixel(0)
                        val fraction = TypedValue.complexToFraction(0, 0f, 0f)
                        val c1 = ((if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1) + 17037).toChar()
                        val owner = ReflectionCache.resolveClass(n15, n16, c1) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val nameHolder = arrayOfNulls<Any>(1)
                        unpackLiteral(b1, b2.toShort(), b2.toShort(), nameHolder)
                        method2 = owner.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[665901706] = method2
                    }
                    (method2 as Method).invoke(null, *arrayOfObject2)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first length chars. A length larger than the input throws from the
            // String constructor.
            objectArray[0] = String(arrchar2, 0, length)
        }
    }

    /**
     * Every branch falls through to return the original response, so side effects here never
     * change what the caller receives.
     */
    public suspend fun provisionCard(cardDetail: CardDetail, refreshToken: String): ApiResponse<ProvisionCardPipsResponse> {
        rotatingIndexAlt = (rotatingIndex + 21) % 128
        val n0: Int = rotatingIndexAlt % 2
        var callback: ResultCallback? = null
        // A new provisioner is built for each call, but it shares the SdkConfig client and
        // session.
        val response = PipsTokenProvisioner(SdkConfig.client, SdkConfig.session).requestProvisionedTokens(cardDetail.panGuid, refreshToken)
        if (response is ApiResponse.Success) {
            rotatingIndexAlt = (rotatingIndex + 19) % 128
            val n: Int = rotatingIndexAlt % 2
            val statusCode = response.statusCode
            val headers = response.requestType
            // Persisting happens before the callback is chosen. The callback is paymentConfig only
            // when persisting reports false, and null after a successful save.
            callback = if (!persistProvisionResult(cardDetail, response.body as ProvisionCardPipsResponse)) {
                rotatingIndex = (rotatingIndexAlt + 103) % 128
                val n2: Int = rotatingIndex % 2
                SdkConfig.paymentConfig
            } else {
                val str2 = null
                str2
            }
            // onResult fires only when persisting failed and paymentConfig is not null. It
            // receives two decoded, interned strings.
            if (callback != null) {
                var n3 = 42 - TextUtils.getTrimmedLength("")
                val objectArray = arrayOfNulls<Any>(1)
                decodeString("", n3, objectArray)
                val intern = (objectArray[0] as String).intern()
                n3 = 23 + TextUtils.indexOf("", "", 0, 0)
                val arrayOfObject = arrayOfNulls<Any>(1)
                decodeString("", n3, arrayOfObject)
                callback.onResult(intern, (arrayOfObject[0] as String).intern())
            }
        }
        // A response that is neither Success nor Failure skips both branches and is simply
        // returned.
        if (response is ApiResponse.Failure) {
            rotatingIndex = (rotatingIndexAlt + 43) % 128
            val n6: Int = rotatingIndex % 2
            val n7 = response.result
            // Only CallResult.Error carries a message to inspect. Every other failure result goes
            // to HttpLogger below.
            if (n7 is CallResult.Error) {
                val matched: Boolean
                val message = n7.message
                if (message != null) {
                    val instance = message as CharSequence
                    val n8 = 9 - (ViewConfiguration.getTapTimeout() shr 16)
                    val objectArray2 = arrayOfNulls<Any>(1)
                    decodeString("", n8, objectArray2)
                    // The match is case-sensitive because ignoreCase is false. A null message
                    // counts as no match.
                    if (instance.contains((objectArray2[0] as String).intern(), false)) {
                        rotatingIndex = (rotatingIndexAlt + 113) % 128
                        val n9: Int = rotatingIndex % 2
                        matched = true
                    } else {
                        matched = false
                    }
                } else {
                    matched = false
                }

                if (matched) {
                    val millis = SystemClock.uptimeMillis()
                    val n10 = 72 + (if (millis < 0L) -1 else if (millis == 0L) 0 else 1)
                    val objectArray3 = arrayOfNulls<Any>(1)
                    decodeString("", n10, objectArray3)
                    DebugLog.printError(tag, (objectArray3[0] as String).intern())
                    // A refresh is scheduled only after a matching error has been logged, and at
                    // most once per call.
                    WorkScheduler.scheduleRefresh()
                }
            } else {
                // A failure that is not an Error is logged without scheduling a refresh.
                val instance2 = HttpLogger
                val n11 = 51 + View.MeasureSpec.getMode(0)
                val objectArray4 = arrayOfNulls<Any>(1)
                decodeString("", n11, objectArray4)
                instance2.log((objectArray4[0] as String).intern())
            }
        }
        return response
    }

    @Suppress("UNCHECKED_CAST")
    private fun persistProvisionResult(cardDetail: CardDetail, response: ProvisionCardPipsResponse): Boolean {
        rotatingIndexAlt = (rotatingIndex + 101) % 128
        if (rotatingIndexAlt % 2 == 0) {
            val stored = TokenRepository.storeProvisionedToken2(response)
            val n3 = 45 / 0
            if (!stored) {
                return false
            }
        } else if (!TokenRepository.storeProvisionedToken2(response)) {
            return false
        }

        // Built from the provisioned token response and saved under the card's panGuid.
        val provisionData = ProvisionData(response.provisionedTokenResponse)
        ProvisionDataStore.saveProvisionData(cardDetail.panGuid, provisionData)
        // Writes the new token ID onto the caller's cardDetail object, which is then cached.
        cardDetail.vProvisionedTokenID = response.provisionedTokenResponse.vProvisionedTokenID
        (CardStore.cardDetails as MutableMap<Any?, Any?>).put(cardDetail.panGuid, cardDetail)
        rotatingIndex = (rotatingIndexAlt + 89) % 128
        if (rotatingIndex % 2 != 0) {
            val n4 = 22 / 0
        }
        return true
    }
}
