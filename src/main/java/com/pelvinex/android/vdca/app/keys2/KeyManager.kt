/*
 * Creates, rebuilds and uses device key pairs for a key agreement and a MAC check, behind the
 * CryptoProvider interface. generateKeyPair makes a 256-bit pair, which loadKeyPair and the
 * keyPair getter both return. deriveKeyPair rebuilds a pair from encoded bytes, and agreeSecret
 * turns a private key and a peer public key into a shared secret. decrypt derives keying material
 * from that secret, and verify recomputes a MAC over nonces, labels and the device public key,
 * then compares it with the tag in DmsAuthData. Algorithm names, labels and log text come from the
 * companion's decodeBlocks and decodeChars, which run shared tables through static methods found
 * by reflection and cached in ReflectionCache, and each method here updates the shared flowCounter
 * or flowSeed as it runs.
 */
package com.pelvinex.android.vdca.app.keys2

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.crypto3.DmsAuthData
import com.pelvinex.android.vdca.app.crypto6.ByteCodec
import com.pelvinex.android.vdca.app.jose2.JoseCrypto
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.keys2.CryptoException2 as CryptoException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.ECPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Holds no key state of its own: every pair is created or rebuilt on request, and only the decoded
 * label fields near the end belong to the instance.
 */
class KeyManager: CryptoProvider {

    /**
     * Logs a decoded message and returns a newly generated pair from generateKeyPair; nothing is
     * read from storage, so two calls give two different pairs.
     */
    override fun loadKeyPair(): KeyPair {
        // flowCounter is set from flowSeed modulo 128, and after the work flowSeed is set from
        // flowCounter, so the two values alternate within 0..127.
        val start = flowSeed + 45
        flowCounter = start % 128
        HttpLogger.log(decodeBlocks(intArrayOf(), signOf(ViewConfiguration.getGlobalActionKeyTimeout()) + 76).intern())
        val pair = generateKeyPair()
        val end = flowCounter + 119
        flowSeed = end % 128
        if (end % 2 == 0) {
            73 / 0
        }
        return pair
    }

