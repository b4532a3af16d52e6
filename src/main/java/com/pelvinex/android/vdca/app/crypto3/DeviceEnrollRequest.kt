/*
 * Holds one enrollment request as a Serializable data object whose fields map to JSON keys through
 * Gson's SerializedName, and sets up two shared string constants when the class loads. The
 * companion's init assigns the byte table and key first, then runs decode twice, with a numeric
 * seed each time, to build the constants. decode walks the input one character at a time through
 * two static helpers found by reflection and kept in ReflectionCache, and decodeBytes builds the
 * helper's method name. equals, hashCode and toString also read and rewrite the companion's
 * controlFlowSeed and controlFlowState counters, so calling them changes static state shared by
 * every instance.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Device request information
 */
data class DeviceEnrollRequest(@JvmField @SerializedName("product_code") val productCode: String,
                               @JvmField @SerializedName("app_id") val appId: String? = null,
                               @JvmField @SerializedName("subject_alias") val subjectAlias: String,
                               @JvmField @SerializedName("subject_type") val subjectType: String? = null,
                               @JvmField @SerializedName("subject_entity") val subjectEntity: String,
                               @JvmField @SerializedName("subject_auth_names") val subjectAuthNames: List<SubjectAuthName>? = null,
                               @JvmField @SerializedName("subject_auth_tokens") val subjectAuthTokens: List<SubjectAuthToken>? = null,
                               @JvmField @SerializedName("subject_preferred_name") val manufacturerModel: String,
                               @JvmField @SerializedName("subject_keys") val subjectKeys: List<SubjectKey>,
                               @JvmField @SerializedName("service_provider_keys") val serviceProviderKeys: List<KeyDescriptor>? = null,
                               @JvmField @SerializedName("client_id") val clientId: String? = null) : Serializable {
    /**
     * Static state shared by all instances: the two constants, the counters, the byte table and
     * the key; no shown code synchronizes access to the mutable fields.
     */
    companion object {
        /**
         * Assigned once in init from the first decode result and interned; its value exists only
         * after the companion's init has run.
         */
        @JvmField
        val SUBJECT_ENTITY_APP_INSTANCE: String
        /**
         * Assigned in init from the second decode result, after SUBJECT_ENTITY_APP_INSTANCE.
         */
        @JvmField
        val PRODUCT_CODE_DPS: String

        // Counters driving the obfuscated control flow
        private var decodeFlowState: Int = 0
        private var decodeFlowSeed: Int = 0
        private var controlFlowSeed: Int = 0
        private var controlFlowState: Int = 0

        /**
         * Table that decodeBytes reads as a running sum of bytes; public and mutable, assigned by
         * initEncodedData.
         */
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var encodedOffset: Int = 0

        /**
         * Fixed key that decode combines with a constant mask for every character; it must be set
         * before decode runs.
         */
        private var xorKey: Long = 0

        init {
            // Table and key are read by decodeBytes and decode, so both must be assigned before
            // the decode calls below.
            initEncodedData()

            // decodeFlowSeed is 1 and no shown code writes it again, so every decode branch test
            // is fixed: 1 + 61 = 62 and 1 + 69 = 70 are even and 1 + 111 = 112 is even.
            decodeFlowState = 0
            decodeFlowSeed = 1
            controlFlowSeed = 0
            controlFlowState = 1
            initXorKey()

            // Any thread id below 4194304 shifts to 0, so the seed is 33203 in that case.
            val entitySeed = (Process.myTid() shr 22) + 33203
            val entityOut = arrayOfNulls<Any>(1)
            decode("", entitySeed, entityOut)
            // The cast assumes decode stored a String in slot 0; interning makes equal strings
            // share one instance.
            SUBJECT_ENTITY_APP_INSTANCE = (entityOut[0] as String).intern()

            // Color.red(0) extracts bits 16-23 of 0, which are 0, so the seed is 41621.
            val productSeed = 41621 - Color.red(0)
            val productOut = arrayOfNulls<Any>(1)
            decode("", productSeed, productOut)
            PRODUCT_CODE_DPS = (productOut[0] as String).intern()

            // Leaves controlFlowState at (0 + 83) % 128 = 83 once both constants are built.
            val branch = controlFlowSeed + 83
            controlFlowState = branch % 128
        }

        private fun initEncodedData() {
            encodedBytes = byteArrayOf()
            encodedOffset = 120
        }

        private fun initXorKey() {
            xorKey = -5900548864068413427L
        }

        // Builds a string from the encoded byte table, starting from the seeded value
        private fun decodeBytes(offsetSeed: Short, lengthSeed: Short, valueSeed: Short, out: Array<Any?>) {
            var value = 114 - valueSeed * 3
            val length = lengthSeed * 2 + 1
            var offset = offsetSeed * 4 + 4
            val source = encodedBytes
            val result = ByteArray(length)
            var position: Int
            // With no table, the start value is raised by the offset and the offset moves on by
            // one; the table is only dereferenced when more than one byte is needed.
            if (source == null) {
                val next = offset + 1
                position = 0
                value = offset + value
                offset = next
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                // The loop stops right after writing the last byte, so at most length - 1 table
                // bytes are consumed.
                if (next == length) {
                    // Write back result
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val b = source!![offset]
                offset++
                position = next
                value = b + value
            }
        }

        // Decodes an obfuscated string; each character runs through reflectively resolved helpers
        private fun decode(
            source: String?,
            seed: Int,
            out: Array<Any?>
        ) {
            // Works in two passes: the first turns each character into a long through a reflective
            // helper and mixes it with xorKey, the second narrows each long to a char; the result
            // goes to out[0]. A second helper is called after every character, and the loops end
            // only through its change to state.index, since no line here assigns the index inside
            // them.
            val start = decodeFlowSeed + 61
            decodeFlowState = start % 128
            // A null source fails here with a NullPointerException before any helper is resolved.
            val chars = source!!.toCharArray()
            // The helpers receive this one DecodeState in both object parameters, so the key and
            // index they read and write are shared with this loop.
            val state = DecodeState()
            state.key = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val branch = decodeFlowSeed + 61
                decodeFlowState = branch % 128
                // With decodeFlowSeed 1 the branch is 62, even, so this block is skipped and the
                // path starting at the next position read runs instead.
                if (branch % 2 != 0) {
                    val position = state.index
                    val ch = chars[state.index]
                    val value: Long
                    try {
                        val args = arrayOf<Any?>(ch.code, state, state)
                        // Looking up the method by its integer key avoids loading the class and
                        // resolving the method on every character; the first character fills the
                        // slot.
                        var method = ReflectionCache.methodCache.get(459106349)
                        if (method == null) {
                            // Color.alpha(0) and View.resolveSizeAndState(0, 0, 0) both return 0
                            // here, so the arguments stay 35, 1289 and 61007.
                            val helperClass = ReflectionCache.loadClass(35 - Color.alpha(0), Color.red(0) + 1289,
                                (View.resolveSizeAndState(0, 0, 0) + 61007).toChar()) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(zero.toShort(), zero.toShort(), zero.toShort(), nameOut)
                            method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(459106349, method)
                        }
                        // A null receiver means the helper is static; its boxed result is cast to
                        // Long.
                        value = (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Reflection wraps a helper's exception in InvocationTargetException;
                        // rethrowing the cause surfaces the helper's own exception, and an
                        // exception without a cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    values[position] = value - (xorKey and 0x8cdfb8acae1b65aL)
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1192222371)
                        if (method == null) {
                            method = (ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                                Color.alpha(0) + 1887, (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1192222371, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    continue
                }
                // Both per-character paths store into the same cache slots, so whichever runs
                // first resolves the methods for the other.
                val position = state.index
                val ch = chars[state.index]
                val value: Long
                try {
                    val args = arrayOf<Any?>(ch.code, state, state)
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0, 0),
                            TextUtils.indexOf("", "", 0) + 1289,
                            (61055 - AndroidCharacter.getMirror('0').code).toChar()) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(zero.toShort(), zero.toShort(), zero.toShort(), nameOut)
                        method = helperClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                            Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    value = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Each stored long is the helper's result XORed with a mask fixed for the class
                // lifetime, since xorKey and the constant never change.
                values[position] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(Color.red(0) + 35,
                            1887 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            TextUtils.indexOf("", "", 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // toInt().toChar() keeps the low 16 bits: a value of 65601 (0x10041) becomes char code
            // 0x41, 65.
            val result = CharArray(length)
            // The index is reset so the advancing helper walks the array again from the first
            // character.
            state.index = 0
            while (state.index < chars.size) {
                val branch = decodeFlowSeed + 69
                decodeFlowState = branch % 128
                // With decodeFlowSeed 1 the branch is 70, even, so this block handles every
                // character and continues.
                if (branch % 2 == 0) {
                    result[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1192222371)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getEdgeSlop() shr 16),
                                ImageFormat.getBitsPerPixel(0) + 1888, TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1192222371, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    continue
                }
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35 - KeyEvent.getDeadChar(0, 0),
                            1887 - TextUtils.getTrimmedLength(""), (KeyEvent.getMaxKeyCode() shr 16).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                24 / 0
            }
            val decoded = String(result)
            val end = decodeFlowSeed + 111
            decodeFlowState = end % 128
            if (end % 2 != 0) {
                throw NullPointerException()
            }
            // With decodeFlowSeed 1, end is 112 and even, so execution reaches this store.
            out[0] = decoded
        }
    }

    /**
     * Fields are compared in declaration order and most mismatches return false at once; several
     * branches also rewrite controlFlowSeed or controlFlowState, so each call changes shared
     * static state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceEnrollRequest) {
            val branch = controlFlowSeed + 123
            controlFlowState = branch % 128
            return false
        } else {
            if (productCode != other.productCode) return false
            if (appId != other.appId) {
                val branch = controlFlowState + 55
                controlFlowSeed = branch % 128
                return false
            }
            if (subjectAlias != other.subjectAlias) {
                val branch = controlFlowSeed + 99
                controlFlowState = branch % 128
                return false
            }
            if (subjectType != other.subjectType) {
                val branch = controlFlowSeed + 31
                controlFlowState = branch % 128
                return false
            }
            if (subjectEntity != other.subjectEntity) {
                val branch = controlFlowState + 35
                controlFlowSeed = branch % 128
                return false
            }
            // List comparisons use List.equals, which needs equal sizes and equal elements in the
            // same order; a null list equals only another null.
            if (subjectAuthNames != other.subjectAuthNames) return false
            if (subjectAuthTokens != other.subjectAuthTokens) {
                val branch = controlFlowSeed + 67
                var next = branch % 128
                controlFlowState = next
                val result = branch % 2 == 0
                next += 25
                controlFlowSeed = next % 128
                if (next % 2 != 0) {
                    41 / 0
                }
                return result
            }
            if (manufacturerModel != other.manufacturerModel) return false
            if (subjectKeys != other.subjectKeys) return false
            if (serviceProviderKeys != other.serviceProviderKeys) return false
            if (clientId != other.clientId) return false
        }
        // Reached only when every compared field matched.
        val branch = controlFlowState + 87
        controlFlowSeed = branch % 128
        return true
    }

    /**
     * Accumulates field hashes in declaration order as result = 31 * result + h, with Int overflow
     * wrapping; with running value 1 and a field hash of 2, the next value is 33.
     */
    override fun hashCode(): Int {
        var result = productCode.hashCode()
        result = 31 * result + (appId?.hashCode() ?: 0)
        result = 31 * result + subjectAlias.hashCode()
        val subjectTypeHash: Int
        if (subjectType == null) {
            // Both subjectType branches also update controlFlowState, so hashing changes the
            // shared counters.
            val branch = controlFlowSeed + 123
            controlFlowState = branch % 128
            subjectTypeHash = 0
        } else {
            subjectTypeHash = subjectType.hashCode()
            val branch = controlFlowSeed + 77
            controlFlowState = branch % 128
        }
        result = 31 * result + subjectTypeHash
        result = 31 * result + subjectEntity.hashCode()
        result = 31 * result + (subjectAuthNames?.hashCode() ?: 0)
        val subjectAuthTokensHash: Int
        if (subjectAuthTokens != null) {
            subjectAuthTokensHash = subjectAuthTokens.hashCode()
            val branch = controlFlowState + 5
            controlFlowSeed = branch % 128
        } else {
            val branch = controlFlowSeed + 117
            controlFlowState = branch % 128
            subjectAuthTokensHash = 0
        }
        result = 31 * result + subjectAuthTokensHash
        result = 31 * result + manufacturerModel.hashCode()
        result = 31 * result + subjectKeys.hashCode()
        result = 31 * result + (serviceProviderKeys?.hashCode() ?: 0)
        // The hash for a null clientId depends on controlFlowState + 33: 1 when that sum is odd,
        // otherwise 0.
        var clientIdHash = 0
        if (clientId == null) {
            val branch = controlFlowState + 33
            controlFlowSeed = branch % 128
            if (branch % 2 != 0) {
                clientIdHash = 1
            }
        } else {
            clientIdHash = clientId.hashCode()
        }
        result = 31 * result + clientIdHash
        return result
    }

    /**
     * The text lists fields under their Kotlin names, so subject_preferred_name appears as
     * manufacturerModel; it is returned when controlFlowSeed + 47 is odd, as with the 0 that init
     * leaves.
     */
    override fun toString(): String {
        val branch = controlFlowSeed + 47
        controlFlowState = branch % 128
        if (branch % 2 != 0) {
            val productCode = this.productCode
            val appId = this.appId
            val subjectAlias = this.subjectAlias
            val subjectType = this.subjectType
            val subjectEntity = this.subjectEntity
            val subjectAuthNames = this.subjectAuthNames
            val subjectAuthTokens = this.subjectAuthTokens
            val manufacturerModel = this.manufacturerModel
            val subjectKeys = this.subjectKeys
            val serviceProviderKeys = this.serviceProviderKeys
            val clientId = this.clientId
            // String concatenation prints null fields as "null" and lists through their own
            // toString.
            return "DeviceEnrollRequest(productCode=" + productCode + ", appId=" + appId + ", subjectAlias=" + subjectAlias + ", subjectType=" + subjectType + ", subjectEntity=" + subjectEntity + ", subjectAuthNames=" + subjectAuthNames + ", subjectAuthTokens=" + subjectAuthTokens + ", manufacturerModel=" + manufacturerModel + ", subjectKeys=" + subjectKeys + ", serviceProviderKeys=" + serviceProviderKeys + ", clientId=" + clientId + ")"
        } else {
            val productCode = this.productCode
            val appId = this.appId
            val subjectAlias = this.subjectAlias
            val subjectType = this.subjectType
            val subjectEntity = this.subjectEntity
            val subjectAuthNames = this.subjectAuthNames
            val subjectAuthTokens = this.subjectAuthTokens
            val manufacturerModel = this.manufacturerModel
            val subjectKeys = this.subjectKeys
            val serviceProviderKeys = this.serviceProviderKeys
            val clientId = this.clientId
            val text = "DeviceEnrollRequest(productCode=" + productCode + ", appId=" + appId + ", subjectAlias=" + subjectAlias + ", subjectType=" + subjectType + ", subjectEntity=" + subjectEntity + ", subjectAuthNames=" + subjectAuthNames + ", subjectAuthTokens=" + subjectAuthTokens + ", manufacturerModel=" + manufacturerModel + ", subjectKeys=" + subjectKeys + ", serviceProviderKeys=" + serviceProviderKeys + ", clientId=" + clientId + ")"
            throw NullPointerException()
        }
    }
}
