/*
 * Holds a claim set that Gson maps to JSON, with `@SerializedName` giving the wire names for
 * issuer kind, key agreement, derivation method and software statement. The object can also be
 * written through Java serialization. When the class loads, the companion fills a name table and a
 * decode table, then runs `decodeString` to build the interned `ISSUER_KIND_APP_INSTANCE_ID`
 * constant. `decodeString` turns each char of `encodedChars` into output through static helpers
 * that it finds by reflection and keeps in `ReflectionCache` under fixed integer keys.
 * `decodeName` builds the names of those helper methods from `nameBytes`.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method
import java.util.Arrays

/**
 * claim_set fields Mapping
 * iss = issuer
 * sub = subject
 * aud = audience
 * exp = expiration
 * nbf = not before
 * iat = issued at
 * jti = JWT id
 * iss_knd = issuer kind
 * key_dm = derivation key method
 * key_agr = key agreement
 * software_statement_claimset = software statement claim set
 */

data class CryptoClaimSet(

    @SerializedName("iss_knd")
    @JvmField
    val issKnd: String,
    @JvmField
    val sub: String? = null,
    @JvmField
    val aud: Array<String>,
    @JvmField
    val iat: Long,
    @JvmField
    val exp: Long,
    @JvmField
    val nbf: Long,
    @JvmField
    val jti: String,
    @JvmField
    val iss: String,
    @SerializedName("key_agr")
    @JvmField
    val keyEstablishmentParameters: KeyEstablishmentParameters,
    @SerializedName("key_dm")
    @JvmField
    val derivationKeyMethod: DerivationKeyMethod,
    @SerializedName("software_statement_claimset")
    @JvmField
    val softwareStatementClaimset: SoftwareStatementClaimset

) : Serializable {
    /**
     * State shared by `decodeString` and `decodeName`; the init block must fill it before either
     * one runs.
     */
    companion object {
        /**
         * Byte deltas that `decodeName` adds in turn to build a method name.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        /**
         * `decodeString` masks this with 5 to get the seed for one name lookup; with the 99 that
         * `initNameTable` sets, 99 and 5 gives 1.
         */
        @JvmField
        var nameSeed = 0

        /**
         * Passed as the third argument to the per-char mixing helper.
         */
        private var decodeKey = 0L

        /**
         * Source chars that `decodeString` reads from `offset` up to `offset + length`.
         */
        private var encodedChars = CharArray(0)

        /**
         * Assigned once, in the init block, from the output of `decodeString`.
         */
        @JvmField
        val ISSUER_KIND_APP_INSTANCE_ID: String

        /**
         * The two table setups must come first, because `decodeString` reads `encodedChars` and
         * `decodeKey`, and `decodeName` reads `nameBytes`.
         */
        init {
            initNameTable()
            initDecodeTable()
            val result = arrayOfNulls<Any>(1)
            // The key, length and offset are computed at run time from platform calls, not written
            // as literals.
            decodeString(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                TextUtils.getCapsMode("", 0, 0) + 15,
                (android.os.Process.getThreadPriority(0) + 20) shr 6,
                result
            )
            // `intern` returns the JVM's canonical instance, so equal strings share one reference.
            ISSUER_KIND_APP_INSTANCE_ID = (result[0] as String).intern()
        }

        // Rebuilds an encoded string from encodedChars through reflectively resolved helpers.
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // `state.index` drives both loops, but only the reflective helper moves it forward, so
            // each loop ends only if that helper increases the index.
            val state = DecodeState()
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // Captured before the helper calls, so the result lands in this pass's slot even
                // though `state.index` moves later.
                val position = state.index
                val encoded = encodedChars[offset + state.index]
                val charValue: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // A lookup and `getMethod` happen only while the cache has no entry for this
                    // key; after that the cached `Method` is reused.
                    var method = ReflectionCache.cache[999228525]
                    if (method == null) {
                        val target = ReflectionCache.findClass(
                            34 - TextUtils.lastIndexOf("", '0', 0),
                            1499 - Gravity.getAbsoluteGravity(0, 0),
                            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 17037).toChar()
                        ) as Class<*>
                        // With a seed of 1, `negated` is -1 and the length seed is 0, so
                        // `decodeName` yields a one-byte name.
                        val seed = (nameSeed and 5).toByte()
                        val negated = (-seed).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(seed.toShort(), negated.toInt(), (negated + 1).toByte().toShort(), name)
                        method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Unwraps the `InvocationTargetException` from `invoke`, so callers see the
                    // helper's own exception; a Throwable with no cause is rethrown unchanged.
                    throw e.cause ?: e
                }
                val index = state.index.toLong()
                val mixed: Long = try {
                    // The arguments are filled to match the signature `(long, long, long, int)`:
                    // the transformed char, the position, `decodeKey`, and the key char code.
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = decodeKey
                    args[1] = index
                    args[0] = charValue
                    var method = ReflectionCache.cache[-527659451]
                    if (method == null) {
                        val classId = ExpandableListView.getPackedPositionType(0L) + 35
                        val methodId = View.MeasureSpec.getSize(0) + 138
                        val distance = PointF.length(0.0f, 0.0f)
                        val target = ReflectionCache.findClass(
                            classId,
                            methodId,
                            (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        // With seed 0, `negated` is -1 and the length seed is 0, which again gives
                        // a one-byte name.
                        val seed = 0.toByte()
                        val negated = (seed - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(seed.toShort(), negated.toInt(), (negated + 1).toByte().toShort(), name)
                        method = target.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Each slot keeps a full long; it is narrowed only in the second pass.
                decoded[position] = mixed
                // Advances state.index
                try {
                    // The helper gets the same `DecodeState` in both argument slots.
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.findClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                            KeyEvent.getDeadChar(0, 0) + 1817,
                            (53293 - MotionEvent.axisFromString("")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass turns each long into a char by taking its low 16 bits through
            // `toInt().toChar()`.
            val chars = CharArray(length)
            // Resetting is required, because the first loop left `state.index` at `length`.
            state.index = 0
            while (state.index < length) {
                chars[state.index] = decoded[state.index].toInt().toChar()
                // Advances state.index
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Uses the same cache key as the first loop's advance step, so whichever loop
                    // fills the cache first also supplies the method to the other.
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35
                        val uptime = SystemClock.elapsedRealtime()
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.findClass(
                            classId,
                            (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 1816,
                            (53293 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result is returned through the one-slot out array, not a return value.
            out[0] = String(chars)
        }

        /**
         * Must run before `decodeString`, which reads both fields.
         */
        private fun initDecodeTable() {
            encodedChars = charArrayOf()
            decodeKey = -4840622394181519853L
        }

        // Rebuilds a reflective method name from nameBytes.
        private fun decodeName(seed: Short, offset: Int, lengthSeed: Short, out: Array<Any?>) {
            var value = 122 - seed * 5
            var index = offset + 4
            val size = 1 - lengthSeed * 2
            val source = nameBytes
            val result = ByteArray(size)
            val last = size - 1
            var position: Int
            // With no table, the start value is shifted by the read index.
            if (source == null) {
                value += index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                // The index is incremented before any read, so the first byte read from `source`
                // is at `offset + 5`.
                index++
                result[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += source!![index]
                position = next
            }
        }

        /**
         * Must run before any `decodeName` call.
         */
        private fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 99
        }
    }

    /**
     * `aud` goes through `Arrays.toString`, so the array's elements are printed instead of its
     * identity.
     */
    override fun toString(): String {
        return "CryptoClaimSet(" +
                "issKnd=$issKnd, " +
                "sub=$sub" + Arrays.toString(aud) + "" + iat +
                ", exp=$exp" + nbf + "" + jti +
                "" + iss + ", " +
                "keyEstablishmentParameters=$keyEstablishmentParameters, " +
                "derivationKeyMethod=$derivationKeyMethod, " +
                "softwareStatementClaimset=$softwareStatementClaimset" +
                ")"
    }


    /**
     * Combines fields in declaration order with the usual multiplier 31. A null `sub` counts as 0,
     * and `Arrays.hashCode` hashes `aud` by content.
     */
    override fun hashCode(): Int {
        var result = issKnd.hashCode()
        result = 31 * result + (sub?.hashCode() ?: 0)
        result = 31 * result + Arrays.hashCode(aud)
        result = 31 * result + iat.hashCode()
        result = 31 * result + exp.hashCode()
        result = 31 * result + nbf.hashCode()
        result = 31 * result + jti.hashCode()
        result = 31 * result + iss.hashCode()
        result = 31 * result + keyEstablishmentParameters.hashCode()
        result = 31 * result + derivationKeyMethod.hashCode()
        result = 31 * result + softwareStatementClaimset.hashCode()
        return result
    }

    /**
     * Compares field by field in declaration order and stops at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CryptoClaimSet) return false

        if (issKnd != other.issKnd) return false
        if (sub != other.sub) return false
        if (aud != other.aud) return false
        if (iat != other.iat) return false
        if (exp != other.exp) return false
        if (nbf != other.nbf) return false
        if (jti != other.jti) return false
        if (iss != other.iss) return false
        if (keyEstablishmentParameters != other.keyEstablishmentParameters) return false
        if (derivationKeyMethod != other.derivationKeyMethod) return false
        if (softwareStatementClaimset != other.softwareStatementClaimset) return false

        return true
    }

}
