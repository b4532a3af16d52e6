/*
 * Holds a device authentication response that Gson fills from JSON, with equals, hashCode and
 * toString over its seven fields. findSubjectValue scans subjects for an entry whose subjectEntity
 * matches a string that decrypt rebuilds at run time, and returns that entry's subjectId. decrypt
 * gets its round keys from unmaskKeys, then calls roundStep in every round and advanceBlock after
 * every block. Those three helpers find static methods by reflection and store them in
 * ReflectionCache.methodCache under fixed int keys, so a later call that finds an entry skips the
 * lookup. The names used in those lookups come from methodName, which reads the shared nameTable.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method
import java.util.Arrays

class DeviceAuthenticationDetails : Serializable {
    @SerializedName(value = "access_token") private var accessToken: String? = null
    @SerializedName(value = "token_type") @JvmField var tokenType: String? = null
    @SerializedName(value = "expires_in") private var expiresIn: Long = 0
    /**
     * Has no SerializedName, so Gson binds it to the JSON key that matches the field name.
     */
    @JvmField var subjects: Array<DeviceSubject>? = null
    @SerializedName(value = "subject_auth_status") @JvmField var subjectAuthStatus : Array<String>? = null
    @SerializedName(value = "subject_id") @JvmField var subjectId: String? = null
    @SerializedName(value = "auth_data") private var authData: DmsAuthData? = null
    /**
     * Returns the first matching subject's id. It returns an empty string when subjects is null,
     * when no entity matches, or when the matching entry's subjectId is null.
     */
    fun findSubjectValue(): String {
        this.subjects?.forEach {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // Turns the sign of fraction into -1, 0 or 1 and adds 12. With the all-zero arguments
            // above, complexToFraction yields 0, so the length passed on is 12.
            val length = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 12
            // Kotlin == on strings compares content, so intern() does not change the outcome of
            // the match.
            if  (it.subjectEntity == decrypt(intArrayOf(), length).intern()) {
                return it.subjectId ?: ""
            }
        }
        return ""
    }

    fun getAccessToken() = accessToken

    fun getExpiresIn() = expiresIn

    fun getAuthData() = authData

    /**
     * Nullable fields count as equal when both are null, because Kotlin != on nullable references
     * calls equals only when the left side is non-null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceAuthenticationDetails) return false

        if (accessToken != other.accessToken) return false
        if (tokenType != other.tokenType) return false
        if (expiresIn != other.expiresIn) return false
        if (subjects != other.subjects) return false
        if (subjectAuthStatus != other.subjectAuthStatus) return false
        if(subjectId != other.subjectId) return false
        if (authData != other.authData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = (accessToken?.hashCode() ?: 0)
        result = 31 * result + (tokenType?.hashCode() ?: 0)
        result = 31 * result + expiresIn.hashCode()
        // Arrays.hashCode hashes array contents and returns 0 for a null array, so the let guard
        // here gives the same result as the unguarded call on the next line.
        result = 31 * result + (subjects?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + Arrays.hashCode(subjectAuthStatus)
        result = 31 * result + (subjectId?.hashCode() ?: 0)
        result = 31 * result + (authData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeviceAuthenticationDetails(" +
                "accessToken=$accessToken, " +
                "tokenType=$tokenType, " +
                "expiresIn=$expiresIn, " +
                "subjects=${Arrays.toString(subjects)}, " +
                "subjectAuthStatus=${Arrays.toString(
                subjectAuthStatus
        )}, " +
                "subjectId=$subjectId, " +
                "authData=$authData" +
                ")"
    }

    companion object {
        /**
         * nameTable is read both by roundStep, which takes its size, and by methodName, which sums
         * its entries. subkeys is the input to unmaskKeys.
         */
        private val nameTable = byteArrayOf()
        private val subkeys = intArrayOf()

        // Decodes a string packed as pairs of ints, two chars per int, through 16 Feistel rounds.
        private fun decrypt(data: IntArray, length: Int): String {
            val cipher = BlockCipher()
            val halves = CharArray(4)
            val out = CharArray(data.size * 2)
            // unmaskKeys runs twice, once for the count and once for the copy, so every entry goes
            // through its reflective call two times.
            val keyCount = unmaskKeys(subkeys).size
            val keys = IntArray(keyCount)
            System.arraycopy(unmaskKeys(subkeys), 0, keys, 0, keyCount)
            cipher.position = 0
            while (cipher.position < data.size) {
                // Each int carries two 16-bit chars, high half first. toChar keeps only the low 16
                // bits, so shr 16 followed by toChar yields the high half.
                halves[0] = (data[cipher.position] shr 16).toChar()
                halves[1] = data[cipher.position].toChar()
                halves[2] = (data[cipher.position + 1] shr 16).toChar()
                halves[3] = data[cipher.position + 1].toChar()
                // Rejoins the chars so that left and right each hold one input int. A block spans
                // data[position] and data[position + 1], so data needs an entry after every
                // position the loop reaches.
                cipher.left = (halves[0].code shl 16) + halves[1].code
                cipher.right = (halves[2].code shl 16) + halves[3].code
                // The keys are reversed before the rounds and reversed back after them, which
                // leaves the array in its original order for the next block.
                BlockCipher.reverseKeys(keys)
                var round = 0
                // Each round XORs left with keys[round] and mixes it through roundValue and
                // roundStep. It then moves the old right into left and the round result into
                // right. The rounds use keys 0 to 15.
                while (round < 16) {
                    cipher.left = cipher.left xor keys[round]
                    val mixed = BlockCipher.roundValue(cipher.left)
                    val next = roundStep(cipher, mixed)
                    cipher.left = cipher.right
                    cipher.right = next
                    round++
                }
                // Swaps the halves back, undoing the exchange made at the end of the last round.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                // keys[16] and keys[17] are applied once, after the rounds, so the key array must
                // hold at least 18 entries.
                cipher.right = cipher.right xor keys[16]
                cipher.left = cipher.left xor keys[17]
                // ushr keeps the split unsigned, and the high 16 bits of each half become the
                // first char.
                halves[0] = (cipher.left ushr 16).toChar()
                halves[1] = cipher.left.toChar()
                halves[2] = (cipher.right ushr 16).toChar()
                halves[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(keys)
                // The block at position p fills out[2p] through out[2p + 3], two chars for each
                // input int.
                out[cipher.position * 2] = halves[0]
                out[cipher.position * 2 + 1] = halves[1]
                out[cipher.position * 2 + 2] = halves[2]
                out[cipher.position * 2 + 3] = halves[3]
                // cipher.position changes only through this call, so the loop ends only if the
                // call moves it forward.
                advanceBlock(cipher)
            }
            // Only the first length chars are returned. length must not exceed out's size, which
            // is twice data.size, or the String constructor throws.
            return String(out, 0, length)
        }

        /**
         * Maps each entry through a reflectively found static method that takes an int and returns
         * an Int, and builds a new array of the same size.
         */
        private fun unmaskKeys(keys: IntArray): IntArray {
            val result = IntArray(keys.size)
            var index = 0
            while (index < keys.size) {
                val value: Int
                try {
                    // The Method is stored in methodCache under this fixed key, so the class and
                    // method lookup below runs only while the entry is missing.
                    var method: Any? = ReflectionCache.methodCache.get(-880962513)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            ExpandableListView.getPackedPositionGroup(0L) + 1534,
                            ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                        ) as Class<*>
                        method = owner.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-880962513, method)
                    }
                    value = (method as Method).invoke(null, keys[index]) as Int
                } catch (e: Throwable) {
                    // Rethrows the cause when there is one, so the exception raised inside the
                    // invoked method surfaces instead of its reflective wrapper.
                    throw e.cause ?: e
                }
                result[index] = value
                index++
            }
            return result
        }

        /**
         * Returns the value that becomes the new right half in decrypt's round loop. It invokes a
         * cached static method with the cipher in three argument slots and mixed as the int.
         */
        private fun roundStep(cipher: BlockCipher, mixed: Int): Int {
            try {
                var method: Any? = ReflectionCache.methodCache.get(1896977270)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - TextUtils.indexOf("", "", 0, 0),
                        1057 - AndroidCharacter.getMirror('0').code,
                        View.MeasureSpec.getSize(0).toChar()
                    ) as Class<*>
                    // seed is nameTable's size cut to a byte, and offset is four less. Both are
                    // passed to methodName to choose the method name.
                    val seed = nameTable.size.toByte().toInt()
                    val offset = (seed - 4).toByte().toInt()
                    method = owner.getMethod(
                        methodName(seed, offset, offset),
                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                    )
                    ReflectionCache.methodCache.put(1896977270, method)
                }
                return (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Invokes a cached static method with the same cipher as both arguments. decrypt calls it
         * once per block.
         */
        private fun advanceBlock(cipher: BlockCipher) {
            try {
                var method: Any? = ReflectionCache.methodCache.get(-2086988084)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        View.MeasureSpec.getSize(0) + 35,
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 1219,
                        ((KeyEvent.getMaxKeyCode() shr 16) + 17292).toChar()
                    ) as Class<*>
                    method = owner.getMethod(methodName(9, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-2086988084, method)
                }
                (method as Method).invoke(null, cipher, cipher)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a reflective member name from running sums over the name table.
        private fun methodName(seed: Int, offset: Int, lengthSeed: Int): String {
            var value = seed + 102
            // length is 1 - 2 * lengthSeed, so lengthSeed 0 gives one byte and -2 gives five.
            // Every byte after the first adds the next nameTable entry to a running sum.
            val length = 1 - lengthSeed * 2
            // Reading starts at 4 - 4 * offset, so offset 0 starts at index 4 and offset -1 starts
            // at index 8.
            var position = 4 - offset * 4
            val table = nameTable
            val result = ByteArray(length)
            val last = length - 1
            var index = 0
            while (true) {
                // toByte keeps the low eight bits of value, so the stored byte wraps while value
                // keeps growing.
                result[index] = value.toByte()
                if (index == last) {
                    // Masking to 0..255 maps each byte to one char, so the name is read as Latin-1
                    // text.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                value += table[position]
                position++
                index++
            }
        }
    }

}
