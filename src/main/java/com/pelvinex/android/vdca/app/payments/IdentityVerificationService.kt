/*
 * Requests an identity-verification code for a card. requestIdentityVerification wraps the card
 * token, a LONG code length, the IDENTITY_VERIFICATION purpose and the contact type in a
 * CardRequest and logs its JSON. It sends that JSON through dataProvider.executeDelete to the
 * user's path, using a request built from a string that decodeString produces. decodeString remaps
 * the alphabet table and transforms decodeKey through reflective helpers, then builds its result
 * from byte input, int codes or char input as the useByteInput and useCharInput flags select.
 * Reflective Method objects are cached in DynamicLoader.methodCache under fixed keys, and
 * decodeName supplies one helper name from NAME_TABLE.
 */
package com.pelvinex.android.vdca.app.payments

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.common.OtvcLength as CodeLength
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.common.rest.model.common.OtvcPurpose as RequestType
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.LengthCursor
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.verification.CardRequest
import java.lang.reflect.Method

/**
 * Like the transfer service, this takes environmentConfig and dataProvider from RequestHeaders and
 * keeps all mutable state in the companion object.
 */
@Suppress("RedundantSuspendModifier")
class IdentityVerificationService(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * LOG_TAG is the tag passed to DebugLog.printWarning for the payload log line.
     */
    private val LOG_TAG = ""

    suspend fun requestIdentityVerification(userId: String, cardToken: String, contactType: ContactType): ApiResponse<Unit> {
        val payloadRequest = CardRequest(
            cardToken,
            CodeLength.LONG,
            RequestType.IDENTITY_VERIFICATION,
            contactType
        )
        val payloadRequestJson = JsonHelper.toJson(payloadRequest)
        DebugLog.printWarning(LOG_TAG, "requestIdentityVerificationOtvcService $payloadRequestJson")
        // The path stops at the user, for example /p/apps/a/users/u for apiProductPath p,
        // externalAppId a and userId u, and the endpoint prefixes it with baseUrl.
        val urlPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId"
        val endPoint = Endpoint(environmentConfig.baseUrl + urlPath)
        // offset is added to or subtracted from each input code before the alphabet lookup in
        // decodeString.
        val offset = TextUtils.lastIndexOf("", '0') + 128
        val decoded = arrayOfNulls<Any>(1)
        // Only a data string is passed and codes and chars are null, so only the byte-input branch
        // has usable input.
        decodeString("", null, null, offset, decoded)
        val response = dataProvider.executeDelete<Unit>(endPoint, createHttpRequest((decoded[0] as String).intern(), urlPath), Content2(payloadRequestJson), IdentityVerificationTypeToken().type)
        val counter = callCounter + 83
        callResult = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        @JvmField
        val NAME_TABLE: ByteArray? = byteArrayOf()

        @JvmField
        val NAME_SEED = 228

        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var callCounter = 0
        private var callResult = 1
        /**
         * useByteInput and useCharInput pick the input source in decodeString; both start true and
         * nothing in this file reassigns them, so the byte path runs.
         */
        private var useByteInput = true
        private var useCharInput = true
        /**
         * decodeKey goes through a reflective helper to yield keyValue, which is combined with
         * every looked-up alphabet char.
         */
        private var decodeKey = 904479247
        /**
         * When non-null, alphabet is rewritten char by char into a local copy through a reflective
         * helper, and the field itself is left unchanged.
         */
        private var alphabet: CharArray? = charArrayOf()

        // Rebuilds an obfuscated string; the helper methods it needs are looked up by reflection and cached.
        private fun decodeString(data: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            val step = decodeCounterB + 63
            decodeCounterA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // Each input is converted only when non-null, so null arguments give null arrays that
            // the matching branch would dereference with !!.
            val charInput = chars?.toCharArray()
            val byteInput = data?.toByteArray(Charsets.ISO_8859_1)
            val state = LengthCursor()
            var table = alphabet
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                val tableStep = decodeCounterA + 119
                decodeCounterB = tableStep % 128
                for (index in 0 until length) {
                    val source = table[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(source.code)
                        // This Method maps one int char code to a Char; it is looked up once and
                        // then reused for the rest of the table and for later calls.
                        var method = DynamicLoader.methodCache.get(759987564)
                        if (method == null) {
                            val owner = DynamicLoader.loadClass(KeyEvent.normalizeMetaState(0) + 36,
                                1570 - TextUtils.indexOf("", "", 0, 0), TextUtils.getOffsetBefore("", 0).toChar()) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second, second.toInt(), name)
                            // The helper's only parameter is a primitive int.
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            DynamicLoader.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = charValue
                }
                table = mapped
            }
            val key = decodeKey
            val keyValue = try {
                val args = arrayOf<Any?>(key)
                var method = DynamicLoader.methodCache.get(-395127224)
                if (method == null) {
                    val classId = KeyEvent.getModifierMetaStateMask().toByte() + 35
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    method = (DynamicLoader.loadClass(classId,
                        (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1782,
                        ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    DynamicLoader.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // With useByteInput false, useCharInput picks char input and otherwise the codes array
            // is used; with useByteInput true the byte path further down runs.
            if (!useByteInput) {
                if (useCharInput) {
                    state.length = charInput!!.size
                    val result = CharArray(state.length)
                    state.position = 0
                    while (true) {
                        if (state.position >= state.length) {
                            out[0] = String(result)
                            return
                        }
                        // The parity of this counter step chooses between two formulas for each
                        // char.
                        val loopStep = decodeCounterA + 119
                        decodeCounterB = loopStep % 128
                        if (loopStep % 2 == 0) {
                            result[state.position] = (table!![charInput[state.length / 1 shl state.position].code + offset].code / keyValue).toChar()
                            try {
                                val args = arrayOf<Any?>(state, state)
                                var method = DynamicLoader.methodCache.get(864139522)
                                if (method == null) {
                                    val classId = ExpandableListView.getPackedPositionType(0L) + 35
                                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                    method = (DynamicLoader.loadClass(classId,
                                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1852,
                                        View.getDefaultSize(0, 0).toChar()) as Class<*>)
                                        .getMethod("", Any::class.java, Any::class.java)
                                    DynamicLoader.methodCache.put(864139522, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                        } else {
                            // Example: for length 3 at position 0 this reads charInput[2],
                            // subtracts offset from its code to index the table, and subtracts
                            // keyValue from the char found there.
                            result[state.position] = (table!![charInput[state.length - 1 - state.position].code - offset].code - keyValue).toChar()
                            try {
                                val args = arrayOf<Any?>(state, state)
                                var method = DynamicLoader.methodCache.get(864139522)
                                if (method == null) {
                                    val classId = 34 - ExpandableListView.getPackedPositionChild(0L)
                                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                    method = (DynamicLoader.loadClass(classId,
                                        1851 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                                        TextUtils.getTrimmedLength("").toChar()) as Class<*>)
                                        .getMethod("", Any::class.java, Any::class.java)
                                    DynamicLoader.methodCache.put(864139522, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                        }
                    }
                }
                // Unlike the other paths, this loop advances position itself instead of leaving it
                // to a helper.
                state.length = codes!!.size
                val result = CharArray(state.length)
                var next = 0
                while (true) {
                    state.position = next
                    if (state.position >= state.length) {
                        break
                    }
                    val loopStep = decodeCounterA + 101
                    decodeCounterB = loopStep % 128
                    // Codes are read from the end, so position 0 uses codes[length-1].
                    result[state.position] = (table!![codes[state.length - 1 - state.position] - offset].code - keyValue).toChar()
                    next = state.position + 1
                }
                out[0] = String(result)
                return
            }
            val branchStep = decodeCounterA + 125
            decodeCounterB = branchStep % 128
            val result: CharArray
            // An even branchStep starts at position 1 and leaves result[0] as the zero char; an
            // odd one starts at 0.
            if (branchStep % 2 == 0) {
                state.length = byteInput!!.size
                result = CharArray(state.length)
                state.position = 1
            } else {
                state.length = byteInput!!.size
                result = CharArray(state.length)
                state.position = 0
            }
            // The loop never increments position itself; it ends only once the helper cached under
            // 864139522 moves the cursor to length.
            while (state.position < state.length) {
                val loopStep = decodeCounterB + 11
                decodeCounterA = loopStep % 128
                // offset is added to the signed byte, so bytes above 127 are negative before the
                // addition; the input is again read from its last element.
                result[state.position] = (table!![byteInput!![state.length - 1 - state.position] + offset].code - keyValue).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // The helper found under this key is shared by all three input paths, so
                    // whichever path runs first performs the lookup.
                    var method = DynamicLoader.methodCache.get(864139522)
                    if (method == null) {
                        val classId = 35 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (DynamicLoader.loadClass(classId,
                            1852 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out[0] = String(result)
        }

        // Builds the name of a reflective helper method from the name table.
        private fun decodeName(lengthSeed: Int, valueSeed: Byte, indexSeed: Int, out: Array<Any?>) {
            // Writes size = lengthSeed*2+1 bytes read as ISO-8859-1, starting from 71 -
            // valueSeed*4 and subtracting each following NAME_TABLE entry. index is incremented
            // before each read, so the first entry read is at 4 - indexSeed*3.
            var index = 3 - indexSeed * 3
            var value = 71 - valueSeed * 4
            val size = lengthSeed * 2 + 1
            val table = NAME_TABLE
            val result = ByteArray(size)
            val last = size - 1
            var position: Int
            // A null table sets the starting value to last minus index.
            if (table == null) {
                value = last + -index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                val next = position + 1
                // The exit compares position with last, so size bytes are written and last table
                // entries consumed.
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                val delta = table!![index]
                position = next
                value += -delta
            }
        }
    }
}
