/*
 * Gathers the claims for one request: token fields such as issuer, subject, audience, issue and
 * expiry times and a confirmation claim, plus the HTTP method, path, query, headers, body,
 * authorization and body hash. ClaimsBuilder collects values through chained setters, and build
 * passes the builder to the constructor, which copies each value into read-only properties.
 * toString renders the result as JSON through GsonUtils. The companion computes two default
 * strings when the class is initialized, through decode, which calls reflectively found methods
 * that are kept in a shared method cache.
 */
package com.pelvinex.android.vdca.app.network

import android.graphics.Color
import com.pelvinex.android.vdca.app.crypto3.AuthParams as QueryParams
import com.pelvinex.android.vdca.app.crypto3.ConfirmationClaim as SignatureInfo
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.annotations.SerializedName

import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicClasses
import java.lang.reflect.Method

/**
 * The constructor assigns references, so aud and the parameter objects are shared with the builder
 * rather than copied.
 */
class RequestClaims(claimsBuilder: RequestClaims.ClaimsBuilder) {
    private val iss: String?
    @SerializedName("iss_knd")
    private val issKnd: String?
    private val sub: String?
    private val aud: Array<String>?
    private val azp: String?
    private val iat: Long
    /**
     * iat and exp are primitive Longs, so they stay 0 rather than null when the builder never set
     * them.
     */
    private val exp: Long
    /**
     * Unlike iat and exp, nbf is a String, holding whatever the caller passed to setNbf.
     */
    private val nbf: String?
    private val jti: String?
    @SerializedName("cnf")
    private val confirmationClaim: SignatureInfo?
    private val host: String?
    private val method: String?
    private val path: String?
    @SerializedName("query")
    private val queryParams: QueryParams?
    @SerializedName("headers")
    private val headerParams: QueryParams?
    @SerializedName("body")
    private val bodyParams: QueryParams?
    @SerializedName("auth")
    private val authorization: AuthorizationHeader?
    @SerializedName("body_hash")
    private val bodyHash: String?

