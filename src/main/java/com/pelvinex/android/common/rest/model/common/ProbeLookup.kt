/*
 * Looks up probe requests in an AuthTokenResponse by picking the subject whose subjectEntity
 * equals a string that decodeString builds at runtime. It then returns that subject's probes, or
 * the first of them with a requested ProbeType. decodeString finds its helper methods by
 * reflection through RuntimeLoader.loadClass and stores each in RuntimeLoader.methodCache under a
 * fixed int key, so later calls skip the lookup. The counter fields are mutable state shared by
 * all methods, which step them modulo 128 as they run. The init block fills the ints decodeString
 * reads, and it runs on first access before any lookup.
 */
package com.pelvinex.android.common.rest.model.common

import com.pelvinex.android.common.rest.model.common.ProbeDataType as PageFragmentFactory
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeLoader
import java.lang.reflect.Method

/**
 * Utilities to get relevant probes
 */
object ProbeLookup {

    // 0xb6f9e624c8e3af4a as a signed long
    private const val TABLE_KEY = -5261921643942138038L

    var tableOffset : Int = 0

    /**
     * Byte source for buildString. initKeyTable leaves it as an empty array, which is enough while
     * buildString is called with count 0, since that case never reads an entry.
     */
    var keyTable: ByteArray? = null
    /**
     * Read by decodeString only on the paths where byteTable is null; nothing shown here assigns
     * it.
     */
    private var shortTable: ShortArray? = null
    /**
     * counterA/counterB and stateA/stateB always hold 0..127 after an update, because every write
     * is a non-negative sum taken modulo 128. decodeString steps the first pair and the public
     * lookups step the second.
     */
    private var counterA : Int = 0
    private var counterB : Int = 0
    private var stateA : Int = 0
    private var stateB : Int = 0
    /**
     * Passed to the reflected length helper, and XORed with TABLE_KEY when the length is read from
     * a table.
     */
    private var keyInt : Int = 0
    /**
     * Second argument of the position lookup; once XORed with TABLE_KEY it also shifts the start
     * index of decoding.
     */
    private var seedInt : Int = 0
    /**
     * Passed unchanged as the third argument of the reflected first-character helper.
     */
    private var indexInt : Int = 0
    /**
     * Starts as an empty array rather than null, so the `table != null` tests in decodeString pass
     * and its copy loops run zero times.
     */
    private var byteTable : ByteArray? = byteArrayOf()

    /**
     * Runs once on first access to the object: counterB and stateB start at 1, counterA and stateA
     * at 0, and the three ints get fixed values.
     */
    init {
         initKeyTable()
         counterA = 0
         counterB = 1
         stateA = 0
         stateB = 1
         keyInt = -924602519
         seedInt = -1849183724
         indexInt = -133957297
    }

    /**
     * Declared to return RuntimeException so callers can write `throw rethrow(t)`. It throws t
     * itself, so checked and unchecked throwables leave unchanged.
     */
    private fun rethrow(t: Throwable): RuntimeException { throw t }

    /**
     * Called only from init; besides emptying keyTable it sets tableOffset to 169.
     */
    private fun initKeyTable() {
        keyTable = byteArrayOf()
        tableOffset = 169
        return
    }

    /**
     * Builds a method name from the key table into out[0].
     */
    private fun buildString(start: Short, count: Byte, base: Short, out: Array<Any?>) {
        var value = 109 - base
        // The size is 1 - 4*count: count 0 gives 1 byte and count -1 gives 5. count must not be
        // positive, or ByteArray gets a negative size.
        val length = 1 - count * 4
        val table: ByteArray? = keyTable
        var index = 3 - start * 3
        val bytes = ByteArray(length)
        var pos = 0
        // Without a table, the first byte becomes length minus index instead of 109 minus base.
        if (table == null) {
            value = length + -index
        }
        // Each pass writes the current value and stops once length bytes exist; otherwise it
        // subtracts the next table byte. With length 1 it returns after the first write and never
        // touches the table.
        while (true) {
            val nextPos = pos + 1
            bytes[pos] = value.toByte()
            if (nextPos == length) {
                // ISO-8859-1 maps each byte to the char with the same code, 0..255, so no byte is
                // lost or merged.
                out[0] = String(bytes = bytes, charset = Charsets.ISO_8859_1)
                return
            }
            index++
            value += -table!![index]
            pos = nextPos
        }
    }

