/*
 * Produces a ThreatMetrix profiling session. fetchToken makes a random session id, hands it to the
 * shared ThreatMetrixClient's profile call, and turns the returned TMX result into a
 * ProfilingResult with a Success, Timeout or Failure status. setConfig forwards a ProfilingConfig
 * to that same client through initialize. Each session id comes from 128 SecureRandom bytes that
 * are Base64-encoded, cleaned with a regular expression and cut to 100 characters. The regex text
 * is rebuilt on every call by a pair-wise table cipher in the companion, whose helper steps are
 * static methods found by reflection and kept in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.threatmetrix

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.rl.TMXStatusCode
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.profiling.ProfilingConfig
import com.pelvinex.android.vdca.app.profiling.ProfilingResult
import com.pelvinex.android.vdca.app.profiling.ProfilingStatus
import com.pelvinex.android.vdca.app.profiling.ProfilingStatusCode
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.security.SecureRandom
import kotlin.math.min

class ProfilingSessionProvider {

    /**
     * The field is a var exposed as a plain JVM field, so it can be reassigned. setConfig and
     * fetchToken both act on whichever client instance is current when they run.
     */
    @JvmField
    internal var profiler: ThreatMetrixClient = ThreatMetrixClient()

    fun setConfig(config: ProfilingConfig) {
        profiler.initialize(config)
    }

    /**
     * The id sent to profile is generated fresh on each call. The id in the returned
     * ProfilingResult is the one the profiler reports, which is not always the one that was sent
     * (see buildSession).
     */
    suspend fun fetchToken(): ProfilingResult {
        Process.getThreadPriority(0)
        Process.getThreadPriority(0)
        ViewConfiguration.getEdgeSlop()
        View.MeasureSpec.makeMeasureSpec(0, 0)
        val sessionId = generateSessionId()
        val response = profiler.profile(sessionId)
        return buildSession(response)
    }

    /**
     * Status mapping: TMX_OK gives Success with no description. Profile and network timeouts both
     * give Timeout carrying the status description. Any other status, including a null one, falls
     * to Failure, whose description is then null.
     */
    private fun buildSession(result: TMXProfilingHandle.Result): ProfilingResult {
        TextUtils.indexOf("", '0', 0, 0)
        TextUtils.getOffsetAfter("", 0)
        val localSessionId = "Extracted sessionId from Profiler - [${result.sessionID}]"
        // When the profiler returns no session id, a brand-new random id is used rather than the
        // one passed to profile.
        val sessionId = result.sessionID ?: generateSessionId()

        SystemClock.elapsedRealtime()
        ViewConfiguration.getScrollBarFadeDuration()

        val localSessionDebugMsg = "$sessionId  length - ${sessionId.length}"

        return when (result.status) {
            TMXStatusCode.TMX_OK -> ProfilingResult(
                sessionId,
                ProfilingStatus(ProfilingStatusCode.Success)
            )
            TMXStatusCode.TMX_ProfileTimeout_Error, TMXStatusCode.TMX_NetworkTimeout_Error ->
                ProfilingResult(
                    sessionId,
                    ProfilingStatus(
                        ProfilingStatusCode.Timeout,
                        result.status?.desc
                    )
                )
            else -> ProfilingResult(
                sessionId,
                ProfilingStatus(
                    ProfilingStatusCode.Failure,
                    result.status?.desc
                )
            )
        }
    }

    /**
     * A new SecureRandom is created on each call, and every call yields a different id.
     */
    fun generateSessionId() : String  {
        Process.getElapsedCpuTime()
        ViewConfiguration.getScrollBarSize()
        TextUtils.indexOf("", '0', 0, 0)
        SystemClock.uptimeMillis()

        val random = SecureRandom()
        val randomBytes = ByteArray(128)
        random.nextBytes(randomBytes)
        // Base64.DEFAULT pads with '=' and inserts line breaks. 128 bytes encode to 172 characters
        // plus those breaks, and they stay in the string unless the sanitizing pattern removes
        // them.
        val encodedBytes = Base64.encode(randomBytes, Base64.DEFAULT)
        val sessionId = String(encodedBytes, Charsets.UTF_8)
        val sanitizedSessionIf = sessionId.sanitizeSessionId()
        return sanitizedSessionIf
    }


    /**
     * The extension is declared as a class member, so it can only be called where a
     * ProfilingSessionProvider instance is in scope. The pattern is decoded again on every call.
     */
    fun String.sanitizeSessionId() : String  {
        AudioTrack.getMinVolume()
        ViewConfiguration.getMaximumFlingVelocity()
        Process.getGidForName("")
        SystemClock.elapsedRealtime()

        val patternOut = arrayOfNulls<Any>(1)
        // decodeString writes a 12-character result into patternOut[0], which is then used as the
        // regex source.
        decodeString(12, 88.toByte(), "", patternOut)
        val generatingSessionCheckDeferredArgumentRegex = (patternOut[0] as String).intern()

        // The Regex is compiled on each call, and replace removes every match, not just the first.
        val cleanedSessionId =
            Regex(generatingSessionCheckDeferredArgumentRegex).replace(this, "")
        // min keeps the substring end inside bounds. A 172-character cleaned string yields its
        // first 100 characters, while one shorter than 100 is returned whole.
        val sanitizedSessionIf = StringBuilder(cleanedSessionId)
            .substring(0, min(cleanedSessionId.length, MAX_SESSION_ID_LENGTH))
        TextUtils.indexOf("", "")
        ViewConfiguration.getGlobalActionKeyTimeout()
        val localSessionIdInfo = "Generated local SessionId - $sanitizedSessionIf  length - ${sanitizedSessionIf.length}"

        return sanitizedSessionIf
    }

    companion object {
        private const val MAX_SESSION_ID_LENGTH = 100

        /**
         * Holds the byte deltas that decodeMethodName adds between characters. A null value there
         * switches that method to a different starting value.
         */
        @JvmField
        val methodNameData: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameBase: Int = 96

        /**
         * Each entry is passed through transformChar before use. After that, cipherTable is the
         * lookup grid for pair output, and the transformed cipherKey gives the grid's row width.
         */
        private val cipherTable: CharArray? = charArrayOf()
        private val cipherKey: Char = '\uf197'

        init {
            ExpandableListView.getPackedPositionForGroup(0)
            SystemClock.currentThreadTimeMillis()
        }

        // Decodes an encoded string literal with a pair-wise table cipher and writes it to out[0].
        private fun decodeString(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
            val input = encoded?.toCharArray()
            val state = CipherState()
            // The table is rebuilt on every call. A null cipherTable leaves table null.
            val table = cipherTable?.let { source ->
                CharArray(source.size) { position -> transformChar(source[position]) }
            }
            // key is the grid's row width, so a cell at row r and column c sits at position r *
            // key + c.
            val key = transformChar(cipherKey).code

            val result = CharArray(length)
            val pairLength: Int
            // With an odd length, the last character has no partner and is decoded only by
            // subtracting shift. For example, length 5 gives pairLength 4, and result[4] =
            // input[4] - shift.
            if (length % 2 != 0) {
                pairLength = length - 1
                result[pairLength] = (input!![pairLength].code - shift).toChar()
            } else {
                pairLength = length
            }

            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.firstChar = input!![state.index]
                    state.secondChar = input[state.index + 1]
                    // Two identical characters are not looked up in the grid; each one is only
                    // shifted down by shift.
                    if (state.firstChar != state.secondChar) {
                        // locatePair fills the row and column fields in state. A result equal to
                        // secondColumn selects the same-column case.
                        if (locatePair(state, key) == state.secondColumn) {
                            val firstPosition = shiftFirstInColumn(state, key)
                            val secondPosition = state.secondRow * key + state.secondColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table[secondPosition]
                        } else if (state.firstRow == state.secondRow) {
                            // In the same-row case, each column moves one step left and wraps
                            // around. With key 8, column 0 becomes (0 + 8 - 1) % 8 = 7.
                            state.firstColumn = (state.firstColumn + key - 1) % key
                            state.secondColumn = (state.secondColumn + key - 1) % key
                            val firstPosition = state.firstRow * key + state.firstColumn
                            val secondPosition = state.secondRow * key + state.secondColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table[secondPosition]
                        } else {
                            // Otherwise the pair swaps columns. With key 8, a first character at
                            // (1,2) and a second at (3,5) give positions 1*8+5 = 13 and 3*8+2 =
                            // 26.
                            val firstPosition = state.firstRow * key + state.secondColumn
                            val secondPosition = state.secondRow * key + state.firstColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table[secondPosition]
                        }
                    } else {
                        result[state.index] = (state.firstChar.code - shift).toChar()
                        result[state.index + 1] = (state.secondChar.code - shift).toChar()
                    }
                    state.index += 2
                }
            }

            // The XOR is applied to every output character, including the odd trailing one and the
            // shifted identical pairs.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        // Maps a single cipher character through a method looked up and cached by reflection.
        private fun transformChar(value: Char): Char {
            try {
                // The reflective lookup runs only on a cache miss, and later calls reuse the
                // cached Method.
                var method: Any? = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(42, 932, 19643.toChar()) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(-1, 1, 0, nameOut)
                    // getMethod finds only public methods whose parameter types match exactly.
                    // Here that is a single primitive int, and a mismatch throws
                    // NoSuchMethodException.
                    method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                // A null receiver means the target must be static. Its return value is cast
                // straight to Char.
                return (method as Method).invoke(null, value.code) as Char
            } catch (e: Throwable) {
                // Any caught throwable that has a cause is replaced by that cause. This lets an
                // exception thrown inside the invoked method surface instead of its reflective
                // wrapper.
                throw e.cause ?: e
            }
        }

        // Fills the row and column fields of the state for the current pair, via reflection.
        private fun locatePair(state: CipherState, key: Int): Int {
            try {
                var method: Any? = ReflectionCache.methodCache.get(1623842502)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 653, 4392.toChar()) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(-1, 2, 0, nameOut)
                    val objectType = Any::class.java
                    val intType = Int::class.javaPrimitiveType
                    // The 13 parameter types here must line up one-for-one with the 13 arguments
                    // passed in invoke below, where every object slot gets state and every int
                    // slot gets key.
                    method = owner.getMethod(
                        nameOut[0] as String,
                        objectType, objectType, intType, objectType,
                        objectType, intType, objectType, objectType, intType, objectType,
                        objectType, intType, objectType
                    )
                    ReflectionCache.methodCache.put(1623842502, method)
                }
                return (method as Method).invoke(
                    null,
                    state, state, key, state, state, key, state, state, key, state, state, key, state
                ) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Returns the table position of the first character when both share a column, via reflection.
        private fun shiftFirstInColumn(state: CipherState, key: Int): Int {
            try {
                var method: Any? = ReflectionCache.methodCache.get(582223352)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(43, 420, 8634.toChar()) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(-1, 0, 0, nameOut)
                    val objectType = Any::class.java
                    val intType = Int::class.javaPrimitiveType
                    // The 11 parameter types here correspond one-for-one to the 11 arguments in
                    // the invoke below, with state in the object slots and key in the int slots.
                    method = owner.getMethod(
                        nameOut[0] as String,
                        objectType, objectType, intType, intType,
                        objectType, objectType, intType, intType, objectType, intType,
                        objectType
                    )
                    ReflectionCache.methodCache.put(582223352, method)
                }
                return (method as Method).invoke(
                    null,
                    state, state, key, key, state, state, key, key, state, key, state
                ) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a reflected method name from the method name data and writes it to out[0].
        private fun decodeMethodName(seed: Byte, offset: Short, lengthFactor: Int, out: Array<Any?>) {
            val data = methodNameData
            var index = seed + 4
            var value = 68 - offset
            // With lengthFactor 0, as at every call in this class, size is 1. The loop then stores
            // only the first value and returns before data is read. A lengthFactor of 1 or more
            // makes size negative and ByteArray throws.
            val size = 1 - lengthFactor * 2
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            // When the delta data is null, the starting value becomes index + last instead of
            // being derived from offset.
            if (data == null) {
                value = index + last
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte is read as unsigned 0–255, so a byte of -1 becomes char 255 rather
                    // than a negative code.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                position++
                value += data!![index]
            }
        }
    }
}