    /**
     * A fresh pair is generated on every read rather than returned from a field, so reading
     * keyPair twice gives two unrelated pairs; a caller that needs the same pair for agreement and
     * for verify must keep the first result.
     */
    override val keyPair: KeyPair
        get() {
        val start = flowSeed + 81
        flowCounter = start % 128
        // The parity of start chooses which of two decoded messages is logged; both come from
        // decodeBlocks with an empty block array.
        val message = if (start % 2 != 0) {
            decodeBlocks(intArrayOf(), 47 - ViewConfiguration.getMinimumFlingVelocity() * 99)
        } else {
            decodeBlocks(intArrayOf(), (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 70)
        }
        HttpLogger.log(message.intern())
        return generateKeyPair()
    }

    /**
     * Rebuilds a pair from its encoded halves: publicBytes must be an X.509 SubjectPublicKeyInfo
     * encoding and privateBytes a PKCS#8 encoding. The KeyFactory is named by the same block data
     * that generateKeyPair uses, so keys of the generated type are expected here.
     */
    override fun deriveKeyPair(publicBytes: ByteArray, privateBytes: ByteArray): KeyPair {
        val pair = try {
            val keyFactory = KeyFactory.getInstance(
                    decodeBlocks(intArrayOf(-1496934157, -938736500), 1 - TextUtils.indexOf("", '0', 0)).intern())
            val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(publicBytes))
            val privateKey = keyFactory.generatePrivate(PKCS8EncodedKeySpec(privateBytes))
            // The public key is logged in full through its toString, while only the algorithm name
            // of the private key is logged.
            HttpLogger.log("generateDeviceEphemeralECKeyPair publicKey $publicKey")
            HttpLogger.log("generateDeviceEphemeralECKeyPair privateKey ${privateKey.algorithm}")
            KeyPair(publicKey, privateKey)
        } catch (e: NoSuchAlgorithmException) {
            throw CryptoException(decodeChars("", null, null, signOf(SystemClock.elapsedRealtime()) + 126).intern(), e)
        } catch (e: InvalidKeySpecException) {
            throw CryptoException(decodeBlocks(intArrayOf(), 26 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern(), e)
        }
        // This update runs only after both keys were built, because every catch branch throws.
        val end = flowCounter + 101
        flowSeed = end % 128
        return pair
    }

    /**
     * Generate the key material.
     */
    fun generateKeyPair(): KeyPair {
        // The algorithm comes from the same block data as in deriveKeyPair, so pairs made here can
        // be rebuilt there from their encodings. A NoSuchAlgorithmException is logged and wrapped,
        // while an unsupported key size would surface unwrapped as the generator's
        // InvalidParameterException.
        val start = flowSeed + 9
        flowCounter = start % 128
        val ephemeralKeyPair = try {
            // Get the instance of the KeyPairGenerator
            val keyGen = KeyPairGenerator.getInstance(
                    decodeBlocks(intArrayOf(-1496934157, -938736500), (ViewConfiguration.getScrollDefaultDelay() shr 16) + 2).intern())
            // Initialize the generator for 256-bit keys
            keyGen.initialize(256)
            // Generate ephemeral key pair for the device
            keyGen.generateKeyPair()
        } catch (e: NoSuchAlgorithmException) {
            HttpLogger.log("NoSuchAlgorithmException::$e")
            throw CryptoException(decodeChars("", null, null, (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 127).intern(), e)
        }
        val end = flowSeed + 91
        flowCounter = end % 128
        if (end % 2 != 0) {
            63 / 0
        }
        return ephemeralKeyPair
    }

    /**
     * Runs a single-phase two-party agreement: the local private key initialises it, and the peer
     * public key is passed as the last phase. generateSecret then returns the raw shared secret
     * that decrypt and verify take as sharedSecret. Keys that do not fit the agreement make init
     * or doPhase throw InvalidKeyException, which is logged and wrapped.
     */
    override fun agreeSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray {
        val start = flowSeed + 105
        flowCounter = start % 128
        val secret = try {
            val key = KeyAgreement.getInstance(
                    decodeChars("", null, null, 127 - (ViewConfiguration.getTapTimeout() shr 16)).intern())
            key.init(privateKey)
            key.doPhase(publicKey, true)
            key.generateSecret()
        } catch (e: NoSuchAlgorithmException) {
            HttpLogger.log(decodeBlocks(intArrayOf(), 32 - TextUtils.getOffsetAfter("", 0)).intern())
            throw CryptoException(decodeBlocks(intArrayOf(), signOf(SystemClock.elapsedRealtimeNanos()) + 55).intern(), e)
        } catch (err: InvalidKeyException) {
            HttpLogger.log(decodeBlocks(intArrayOf(), 31 - MotionEvent.axisFromString("")).intern())
            throw CryptoException(decodeBlocks(intArrayOf(), (ViewConfiguration.getScrollBarSize() shr 8) + 56).intern(), err)
        }
        val end = flowSeed + 117
        flowCounter = end % 128
        if (end % 2 != 0) {
            31 / 0
        }
        return secret
    }


    /**
     * Derives keying material from sharedSecret rather than deciphering any data: it builds an
     * info block and passes it with the secret to JoseCrypto.deriveAesKey, then wraps the output
     * in a MacTag.
     */
    override fun decrypt(sharedSecret: ByteArray , userDeviceIdentifier: String): MacTag {

        HttpLogger.log("generateMacKey")

        val macTag = try {

            val pt1 = keyMaterialPrefix.toByteArray(StandardCharsets.UTF_8)
            val pt2 = keyMaterialSuffix.toByteArray(StandardCharsets.UTF_8)
            val pt3 = userDeviceIdentifier.toByteArray(StandardCharsets.UTF_8)
            // The int 1280 (256 * 5) is written as the four big-endian bytes 00 00 05 00, since
            // ByteBuffer uses big-endian order by default.
            val pt4 = ByteBuffer.allocate(4).putInt(256 * 5).array()
            // The parts go in the order suffix label, identifier, prefix label, length field; any
            // party that derives the same material must use this exact order.
            val plainTextInfo = LengthPrefixedBuffer(4, pt2, pt3, pt1, pt4).toByteArray()

            // The length of the output is only logged, not checked against any expected size.
            val outputKeyingMaterial = JoseCrypto.deriveAesKey(sharedSecret, plainTextInfo)

            HttpLogger.log("Output Keying Material Length:: "+outputKeyingMaterial.size)
            MacTag(outputKeyingMaterial)

        } catch (e: Exception) {
            HttpLogger.log("Failed to derive Output Key Material from Shared Secret :: $e")
            throw CryptoException(decodeBlocks(intArrayOf(), 55 - signOf(TypedValue.complexToFloat(0))).intern(), e)
        }
        val end = flowSeed + 73
        flowCounter = end % 128
        if (end % 2 != 0) {
            throw NullPointerException()
        }
        return macTag
    }


    /**
     * Recomputes the MAC tag that authData should carry and returns true only when the expected
     * tag is present and equal. Every failure, including a wrong key type or a missing algorithm,
     * returns false instead of throwing, so a caller cannot tell an error from a mismatch.
     */
    override fun verify(authData: DmsAuthData, userDeviceIdentifier: String, sharedSecret: ByteArray, keyPair: KeyPair): Boolean {
        val matches = try {

            val serverNonce = ByteCodec.expand(authData.getNonce(), 8)
            val deviceNonce = ByteCodec.expand(authData.getServerNonce(), 8)

            // The nonce block holds the two expanded nonces followed by the same 1280 length field
            // used in decrypt; deviceNonce appears again on its own in the MAC input.
            val nonces = LengthPrefixedBuffer(4,
                    serverNonce,
                    deviceNonce,
                    ByteBuffer.allocate(4).putInt(256 * 5).array()
            ).toByteArray()

            // Affine coordinates of the device public key
            val xy = JoseCrypto.toAffinePoint(keyPair.public as ECPublicKey)
            // keyPair.public must be an ECPublicKey, or the cast throws and the catch returns
            // false. The combined coordinate value is encoded as UTF-8 text below, so the tag
            // depends on its exact text form.
            val sumOfXandY = xy.getX + xy.getY

            // MAC input
            val pt1 = kdfSaltLabel.toByteArray(StandardCharsets.UTF_8)
            val pt2 = kdfInfoLabel.toByteArray(StandardCharsets.UTF_8)
            val pt3 = userDeviceIdentifier.toByteArray(StandardCharsets.UTF_8)
            val pt5 = sumOfXandY.toByteArray(StandardCharsets.UTF_8)
            // The MAC input order is salt label, info label, identifier, device nonce, coordinate
            // text, and then the nonce block built above.
            val plaintextHKDF = LengthPrefixedBuffer(4, pt1, pt2,pt3, deviceNonce, pt5, nonces)

            // sharedSecret itself is the MAC key here, not the material from decrypt. An empty
            // sharedSecret makes SecretKeySpec throw IllegalArgumentException, which also ends in
            // false.
            val mac = Mac.getInstance(macAlgorithm)
            val secret = SecretKeySpec(sharedSecret, macAlgorithm)
            mac.init(secret)
            val digest = mac.doFinal(plaintextHKDF.toByteArray())
            // The comparison uses the encoded text of the tag, so the expected tag must be encoded
            // the same way through ByteCodec to match.
            val calculatedTag = digest.toEncodedString()
            val expectedTag: String? = authData.getMacTag()

            // A null expected tag returns false without any comparison; MessageDigest.isEqual
            // compares the UTF-8 bytes of both tags and returns false when their lengths differ.
            expectedTag != null && MessageDigest.isEqual(
                    calculatedTag.toByteArray(StandardCharsets.UTF_8),
                    expectedTag.toByteArray(StandardCharsets.UTF_8))

        } catch (err: Exception) {
            // This early return also skips the counter update that follows the try.
            HttpLogger.log(decodeBlocks(intArrayOf(), 30 - Color.blue(0)).intern())
            return false
        }
        val end = flowSeed + 69
        flowCounter = end % 128
        return matches
    }

    /**
     * Encodes the byte array with [ByteCodec] using flags 11.
     */
    fun ByteArray.toEncodedString(): String {
        val start = flowSeed + 19
        flowCounter = start % 128
        // verify compares this encoded form against the tag in DmsAuthData.
        val encoded = ByteCodec.encode(this, 11)
        val end = flowSeed + 53
        flowCounter = end % 128
        if (end % 2 != 0) {
            73 / 0
        }
        return encoded
    }

    /**
     * Passes the pair, key id and payload unchanged to JoseCrypto.signEcdsa and returns its
     * result; any error from it passes through unwrapped.
     */
    override fun sign(keyPair: KeyPair, keyId: String, payload: String): String {
        val start = flowCounter + 53
        flowSeed = start % 128
        val signed = JoseCrypto.signEcdsa(keyPair, keyId, payload)
        val end = flowCounter + 43
        flowSeed = end % 128
        return signed
    }

    /**
     * These fields are decoded once, when the instance is built: decrypt uses the two key material
     * labels, and verify uses the MAC algorithm name and the two kdf labels. A failure in
     * decodeBlocks or decodeChars therefore makes the constructor throw.
     */
    private val macAlgorithm = decodeBlocks(intArrayOf(), (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 10).intern()
    private val kdfSaltLabel = decodeBlocks(intArrayOf(), (ViewConfiguration.getFadingEdgeLength() shr 16) + 6).intern()
    private val kdfInfoLabel = decodeChars("", null, null, 127 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern()
    private val keyMaterialPrefix = decodeChars("", null, null, signOf(SystemClock.elapsedRealtime()) + 126).intern()
    private val keyMaterialSuffix = decodeBlocks(intArrayOf(), 15 - signOf(TypedValue.complexToFraction(0, 0f, 0f))).intern()

    /**
     * Holds the decoding tables and counters shared by all instances, together with the helpers
     * that read them.
     */
    companion object {
        // Source bytes for the reflective method names
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed = 57

        // Parity counters steering the control-flow guards
        private var decodeCounter = 0
        // Each update takes a sum of non-negative values modulo 128, so all four counters stay
        // within 0..127.
        private var decodeSeed = 1
        private var flowCounter = 0
        private var flowSeed = 1

        // Holds the source key words for decodeBlocks, each transformed through a cached
        // int-to-int method before use. At least 18 words are needed, since the rounds read
        // indices 0 to 17.
        private var cipherKeys: IntArray? = intArrayOf()
        // These flags select the input for decodeChars: useBytes wins, then the ints when useChars
        // is false, and otherwise the chars. With both flags at their initial true, the byte path
        // is taken.
        private var useBytes = true
        private var useChars = true
        // Passed to a cached reflective method whose int result is subtracted from every char that
        // decodeChars produces.
        private var charOffsetSeed = 904479628
        private var charTable: CharArray? = charArrayOf()

        // Each overload maps a value to -1, 0 or 1 by its sign.
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // NaN fails both the > test and the == test, so it maps to -1.
        private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Invokes a static method resolved once and kept in [ReflectionCache], rethrowing the cause of a failure.
         */
        private inline fun callCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            // The cache key is the int passed in, so two call sites with the same key share one
            // Method whatever their lookup lambdas do; the lambda runs only on a cache miss.
            try {
                var method: Any? = ReflectionCache.cache.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.cache.put(key, method)
                }
                // The resolved method must be static, because it is invoked with a null receiver.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Unwrapping the cause makes an InvocationTargetException surface as the exception
                // the target threw; an exception without a cause is rethrown as it is.
                throw e.cause ?: e
            }
        }

        /**
         * Decodes a string from 32-bit blocks with a 16-round Feistel cipher over the transformed [cipherKeys].
         */
        private fun decodeBlocks(data: IntArray, length: Int): String {
            // state carries the block index and the two 32-bit halves between this function and
            // the cached reflective round and step methods.
            val state = BlockCipher()
            val block = CharArray(4)
            val out = CharArray(data.size * 2)
            // This first pass over cipherKeys only supplies the size used below; the round keys
            // come from the second pass.
            var keys = cipherKeys
            if (keys != null) {
                val size = keys.size
                val transformed = IntArray(size)
                var index = 0
                while (true) {
                    if (index >= size) {
                        val counter = decodeSeed + 39
                        decodeCounter = counter % 128
                        keys = transformed
                        break
                    }
                    val value = keys!![index]
                    transformed[index] = callCached(-880962513, arrayOf<Any?>(value)) {
                        (ReflectionCache.resolveClass(36 - signOf(ExpandableListView.getPackedPositionForGroup(0)),
                                TextUtils.indexOf("", '0') + 1535,
                                (Color.rgb(0, 0, 0) + 16777216).toChar()) as Class<*>)
                                .getMethod(decodeName(0, 0, 0x1f), Int::class.javaPrimitiveType)
                    } as Int
                    index++
                }
            }
            // A null cipherKeys fails here with NullPointerException, because keys is then still
            // null.
            val size = keys!!.size
            val roundKeys = IntArray(size)
            var source = cipherKeys
            if (source != null) {
                val sourceSize = source.size
                val transformed = IntArray(sourceSize)
                var index = 0
                while (index < sourceSize) {
                    val value = source[index]
                    transformed[index] = callCached(-880962513, arrayOf<Any?>(value)) {
                        (ReflectionCache.resolveClass(KeyEvent.getDeadChar(0, 0) + 36,
                                signOf(AudioTrack.getMinVolume()) + 1534,
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()) as Class<*>)
                                .getMethod(decodeName(0, 0, 0x1f), Int::class.javaPrimitiveType)
                    } as Int
                    index++
                    val counter = decodeCounter + 9
                    decodeSeed = counter % 128
                }
                source = transformed
            }
            // source holds as many transformed words as keys, so copying size words stays in
            // bounds.
            System.arraycopy(source, 0, roundKeys, 0, size)
            state.index = 0
            // Each block reads data[index] and data[index + 1] and writes four chars starting at
            // out[index * 2], so data.size must be even. The loop relies on the cached call at the
            // end of each block to move state.index forward.
            while (state.index < data.size) {
                // Each int yields two chars, its high 16 bits and its low 16 bits through toChar;
                // for example, 0x12345678 yields 0x1234 and 0x5678.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // The chars are unsigned, so 0x1234 and 0x5678 rebuild left as 0x12345678.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKeys runs once before and once after the 16 rounds of each block, so
                // every block sees the same key order as long as the second call undoes the first.
                BlockCipher.reverseKeys(roundKeys)
                var round = 0
                while (true) {
                    // After the last round the final swap is undone and roundKeys[16] and
                    // roundKeys[17] are XORed into the halves.
                    if (round >= 16) {
                        val swap = state.left
                        state.left = state.right
                        state.right = swap
                        state.right = state.right xor roundKeys[16]
                        state.left = state.left xor roundKeys[17]
                        // ushr keeps the high half unsigned, and toChar keeps only the low 16
                        // bits.
                        block[0] = (state.left ushr 16).toChar()
                        block[1] = state.left.toChar()
                        block[2] = (state.right ushr 16).toChar()
                        block[3] = state.right.toChar()
                        BlockCipher.reverseKeys(roundKeys)
                        out[state.index * 2] = block[0]
                        out[state.index * 2 + 1] = block[1]
                        out[state.index * 2 + 2] = block[2]
                        out[state.index * 2 + 3] = block[3]
                        callCached(-2086988084, arrayOf<Any?>(state, state)) {
                            (ReflectionCache.resolveClass(((Process.getThreadPriority(0) + 20) shr 6) + 35,
                                    View.combineMeasuredStates(0, 0) + 1219,
                                    (View.combineMeasuredStates(0, 0) + 17292).toChar()) as Class<*>)
                                    .getMethod(decodeName(0, 0, 0x28), Any::class.java, Any::class.java)
                        }
                        break
                    }
                    val counter = decodeCounter + 43
                    decodeSeed = counter % 128
                    // Each round XORs left with roundKeys[round], mixes it through roundFunction
                    // and a cached reflective call on state, then moves right into left and the
                    // result into right.
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(state.left)
                    val result = callCached(1896977270, arrayOf<Any?>(state, mixed, state, state)) {
                        (ReflectionCache.resolveClass(Color.alpha(0) + 35,
                                1009 - ((Process.getThreadPriority(0) + 20) shr 6),
                                TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>)
                                .getMethod(decodeName(0, 0, 0x23), Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java)
                    } as Int
                    state.left = state.right
                    state.right = result
                    round++
                }
            }
            // The result is the first length chars of out, which holds two chars per input int, so
            // length must lie between 0 and 2 * data.size or the String constructor throws.
            val text = String(out, 0, length)
            val counter = decodeCounter + 91
            decodeSeed = counter % 128
            return text
        }

        /**
         * Decodes a string by mapping the reversed input through the transformed [charTable].
         */
        private fun decodeChars(bytesText: String?, ints: IntArray?, charsText: String?, offset: Int): String {
            // chars and bytes stay null when their text is null, so the branch taken below needs
            // its own input to be non-null or its !! throws.
            val chars = charsText?.toCharArray()
            // ISO-8859-1 maps each char up to U+00FF to one byte of the same value, and Kotlin
            // bytes are signed, so U+00C8 becomes -56 and shifts the table index below offset.
            val bytes = bytesText?.toByteArray(StandardCharsets.ISO_8859_1)
            val state = DecodeState6()
            // The table is copied entry by entry through a cached int-to-char method before any
            // lookup, so charTable itself is never changed.
            var table = charTable
            if (table != null) {
                val counter = decodeCounter + 83
                decodeSeed = counter % 128
                val size = table.size
                val copy = CharArray(size)
                for (index in 0 until size) {
                    val step = decodeCounter + 51
                    decodeSeed = step % 128
                    val value = table[index]
                    copy[index] = callCached(759987564, arrayOf<Any?>(value.code)) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        (ReflectionCache.resolveClass(KeyEvent.getModifierMetaStateMask().toByte() + 37,
                                1570 - View.resolveSizeAndState(0, 0, 0),
                                (1 - signOf(scrollFriction)).toChar()) as Class<*>)
                                .getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                    } as Char
                }
                table = copy
            }
            // shift is computed once per call and subtracted from every output char.
            val shift = callCached(-395127224, arrayOf<Any?>(charOffsetSeed)) {
                val complexToFloat = TypedValue.complexToFloat(0)
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                (ReflectionCache.resolveClass(signOf(complexToFloat) + 34,
                        1783 - signOf(degrees),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
            } as Int
            if (useBytes) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // The input is read back to front: for bytes [5, 9] and offset 3, result[0]
                    // comes from table[12] and result[1] from table[8], each minus shift.
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - shift).toChar()
                    // The loop relies on this cached call on state to advance state.index.
                    callCached(864139522, arrayOf<Any?>(state, state)) {
                        (ReflectionCache.resolveClass(34 - TextUtils.indexOf("", '0', 0, 0),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1853,
                                View.MeasureSpec.getMode(0).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                    }
                }
                return String(result)
            }
            // The int path subtracts offset instead of adding it, and it advances its own index.
            if (!useChars) {
                state.length = ints!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val counter = decodeSeed + 83
                    decodeCounter = counter % 128
                    result[state.index] = (table!![ints[state.length - 1 - state.index] - offset].code - shift).toChar()
                    state.index++
                }
                return String(result)
            }
            val counter = decodeCounter + 35
            decodeSeed = counter % 128
            state.length = chars!!.size
            val result = CharArray(state.length)
            state.index = if (counter % 2 == 0) 1 else 0
            while (state.index < state.length) {
                // Chars are looked up by their code minus offset, again from the last one
                // backwards.
                result[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - shift).toChar()
                callCached(864139522, arrayOf<Any?>(state, state)) {
                    (ReflectionCache.resolveClass(35 - signOf(ExpandableListView.getPackedPositionForGroup(0)),
                            1852 - (KeyEvent.getMaxKeyCode() shr 16),
                            TextUtils.indexOf("", "", 0, 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                }
            }
            return String(result)
        }

        /**
         * Builds a reflective method name from running sums over [nameBytes].
         */
        private fun decodeName(countSeed: Int, startSeed: Int, valueSeed: Int): String {
            // size is 1 - 2 * countSeed, so countSeed 0 gives one byte and countSeed -1 gives
            // three; any positive countSeed gives a negative size, which ByteArray rejects.
            val size = 1 - countSeed * 2
            // Reading starts at nameBytes index 4 - 4 * startSeed, which is 4 when startSeed is 0.
            var position = 4 - startSeed * 4
            val source = nameBytes
            // The first byte is valueSeed + 71, and each later byte adds the next source byte to
            // the running value before toByte truncates it. For valueSeed 0 and source bytes 2
            // then 3 at positions 4 and 5, the result is 71, 73, 76.
            var value = valueSeed + 71
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            // With a null nameBytes, the first value is raised by position and position advances;
            // a longer name then fails at the next step, which dereferences source.
            if (source == null) {
                index = 0
                value = position++ + value
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                // With size 1 the loop returns right after the first byte and never reads
                // nameBytes, so an empty nameBytes is enough for every one-byte name.
                if (index == last) {
                    return String(result, StandardCharsets.ISO_8859_1)
                }
                index++
                val step = source!![position]
                position++
                value += step
            }
        }
    }
}
