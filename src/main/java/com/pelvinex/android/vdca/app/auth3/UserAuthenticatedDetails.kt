/*
 * Holds a Gson-mapped authentication response and answers questions about its tokens, status,
 * scope, subjects, contacts and tenancy. The subject queries all work the same way. Each scans
 * subjects for the first entry whose subjectEntity equals a string from the companion's decode
 * routine, then reads that subject's id or its challenge list. decode builds its string one
 * character at a time in a DecoderState, calling helper methods found through the ReflectionCache
 * alias and caching each Method in methodCache under a fixed integer key. decodeName supplies the
 * names for two of those method lookups.
 */
package com.pelvinex.android.vdca.app.auth3

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as HiddenClassLoader
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.auth3.Data2 as UserData
import com.pelvinex.android.vdca.app.auth3.Probe as AuthStep
import java.io.Serializable
import java.lang.reflect.Method
import java.util.Arrays

data class UserAuthenticatedDetails(
        @SerializedName("access_token") private val accessToken: String,
        @SerializedName("token_type") private val tokenType: String,
        @SerializedName("expires_in") private val expiresIn: Long,
        @SerializedName("refresh_token") private val refreshToken: String?,
        @SerializedName("refresh_token_type") val refreshTokenType: String?,
        @SerializedName("refresh_token_expires_in") val refreshTokenExpiresIn: Long,
        @SerializedName("auth_status") private val authStatus: String,
        @SerializedName("scope") val scope: String?,
        private val subjects: Array<UserSubject?>?,
        @SerializedName("data") private val data: UserData?,
        @SerializedName("auth_data") val authData: AuthData2?) : Serializable {

    fun getAccessToken(): String {
        return accessToken
    }

    fun getTokenType(): String {
        return tokenType
    }

    /**
     * expiresIn is returned exactly as received, with no conversion to a clock time.
     */
    fun getExpiresIn(): Long {
        return expiresIn
    }

    fun getRefreshToken(): String? {
        return refreshToken
    }

    fun getAuthStatus(): String {
        return authStatus
    }

    fun getSubjects(): Array<UserSubject?>? {
        return subjects
    }

    fun getData(): UserData? {
        return data
    }

    /** The id of the user's subject: its callers take it as the user's GUID. */
    fun getSubjectStatus(): String {
        // Stays null until a matching subject is found. The elvis operator at the return turns "no
        // match" into an empty string rather than null.
        var subject: String? = null
        if (subjects != null) {
            for (item: UserSubject? in subjects) {
                // A one-slot array serves as the out-parameter, because decode writes its string
                // into index 0 instead of returning it.
                val name = arrayOfNulls<Any>(1)
                decode(-69 - TextUtils.getTrimmedLength(""),
                        (-1 - android.os.Process.getGidForName("")).toShort(),
                        View.MeasureSpec.getMode(0).toByte(),
                        1921221674 - Color.green(0),
                        -144179580 + SystemClock.elapsedRealtimeNanos().compareTo(0L), name)
                // The !! throws NullPointerException if the array holds a null element. Kotlin ==
                // compares content, so intern() does not change the result here.
                if (item!!.subjectEntity == (name[0] as String).intern()) {
                    subject = item.subjectId
                    break
                }
            }
        }
        return subject ?: ""
    }


    fun isFullAuth(): Boolean {
        // The comparison is an exact, case-sensitive match against the enum constant's name.
        return authStatus == AuthStatus.FULL.name
    }

    fun getVerifyUsernameChallenge(): AuthStep? {
        return findChallenge(ChallengeType.VERIFY_USERNAME)
    }

    /**
     * Unlike getVerifyUsernameChallenge, this looks up the SOLVE_CHALLENGE step and returns it
     * only if that step's own challenge list names VERIFY_USERNAME. It returns null if the step is
     * missing or its list is null.
     */
    fun findVerifyUsernameChallenge(): AuthStep? {
        var response: AuthStep? = null
        val challenge: AuthStep? = getSolveChallenge()
        if (challenge != null) {
            // A null challenge list counts as false, because of the elvis fallback.
            val isVerify: Boolean = challenge.getChallenges()?.any { item -> item == ChallengeType.VERIFY_USERNAME.name }
                    ?: false
            if (isVerify) {
                response = challenge
            }
        }

        return response
    }

    fun getSolveChallenge(): AuthStep? {
        return findChallenge(ChallengeType.SOLVE_CHALLENGE)
    }

    fun getAcceptTncChallenge(): AuthStep? {
        return findChallenge(ChallengeType.ACCEPT_TNC)
    }

    /**
     * The search picks the first matching subject, then that subject's first challenge whose type
     * equals the enum name. It yields null if subjects is null, no subject matches, or the
     * challenge list is null.
     */
    private fun findChallenge(type: ChallengeType): AuthStep? {
        var authStep: AuthStep? = null
        val subject = if (subjects != null) subjects.find {
            val name = arrayOfNulls<Any>(1)
            // The same key check as getSubjectStatus, re-run for every element until one matches.
            decode(-68 - android.os.Process.getElapsedCpuTime().compareTo(0L),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toShort(),
                    KeyEvent.keyCodeFromString("").toByte(),
                    KeyEvent.normalizeMetaState(0) + 1921221674,
                    android.os.Process.getElapsedCpuTime().compareTo(0L) - 144179580, name)
            it!!.subjectEntity == (name[0] as String).intern()
        } else null
        if (subject != null) {
            authStep = subject.getChallenges()?.find { it.type == type.name }
        }
        return authStep
    }

    /**
     * This returns the head of the matching subject's challenge list, whatever its type.
     */
    fun getFirstChallenge(): AuthStep? {
        return if (subjects != null) {
            val subject = subjects.find {
                val name = arrayOfNulls<Any>(1)
                decode(-69 - TextUtils.getOffsetBefore("", 0),
                        Color.argb(0, 0, 0, 0).toShort(),
                        (-1 - TextUtils.indexOf("", '0')).toByte(),
                        (android.os.Process.myPid() shr 22) + 1921221674,
                        (ViewConfiguration.getPressedStateDuration() shr 16) - 144179579, name)
                it!!.subjectEntity == (name[0] as String).intern()
            }
            // first() throws NoSuchElementException when the list is non-null but empty. A null
            // list or no matching subject gives null.
            subject?.getChallenges()?.first()
        } else {
            null
        }
    }

    /**
     * This is true as soon as any element passes the same subject check used by the lookups above.
     */
    fun hasSubject(): Boolean {
        return subjects?.find {
            val name = arrayOfNulls<Any>(1)
            decode(-69 - Color.green(0),
                    (-1 - TextUtils.indexOf("", '0')).toShort(),
                    (SystemClock.elapsedRealtime().compareTo(0L) - 1).toByte(),
                    TextUtils.indexOf("", '0') + 1921221675,
                    -144179579 + (ViewConfiguration.getScrollDefaultDelay() shr 16), name)
            it!!.subjectEntity == (name[0] as String).intern()
        } != null
    }

    /**
     * This returns the first challenge whose type is SOLVE_CHALLENGE or VERIFY_USERNAME, in list
     * order. For example, in a list ordered [ACCEPT_TNC, VERIFY_USERNAME, SOLVE_CHALLENGE] it
     * returns the VERIFY_USERNAME step.
     */
    fun findActionChallenge(): AuthStep? {
        return subjects?.find {
            val name = arrayOfNulls<Any>(1)
            decode((ViewConfiguration.getWindowTouchSlop() shr 8) - 69,
                    (-1 - ImageFormat.getBitsPerPixel(0)).toShort(),
                    Color.alpha(0).toByte(),
                    1921221674 + (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    -144179579 - (ViewConfiguration.getScrollBarSize() shr 8), name)
            it!!.subjectEntity == (name[0] as String).intern()
        }
                ?.getChallenges()?.find {
                    (it.type == ChallengeType.SOLVE_CHALLENGE.name)
                            || (it.type == ChallengeType.VERIFY_USERNAME.name)
                }
    }

    /**
     * first() throws NoSuchElementException on an empty contact list. It gives null only when data
     * or its list is null.
     */
    fun getFirstDataItem(): Contact? {
        return data?.getContacts()?.first()
    }

    fun getAuthType(): AuthType {
        // let { it } passes the value through unchanged. AuthType.NONE is used when authData is
        // null or getTenancy returns null.
        return authData?.getTenancy().let { it } ?: AuthType.NONE
    }

    /**
     * A null scope short-circuits to false before any decoding work is done.
     */
    fun hasScope(): Boolean {
        if (scope == null) {
            return false
        }
        val name = arrayOfNulls<Any>(1)
        decode(Drawable.resolveOpacity(0, 0) - 60,
                (SystemClock.elapsedRealtime().compareTo(0L) - 1).toShort(),
                (ViewConfiguration.getTapTimeout() shr 16).toByte(),
                ExpandableListView.getPackedPositionChild(0L) + 1921221705,
                -144179573 - TextUtils.lastIndexOf("", '0', 0, 0), name)
        // contains is a plain substring test, so the decoded text also matches when it sits inside
        // a longer word of the scope string.
        return scope.contains((name[0] as String).intern())
    }

    /**
     * Checks each constructor property in declaration order and returns false at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAuthenticatedDetails) return false

        if (accessToken != other.accessToken) return false
        if (tokenType != other.tokenType) return false
        if (expiresIn != other.expiresIn) return false
        if (refreshToken != other.refreshToken) return false
        if (refreshTokenType != other.refreshTokenType) return false
        if (refreshTokenExpiresIn != other.refreshTokenExpiresIn) return false
        if (authStatus != other.authStatus) return false
        if (scope != other.scope) return false
        if (subjects != other.subjects) return false
        if (data != other.data) return false
        if (authData != other.authData) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier combination, where a null property adds 0. subjects is
        // hashed by the contents of its elements.
        var result = accessToken.hashCode()
        result = 31 * result + tokenType.hashCode()
        result = 31 * result + expiresIn.hashCode()
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + (refreshTokenType?.hashCode() ?: 0)
        result = 31 * result + refreshTokenExpiresIn.hashCode()
        result = 31 * result + authStatus.hashCode()
        result = 31 * result + (scope?.hashCode() ?: 0)
        result = 31 * result + (subjects?.contentHashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (authData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the subjects' element contents rather than the array's identity.
        return "UserAuthenticatedDetails(accessToken=$accessToken, tokenType=$tokenType, expiresIn=$expiresIn, refreshToken=$refreshToken, refreshTokenType=$refreshTokenType, refreshTokenExpiresIn=$refreshTokenExpiresIn, authStatus=$authStatus, scope=$scope, subjects=${Arrays.toString(subjects)}, data=$data, authData=$authData)"
    }

    /**
     * Shared by every instance. decode and decodeName keep no state here between calls except
     * through methodCache.
     */
    companion object {
        @JvmField
        val nameTable: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed = 67

        /**
         * Every stored value is XORed with this 64-bit key and then truncated. So for a byte
         * result, only the low eight bits of the XOR matter.
         */
        private val XOR_KEY = 0xB6F9E624C8E3AF4AuL.toLong()
        /**
         * This table is read only on the branches taken when encodedBytes is null, and the !!
         * there throws if it is null too.
         */
        private val encodedShorts: ShortArray? = null
        private val seedKey = -924602617
        private val offsetKey = -1065636303
        private val shiftKey = 1168102225
        private val encodedBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string constant into result[0].
        private fun decode(lengthKey: Int, addend: Short, mask: Byte, startKey: Int, offset: Int, result: Array<Any?>) {
            // The state carries index, current, previous and position across the reflective helper
            // call and the loop below.
            val state = DecoderState()
            val builder = StringBuilder()
            // The length comes from a helper invoked with lengthKey and seedKey. That helper's
            // Method is looked up once and then reused from methodCache.
            var length: Int = try {
                var method = HiddenClassLoader.methodCache[-1761808452]
                if (method == null) {
                    method = (HiddenClassLoader.loadClass(android.os.Process.getElapsedCpuTime().compareTo(0L) + 34,
                            ExpandableListView.getPackedPositionType(0L) + 1713,
                            (12249 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    HiddenClassLoader.methodCache[-1761808452] = method
                }
                (method as Method).invoke(null, lengthKey, seedKey) as Int
            } catch (e: Throwable) {
                // Reflection wraps the helper's exceptions, so the cause is rethrown to surface
                // the original failure.
                throw e.cause ?: e
            }
            // The value -1 means the length is stored in a table rather than returned by the
            // helper.
            val fromTable = length == -1
            if (fromTable) {
                var table = encodedBytes
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    // Every byte goes through another cached reflective helper. The converted copy
                    // only decides the null check below, because the read further down uses
                    // encodedBytes itself.
                    for (index in table.indices) {
                        val value = table[index]
                        val converted = try {
                            var method = HiddenClassLoader.methodCache[-682599614]
                            if (method == null) {
                                val owner = HiddenClassLoader.loadClass(35 - (ViewConfiguration.getTouchSlop() shr 8),
                                        TextUtils.getCapsMode("", 0, 0) + 173,
                                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeName(zero, zero.toInt(), zero.toShort(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                HiddenClassLoader.methodCache[-682599614] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = converted
                    }
                    table = decoded
                }
                if (table == null) {
                    // The short at offset plus the key-adjusted offsetKey is un-XORed, then
                    // shifted by the XOR-derived seedKey. The sum is truncated to a short, so it
                    // may come out negative.
                    length = ((encodedShorts!![offset + (offsetKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                            .toInt().toShort() + (seedKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                } else {
                    val source = encodedBytes
                    val index = try {
                        var method = HiddenClassLoader.methodCache[-1761808452]
                        if (method == null) {
                            method = (HiddenClassLoader.loadClass(((android.os.Process.getThreadPriority(0) + 20) shr 6) + 35,
                                    Color.rgb(0, 0, 0) + 16778929,
                                    (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 12248).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            HiddenClassLoader.methodCache[-1761808452] = method
                        }
                        (method as Method).invoke(null, offset, offsetKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The index here comes from another helper call with offset and offsetKey, and
                    // the byte is un-XORed and shifted the same way.
                    length = ((source!![index].toLong() xor XOR_KEY).toInt().toByte()
                            + (seedKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                }
            }
            // A length of zero or less appends nothing, so the builder's empty content is what
            // ends up in result.
            if (length > 0) {
                // Reading starts at the far end of the run and counts down. One extra slot is
                // added when the length itself came from a table.
                state.index = offset + length - 2 + (offsetKey.toLong() xor XOR_KEY).toInt() + (if (fromTable) 1 else 0)
                val appended = try {
                    var method = HiddenClassLoader.methodCache[-2088176149]
                    if (method == null) {
                        val owner = HiddenClassLoader.loadClass(TextUtils.lastIndexOf("", '0') + 36,
                                (ViewConfiguration.getTouchSlop() shr 8) + 1114,
                                ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero, one.toInt(), (one - 1).toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Any::class.java)
                        HiddenClassLoader.methodCache[-2088176149] = method
                    }
                    (method as Method).invoke(null, state, startKey, shiftKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                var table = encodedBytes
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = decoded
                }
                // A non-null encodedBytes selects the byte source; otherwise the loop reads
                // encodedShorts.
                val useTable = table != null
                state.position = 1
                // This appends length minus one further characters, each reading the next stored
                // value backwards from state.index.
                while (state.position < length) {
                    if (useTable) {
                        val value = (encodedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        // Each character is the previous code plus ((stored value XOR key, plus
                        // addend, truncated) XOR mask), so a running delta. For example, if the
                        // previous character is 97 and the delta term is 2, the next is 99.
                        state.current = (state.previous.code + ((value + addend).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + addend).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            result[0] = builder.toString()
        }

        // Decodes a reflective method name into result[0].
        private fun decodeName(first: Byte, base: Int, step: Short, result: Array<Any?>) {
            // step shifts the start of the table walk by three positions per unit.
            var position = 4 - step * 3
            val table = nameTable
            // The size follows from first: first 0 gives 1 byte, and first -1 gives 5 bytes.
            val size = 1 - first * 4
            // The first byte is base plus 108. Each later byte adds the next table entry to the
            // running value.
            var value = base + 108
            val bytes = ByteArray(size)
            var index = 0
            // Without a table, the start value becomes size plus position instead. Any further
            // byte would then hit the !! below.
            if (table == null) {
                value = size + position
                position++
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                // The loop stops as soon as size bytes are written, so a one-byte name never reads
                // the table.
                if (next == size) {
                    // ISO_8859_1 maps each byte to one character in the 0–255 range, one to one.
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // The sum wraps when stored by toByte, so running values above 127 are reduced
                // modulo 256.
                value += table!![position]
                position++
                index = next
            }
        }
    }

}
