/*
 * Turns the result of a token list query into a status pair and hands it to a suspended coroutine.
 * onTokensLoaded looks for the first token that CardProvisioner.matchesToken accepts and resumes
 * with its mapped state and a null message. An empty list, a list with no match, or a call to
 * onFailure instead resumes with VPTokenStatus.Unknown and a message built by decodeString. Each
 * path resumes the continuation once and then returns, since a Kotlin Continuation may be resumed
 * only once. decodeString rebuilds text from the shared charTable using methods found by
 * reflection and cached in ReflectionCache, and buildMethodName produces their names from
 * methodNameData.
 */
package com.pelvinex.android.vdca.app.provisioning9

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Holds the suspended caller's continuation and the CardProvisioner whose matchesToken decides
 * which token's state is reported.
 */
class TokenStatusCallback(
    private val continuation: Continuation<Pair<VPTokenStatus, String?>>,
    private val filter: CardProvisioner
) : TokenListCallback {

    override fun onTokensLoaded(tokens: List<TokenInfo>) {
        // An empty list resumes at once with Unknown, without consulting the filter.
        if (tokens.isEmpty()) {
            continuation.resume(VPTokenStatus.Unknown to decodeString("", true, intArrayOf()).intern())
            return
        }
        // The first matching token wins, and any later matching tokens are ignored.
        for (t in tokens) {
            if (filter.matchesToken(t)) {
                HttpLogger.log("${t.tokenState}")
                // This is the only path where the second element of the pair is null; every other
                // path supplies a decoded message.
                continuation.resume(TokenStatusMapper.toTokenStatus(t.tokenState) to null)
                return
            }
        }
        // Reached only when no token matched, so the result is Unknown with a message, like the
        // failure path.
        HttpLogger.log(decodeString(null, true, intArrayOf()).intern())
        continuation.resume(VPTokenStatus.Unknown to decodeString("", false, intArrayOf()).intern())
    }

    /**
     * Called when the token query itself fails; it logs and then resumes with Unknown so the
     * suspended caller is not left waiting.
     */
    override fun onFailure() {
        HttpLogger.log(decodeString("", false, intArrayOf()).intern())
        continuation.resume(VPTokenStatus.Unknown to decodeString("", false, intArrayOf()).intern())
    }

    companion object {
        /**
         * Shared by decodeString and buildMethodName; because both fields are nullable vars, each
         * reader checks for null before using them.
         */
        private var methodNameData: ByteArray? = ByteArray(0)
        private var charTable: CharArray? = CharArray(0)

        /**
         * Decodes a string from the character table. [params] holds the start offset,
         * the length, the value subtracted from each char and the rotation distance.
         */
        private fun decodeString(encoded: String?, reverse: Boolean, params: IntArray): String {
            // When encoded is null, flags stays null and the whole per-character chaining stage
            // below is skipped.
            val flags = encoded?.toByteArray(charset(""))
            val state = DecodeState()
            // params must hold at least four entries, read in the order start, length, shift,
            // rotation.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            // Each character of the table goes through a one-argument method into a fresh copy on
            // every call, so charTable itself is never changed.
            if (table != null) {
                val decodedTable = CharArray(table.size)
                var i = 0
                while (i < table.size) {
                    val ch = table[i]
                    val decoded = try {
                        // The Method is resolved once through lookupMethodClass and
                        // buildMethodName and then cached under a fixed key; later calls reuse the
                        // cached one.
                        var method: Any? = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectionCache.lookupMethodClass(
                                35 - TextUtils.getOffsetBefore("", 0),
                                TextUtils.getCapsMode("", 0, 0) + 575,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            method = owner.getMethod(buildMethodName(0, 6, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the target's exception in InvocationTargetException,
                        // so rethrowing the cause surfaces the original error.
                        throw e.cause ?: e
                    }
                    decodedTable[i] = decoded
                    i++
                }
                table = decodedTable
            }
            var chars = CharArray(length)
            // start + length must stay within the table size, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, start, chars, 0, length)
            if (flags != null) {
                val out = CharArray(length)
                var previous = '\u0000'
                state.index = 0
                while (state.index < length) {
                    // A flag byte of 1 selects one two-argument method and any other value selects
                    // a second one; both receive the current character and the previously produced
                    // output character.
                    if (flags[state.index].toInt() == 1) {
                        val at = state.index
                        val ch = chars[state.index]
                        val decoded = try {
                            var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val owner = ReflectionCache.lookupMethodClass(
                                    TextUtils.getTrimmedLength("") + 42,
                                    463 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    Gravity.getAbsoluteGravity(0, 0).toChar()
                                ) as Class<*>
                                method = owner.getMethod(
                                    buildMethodName(0, 0, 0),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, ch.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        out[at] = decoded
                    } else {
                        val at = state.index
                        val ch = chars[state.index]
                        val decoded = try {
                            var method: Any? = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val owner = ReflectionCache.lookupMethodClass(
                                    36 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                    KeyEvent.getModifierMetaStateMask().toByte() + 139,
                                    ExpandableListView.getPackedPositionType(0L).toChar()
                                ) as Class<*>
                                method = owner.getMethod(
                                    buildMethodName(0, 1, 0),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, ch.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        out[at] = decoded
                    }
                    // previous is taken from the output rather than the input, so every decoded
                    // character depends on the one decoded before it.
                    previous = out[state.index]
                    try {
                        var method: Any? = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val owner = ReflectionCache.lookupMethodClass(
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                                505 - (Process.myTid() shr 22),
                                (63367 - TextUtils.getCapsMode("", 0, 0)).toChar()
                            ) as Class<*>
                            // The array size is truncated to a byte before it is used as the base
                            // and offset for the name.
                            val dataLength = methodNameData!!.size.toByte().toInt()
                            method = owner.getMethod(
                                buildMethodName(0, dataLength, (dataLength - 4).toByte().toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        // advances the state to the next position
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = out
            }
            // The rotation moves the first rotation characters to the end. For example, length 5
            // and rotation 2 give split 3, so "abcde" becomes "cdeab". rotation must not exceed
            // length, or split becomes negative and arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after the rotation and before the shift, so the order of these stages
            // matters.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            // Each character is lowered by shift; for example, with shift 3 the character 'd'
            // becomes 'a'.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - shift
                    state.index++
                }
            }
            return String(chars)
        }

        private fun buildMethodName(count: Int, base: Int, start: Int): String {
            // index is incremented before each read, so with start 0 the first byte read is
            // data[4], and each later step moves one byte further.
            var index = 3 - start * 4
            var value = 116 - base
            val data = methodNameData
            // With count 0 the size is 1, so the loop stores 116 - base, returns at once, and
            // never reads data.
            val size = count * 3 + 1
            val out = ByteArray(size)
            val last = size - 1
            var pos = 0
            if (data == null) {
                // When data is null, the base value is lowered by last before the first byte is
                // written.
                value = -last + value
            }
            while (true) {
                out[pos] = value.toByte()
                if (pos == last) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (out[it].toInt() and 0xFF).toChar() })
                }
                index++
                val step = data!![index]
                pos++
                value = -step + value
            }
        }
    }
}
