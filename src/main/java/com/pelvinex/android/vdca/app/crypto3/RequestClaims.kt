/*
 * Holds the claims of a signed request and turns them into JSON. A Builder gathers values through
 * chained setters, build() copies them into the private fields of RequestClaims, and toString()
 * hands the instance to JsonHelper, where SerializedName annotations pick some of the JSON keys.
 * When the class first loads, the companion object fills keyBytes and keyWords and then produces
 * two string constants through decryptInto. decryptInto turns pairs of encoded ints into chars
 * with a sixteen-round Feistel-style loop. It finds its helper methods by reflection and caches
 * them in ReflectionCache.methodCache, and decodeBytes builds their names from keyBytes, so the
 * statics must be set before either decoder runs.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

// List of claims that could be set on a request; toString() serializes them to JSON
class RequestClaims(builder: Builder) {

    companion object {
        /**
         * Source bytes for decodeBytes, read at index 3 and from position indexBase + 5 onward; it
         * is public and mutable, so replacing it changes every later decode that is not already
         * served from the method cache.
         */
        lateinit var keyBytes: ByteArray
        var seed: Int = 0
        /**
         * Words that feed the round keys; decryptInto reads roundKeys[16] and roundKeys[17], so it
         * needs at least 18 entries here.
         */
        private lateinit var keyWords: IntArray
        private val DEFAULT_MEDIA_TYPE: String
        private val DEFAULT_ALGORITHM: String

        /**
         * The order matters: initStatics sets keyBytes before anything reads it, initTable sets
         * keyWords before decryptInto copies it, and only then do the two decodes run; reading a
         * lateinit field early would throw UninitializedPropertyAccessException.
         */
        init {
            initStatics()
            initTable()
            // decryptInto hands back its result through a one-element array, so the cast below
            // needs a String in slot 0; if decryptInto throws, class loading fails.
            val mediaType = arrayOfNulls<Any>(1)
            decryptInto(intArrayOf(), TextUtils.lastIndexOf("", '0', 0, 0) + 31, mediaType)
            // interning makes this constant share one instance with any equal interned string,
            // such as a literal with the same text.
            DEFAULT_MEDIA_TYPE = (mediaType[0] as String).intern()
            val algorithm = arrayOfNulls<Any>(1)
            decryptInto(intArrayOf(), AndroidCharacter.getMirror('0').code - 37, algorithm)
            DEFAULT_ALGORITHM = (algorithm[0] as String).intern()
        }

        private fun initTable() {
            keyWords = intArrayOf()
        }

        private fun initStatics() {
            keyBytes = byteArrayOf()
            seed = 192
        }

        /**
         * Each output byte is the one before it minus the next key byte. With indexBase 0,
         * valueBase 0 and sizeBase -1, the size is 1 - (-1 * 4) = 5, the first byte is 102, and
         * keyBytes[5] through keyBytes[8] are subtracted in turn to give the next four.
         */
        private fun decodeBytes(indexBase: Short, valueBase: Short, sizeBase: Int, output: Array<Any?>) {
            var position: Int = indexBase + 4
            val bytes: ByteArray = keyBytes
            var value: Int = valueBase + 102
            // sizeBase must be zero or negative. With 0 one byte is written and no key byte is
            // read, and any positive value makes the size negative, so NegativeArraySizeException
            // is thrown.
            val decoded = ByteArray(1 - sizeBase * 4)
            val last: Int = decoded.size - 1
            var index = 0
            if (bytes == null) {
                value = position + -value
            }
            // position is advanced before each write, so the first key byte read is at indexBase +
            // 5, and the loop returns as soon as the last slot is filled.
            while (true) {
                position++
                decoded[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one char in the range 0..255
                    output[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += -bytes[position]
            }
        }

        // Decodes an encoded string with a key schedule derived from keyWords.
        // Reflective helpers are cached; failures are rethrown as their cause.
        private fun decryptInto(encoded: IntArray, length: Int, output: Array<Any?>) {
            try {
                val blockCipher = BlockCipher()
                val block = CharArray(4)
                val decoded = CharArray(encoded.size * 2)

                // The first pass maps every keyWord through a reflected static Int-to-Int method;
                // its result is used only for its length.
                var words: IntArray = keyWords
                if (words != null) {
                    val mapped = IntArray(words.size)
                    var index = 0
                    while (index < words.size) {
                        val word: Int = try {
                            // The Method is cached under a fixed key. The first call loads the
                            // owner class, decodes the method name and resolves it, and later
                            // calls reuse the cached Method.
                            var method: Any? = ReflectionCache.methodCache.get(-880962513)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    View.MeasureSpec.getSize(0) + 36,
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1534,
                                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                                ) as Class<*>
                                // The name's start index and first value come from the negated
                                // keyBytes[3], so changing that byte changes which method is
                                // looked up.
                                val first = (-keyBytes[3]).toByte()
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(first.toShort(), second.toShort(), second.toInt(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-880962513, method)
                            }
                            (method as Method).invoke(null, words[index]) as Int
                        } catch (error: Throwable) {
                            // Method.invoke wraps a thrown exception in InvocationTargetException;
                            // rethrowing the cause lets callers see the real exception, and the
                            // error itself is thrown when there is no cause.
                            throw error.cause ?: error
                        }
                        mapped[index] = word
                        index++
                    }
                    words = mapped
                }
                val size = words.size
                val roundKeys = IntArray(size)

                // The second pass maps keyWords again into the array that becomes the round keys.
                // It shares cache key -880962513 with the first pass, so once the first pass has
                // filled the cache this lookup branch is skipped.
                var source: IntArray = keyWords
                if (source != null) {
                    val mapped = IntArray(source.size)
                    var index = 0
                    while (index < source.size) {
                        val word: Int = try {
                            var method: Any? = ReflectionCache.methodCache.get(-880962513)
                            if (method == null) {
                                val distance = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    36 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1),
                                    1534 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                    Color.red(0).toChar()
                                ) as Class<*>
                                val first = (-keyBytes[3]).toByte()
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(first.toShort(), second.toShort(), second.toInt(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-880962513, method)
                            }
                            (method as Method).invoke(null, source[index]) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        mapped[index] = word
                        index++
                    }
                    source = mapped
                }
                // Both passes map the same keyWords, so source and words have equal length and
                // size copies the whole mapped array.
                System.arraycopy(source, 0, roundKeys, 0, size)

                blockCipher.index = 0
                // This loop has no increment of its own: blockCipher.index changes only through
                // the calls that receive blockCipher, so the loop ends only if one of them
                // advances it.
                while (blockCipher.index < encoded.size) {
                    // Each int packs two 16-bit chars, high half first. For example, 0x00410042
                    // gives 'A' (0x41) and then 'B' (0x42), and (0x41 shl 16) + 0x42 rebuilds
                    // 0x00410042 as left. Reading index + 1 means encoded must have an even number
                    // of ints.
                    block[0] = (encoded[blockCipher.index] shr 16).toChar()
                    block[1] = encoded[blockCipher.index].toChar()
                    block[2] = (encoded[blockCipher.index + 1] shr 16).toChar()
                    block[3] = encoded[blockCipher.index + 1].toChar()
                    blockCipher.left = (block[0].code shl 16) + block[1].code
                    blockCipher.right = (block[2].code shl 16) + block[3].code
                    BlockCipher.expandKey(roundKeys)

                    // Each round xors left with its round key, passes it through transform,
                    // combines the result in a reflected four-argument call, then moves right into
                    // left and that result into right.
                    for (round in 0 until 16) {
                        blockCipher.left = blockCipher.left xor roundKeys[round]
                        val mixed = BlockCipher.transform(blockCipher.left)
                        val next: Int = try {
                            // This uses a separate cache key and a longer signature (Object, int,
                            // Object, Object), and its name comes from keyBytes.size and
                            // keyBytes[3].
                            var method: Any? = ReflectionCache.methodCache.get(1896977270)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - (KeyEvent.getMaxKeyCode() shr 16),
                                    TextUtils.getOffsetAfter("", 0) + 1009,
                                    ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                                ) as Class<*>
                                val bytes = keyBytes
                                val first = (-bytes[3]).toByte()
                                val second = bytes.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(first.toShort(), second.toShort(), (second - 4).toByte().toInt(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1896977270, method)
                            }
                            (method as Method).invoke(null, blockCipher, mixed, blockCipher, blockCipher) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        blockCipher.left = blockCipher.right
                        blockCipher.right = next
                    }
                    // The halves are swapped back after the sixteenth round, which undoes the
                    // exchange made in that round.
                    val swapped = blockCipher.left
                    blockCipher.left = blockCipher.right
                    blockCipher.right = swapped

                    // Round keys 16 and 17 are applied once after the rounds, right to 16 and left
                    // to 17.
                    blockCipher.right = blockCipher.right xor roundKeys[16]
                    blockCipher.left = blockCipher.left xor roundKeys[17]
                    block[0] = (blockCipher.left ushr 16).toChar()
                    block[1] = blockCipher.left.toChar()
                    block[2] = (blockCipher.right ushr 16).toChar()
                    block[3] = blockCipher.right.toChar()
                    BlockCipher.expandKey(roundKeys)
                    // Four chars are written per block starting at index * 2, so two encoded ints
                    // yield four chars and decoded, sized at encoded.size * 2, has room for every
                    // block.
                    decoded[blockCipher.index * 2] = block[0]
                    decoded[blockCipher.index * 2 + 1] = block[1]
                    decoded[blockCipher.index * 2 + 2] = block[2]
                    decoded[blockCipher.index * 2 + 3] = block[3]

                    // After each block a reflected two-argument method is called with blockCipher
                    // in both places, and its return value is ignored.
                    try {
                        var method: Any? = ReflectionCache.methodCache.get(-2086988084)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - Color.red(0),
                                1219 - KeyEvent.getDeadChar(0, 0),
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 17292).toChar()
                            ) as Class<*>
                            val raw = keyBytes[3]
                            val negated = (-raw).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // For the name, the start comes from the negated keyBytes[3], the
                            // first value from that number masked with 9, and the size base from
                            // keyBytes[3] minus one.
                            decodeBytes(
                                negated.toShort(),
                                (negated.toInt() and 9).toByte().toShort(),
                                (raw - 1).toByte().toInt(),
                                name
                            )
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-2086988084, method)
                        }
                        (method as Method).invoke(null, blockCipher, blockCipher)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }

                // length cuts the padded char buffer down to the real string; if length is larger
                // than decoded.size, String throws IndexOutOfBoundsException.
                output[0] = String(decoded, 0, length)
            } catch (error: Throwable) {
                // Anything thrown is passed on unchanged, including the causes unwrapped above.
                throw error
            }
        }
    }

    /**
     * Each field is copied from the builder once at construction and never reassigned; a field
     * without SerializedName is written under its own name, so this one becomes "iss".
     */
    private val iss: String? = builder.iss
    /**
     * Written to JSON as "iss_knd" instead of the field name.
     */
    @SerializedName("iss_knd")
    private val issKnd: String? = builder.issKnd
    private val sub: String? = builder.sub
    private val aud: Array<String>? = builder.aud
    private val azp: String? = builder.azp
    /**
     * iat and exp are Long values that stay 0 when the builder never sets them.
     */
    private val iat: Long = builder.iat
    private val exp: Long = builder.exp
    private val nbf: String? = builder.nbf
    private val jti: String? = builder.jti

    /**
     * The confirmation claim is nested in the JSON under "cnf".
     */
    @SerializedName("cnf")
    private val confirmationClaim: ConfirmationClaim? = builder.confirmationClaim
    private val host: String? = builder.host
    private val method: String? = builder.method
    private val path: String? = builder.path
    @SerializedName("query")
    private val queryParams: AuthParams? = builder.queryParams
    @SerializedName("headers")
    private val headerParams: AuthParams? = builder.headerParams
    @SerializedName("body")
    private val bodyParams: AuthParams? = builder.bodyParams

    @SerializedName("auth")
    private val authorization: AuthorizationInfo? = builder.authorization

    /**
     * The builder sets only the hash; the body string itself has no field here, so it never
     * reaches the JSON.
     */
    @SerializedName("body_hash")
    private val bodyHash: String? = builder.bodyHash

    /**
     * Each call serializes the current field values again, so toString() produces JSON rather than
     * a debug dump.
     */
    override fun toString(): String {
        return JsonHelper.toJson(this)
    }

    /**
     * Builder used to create a [RequestClaims]
     */
    class Builder {
        /**
         * Properties are readable from outside but can be written only inside the Builder, so the
         * setter methods below are the only way to change them.
         */
        var aud: Array<String>? = null
            private set
        var authorization: AuthorizationInfo? = null
            private set
        var azp: String? = null
            private set
        var bodyHash: String? = null
            private set
        var bodyParams: AuthParams? = null
            private set
        var confirmationClaim: ConfirmationClaim? = null
            private set
        var exp: Long = 0L
            private set
        var headerParams: AuthParams? = null
            private set
        var host: String? = null
            private set
        var iat: Long = 0L
            private set
        var iss: String? = null
            private set
        var issKnd: String? = null
            private set
        var jti: String? = null
            private set
        var method: String? = null
            private set
        var nbf: String? = null
            private set
        var path: String? = null
            private set
        var queryParams: AuthParams? = null
            private set
        var sub: String? = null
            private set
        /**
         * body is a public JvmField that setBody or any caller may assign. build() does not copy
         * it into RequestClaims.
         */
        @JvmField
        var body: String? = null

        /**
         * Each setter stores its argument and returns the same builder for chaining; calling a
         * setter twice keeps the last value.
         */
        fun setIss(iss: String?): RequestClaims.Builder {
            this.iss = iss
            return this
        }

        fun setIssKnd(issKnd: String?): RequestClaims.Builder {
            this.issKnd = issKnd
            return this
        }

        fun setSub(sub: String?): RequestClaims.Builder {
            this.sub = sub
            return this
        }

        /**
         * The array reference is stored, not copied, so later changes to the caller's array show
         * up in the claims.
         */
        fun setAud(aud: Array<String>): RequestClaims.Builder {
            this.aud = aud
            return this
        }

        /**
         * iat and exp are stored exactly as given; no unit or range is checked here.
         */
        fun setIat(iat: Long): RequestClaims.Builder {
            this.iat = iat
            return this
        }

        fun setExp(exp: Long): RequestClaims.Builder {
            this.exp = exp
            return this
        }

        fun setNbf(nbf: String): RequestClaims.Builder {
            this.nbf = nbf
            return this
        }

        fun setJti(jti: String): RequestClaims.Builder {
            this.jti = jti
            return this
        }

        fun setConfirmationClaim(confirmationClaim: ConfirmationClaim): RequestClaims.Builder {
            this.confirmationClaim = confirmationClaim
            return this
        }

        /**
         * Returns the builder so the call can be chained like the others, but the value stays on
         * the builder only.
         */
        fun setBody(body: String): Builder {
            this.body = body
            return this
        }

        fun setMethod(method: String?): RequestClaims.Builder {
            this.method = method
            return this
        }

        fun setPath(path: String?): RequestClaims.Builder {
            this.path = path
            return this
        }

        /**
         * Only query parameters have a setter; headerParams and bodyParams stay null in every
         * builder shown here.
         */
        fun setQueryParams(queryParams: AuthParams): RequestClaims.Builder {
            this.queryParams = queryParams
            return this
        }

        fun setAuthorization(authorization: AuthorizationInfo): RequestClaims.Builder {
            this.authorization = authorization
            return this
        }

        fun setBodyHash(bodyHash: String): RequestClaims.Builder {
            this.bodyHash = bodyHash
            return this
        }

        /**
         * Every call builds a new RequestClaims from the builder's values at that moment, so one
         * builder can produce several snapshots; arrays and nested objects are shared, not copied.
         */
        fun build(): RequestClaims {
            return RequestClaims(this)
        }
    }
}
