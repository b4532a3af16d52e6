/*
 * Receives the outcome of a Samsung Pay add-card request and passes it to a suspended coroutine by
 * resuming the stored continuation with a CallbackInfo. On success, the status and card go through
 * unchanged. On failure, decodeString builds the bundle keys at runtime, which are used to read an
 * extra reason and a request id from the error bundle; the error code is mapped to a constant name
 * and joined with those values into one text summary. decodeString derives each character through
 * methods looked up by reflection and cached in ReflectionLoader.methodCache, and decodeMethodName
 * builds the names of two of those methods from a byte table. The companion's counters are static
 * and shared by every instance.
 */
package com.pelvinex.android.vdca.app.samsungpay

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener
import com.samsung.android.sdk.samsungpay.v2.card.Card
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionLoader
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Listener for add card operation to Samsung Pay server
 */
class AddCardCallback internal constructor(private var continuation: Continuation<CallbackInfo>) : AddCardListener {

    /**
     * Logs the status and card, then resumes the waiting coroutine with both; a Kotlin
     * continuation may be resumed only once, so one request should reach either this or onFail,
     * not both.
     */
    override fun onSuccess(status: Int, card: Card?) {
        HttpLogger.log("SamsungPay: success = addCard = $status , $card")
        continuation.resume(CallbackInfo(status = status, card = card))
        // Steps the shared counter pair: rotateCounter becomes (rotateIndex + 63) mod 128, for
        // example 0 + 63 gives 63, so it stays within 0..127.
        val nextCounter = rotateIndex + 63
        rotateCounter = nextCounter % 128
        nextCounter % 2
    }

