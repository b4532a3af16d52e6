/*
 * Decides, once a payload has been validated, which card-details outcome to publish through
 * StepUpViewModel, and builds the text it logs and reports by decoding packed strings at run time.
 * launch is the entry point: it steps two shared counters and calls loadCardDetails.
 * loadCardDetails filters the supported features by platform, checks them together with the
 * supported properties, and switches on the resulting code. Three decoders in the companion object
 * turn packed ints, packed strings and byte differences into text. They find helper methods by
 * reflection and cache each Method in ReflectionCache under a fixed int key, so each lookup
 * happens once per key. The counters live in the companion object, so every instance and every
 * call shares them, and the exceptions that launch and the feature loop can throw depend on the
 * order and number of earlier calls.
 */
package com.pelvinex.android.vdca.app.carddetails4

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.android.vdca.app.analytics.EventReporter
import com.pelvinex.android.vdca.app.carddetails4.LoginResult as CardDetailsEvent
import com.pelvinex.android.vdca.app.checkout.SupportedFeature
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.dialog.DialogEvent
import com.pelvinex.android.vdca.app.dialog.toAlertDialogType
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.outcome.Outcome
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsRequest
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model.CardDetailsRequest

import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope

/**
 * Checks the validated payload against the supported features and properties, then publishes
 * either the next card details step or an error dialog.
 */
