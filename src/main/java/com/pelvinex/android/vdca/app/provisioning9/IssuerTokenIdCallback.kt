/*
 * Resolves an issuer token id for a suspended coroutine from a loaded list of wallet tokens.
 * onTokensLoaded resumes the continuation with the issuerTokenId of the first token
 * CardProvisioner.matchesToken accepts. An empty list, no match or onFailure resumes it with an
 * empty string; the last two first log a message built by decodeString. decodeString passes each
 * char through one reflected method and steps a DecodeState through another, caching both in
 * ReflectionCache.methodCache, and decodeBytes produces the second method's name. A continuation
 * may be resumed only once, so only one callback should run per instance.
 */
package com.pelvinex.android.vdca.app.provisioning9

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class IssuerTokenIdCallback internal constructor(
    private val continuation: Continuation<String>,
    private val tokenRepository: CardProvisioner
) : TokenListCallback {

    /**
     * An empty list resumes with an empty string and logs nothing, which is the same result as
     * finding no match.
     */
    override fun onTokensLoaded(tokens: List<TokenInfo>) {
        if (tokens.isEmpty()) {
            continuation.resume("")
            return
        }

        // Tokens are checked in list order, so when several match, the id of the first one is
        // returned.
        for (tokenInfo in tokens) {
            if (tokenRepository.matchesToken(tokenInfo)) {
                HttpLogger.log("" + tokenInfo.issuerTokenId)
                continuation.resume(tokenInfo.issuerTokenId)
                return
            }
        }
        // One-slot out parameter: decodeString writes the message into index 0, and the cast below
        // relies on that.
        val message = arrayOfNulls<Any>(1)
        val threadTime = SystemClock.currentThreadTimeMillis()
        // Each argument adds a constant to a platform call; the sign expression maps a thread time
        // below -1 to -1, exactly -1 to 0 and anything else to 1.
        decodeString(
            ExpandableListView.getPackedPositionType(0L) + 208,
            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 35,
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 17,
            false,
            "",
            message
        )
        HttpLogger.log((message[0] as String).intern())
        continuation.resume("")
    }

    /**
     * Gives the same empty-string result as an unmatched list, so the caller cannot tell a failure
     * from no match by the value alone.
     */
    override fun onFailure() {
        val message = arrayOfNulls<Any>(1)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        decodeString(
            209 - TextUtils.indexOf("", '0'),
            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 28,
            7 - (ViewConfiguration.getScrollBarSize() shr 8),
            false,
            "",
            message
        )
        HttpLogger.log((message[0] as String).intern())
        continuation.resume("")
    }


    /**
     * State shared by every instance: decodeBytes reads encodedBytes, and decodeString passes
     * decodeKey as the second int argument to its per-char method.
     */
    companion object {

        val encodedBytes: ByteArray?
        val seed: Int

        private var decodeKey: Int = 0

        init {
            encodedBytes = byteArrayOf()
            seed = 188
            decodeKey = 324602555
        }
    }

    /**
     * Fills output[0] with a string of length chars. Each char is the input char plus start,
     * passed with decodeKey to a reflected method whose Char result replaces it. The text is then
     * rotated left by skip and, when reverse is true, reversed. length must not exceed the input's
     * length, and skip must not exceed length for the array copies.
     */
    private fun decodeString(
        start: Int,
        length: Int,
        skip: Int,
        reverse: Boolean,
        input: String,
        output: Array<Any?>
    ) {
        val inputArray = input.toCharArray()
        val outputArray = CharArray(length)
        val decodeState = DecodeState3()

        decodeState.index = 0
        while (decodeState.index < length) {
            decodeState.current = inputArray[decodeState.index]
            outputArray[decodeState.index] = (start + decodeState.current.toInt()).toChar()
            val position = decodeState.index
            val key = 1538736514
            // maps the shifted char through a cached reflective method keyed by decodeKey
            val result = try {
                val args = arrayOf<Any?>(outputArray[position].code, decodeKey)
                // The method is looked up only on a cache miss and reused afterwards; the cache is
                // shared, so keys must stay distinct.
                var methodEntry = ReflectionCache.methodCache[key]
                if (methodEntry == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    methodEntry = (ReflectionCache.findClass(
                        35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1748,
                        (View.resolveSizeAndState(0, 0, 0) + 40782).toChar()
                    ) as Class<*>).getMethod(
                        "",
                        java.lang.Integer.TYPE,
                        java.lang.Integer.TYPE
                    )
                    ReflectionCache.methodCache[key] = methodEntry
                }
                (methodEntry as Method).invoke(null, *args) as Char
            } catch (th: Throwable) {
                // Rethrows the cause, so an exception from the invoked method surfaces itself
                // instead of its reflective wrapper.
                throw th.cause ?: th
            }
            outputArray[position] = result
            // steps the decode state through a cached reflective method
            try {
                // The loop never changes decodeState.index itself, so it ends only if this invoked
                // method advances it.
                val args = arrayOf<Any?>(decodeState, decodeState)
                var method = ReflectionCache.methodCache[1430869367]
                if (method == null) {
                    val methodClass = ReflectionCache.findClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 42,
                        KeyEvent.normalizeMetaState(0) + 293,
                        (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val methodName = arrayOfNulls<Any>(1)
                    // With zero arguments, decodeBytes returns a one-char name and reads nothing
                    // from encodedBytes.
                    decodeBytes(zero, zero.toInt(), zero.toInt(), methodName)
                    method = methodClass.getMethod(
                        methodName[0] as String,
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, *args)
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
        }

        // Rotates left by skip: with length 5 and skip 2, abcde becomes cdeab.
        if (skip > 0) {
            decodeState.shift = skip
            val tempArray = CharArray(length)
            System.arraycopy(outputArray, 0, tempArray, 0, length)
            System.arraycopy(tempArray, 0, outputArray, length - decodeState.shift, decodeState.shift)
            System.arraycopy(tempArray, decodeState.shift, outputArray, 0, length - decodeState.shift)
        }

        if (reverse) {
            val reversedArray = CharArray(length)
            decodeState.index = 0
            // Same reliance as the first loop: the invoked method must advance decodeState.index.
            while (decodeState.index < length) {
                reversedArray[decodeState.index] = outputArray[length - decodeState.index - 1]
                // steps the decode state through a cached reflective method
                try {
                    val args = arrayOf<Any?>(decodeState, decodeState)
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val methodClass = ReflectionCache.findClass(
                            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 41,
                            293 - ExpandableListView.getPackedPositionGroup(0L),
                            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(zero, zero.toInt(), zero.toInt(), methodName)
                        method = methodClass.getMethod(
                            methodName[0] as String,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // Copies the reversed chars back, so the final string is built from outputArray in
            // either case.
            outputArray.indices.forEach { outputArray[it] = reversedArray[it] }
        }
        output[0] = String(outputArray)
    }

    /**
     * Builds a string of 1 - count*3 bytes as a running sum. The first byte is start*3 + 121
     * truncated to a byte, and each later byte adds encodedBytes[index], with index starting at
     * skip*4 + 4 and wrapping modulo 256. count must be at most 0 for a positive size.
     */
    private fun decodeBytes(
        start: Byte,
        count: Int,
        skip: Int,
        output: Array<Any?>
    ) {
        val encodedArray = encodedBytes
        val decodedArray = ByteArray(1 - count * 3)
        var index = skip * 4 + 4
        var value = (start * 3 + 121).toByte()
        // When encodedBytes is null, the first byte gains index and reading starts one byte later.
        if (encodedArray == null) {
            value = (value + index).toByte()
            index++
        }
        var i = 0
        while (true) {
            val currentIndex = i++
            decodedArray[currentIndex] = value
            if (i == 1 - count * 3) {
                // ISO-8859-1 maps each byte to exactly one char, so the string length equals the
                // byte count.
                output[0] = String(decodedArray, Charsets.ISO_8859_1)
                return
            }
            value = (value + encodedArray!![index++].toInt()).toByte()
        }
    }
}