    init {
        iss = claimsBuilder.iss
        issKnd = claimsBuilder.issKnd
        azp = claimsBuilder.azp
        sub = claimsBuilder.sub
        aud = claimsBuilder.aud
        iat = claimsBuilder.iat
        exp = claimsBuilder.exp
        nbf = claimsBuilder.nbf
        jti = claimsBuilder.jti

        confirmationClaim = claimsBuilder.confirmationClaim

        host = claimsBuilder.host
        method = claimsBuilder.method
        path = claimsBuilder.path
        queryParams = claimsBuilder.queryParams
        headerParams = claimsBuilder.headerParams
        bodyParams = claimsBuilder.bodyParams

        authorization = claimsBuilder.authorization
        bodyHash = claimsBuilder.bodyHash
    }

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }

    companion object {
        // Seed mixed into every decoded character
        private val cipherSeed = 8294734795872733581L
        private val nameBytes = byteArrayOf()

        /**
         * cipherSeed and nameBytes are declared above these defaults, so they are already set when
         * decode runs during initialization. Moved below, they would still be 0 and null here. A
         * failure in decode surfaces as a class initialization error on the first use of
         * RequestClaims.
         */
        private val DEFAULT_MEDIA_TYPE: String =
            decode("", java.lang.Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 29587)
        private val DEFAULT_ALGORITHM: String = decode("", 58411 - TextUtils.getOffsetBefore("", 0))

        // Decodes an obfuscated string character by character through reflectively loaded helpers
        private fun decode(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            val state = CipherState()
            state.key = key
            val length = chars.size
            val mixed = LongArray(length)
            state.index = 0
            // Nothing in this loop changes state.index directly, so the loop ends only because the
            // reflected step method moves the index forward.
            while (state.index < chars.size) {
                val position = state.index
                val ch = chars[state.index]
                val value = unwrapCause {
                    // The Method is looked up once and kept under this key, so later characters
                    // and later decode calls reuse it.
                    val transform = cachedMethod(459106349) {
                        val owner = DynamicClasses.loadClass(
                            TextUtils.indexOf("", '0', 0) + 36,
                            1289 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            (61006 - java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))).toChar()
                        ) as Class<*>
                        owner.getMethod(
                            methodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    }
                    transform.invoke(null, ch.code, state, state) as Long
                }
                // Both operands are constants, so every position is XORed with the same 64-bit
                // mask, and only the transform result varies.
                mixed[position] = value xor (cipherSeed xor 0x8cdfb8acae1b65aL)
                unwrapCause {
                    // This shares key 1192222371 with the lookup in the second loop, so whichever
                    // runs first fills the cache and the other lambda is skipped.
                    val step = cachedMethod(1192222371) {
                        (DynamicClasses.loadClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                            1887 - Color.red(0),
                            (48 - AndroidCharacter.getMirror('0').code).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                    step.invoke(null, state, state)
                }
            }
            // Only the low 16 bits of each value survive: toInt drops the upper 32 and toChar the
            // next 16, so 0x100000041 becomes 'A'.
            val decoded = CharArray(length)
            // The index is reset because the first loop left it at the end.
            state.index = 0
            while (state.index < chars.size) {
                decoded[state.index] = mixed[state.index].toInt().toChar()
                unwrapCause {
                    val step = cachedMethod(1192222371) {
                        val uptime = SystemClock.elapsedRealtime()
                        (DynamicClasses.loadClass(
                            java.lang.Long.signum(uptime) + 34,
                            KeyEvent.getModifierMetaStateMask().toByte() + 1888,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                    step.invoke(null, state, state)
                }
            }
            return String(decoded)
        }

        /**
         * The check and the put are separate steps, so two concurrent callers can both run lookup,
         * and the later put replaces the earlier Method.
         */
        private fun cachedMethod(key: Int, lookup: () -> Method): Method {
            var cached = DynamicClasses.methodCache.get(key)
            if (cached == null) {
                cached = lookup()
                DynamicClasses.methodCache.put(key, cached)
            }
            return cached as Method
        }

        // Rethrows the underlying cause of a failed reflective call
        private fun <T> unwrapCause(block: () -> T): T {
            // An InvocationTargetException from Method.invoke is replaced by the exception the
            // target threw. Any other exception that has a cause is unwrapped one level too, and
            // one without a cause is rethrown unchanged.
            try {
                return block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * The result has lengthSeed * 4 + 1 characters. The first has code valueSeed * 2 + 114,
         * and each later one is the previous value minus nameBytes[source], with source starting
         * at 4 - offsetSeed * 3. For example, lengthSeed 2 gives 9 characters from 8 consecutive
         * bytes.
         */
        private fun methodName(offsetSeed: Byte, lengthSeed: Byte, valueSeed: Int): String {
            val length = lengthSeed * 4 + 1
            var source = 4 - offsetSeed * 3
            var value = valueSeed * 2 + 114
            val out = ByteArray(length)
            var i = 0
            while (true) {
                // toByte keeps the low 8 bits and the 0xff mask reads them back unsigned, so each
                // character lies in 0..255 even after value goes negative.
                out[i] = value.toByte()
                // The check follows the write, so the last character is stored and nameBytes is
                // read length - 1 times.
                if (i == length - 1) {
                    return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
                }
                val delta = nameBytes[source]
                i++
                source++
                value -= delta
            }
        }
    }

    class ClaimsBuilder {
        var aud: Array<String>? = null
            private set
        var azp: String? = null
            private set
        var iat: Long = 0
            private set
        var exp: Long = 0
            private set
        var sub: String? = null
            private set
        var iss: String? = null
            private set
        var issKnd: String? = null
            private set
        var nbf: String? = null
            private set
        var jti: String? = null
            private set
        var confirmationClaim: SignatureInfo? = null
            private set
        var host: String? = null
            private set
        var method: String? = null
            private set
        var path: String? = null
            private set
        @JvmField
        var body: String? = null
        var queryParams: QueryParams? = null
            private set
        var headerParams: QueryParams? = null
            private set
        var authorization: AuthorizationHeader? = null
            private set
        var bodyHash: String? = null
            private set
        var bodyParams: QueryParams? = null
            private set

        fun setIss(iss: String): ClaimsBuilder {
            this.iss = iss
            return this
        }

        fun setIssKnd(issKind: String): ClaimsBuilder {
            this.issKnd = issKind
            return this
        }

        fun setSub(sub: String): ClaimsBuilder {
            this.sub = sub
            return this
        }

        fun setAud(aud: Array<String>): ClaimsBuilder {
            this.aud = aud
            return this
        }

        fun setIat(iat: Long): ClaimsBuilder {
            this.iat = iat
            return this
        }

        fun setExp(exp: Long): ClaimsBuilder {
            this.exp = exp
            return this
        }

        fun setNbf(nbf: String): ClaimsBuilder {
            this.nbf = nbf
            return this
        }

        fun setJti(jti: String): ClaimsBuilder {
            this.jti = jti
            return this
        }

        fun setConfirmationClaim(confirmationClaim: SignatureInfo): ClaimsBuilder {
            this.confirmationClaim = confirmationClaim
            return this
        }


        fun setMethod(method: String): ClaimsBuilder {
            this.method = method
            return this
        }

        fun setPath(path: String): ClaimsBuilder {
            this.path = path
            return this
        }

        fun setQueryParams(queryParams: QueryParams): ClaimsBuilder {
            this.queryParams = queryParams
            return this
        }

        fun setAuthorization(authorization: AuthorizationHeader): ClaimsBuilder {
            this.authorization = authorization
            return this
        }

        fun setBodyHash(bodyHash: String): ClaimsBuilder {
            this.bodyHash = bodyHash
            return this
        }

        fun setBody(body: String): ClaimsBuilder {
            this.body = body
            return this
        }

        /**
         * Each call builds a new RequestClaims from the builder's current values, so setters run
         * between builds yield differing instances.
         */
        fun build(): RequestClaims {
            return RequestClaims(this)
        }

    }

}