    override fun onFail(
        errorCode: Int,
        errorData: Bundle?
    ) {
        // Every bundle read is guarded by a null check, so a null errorData leaves each value null
        // and skips key derivation entirely.
        val errorExtraReason: Int? = if (errorData != null) {
            val key = arrayOfNulls<Any>(1)
            // decodeString writes the key into key[0]; it is interned before use, so equal keys
            // share one String instance.
            decodeString(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                11 - View.MeasureSpec.makeMeasureSpec(0, 0),
                KeyEvent.normalizeMetaState(0),
                key
            )
            // Bundle.getInt returns 0 for an absent key, so a missing entry is logged as 0 rather
            // than null.
            errorData.getInt((key[0] as String).intern())
        } else {
            null
        }
        val errorRequestId: String? = if (errorData != null) {
            val key = arrayOfNulls<Any>(1)
            decodeString(
                (8602 - KeyEvent.normalizeMetaState(0)).toChar(),
                18 - View.resolveSizeAndState(0, 0, 0),
                TextUtils.getOffsetAfter("", 0) + 11,
                key
            )
            // Bundle.getString returns null when the key is absent.
            errorData.getString((key[0] as String).intern())
        } else {
            null
        }
        HttpLogger.log("SamsungPay: addCard : error code = $errorCode\n" +
                        "                        , errorExtraReason =  $errorExtraReason\n" +
                        "                        , errorRequestId =  $errorRequestId")

        // Turns the numeric error code into a readable name for the summary passed back to the
        // caller.
        val constantName = SpayConstantNames.getInstance().getConstantName(errorCode)
        // This value is read again with its own decodeString arguments; it, not the logged
        // errorRequestId, goes into the result.
        val requestId: String? = if (errorData != null) {
            val key = arrayOfNulls<Any>(1)
            decodeString(
                (8602 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                17 - TextUtils.lastIndexOf("", '0', 0),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 11,
                key
            )
            errorData.getString((key[0] as String).intern())
        } else {
            null
        }
        // Stays null when there is no bundle, and that null is then written into the summary text.
        var extraReason: Int? = null
        if (errorData != null) {
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val key = arrayOfNulls<Any>(1)
            decodeString(
                ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                11 - TextUtils.indexOf("", ""),
                View.MeasureSpec.makeMeasureSpec(0, 0),
                key
            )
            extraReason = errorData.getInt((key[0] as String).intern())
        }

        // Joins name, request id and extra reason with commas; Kotlin string concatenation prints
        // nulls as "null", so a null bundle gives a summary ending in ", null, null".
        continuation.resume(CallbackInfo(status = errorCode, data = (constantName + ", " + requestId + ", " + extraReason)))

    }

    /**
     * Progress reports never resume the continuation; they only step rotateIndex to (rotateCounter
     * + 97) mod 128, for example 1 + 97 gives 98.
     */
    override fun onProgress(
        currentCount: Int,
        totalCount: Int,
        data: Bundle?
    ) {
        val nextIndex = rotateCounter + 97
        rotateIndex = nextIndex % 128
        nextIndex % 2
    }

    companion object {

        /**
         * Byte table read by decodeMethodName, where each entry is added to a running value to
         * form the next name byte.
         */
        @JvmField
        val encodedBytes0: ByteArray? = byteArrayOf()
        const val keySeed: Int = 89
        /**
         * stateIndexA and stateIndexB are stepped alternately inside decodeString, each set to the
         * other plus a constant, mod 128, so both stay in 0..127.
         */
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 1
        /**
         * Counter pair stepped by onSuccess and onProgress, each set from the other, mod 128.
         */
        private var rotateIndex: Int = 0
        private var rotateCounter: Int = 1
        /**
         * Source characters for decodeString; each call reads length chars starting at offset, so
         * offset + length must not exceed its size.
         */
        private var encodedChars0: CharArray = charArrayOf()
        /**
         * Fixed key passed into the reflected mixing call for every character.
         */
        private var cipherKey: Long = 891834319098359827L

        /** Decodes [length] chars of [encodedChars0] from [offset] with [seed]; the result is put in out[0]. */
        private fun decodeString(seed: Char, length: Int, offset: Int, out: Array<Any?>) {
            // The loop index lives in CipherState and is advanced only by the reflected call at
            // the end of each pass, which receives state as both arguments; both loops depend on
            // that call to make progress.
            val state = CipherState()
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val nextA = stateIndexB + 81
                stateIndexA = nextA % 128
                nextA % 2
                val position = state.index
                val encoded = encodedChars0[offset + state.index]
                val stepped: Long
                try {
                    // Each reflected method is resolved once, stored in
                    // ReflectionLoader.methodCache under a fixed integer key, and reused on later
                    // calls and characters.
                    var method = ReflectionLoader.methodCache[999228525]
                    if (method == null) {
                        val cls = ReflectionLoader.loadClass(
                            35 - ExpandableListView.getPackedPositionGroup(0L),
                            1499 - (KeyEvent.getMaxKeyCode() shr 16),
                            (17037 - View.combineMeasuredStates(0, 0)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionLoader.methodCache[999228525] = method
                    }
                    // Takes the character code as an Int and returns a Long, which becomes the
                    // first input of the mixing step.
                    stepped = (method as Method).invoke(null, encoded.code) as Long
                } catch (t: Throwable) {
                    // Unwraps InvocationTargetException so callers see the exception the target
                    // method threw; the throwable itself is rethrown if it has no cause.
                    throw t.cause ?: t
                }
                val index = state.index.toLong()
                val key = cipherKey
                val mixed: Long
                try {
                    var method = ReflectionLoader.methodCache[-527659451]
                    if (method == null) {
                        val cls = ReflectionLoader.loadClass(
                            View.combineMeasuredStates(0, 0) + 35,
                            View.resolveSize(0, 0) + 138,
                            KeyEvent.getDeadChar(0, 0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 1, name)
                        method = cls.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionLoader.methodCache[-527659451] = method
                    }
                    // Combines the stepped value with the position, cipherKey and seed into the
                    // value stored for this position.
                    mixed = (method as Method).invoke(null, stepped, index, key, seed.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                decoded[position] = mixed
                // advances the cipher state
                try {
                    var method = ReflectionLoader.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionLoader.loadClass(
                            35 - TextUtils.indexOf("", ""),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1817,
                            (View.resolveSize(0, 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionLoader.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The second pass converts the mixed Longs into characters, using the same CipherState
            // index advance as the first pass.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val nextB = stateIndexA + 47
                stateIndexB = nextB % 128
                if (nextB % 2 != 0) {
                    // toInt followed by toChar keeps only the low 16 bits of the mixed value.
                    chars[state.index] = decoded[state.index].toInt().toChar()
                    try {
                        var method = ReflectionLoader.methodCache[-1155208053]
                        if (method == null) {
                            val first = (ViewConfiguration.getPressedStateDuration() shr 16) + 35
                            val second = TextUtils.getCapsMode("", 0, 0) + 1817
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            method = (ReflectionLoader.loadClass(
                                first,
                                second,
                                (53294 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionLoader.methodCache[-1155208053] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    continue
                }
                chars[state.index] = decoded[state.index].toInt().toChar()
                try {
                    var method = ReflectionLoader.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionLoader.loadClass(
                            35 - (KeyEvent.getMaxKeyCode() shr 16),
                            View.resolveSize(0, 0) + 1817,
                            (TextUtils.getOffsetBefore("", 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionLoader.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // an even counter aborts decoding
                throw NullPointerException()
            }
            // The finished string is handed back through out[0], because the method itself returns
            // nothing.
            out[0] = String(chars)
        }

        /** Builds a reflected method name from [encodedBytes0]; the result is put in out[0]. */
        private fun decodeMethodName(start: Int, lengthSeed: Short, base: Int, out: Array<Any?>) {
            // With start 0 and lengthSeed 0, as in both calls here, position starts at 3 and size
            // is 1 - 0 * 4 = 1; base shifts the first byte value by 5 per unit.
            val table = encodedBytes0
            var position = 3 - start * 3
            var value = base * 5 + 117
            val size = 1 - lengthSeed * 4
            val nameBytes = ByteArray(size)
            val last = size - 1
            var written: Int
            // A null table only changes the starting value; for a one-byte name the loop returns
            // before the table is read.
            if (table == null) {
                written = 0
                value = position + last
            } else {
                written = 0
            }
            while (true) {
                position++
                nameBytes[written] = value.toByte()
                if (written == last) {
                    // The deprecated String(bytes, hibyte) constructor with hibyte 0 maps each
                    // byte to a char in 0..255 with no charset decoding.
                    out[0] = java.lang.String(nameBytes, 0).toString()
                    return
                }
                written++
                value += table!![position]
            }
        }
    }
}