    /**
     * Decodes an obfuscated string into out[0].
     */
    private fun decodeString(lengthSeed: Int, delta: Short, mask: Byte, keySeed: Int, offset: Int, out: Array<Any?>) {
        // Every failure, including a cause unwrapped from a reflective call, leaves through
        // rethrow unchanged, and out[0] is then not written.
        try {
            val state = DecoderState()
            val sb = StringBuilder()
            val keyValue = keyInt
            // The length comes from a static helper found by reflection and called with
            // (lengthSeed, keyInt). A result of -1 means the length must be read from byteTable or
            // shortTable instead.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = keyValue
                args[0] = lengthSeed
                // The later position lookup shares this cache key, so whichever runs first fills
                // the entry for both.
                var method = RuntimeLoader.methodCache.get(-1761808452)
                if (method == null) {
                    // These platform values are folded to -1, 0 or 1 and added to constants, so
                    // they change only the integers passed to loadClass.
                    val minVolume = AudioTrack.getMinVolume()
                    val minVolume1 = AudioTrack.getMinVolume()
                    method = (RuntimeLoader.loadClass(
                        35 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        (if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1) + 1713,
                        (12249 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    RuntimeLoader.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so the
                // cause is thrown to surface the helper's own exception; a throwable with no cause
                // is rethrown as is.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // fromTable also adds 1 to the start index when decoding begins.
            val fromTable = length == -1
            if (fromTable) {
                val next = counterA + 21
                counterB = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                // Each byte of byteTable goes through a second reflected helper into a fresh
                // array. byteTable itself is not replaced, so the copy affects only the null check
                // that follows.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        val value = table[index]
                        val result = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = RuntimeLoader.methodCache.get(-682599614)
                            if (method == null) {
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val cls = RuntimeLoader.loadClass(
                                    (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 34,
                                    (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 174,
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val methodName = arrayOfNulls<Any>(1)
                                // buildString supplies this helper's method name; both arguments 0
                                // keep it to a single byte, so keyTable is never read.
                                buildString(zero.toShort(), zero, (zero + 1).toByte().toShort(), methodName)
                                method = cls.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                                RuntimeLoader.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[index] = result
                    }
                    table = decoded
                }
                if (table != null) {
                    val next2 = counterB + 9
                    counterA = next2 % 128
                    val bytes = byteTable
                    val seed = seedInt
                    // A second call to the length helper, now with (offset, seedInt), gives the
                    // index in byteTable where the length is stored.
                    val position: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = seed
                        args[0] = offset
                        var method = RuntimeLoader.methodCache.get(-1761808452)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (RuntimeLoader.loadClass(
                                36 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                Process.getGidForName("") + 1714,
                                (TextUtils.indexOf("", "", 0, 0) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            RuntimeLoader.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The stored byte and keyInt are each XORed with TABLE_KEY, then summed and
                    // cut to a byte, so the length lies in -128..127. A result of 0 or below skips
                    // decoding and leaves the builder empty.
                    length = ((bytes!![position].toLong() xor TABLE_KEY).toInt().toByte()
                            + (keyInt.toLong() xor TABLE_KEY).toInt()).toByte().toInt()
                } else {
                    // With no byte table, the length is read the same way from shortTable, at
                    // offset plus the unmasked seed, and cut to a short.
                    length = ((shortTable!![offset + (seedInt.toLong() xor TABLE_KEY).toInt()].toLong() xor TABLE_KEY).toInt().toShort()
                            + (keyInt.toLong() xor TABLE_KEY).toInt()).toShort().toInt()
                    val next2 = counterA + 47
                    counterB = next2 % 128
                }
            }
            if (length > 0) {
                // Worked example: offset 10, length 5 and an unmasked seed of 3 give 10 + 5 - 2 +
                // 3 = 16, and 1 more when the length came from a table.
                val start = offset + length - 2 + (seedInt.toLong() xor TABLE_KEY).toInt()
                val extra: Int
                if (!fromTable) {
                    extra = 0
                } else {
                    val next = counterB + 11
                    counterA = next % 128
                    extra = 1
                }
                state.index = start + extra
                val indexSeed = indexInt
                // The helper's return value is cast to StringBuilder and state.current is appended
                // to it. The helper must therefore return a StringBuilder and leave the first
                // character in state.current.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = sb
                    args[2] = indexSeed
                    args[1] = keySeed
                    args[0] = state
                    var method = RuntimeLoader.methodCache.get(-2088176149)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val first = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35
                        val second = 1114 - Gravity.getAbsoluteGravity(0, 0)
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val cls = RuntimeLoader.loadClass(
                            first,
                            second,
                            ((if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) - 1).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val methodName = arrayOfNulls<Any>(1)
                        buildString(zero.toShort(), zero, zero.toShort(), methodName)
                        method = cls.getMethod(
                            methodName[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        RuntimeLoader.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                // This XOR copy is only tested for null; the loop below reads byteTable directly.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        decoded[index] = (table[index].toLong() xor TABLE_KEY).toInt().toByte()
                    }
                    table = decoded
                }
                val useBytes = table != null
                // The first character is already appended, so the loop adds length - 1 more. Each
                // one is derived from the previous character, so an early wrong character changes
                // every later one.
                state.position = 1
                while (state.position < length) {
                    if (useBytes) {
                        val next = counterB + 21
                        counterA = next % 128
                        val ch: Int
                        if (next % 2 != 0) {
                            val bytes = byteTable
                            val current = state.index
                            state.index = current shl 1
                            val value = (bytes!![current] + TABLE_KEY).toInt().toByte()
                            ch = state.previous.code / ((value + delta).toByte().toInt() or mask.toInt())
                        } else {
                            // Reading state.index-- walks the table backwards: the entry at the
                            // current index is read, then the index drops by one.
                            val value = (byteTable!![state.index--].toLong() xor TABLE_KEY).toInt().toByte()
                            ch = state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())
                        }
                        state.current = ch.toChar()
                    } else {
                        // The short-table path mirrors the XOR byte path but cuts the sum to a
                        // short before XORing with mask.
                        val value = (shortTable!![state.index--].toLong() xor TABLE_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    sb.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            // Reached only on success; out[0] then holds the characters appended to sb.
            out[0] = sb.toString()
        } catch (t: Throwable) {
            throw rethrow(t)
        }
    }

    /**
     * Checks whether the response has an access token with FULL auth status
     */
    @JvmStatic
    fun hasFullStatus(response: AuthTokenResponse): Boolean {
        // Returns true only when an access token is present and authStatus equals AuthStatus.FULL;
        // a non-FULL status returns false at once.
        if (response.hasAccessToken() && response.authStatus != null) {
            if (AuthStatus.FULL != response.authStatus!!) {
                return false
            }
            val next = stateA + 47
            stateB = next % 128
            return true
        }
        val next = stateB + 117
        stateA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return false
    }

    /**
     * Returns the probes of the matching subject, or null
     */
    @JvmStatic
    fun getProbesForSubject(response: AuthTokenResponse): Array<ProbeRequest>? {
        val next = stateB + 37
        stateA = next % 128
        val subjects = response.subjects
        var index = if (next % 2 != 0) 1 else 0
        while (index < subjects.size) {
            val subject = subjects[index]
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val decoded = arrayOfNulls<Any>(1)
            // The target entity is decoded again on every loop pass; the platform calls only
            // adjust the numbers passed in.
            decodeString(
                -27 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                (13 - (ViewConfiguration.getTouchSlop() shr 8)).toShort(),
                View.resolveSizeAndState(0, 0, 0).toByte(),
                -820008384 + (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                -1495539038 + (Process.myTid() shr 22),
                decoded
            )
            // Kotlin == calls equals, so this compares content, and a null subjectEntity never
            // matches. intern() does not change the result.
            if (subject.subjectEntity == (decoded[0] as String).intern()) {
                val found = stateA + 19
                stateB = found % 128
                if (found % 2 == 0) {
                    subject.probes
                    throw NullPointerException()
                }
                return subject.probes
            }
            index++
        }
        // Null when no subject matches, including when subjects is empty.
        return null
    }

    /**
     * VERIFY_USERNAME
     */
    @JvmStatic
    fun getVerifyUsernameProbe(response: AuthTokenResponse): ProbeRequest? {
        // Returns the VERIFY_USERNAME probe of the matching subject through findProbe, or null if
        // there is no such subject or probe.
        val next = stateB + 75
        stateA = next % 128
        val probe: ProbeRequest?
        if (next % 2 != 0) {
            probe = findProbe(response, ProbeType.VERIFY_USERNAME)
            val failure = 4 / 0
        } else {
            probe = findProbe(response, ProbeType.VERIFY_USERNAME)
        }
        val next2 = stateA + 91
        stateB = next2 % 128
        if (next2 % 2 == 0) {
            throw NullPointerException()
        }
        return probe
    }

    /**
     * SOLVE_CHALLENGE
     */
    @JvmStatic
    fun getSolveChallengeProbe(response: AuthTokenResponse): ProbeRequest? {
        // Returns the SOLVE_CHALLENGE probe of the matching subject through findProbe, or null if
        // it is absent.
        val next = stateB + 59
        stateA = next % 128
        val probe = findProbe(response, ProbeType.SOLVE_CHALLENGE)
        val next2 = stateB + 97
        stateA = next2 % 128
        return probe
    }

    /**
     * ACCEPT_TNC
     */
    @JvmStatic
    fun getAcceptTncProbe(response: AuthTokenResponse): ProbeRequest? {
        // Returns the ACCEPT_TNC probe of the matching subject through findProbe, or null if it is
        // absent.
        val next = stateA + 25
        stateB = next % 128
        val probe = findProbe(response, ProbeType.ACCEPT_TNC)
        val next2 = stateA + 67
        stateB = next2 % 128
        return probe
    }

    /**
     * Find any of the required probes next is to be processed
     */
    @JvmStatic
    fun findFirstProbe(response: AuthTokenResponse): ProbeRequest? {
        val next = stateB + 57
        stateA = next % 128
        // The list order sets the priority: a subject holding both a SOLVE_CHALLENGE and an
        // ACCEPT_TNC probe yields the SOLVE_CHALLENGE one. Each type runs a full findProbe, so the
        // entity string is decoded again for every type tried.
        for (section in listOf(ProbeType.VERIFY_USERNAME, ProbeType.SOLVE_CHALLENGE, ProbeType.ACCEPT_TNC, ProbeType.PROVE_PROMISE)) {
            val step = stateB + 123
            stateA = step % 128
            if (step % 2 != 0) {
                findProbe(response, section)
                throw NullPointerException()
            }
            val probeRequest = findProbe(response, section)
            if (probeRequest != null) return probeRequest // returns the first probe request that is not null
        }
        return null
    }

    /**
     * Search for a probe inside the payload by type
     */
    private fun findProbe(response: AuthTokenResponse, section: ProbeType): ProbeRequest? {
        // A null subjects array, or no matching subject, gives null.
        val subjectVisits = response.subjects
        var subjectVisit: SubjectVisit? = null
        if (subjectVisits != null) {
            val next = stateB + 19
            stateA = next % 128
            // find returns the first subject whose entity matches
            subjectVisit = subjectVisits.find { x ->
                val decoded = arrayOfNulls<Any>(1)
                // decodeString runs once for each subject examined, and find stops at the first
                // match.
                decodeString(
                    -27 - (KeyEvent.getMaxKeyCode() shr 16),
                    (ExpandableListView.getPackedPositionChild(0L) + 14).toShort(),
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toByte(),
                    -820008384 + KeyEvent.keyCodeFromString(""),
                    View.MeasureSpec.getSize(0) - 1495539038,
                    decoded
                )
                x.subjectEntity == (decoded[0] as String).intern()
            }
        }
        val probes = subjectVisit?.probes
        if (probes != null) {
            // Returns the first probe whose type equals section, or null. A matching subject
            // without such a probe does not fall through to a later subject.
            return probes.find { y ->
                y.type == section }
        }
        val next = stateB + 79
        stateA = next % 128
        return null
    }

    /**
     * Checks if the subject has any probes
     */
    @JvmStatic
    fun hasProbes(response: AuthTokenResponse): Boolean {
        val next = stateA + 121
        stateB = next % 128
        // No matching subject returns false here without stepping the counters again.
        val probes = getProbesForSubject(response) ?: return false
        if (probes.isNotEmpty()) {
            return true
        }
        val next2 = stateA + 77
        stateB = next2 % 128
        if (next2 % 2 == 0) {
            throw NullPointerException()
        }
        return false
    }

    /**
     * Get the type of the first probe data item, otherwise, return null
     */
    @JvmStatic
    fun getProbeType(probe: ProbeRequest): PageFragmentFactory? {
        // Only the first probeData entry is inspected; an empty probeData array gives null.
        val probeData = probe.probeData.firstOrNull()
        if (probeData == null) {
            val next = stateB + 113
            stateA = next % 128
            if (next % 2 != 0) {
                val failure = 10 / 0
            }
            return null
        }
        val next = stateB + 89
        stateA = next % 128
        val type = probeData.type
        val next2 = stateA + 45
        stateB = next2 % 128
        if (next2 % 2 == 0) {
            val failure = 45 / 0
        }
        return type
    }
}