internal class CardDetailsLoader(
    private val stateHolder: Outcome<ValidatePayloadResponse>,
    private val presenter: StepUpViewModel,
    private val request: VDCCardDetailsRequest
) {

    /**
     * Advances flowCounter and flowToggle, then runs loadCardDetails directly on the calling
     * coroutine without starting a new one. It throws NullPointerException or ArithmeticException
     * whenever a parity check on the running sums matches. With the starting value flowToggle = 1,
     * step is 28, so flowCounter becomes 28 and odd is false. flowToggle then becomes 151 % 128 =
     * 23, and step becomes 28 + 39 = 67, which is odd, so the first check passes.
     */
    suspend fun CoroutineScope.launch() {
        var step = flowToggle + 27
        flowCounter = step % 128
        // odd holds the parity of the first sum but is checked only after loadCardDetails has run,
        // so a throw at that check comes after a result has already been published.
        val odd = step % 2 != 0
        step = flowCounter + 123
        flowToggle = step % 128
        step = flowCounter + 39
        flowToggle = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        loadCardDetails()
        // flowToggle may have been changed inside loadCardDetails, so the parity of this sum
        // depends on how many features matched and which branch ran.
        step = flowToggle + 123
        flowCounter = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        if (odd) {
            throw ArithmeticException("/ by zero")
        }
        step = flowCounter + 117
        flowToggle = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Each call that returns normally publishes exactly one outcome: a Failure or CardDetails
     * event on resultEvent, a details request through postDetailsResult, or an
     * UIFeatureNotSupported alert on detailsResult.
     */
    private fun loadCardDetails() {
        val readyOut = arrayOfNulls<Any>(1)
        // The decoded message is logged before the state is inspected, so it is written even when
        // the cast below fails.
        decodeInts(intArrayOf(), Color.rgb(0, 0, 0) + 16777260, readyOut)
        HttpLogger.log((readyOut[0] as String).intern())

        // Requires a successful outcome; any other Outcome subtype makes this cast throw
        // ClassCastException before anything is published.
        val sources2 = (stateHolder as Outcome.Success<ValidatePayloadResponse>).value

        val vdcParticleX: Iterable<SupportedFeature> = sources2.supportedFeatures
        val owner = presenter
        val vdcParticleN = ArrayList<SupportedFeature>()
        val iterator = vdcParticleX.iterator()
        // Keeps only the features whose supportivePlatforms the presenter accepts, in their
        // original order.
        while (iterator.hasNext()) {
            // flowToggle is read again on every pass and changes only when a feature is kept. On a
            // first launch it is 67 here, which gives 158: an even sum, so the normal path runs.
            // flowCounter then becomes 30, a kept feature sets flowToggle to 55, and the next pass
            // sums to 146.
            val step = flowToggle + 91
            flowCounter = step % 128
            // On an odd sum the current element is consumed and passed to matchesCode but never
            // added. The call then ends with NullPointerException before any result is published.
            if (step % 2 != 0) {
                owner.matchesCode(iterator.next().supportivePlatforms)
                throw NullPointerException()
            }
            val feature = iterator.next()
            if (owner.matchesCode(feature.supportivePlatforms)) {
                val next = flowCounter + 25
                flowToggle = next % 128
                vdcParticleN.add(feature)
            }
        }

        // supportedProperties must not be null; a null value throws NullPointerException here,
        // after the feature filter has already run.
        val vdcParticleP = sources2.supportedProperties!!
        // A code is looked up only when checkSelections accepts the filtered features together
        // with the properties; otherwise the else branch reports the request as unsupported.
        if (presenter.checkSelections(vdcParticleN, vdcParticleP)) {
            val featureCode = presenter.findCode(vdcParticleP)
            var handled = false
            var step = 0
            // The hashCode switch only narrows the choice, and each branch still compares the full
            // string. A code that shares a hash with a case label but has different text therefore
            // falls through to the unsupported alert below.
            when (featureCode.hashCode()) {
                51202 -> {
                    val codeOut = arrayOfNulls<Any>(1)
                    decodeString("", 1 - (ViewConfiguration.getLongPressTimeout() shr 16), codeOut)
                    // Publishes a Failure event carrying the encrypted payload and the expiry
                    // seconds. It returns before flowToggle is updated at the end of the block.
                    if (featureCode == (codeOut[0] as String).intern()) {
                        presenter.resultEvent.value =
                            CardDetailsEvent.Failure(request.encPayload, sources2.cardDisplayExpiresInSec)
                        return
                    }
                }

                78603 -> {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val codeOut = arrayOfNulls<Any>(1)
                    decodeInts(
                        intArrayOf(-632908792, -1268069888),
                        4 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        codeOut
                    )
                    // Unlike the other two cases, this one does not return. It sets handled so the
                    // alert below is skipped, and flowToggle is later set from flowCounter + 71.
                    if (featureCode == (codeOut[0] as String).intern()) {
                        val logOut = arrayOfNulls<Any>(1)
                        decodeString("", -TextUtils.indexOf("", '0'), logOut)
                        HttpLogger.log((logOut[0] as String).intern())

                        presenter.resultEvent.value = CardDetailsEvent.CardDetails(
                            request, sources2.cardDisplayExpiresInSec, vdcParticleP, sources2.supportedLocales
                        )
                        step = flowCounter + 71
                        handled = true
                    }
                }

                140778244 -> {
                    val length = PointF.length(0.0f, 0.0f)
                    val codeOut = arrayOfNulls<Any>(1)
                    decodeString(
                        "",
                        1 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                        codeOut
                    )
                    // Logs, reports an event with a name, data and two attributes, and then hands
                    // a new CardDetailsRequest to postDetailsResult. The request holds a decoded
                    // channel and the original encPayload, and false is passed as the third
                    // argument. The branch returns early, so flowToggle is left unchanged.
                    if (featureCode == (codeOut[0] as String).intern()) {
                        val logOut = arrayOfNulls<Any>(1)
                        decodeString("", -TextUtils.indexOf("", '0', 0), logOut)
                        HttpLogger.log((logOut[0] as String).intern())

                        // log details requested
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeInts(intArrayOf(), View.getDefaultSize(0, 0) + 15, nameOut)
                        val eventName = (nameOut[0] as String).intern()
                        val dataOut = arrayOfNulls<Any>(1)
                        decodeString("", 1 - (ViewConfiguration.getDoubleTapTimeout() shr 16), dataOut)
                        val eventData = (dataOut[0] as String).intern()
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val firstAttributeOut = arrayOfNulls<Any>(1)
                        decodeString(
                            "",
                            if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1,
                            firstAttributeOut
                        )
                        val firstAttribute = (firstAttributeOut[0] as String).intern()
                        val secondAttributeOut = arrayOfNulls<Any>(1)
                        decodeInts(intArrayOf(), 16 - View.resolveSizeAndState(0, 0, 0), secondAttributeOut)
                        EventReporter.logEventWithDetails(
                            eventName, eventData, firstAttribute, (secondAttributeOut[0] as String).intern()
                        )

                        // go to card details page
                        val channelOut = arrayOfNulls<Any>(1)
                        // Two packed ints make one block, so the channel comes from a single
                        // four-char block cut to the length argument.
                        decodeInts(
                            intArrayOf(1840834439, 1665152647),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 4,
                            channelOut
                        )
                        val channel = (channelOut[0] as String).intern()
                        presenter.postDetailsResult(
                            CardDetailsRequest(channel, request.encPayload),
                            sources2.cardDisplayExpiresInSec,
                            false
                        )
                        return
                    }
                }
            }
            // Reached when no case matched both the hash and the string. The error is built from
            // ErrorCode.UIFeatureNotSupported through the presenter's errorMapper, and true is
            // passed to toAlertDialogType.
            if (!handled) {
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                val logOut = arrayOfNulls<Any>(1)
                decodeString(
                    "",
                    -(if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                    logOut
                )
                HttpLogger.log((logOut[0] as String).intern())

                val error = presenter.errorMapper.mapError(ErrorCode.UIFeatureNotSupported)
                val alertDialogType = error.type.toAlertDialogType(true)
                presenter.detailsResult.postValue(DialogEvent.AlertErrorType(alertDialogType, error))
                step = flowCounter + 97
            }
            // Every path that reaches this line has set step from flowCounter + 71 or flowCounter
            // + 97, so flowToggle always ends in the range 0 to 127.
            flowToggle = step % 128
        } else {
            // Taken when checkSelections rejects the features. It posts the same
            // UIFeatureNotSupported alert as the unhandled case, with its own decoded log line.
            val logOut = arrayOfNulls<Any>(1)
            decodeString("", Color.rgb(0, 0, 0) + 16777217, logOut)
            HttpLogger.log((logOut[0] as String).intern())

            // request not supported
            val error = presenter.errorMapper.mapError(ErrorCode.UIFeatureNotSupported)
            val alertDialogType = error.type.toAlertDialogType(true)
            presenter.detailsResult.postValue(DialogEvent.AlertErrorType(alertDialogType, error))
        }
    }

    companion object {

        /**
         * Table of byte differences that decodeBytes reads only when a name is longer than one
         * byte. A null table makes decodeBytes negate its starting value instead.
         */
        @JvmField
        var byteTable: ByteArray? = byteArrayOf()

        /**
         * Masked with 0x13, 0xf, 0xa or 3 to give the offset passed to decodeBytes. Changing it
         * changes the method names built on a cache miss, but not methods already cached.
         */
        @JvmField
        var byteMask = 253

        // State shared by the string decoders
        private var decodeCounter = 0
        /**
         * Every write to these two is a non-negative sum taken mod 128, so both stay in 0 to 127.
         */
        private var decodeToggle = 1

        // State shared by the loading flow
        private var flowCounter = 0
        /**
         * These follow the same rule: each write is a non-negative sum mod 128, so both stay in 0
         * to 127.
         */
        private var flowToggle = 1

        /**
         * Source of the cipher round keys. decodeInts passes each entry through a reflected
         * int-to-int method and reads entries 0 to 17, so any non-empty input needs at least 18
         * entries. A null table makes decodeInts throw NullPointerException.
         */
        private var keyTable: IntArray? = intArrayOf()
        /**
         * XORed with a fixed constant to seed StringDecoder.decodeChars, and also passed unchanged
         * to the per-character helper, so both stages depend on it.
         */
        private var charSeed = -4216177987446457944L

        /** Decodes a string packed as pairs of ints with a block cipher keyed by [keyTable]. */
        private fun decodeInts(encoded: IntArray, length: Int, out: Array<Any?>) {
            // t1 carries the block state (left, right and blockIndex) and is passed by reference
            // to the reflected round and step helpers.
            val t1 = BlockCipher()
            val sym = CharArray(4)
            val ret = CharArray(encoded.size * 2)
            // keyTable is transformed twice into separate arrays. The first result is used only
            // for its size, and the second supplies the values copied into keys; both come from
            // the same table, so the sizes agree.
            val firstSource = keyTable
            var firstKeys: IntArray? = firstSource
            if (firstSource != null) {
                val size = firstSource.size
                val transformed = IntArray(size)
                val step = decodeToggle + 19
                decodeCounter = step % 128
                var index = 0
                while (true) {
                    if (index >= size) {
                        firstKeys = transformed
                        break
                    }
                    val key = firstSource[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        // On a cache miss, the class is loaded from three computed values and the
                        // method name is built by decodeBytes. The Method is then stored under the
                        // same key, so later entries and later calls skip the lookup.
                        var method = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0', 0, 0) + 37,
                                ExpandableListView.getPackedPositionType(0L) + 1534,
                                KeyEvent.getDeadChar(0, 0).toChar()
                            ) as Class<*>
                            val first = (byteMask and 0x13).toByte()
                            val second = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(first, second.toInt(), second, nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-880962513] = method
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[index] = value
                    index++
                    val next = decodeToggle + 33
                    decodeCounter = next % 128
                }
            }
            val keyCount = firstKeys!!.size
            val keys = IntArray(keyCount)
            val secondSource = keyTable
            var secondKeys: IntArray? = secondSource
            if (secondSource != null) {
                val size = secondSource.size
                val transformed = IntArray(size)
                var index = 0
                while (true) {
                    if (index >= size) {
                        secondKeys = transformed
                        break
                    }
                    val key = secondSource[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                36 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1534,
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            val first = (byteMask and 0x13).toByte()
                            val second = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(first, second.toInt(), second, nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-880962513] = method
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[index] = value
                    index++
                }
            }
            System.arraycopy(secondKeys, 0, keys, 0, keyCount)
            t1.blockIndex = 0
            var step = decodeToggle + 63
            decodeCounter = step % 128
            // Each pass decodes one block of two ints into four chars; blockIndex counts ints,
            // which is why output starts at blockIndex * 2. Only the reflected calls that receive
            // t1 can change blockIndex, so the loop ends only if one of them advances it.
            while (t1.blockIndex < encoded.size) {
                step = decodeCounter + 123
                decodeToggle = step % 128
                // Splitting each int into high and low 16-bit chars and rebuilding left and right
                // from them restores the original int values, because chars are unsigned.
                sym[0] = (encoded[t1.blockIndex] shr 16).toChar()
                sym[1] = encoded[t1.blockIndex].toChar()
                sym[2] = (encoded[t1.blockIndex + 1] shr 16).toChar()
                sym[3] = encoded[t1.blockIndex + 1].toChar()
                t1.left = (sym[0].code shl 16) + sym[1].code
                t1.right = (sym[2].code shl 16) + sym[3].code
                BlockCipher.expandKey(keys)
                var counter = 0
                // Runs sixteen rounds. In each, left is XORed with the round key and passed
                // through transform. A reflected helper, given t1 and the transformed value,
                // returns the new right half, and the old right half becomes left.
                while (counter < 16) {
                    t1.left = t1.left xor keys[counter]
                    val mixed = BlockCipher.transform(t1.left)
                    val roundResult: Int
                    try {
                        val args = arrayOf<Any?>(t1, mixed, t1, t1)
                        var method = ReflectionCache.cache[1896977270]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                35 - View.resolveSizeAndState(0, 0, 0),
                                1009 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                (-1 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>
                            val first = (byteMask and 0xf).toByte()
                            val second = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(first, second.toInt(), second, nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache[1896977270] = method
                        }
                        roundResult = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    t1.left = t1.right
                    t1.right = roundResult
                    counter++
                }
                // The swap undoes the exchange made by the last round. Keys 16 and 17 are then
                // XORed in, so keys must hold at least 18 entries.
                val left = t1.left
                t1.left = t1.right
                t1.right = left
                t1.right = t1.right xor keys[16]
                t1.left = t1.left xor keys[17]
                sym[0] = (t1.left ushr 16).toChar()
                sym[1] = t1.left.toChar()
                sym[2] = (t1.right ushr 16).toChar()
                sym[3] = t1.right.toChar()
                BlockCipher.expandKey(keys)
                // Each block writes four chars, so ret, which holds two chars per int, is filled
                // in step with blockIndex.
                ret[t1.blockIndex * 2] = sym[0]
                ret[t1.blockIndex * 2 + 1] = sym[1]
                ret[t1.blockIndex * 2 + 2] = sym[2]
                ret[t1.blockIndex * 2 + 3] = sym[3]
                try {
                    val args = arrayOf<Any?>(t1, t1)
                    var method = ReflectionCache.cache[-2086988084]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35,
                            1219 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (17292 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
                        ) as Class<*>
                        val first = (byteMask and 0xa).toByte()
                        val second = 0.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(first, second.toInt(), second, nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[-2086988084] = method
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
            // Cuts the result to length chars, which lets the caller drop padding from the last
            // block; length must be between 0 and twice the number of ints.
            out[0] = String(ret, 0, length)
        }

        /** Decodes a string whose characters are mixed with [charSeed]; the first four characters are a header. */
        private fun decodeString(encoded: String?, position: Int, out: Array<Any?>) {
            // The decode counters are stepped the same way as in the other decoders, and
            // decodeCounter moves only when encoded is not null.
            val step = decodeCounter + 47
            var next = step % 128
            decodeToggle = next
            val source: CharArray?
            if (encoded != null) {
                next += 93
                decodeCounter = next % 128
                source = encoded.toCharArray()
            } else {
                source = null
            }
            val espoua = StringDecoder()
            // decodeChars takes the derived seed, the source chars (null when encoded is null) and
            // position. Its result is the working buffer, whose first four chars act as a header.
            val obj: CharArray = StringDecoder.decodeChars(charSeed xor -0x5b7ba18f802ed9b9L, source, position)
            espoua.pos = 4
            // From index 4 on, each char is XORed with the header char at pos % 4. It is then
            // handed, together with back = pos - 4 and charSeed, to a reflected helper that
            // returns the decoded char. For example, at pos 9 the char is mixed with header char 1
            // and back is 5.
            while (espoua.pos < obj.size) {
                espoua.back = espoua.pos - 4
                val index = espoua.pos
                val mixed = (obj[espoua.pos].code xor obj[espoua.pos % 4].code).toLong()
                val back = espoua.back.toLong()
                val seed = charSeed
                val decodedChar: Char
                try {
                    val args = arrayOf<Any?>(mixed, back, seed)
                    var method = ReflectionCache.cache[95825501]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val type = ReflectionCache.loadClass(
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 36,
                            TextUtils.indexOf("", '0') + 1535,
                            KeyEvent.keyCodeFromString("").toChar()
                        ) as Class<*>
                        val first = 0.toByte()
                        val second = first
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(first, second.toInt(), second, nameOut)
                        method = type.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[95825501] = method
                    }
                    decodedChar = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                obj[index] = decodedChar
                // This helper receives the decoder object itself. Nothing else in the loop changes
                // pos, so the loop ends only if this call advances it.
                try {
                    val args = arrayOf<Any?>(espoua, espoua)
                    var method = ReflectionCache.cache[184394216]
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val type = ReflectionCache.loadClass(
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 34,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 540,
                            TextUtils.getCapsMode("", 0, 0).toChar()
                        ) as Class<*>
                        val first = (byteMask and 3).toByte()
                        val second = (first - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(first, second.toInt(), second, nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[184394216] = method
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
            // Drops the four header chars, so the buffer must hold at least four chars.
            out[0] = String(obj, 4, obj.size - 4)
        }

        /** Builds a short name from running differences over [byteTable]. */
        private fun decodeBytes(incr: Byte, n: Int, m: Byte, out: Array<Any?>) {
            // Starts at 119 - incr, begins reading byteTable at index 4 - n * 2, and builds size =
            // m * 4 + 1 bytes, subtracting the next table entry at each step. Every caller here
            // passes m = 0, including the one where second is first - 1, since 253 and 3 is 1. So
            // each name has one byte and the table is never read.
            var value = 119 - incr
            val size = m * 4 + 1
            var tableIndex = 4 - n * 2
            val data = byteTable
            val ret = ByteArray(size)
            val last = size - 1
            var i: Int
            // With no table, the start index moves on by one and the start value becomes last -
            // value. For the one-byte names used here last is 0, so this simply negates the value;
            // a longer name would then fail at data!!.
            if (data == null) {
                tableIndex++
                value = -value + last
                i = 0
            } else {
                i = 0
            }
            while (true) {
                ret[i] = value.toByte()
                val next = i + 1
                // Stops right after writing the last byte and before reading the table, so k table
                // entries past the start index support names of k + 1 bytes.
                if (i == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(ret, Charsets.ISO_8859_1)
                    return
                }
                val delta = data!![tableIndex]
                tableIndex++
                value = -delta + value
                i = next
            }
        }
    }
}
