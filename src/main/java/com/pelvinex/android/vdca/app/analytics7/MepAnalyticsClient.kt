/*
 * Collects identifying details about an application and device and turns them into a flat
 * key/value map for analytics reporting. buildMap places each field under a key that is decoded at
 * call time by decodeShifted or decodeString, then merges the result over the caller-supplied
 * parameters. withParameters first adds the caller's entries to parameters and then calls
 * buildMap. Both decoders run their per-character steps through helper methods that are looked up
 * by reflection once and kept in ReflectionCache. The companion counters are shared by every
 * instance and every decode call, and are updated on most paths through the instance methods.
 */
package com.pelvinex.android.vdca.app.analytics7

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.packageinfo.NullSafeMap
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Holds the client description; every field is a public mutable var, so equals, hashCode and
 * buildMap always reflect the current values rather than those given at construction.
 */
class MepAnalyticsClient(
        @JvmField var clientId: String,
        @JvmField var applicationName: String,
        @JvmField var applicationVersion: String,
        @JvmField var applicationBundleId: String?,
        @JvmField var applicationInstallerId: String?,
        @JvmField var deviceModel: String?,
        @JvmField var softwarePlatform: String = decodeShifted(TextUtils.getTrimmedLength("") + 174, (ViewConfiguration.getJumpTapTimeout() shr 16) + 7, 4 - TextUtils.getOffsetAfter("", 0), true, "").intern(),
        @JvmField var softwarePlatformVersion: String?,
        @JvmField var country: String?,
        @JvmField var appType: String? = decodeString("", false, intArrayOf()).intern(),
        @JvmField var analyticsSDKVersion: String,
        @JvmField var parameters: MutableMap<String, Any?> = mutableMapOf()
) {

    /**
     * Returns the same map as buildMap, computed after param has been merged into parameters for
     * good, so later calls still see these entries.
     */
    fun withParameters(param: Map<String, Any?>): Map<String, Any?> {
        // nanana and aroo live in the companion, so these updates are shared across all instances
        // and are not part of the returned map.
        nanana = (aroo + 55) % 128
        // putAll overwrites existing entries with the same key, so the caller's values replace
        // earlier ones.
        parameters.putAll(param)
        val map = buildMap()
        val counter = nanana + 29
        aroo = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return map
    }

    /**
     * Builds a fresh map of fixed keys to field values and returns it merged over parameters. Each
     * key is decoded anew on every call.
     */
    fun buildMap(): Map<String, Any?> {
        val map: MutableMap<String, Any?> = HashMap()
        // intern() returns the canonical instance of the decoded key, so repeated builds share one
        // String object per key.
        NullSafeMap.put(map, decodeShifted(View.combineMeasuredStates(0, 0) + 178, Drawable.resolveOpacity(0, 0) + 9, Color.alpha(0) + 9, true, "").intern(), clientId)
        NullSafeMap.put(map, decodeString("", true, intArrayOf()).intern(), applicationName)
        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
        // The sign of packedChild is turned into -1, 0 or 1 and added to the last length-like
        // argument, so that argument depends on the platform call's result rather than being a
        // plain constant.
        NullSafeMap.put(map, decodeShifted(181 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), ExpandableListView.getPackedPositionChild(0L) + 20, (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1) + 4, false, "").intern(), applicationVersion)
        NullSafeMap.put(map, decodeString("", true, intArrayOf()).intern(), applicationBundleId)
        NullSafeMap.put(map, decodeString("", true, intArrayOf()).intern(), applicationInstallerId)
        // As on the line above, only the sign of maxVolume is used: positive adds 1, zero adds 0
        // and negative adds -1.
        val maxVolume = AudioTrack.getMaxVolume()
        NullSafeMap.put(map, decodeShifted(186 - TextUtils.getCapsMode("", 0, 0), (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 6, 2 - Gravity.getAbsoluteGravity(0, 0), true, "").intern(), country)
        // The key is decoded before the branch below so that the same key is used whichever source
        // supplies the value.
        val appTypeKey = decodeShifted(182 - (ViewConfiguration.getLongPressTimeout() shr 16), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 8, (ViewConfiguration.getLongPressTimeout() shr 16) + 2, true, "").intern()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val cpuTime = Process.getElapsedCpuTime()
        val appTypeValue: String?
        // a value passed in the parameters takes precedence over appType
        if (parameters.containsKey(decodeShifted((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 182, TextUtils.lastIndexOf("", '0') + 9, (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 1, true, "").intern())) {
            // These counter updates run only on the branch that takes the value from parameters.
            aroo = (nanana + 59) % 128
            // String interpolation turns a key that is present with a null value into the text
            // "null", not into a null entry.
            appTypeValue = "${parameters[decodeShifted(182 - Gravity.getAbsoluteGravity(0, 0), 8 - ExpandableListView.getPackedPositionType(0L), Color.blue(0) + 2, true, "").intern()]}"
            nanana = (aroo + 13) % 128
        } else {
            // Used when parameters has no entry under the decoded key; appType may itself be null.
            appTypeValue = appType
        }
        // appTypeKey and the lookup key in the condition above are decoded with separate argument
        // expressions, so the override only works if both decode to the same text.
        NullSafeMap.put(map, appTypeKey, appTypeValue)
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // analyticsSDKVersion is non-null, so this entry always receives a real value.
        NullSafeMap.put(map, decodeShifted((ViewConfiguration.getEdgeSlop() shr 16) + 180, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 25, 22 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1), true, "").intern(), analyticsSDKVersion)
        val complexFloat = TypedValue.complexToFloat(0)
        val maxVolumeAgain = AudioTrack.getMaxVolume()
        // The three device fields are joined with "|" in a fixed order; a null field appears as
        // the text "null". For example, model "M1", platform "P" and a null version give
        // "M1|P|null".
        NullSafeMap.put(map, decodeShifted((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 179, 15 - (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1), (if (maxVolumeAgain > 0.0f) 1 else if (maxVolumeAgain == 0.0f) 0 else -1) + 3, true, "").intern(), "$deviceModel|${softwarePlatform}|${softwarePlatformVersion}")
        // Map plus map keeps the right-hand entries on a key clash, so the values built here win
        // over any parameters entry with the same key.
        return parameters + map
    }


    /**
     * Static state shared by all instances and by both decoders; nothing here is synchronised, so
     * concurrent callers interleave their counter updates.
     */
    companion object {
        /**
         * Read by decodeName as a sequence of byte deltas; a null table takes a separate start
         * path in decodeName.
         */
        @JvmField
        val decodeTable: ByteArray? = byteArrayOf()
        @JvmField
        val decodeOffset = 177
        // counters mixed into the control flow of the decoders
        private var decodeSeed = 0
        /**
         * decodeStep and decodeSeed are updated from each other on many branches of the decoders,
         * and some branches test their parity.
         */
        private var decodeStep = 1
        // counters mixed into the control flow of the instance methods
        private var nanana: Int = 0
        /**
         * Changed by withParameters, buildMap, equals, hashCode and toString, so it carries state
         * from one call to the next across all instances.
         */
        private var aroo = 1
        /**
         * Passed unchanged as the second argument to the per-character helper in decodeShifted.
         */
        private var sr: Int = 324602500
        /**
         * Source characters for decodeString; each one is passed through a reflected helper before
         * a slice of the result is used.
         */
        private var rrodds: CharArray? = charArrayOf()

        /**
         * Decodes a string whose characters are shifted by [offset], then optionally rotated and reversed.
         */
        private fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, data: String?): String {
                // A null data value gives a null chars array, and the loop dereferences it with
                // !!, so data must be non-null whenever length is above zero.
                val chars = data?.toCharArray()
                // The state object carries index and current between this method and the reflected
                // helpers, which receive it as an argument.
                val state = DecodeState3()
                var result = CharArray(length)
                state.index = 0
                // The loop body never increments state.index itself; the loop can only end if the
                // reflected call at the bottom advances it.
                while (state.index < length) {
                        decodeStep = (decodeSeed + 37) % 128
                        state.current = chars!![state.index]
                        // First step per character: its code is raised by offset. For example, an
                        // offset of 3 turns code 97 into 100.
                        result[state.index] = (offset + state.current.code).toChar()
                        val position = state.index
                        val current = result[position]
                        result[position] = try {
                                // The Method is looked up on the first call only and then read
                                // back from the cache under this fixed id.
                                var method = ReflectionCache.cache[1538736514]
                                if (method == null) {
                                        method = (ReflectionCache.lookupMethodClass(35 - (Process.myTid() shr 22), 1748 - View.MeasureSpec.getSize(0), (40782 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()) as Class<*>)
                                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                        ReflectionCache.cache[1538736514] = method
                                }
                                (method as Method).invoke(null, current.code, sr) as Char
                        } catch (e: Throwable) {
                                // Method.invoke wraps an exception thrown by the target in
                                // InvocationTargetException; rethrowing the cause lets callers see
                                // the helper's own exception.
                                throw e.cause ?: e
                        }
                        try {
                                // The same cache id is used again in the reverse loop below, so
                                // whichever site runs first stores the Method and the other reuses
                                // it without evaluating its own lookup arguments.
                                var method = ReflectionCache.cache[1430869367]
                                if (method == null) {
                                        method = (ReflectionCache.lookupMethodClass((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 42, 293 - ((Process.getThreadPriority(0) + 20) shr 6), View.MeasureSpec.getSize(0).toChar()) as Class<*>)
                                                .getMethod(decodeName(0, 0xb, 0), Any::class.java, Any::class.java)
                                        ReflectionCache.cache[1430869367] = method
                                }
                                (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                                throw e.cause ?: e
                        }
                }
                // Rotates left by rotation places: the first rotation characters move to the end.
                // With length 5 and rotation 2, "abcde" becomes "cdeab". rotation must not exceed
                // length, or arraycopy throws.
                if (rotation > 0) {
                        state.shift = rotation
                        val copy = CharArray(length)
                        // The copy is needed because the two arraycopy calls below read from the
                        // original order while writing into result.
                        System.arraycopy(result, 0, copy, 0, length)
                        System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                        System.arraycopy(copy, state.shift, result, 0, length - state.shift)
                }
                // Reverses the whole buffer into a new array; as in the first loop, only the
                // reflected call changes state.index.
                if (reverse) {
                        val reversed = CharArray(length)
                        state.index = 0
                        decodeStep = (decodeSeed + 63) % 128
                        while (state.index < length) {
                                reversed[state.index] = result[length - state.index - 1]
                                try {
                                        var method = ReflectionCache.cache[1430869367]
                                        if (method == null) {
                                                method = (ReflectionCache.lookupMethodClass((ViewConfiguration.getJumpTapTimeout() shr 16) + 42, TextUtils.getOffsetBefore("", 0) + 293, (ViewConfiguration.getTouchSlop() shr 8).toChar()) as Class<*>)
                                                        .getMethod(decodeName(0, 0xb, 0), Any::class.java, Any::class.java)
                                                ReflectionCache.cache[1430869367] = method
                                        }
                                        (method as Method).invoke(null, state, state)
                                } catch (e: Throwable) {
                                        throw e.cause ?: e
                                }
                        }
                        // result is replaced rather than reversed in place, so the earlier buffer
                        // is discarded.
                        result = reversed
                }
                return String(result)
        }

        /**
         * Decodes a string from the key characters, using [params] as start, length, shift and rotation.
         */
        private fun decodeString(data: String?, reverse: Boolean, params: IntArray): String {
                // ISO-8859-1 maps each character to one byte, so bytes has one entry per character
                // of data and can be indexed in step with the result.
                val bytes = data?.toByteArray(Charsets.ISO_8859_1)
                val state = DecodeState2()
                // params must hold at least four entries; a shorter array throws here before any
                // decoding starts.
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                // The key is re-derived from rrodds on every call; nothing is cached between
                // calls.
                val keySource = rrodds
                var keyChars = keySource
                // If rrodds is null, keyChars stays null and the arraycopy below throws unless
                // length is zero.
                if (keySource != null) {
                        val size = keySource.size
                        val decoded = CharArray(size)
                        var index = 0
                        while (true) {
                                if (index >= size) {
                                        decodeStep = (decodeSeed + 1) % 128
                                        keyChars = decoded
                                        break
                                }
                                val current = keySource[index]
                                // Each key character is mapped on its own through the reflected
                                // one-argument helper; the loop ends when index reaches size.
                                decoded[index] = try {
                                        var method = ReflectionCache.cache[423229220]
                                        if (method == null) {
                                                method = (ReflectionCache.lookupMethodClass((ViewConfiguration.getTapTimeout() shr 16) + 35, 575 - (KeyEvent.getMaxKeyCode() shr 16), (Process.myPid() shr 22).toChar()) as Class<*>)
                                                        .getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                                                ReflectionCache.cache[423229220] = method
                                        }
                                        (method as Method).invoke(null, current.code) as Char
                                } catch (e: Throwable) {
                                        throw e.cause ?: e
                                }
                                index++
                        }
                }
                var result = CharArray(length)
                // Takes the window from start to start + length of the mapped key; for example,
                // start 2 and length 3 take entries 2, 3 and 4. The window must lie inside the key
                // array.
                System.arraycopy(keyChars, start, result, 0, length)
                // Decoding runs only when data is non-null; otherwise the raw key window is kept.
                if (bytes != null) {
                        val counter = decodeStep + 63
                        decodeSeed = counter % 128
                        val decoded: CharArray
                        var previous: Char
                        // The parity of counter picks the starting position: odd starts at index 1
                        // with previous set to 1, even starts at 0 with previous set to 0. On the
                        // odd path decoded[0] is left as the zero character.
                        if (counter % 2 != 0) {
                                decoded = CharArray(length)
                                state.index = 1
                                previous = '\u0001'
                        } else {
                                decoded = CharArray(length)
                                state.index = 0
                                previous = '\u0000'
                        }
                        while (state.index < length) {
                                // The byte at the same position selects one of two reflected
                                // two-argument helpers; both receive the current character and the
                                // previously decoded one.
                                if (bytes[state.index] == 1.toByte()) {
                                        val position = state.index
                                        val current = result[state.index]
                                        // bytes is indexed by state.index, so data must be at
                                        // least length characters long.
                                        decoded[position] = try {
                                                var method = ReflectionCache.cache[-1905454141]
                                                if (method == null) {
                                                        val scrollFriction = ViewConfiguration.getScrollFriction()
                                                        method = (ReflectionCache.lookupMethodClass(View.getDefaultSize(0, 0) + 42, TextUtils.lastIndexOf("", '0') + 464, ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()) as Class<*>)
                                                                .getMethod(decodeName(0, 6, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                                        ReflectionCache.cache[-1905454141] = method
                                                }
                                                (method as Method).invoke(null, current.code, previous.code) as Char
                                        } catch (e: Throwable) {
                                                throw e.cause ?: e
                                        }
                                        decodeSeed = (decodeStep + 39) % 128
                                } else {
                                        val position = state.index
                                        val current = result[state.index]
                                        decoded[position] = try {
                                                var method = ReflectionCache.cache[-1406121603]
                                                if (method == null) {
                                                        method = (ReflectionCache.lookupMethodClass(TextUtils.indexOf("", '0', 0) + 36, TextUtils.lastIndexOf("", '0') + 139, (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()) as Class<*>)
                                                                .getMethod(decodeName(0, 5, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                                        ReflectionCache.cache[-1406121603] = method
                                                }
                                                (method as Method).invoke(null, current.code, previous.code) as Char
                                        } catch (e: Throwable) {
                                                throw e.cause ?: e
                                        }
                                }
                                // Chains the output: each decoded character becomes the second
                                // input for the next position.
                                previous = decoded[state.index]
                                // As in decodeShifted, this reflected call on the state object is
                                // the only step that moves state.index forward.
                                try {
                                        var method = ReflectionCache.cache[1119696765]
                                        if (method == null) {
                                                method = (ReflectionCache.lookupMethodClass((ViewConfiguration.getScrollDefaultDelay() shr 16) + 35, 553 - AndroidCharacter.getMirror('0').code, (63367 - View.resolveSize(0, 0)).toChar()) as Class<*>)
                                                        .getMethod(decodeName(0, 2, 0), Any::class.java, Any::class.java)
                                                ReflectionCache.cache[1119696765] = method
                                        }
                                        (method as Method).invoke(null, state, state)
                                } catch (e: Throwable) {
                                        throw e.cause ?: e
                                }
                        }
                        // From here on, result holds the decoded characters and no longer the raw
                        // key window.
                        result = decoded
                }
                var next = 0
                // The branch again depends on parity, this time of decodeStep + 65.
                if (rotation > 0) {
                        val counter = decodeStep + 65
                        decodeSeed = counter % 128
                        if (counter % 2 != 0) {
                                val copy = CharArray(length)
                                System.arraycopy(result, 0, copy, 0, length)
                                System.arraycopy(copy, 1, result, length % rotation, rotation)
                                System.arraycopy(copy, rotation, result, 0, length + rotation)
                        } else {
                                // Same left rotation as in decodeShifted: with length 5 and
                                // rotation 2, "abcde" becomes "cdeab".
                                val copy = CharArray(length)
                                System.arraycopy(result, 0, copy, 0, length)
                                val split = length - rotation
                                System.arraycopy(copy, 0, result, split, rotation)
                                System.arraycopy(copy, rotation, result, 0, split)
                        }
                }
                // Plain reversal driven by next, because state.index is reassigned from next at
                // the top of each pass.
                if (reverse) {
                        val reversed = CharArray(length)
                        while (true) {
                                state.index = next
                                if (state.index >= length) {
                                        result = reversed
                                        break
                                }
                                reversed[state.index] = result[length - state.index - 1]
                                next = state.index + 1
                        }
                }
                // shift is params[2], and the line below reads it from the array again.
                if (shift > 0) {
                        var position = 0
                        while (true) {
                                state.index = position
                                if (state.index >= length) {
                                        break
                                }
                                decodeSeed = (decodeStep + 83) % 128
                                // Lowers every character by shift; for example, code 100 with
                                // shift 3 becomes 97.
                                result[state.index] = result[state.index] - params[2]
                                position = state.index + 1
                        }
                }
                // Rotation runs before reversal and reversal before the shift, so changing this
                // order changes the decoded text.
                return String(result)
        }

        /**
         * Builds a method name from [decodeTable].
         */
        private fun decodeName(count: Int, seed: Short, position: Byte): String {
                // tableIndex starts at 3 - 2 * position and is incremented before each read, so
                // with position 0 the first table entry read is at index 4.
                var tableIndex = 3 - position * 2
                val table = decodeTable
                // The name is count * 4 + 1 bytes long; with count 0 the loop ends after writing
                // one byte, so the table is never read.
                val size = count * 4 + 1
                // The first byte is seed + 110; each later byte is the previous value plus the
                // next table entry, truncated to a byte.
                var value = seed + 110
                val bytes = ByteArray(size)
                var index = -1
                val last = size - 1
                // With a null table, the first byte comes from last + tableIndex instead of seed;
                // a longer name would then reach table!! and throw.
                if (table == null) {
                        value = last + tableIndex
                        index = -1
                }
                // index starts at -1 so the first pass writes bytes[0]; the method returns once
                // the byte at last has been written.
                while (true) {
                        index++
                        bytes[index] = value.toByte()
                        if (index == last) {
                                // each byte becomes the char with the same low byte
                                return String(bytes, Charsets.ISO_8859_1)
                        }
                        tableIndex++
                        value += table!![tableIndex]
                }
        }
    }

    /**
     * Compares every constructor field and then parameters. A different type, or any field that
     * differs, returns false, and the order of checks decides which counter update runs before the
     * return.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val counter = nanana + 1
            aroo = counter % 128
            if (counter % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return true
        }
        // The check uses the exact class, so any other type returns false.
        if (other !is MepAnalyticsClient) return false
        // Nullable fields compare with Kotlin ==, so two nulls count as equal.
        if (clientId != other.clientId) return false
        if (applicationName != other.applicationName) return false
        if (applicationVersion != other.applicationVersion) {
            aroo = (nanana + 27) % 128
            return false
        }
        if (applicationBundleId != other.applicationBundleId) return false
        if (applicationInstallerId != other.applicationInstallerId) return false
        if (deviceModel != other.deviceModel) return false
        if (softwarePlatform != other.softwarePlatform) {
            nanana = (aroo + 63) % 128
            return false
        }
        if (softwarePlatformVersion != other.softwarePlatformVersion) {
            nanana = (aroo + 51) % 128
            return false
        }
        if (country != other.country) return false
        if (appType != other.appType) {
            aroo = (nanana + 99) % 128
            return false
        }
        if (analyticsSDKVersion != other.analyticsSDKVersion) {
            nanana = (aroo + 59) % 128
            aroo = (nanana + 33) % 128
            return false
        }
        // Map equality compares entries, not identity, so two clients whose parameter maps have
        // the same content are equal.
        return parameters == other.parameters
    }


    /**
     * Combines the same fields that equals compares, in the same order, using the usual 31
     * multiplier, so equal clients give equal hashes.
     */
    override fun hashCode(): Int {
        var result = clientId.hashCode()
        result = 31 * result + applicationName.hashCode()
        result = 31 * result + applicationVersion.hashCode()
       // hashCode on a nullable receiver uses the Kotlin extension, which gives 0 for null, just
       // as the ?: 0 form below does.
       result = 31* result +applicationBundleId.hashCode()
        if (applicationInstallerId == null) {
            aroo = (nanana + 61) % 128
        }
        // A null field adds 0, so for this field null and any value whose hash is 0 contribute the
        // same.
        result = 31 * result + (applicationInstallerId?.hashCode() ?: 0)
        result = 31 * result + (deviceModel?.hashCode() ?: 0)
        result = 31 * result + softwarePlatform.hashCode()
        if (softwarePlatformVersion == null) {
            aroo = (nanana + 99) % 128
        }
        result = 31 * result + (softwarePlatformVersion?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (appType?.hashCode() ?: 0)

        result = 31 * result + analyticsSDKVersion.hashCode()

        // parameters is mutable and changed by withParameters, so the hash changes after that
        // call; a client stored in a hash-based collection should not be changed this way.
        result = 31 * result + parameters.hashCode()
        return result
    }

    /**
     * Lists every field by name in declaration order; null fields print as "null".
     */
    override fun toString():String{
        aroo = (nanana + 123) % 128;
        // The parameter map is printed using the map's own toString.
        val result = "MepAnalyticsClient(clientId=$clientId, applicationName=$applicationName, applicationVersion=$applicationVersion, applicationBundleId=$applicationBundleId, applicationInstallerId=$applicationInstallerId, deviceModel=$deviceModel, softwarePlatform=$softwarePlatform, softwarePlatformVersion=$softwarePlatformVersion, country=$country, appType=$appType, analyticsSDKVersion=$analyticsSDKVersion, parameters=$parameters)"
        val counter = nanana + 95
        aroo = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }
}
