/*
 * Wraps the Nimbus JOSE library to build ES256 JWS headers, sign payloads with a P-256 key pair,
 * derive a content key through Concat KDF, and produce or open compact JWE strings using either
 * AES key wrapping or direct encryption. Several algorithm names, the JWS type name and every
 * error message are built at run time by the private decoders. Each decoder reads the tables and
 * keys that initTables and initState set and writes its result into element 0 of a one-slot array
 * supplied by the caller. The public methods and the decoders also update the shared counters
 * modulo 128, and some branches depend on whether those values are even. toAffinePoint pads short
 * EC coordinates before passing them to StringDecoder.
 */
package com.pelvinex.android.vdca.app.jose2

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JOSEObjectType
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.AESDecrypter
import com.nimbusds.jose.crypto.AESEncrypter
import com.nimbusds.jose.crypto.DirectEncrypter
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.crypto.impl.ConcatKDF
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import com.pelvinex.android.vdca.app.cipher.CharShiftState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.crypto6.StringDecoder
import com.pelvinex.android.vdca.app.keys2.CryptoException2
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.security.KeyPair
import java.security.interfaces.ECPublicKey
import java.text.ParseException
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Implementation of JOSE (Javascript Object Signing and Encryption)
 *
 */
object JoseCrypto {

    /**
     * Bytes that decodeName reads while it builds a name longer than one character. When this is
     * null, decodeName starts from a different delta. initTables sets it to an empty array.
     */
    private var byteTable: ByteArray? = null
    /**
     * decodeChars combines this with 5 using a bitwise AND before calling decodeName. With 163
     * (binary 10100011), the AND gives 1.
     */
    private var byteMask = 0
    /**
     * Chooses the char-input path in decodeString. It is only consulted when reverseDecode is
     * false.
     */
    private var shiftDecode: Boolean = false
    /**
     * Lookup table that every decodeString path indexes. Before use, each entry is passed through
     * a reflected method, and a remapped copy replaces it, so the field itself never changes.
     */
    private var charTable: CharArray? = null
    /**
     * Chooses the byte-input path in decodeString. It is checked before shiftDecode, so when both
     * are true, as initState leaves them, the byte path always wins.
     */
    private var reverseDecode: Boolean = false
    /**
     * Passed to a reflected method. The int it returns is subtracted from every table character
     * that decodeString emits.
     */
    private var shiftKey: Int = 0
    /**
     * Second argument, together with each shifted character code, to the per-character mapping
     * method in decodeChars.
     */
    private var seedKey = 0

    // Counters that select branches throughout this object
    private var stateA = 0
    private var stateB = 1
    /**
     * Each write sets one counter to the other counter plus a constant, reduced modulo 128, so
     * both counters stay in 0..127.
     */
    private var counterA = 0
    private var counterB = 1

    /**
     * The tables and keys must be set before anything else in the object runs, because every
     * decoder reads them. With counterA at 0, next is 63, counterB becomes 63, and the odd value
     * skips the guarded branch.
     */
    init {
        initTables()
        initState()
        ViewConfiguration.getGlobalActionKeyTimeout()
        val next = counterA + 63
        counterB = next % 128
        if (next % 2 == 0) {
            10 / 0
        }
    }

    /**
     * Immutable pair of coordinate strings returned by toAffinePoint. The getX and getY properties
     * expose the private constructor values unchanged.
     */
    class AffinePoint(private val x: String, private val y: String) {
        val getX: String
            get() = x
        val getY: String
            get() = y

        /**
         * Two points are equal only when both x and y strings match. The check returns early on
         * identity and on any other type.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AffinePoint) {
                return false
            }
            if (x != other.x) {
                return false
            }
            return if (y != other.y) {
                false
            } else true
        }

        /**
         * Combines both coordinates in the same order that equals compares them, so equal points
         * always hash alike.
         */
        override fun hashCode(): Int {
            var result = x.hashCode()
            result = 31 * result + y.hashCode()
            return result
        }

        /**
         * Produces the prefix, then x, then y directly after it, then a closing parenthesis.
         */
        override fun toString(): String {
            var sb = "AffinePoint(x="
            sb += x
            return "$sb$y)"
        }
    }

    /**
     * Creates JWS Header from the given key Id
     *
     * @param keyId Key Id
     * @return JWS header as string
     */
    fun createJwsHeader(keyId: String): String {
        // Sets ES256 as the signing algorithm and keyId as the kid header parameter. Further
        // properties are added below before the header is built.
        val jwsHeader = JWSHeader.Builder(JWSAlgorithm.ES256).keyID(keyId)
        val typeName = arrayOfNulls<Any>(1)
        // The typ value is produced at run time into typeName[0]. The shift argument is 127
        // adjusted by a platform text call.
        decodeString("", null, null, 127 - TextUtils.getOffsetAfter("", 0), typeName)
        // The decoded name is interned and wrapped as the header's typ parameter.
        val dynamicFieldType = jwsHeader.type(JOSEObjectType((typeName[0] as String).intern()))
        val header =  dynamicFieldType.build()
        HttpLogger.log("generateJWSHeader : JWS Header ::$header")
        // The returned string is the header's JSON form. signEcdsa can parse this same form back
        // with JWSHeader.parse.
        val headerString = header.toString()
        val next = counterB + 33
        counterA = next % 128
        return headerString
    }

    /**
     * Generates Content Encryption Key from relative public key and shared secret
     *
     * @param sharedSecret      sharedSecret
     * @param relativePublicKey other info passed to the key derivation
     * @return Content Encryption Key
     */
    @Throws(CryptoException2::class)
    fun deriveAesKey(sharedSecret: ByteArray, relativePublicKey: ByteArray): ByteArray {
        // Assigned only inside the try. Every failure path throws CryptoException2 instead of
        // returning.
        val derivedKey: SecretKey
        try {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val kdfName = arrayOfNulls<Any>(1)
            // Produces the JCA digest name that ConcatKDF requires. The three numeric arguments
            // come from platform calls with fixed inputs plus constants.
            decodeChars(
                Process.getGidForName("") + 106,
                (Process.myPid() shr 22) + 7,
                6 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                false,
                "",
                kdfName
            )
            // An unknown digest name makes the constructor fail, and that failure surfaces through
            // the JOSEException handler below.
            val kdf = ConcatKDF((kdfName[0] as String).intern())

            val algorithmName = arrayOfNulls<Any>(1)
            decodeChars(
                117 - View.getDefaultSize(0, 0),
                3 - (ViewConfiguration.getLongPressTimeout() shr 16),
                2 - (ViewConfiguration.getEdgeSlop() shr 16),
                true,
                "",
                algorithmName
            )
            // Wraps the raw shared secret under a decoded algorithm name so the KDF can accept it
            // as a SecretKey.
            val secret = SecretKeySpec(sharedSecret, (algorithmName[0] as String).intern())
            // The library treats the second argument as the output length in bits, so 1280
            // requests 160 bytes. relativePublicKey is passed as the KDF's other-info input.
            val key: SecretKey? = kdf.deriveKey(secret, 1280, relativePublicKey)
            // A null result is turned into a CryptoException2 with a decoded message, so callers
            // never receive a null key.
            if (key == null) {
                val group = ExpandableListView.getPackedPositionForGroup(0)
                val message = arrayOfNulls<Any>(1)
                decodeChars(
                    132 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    21 - TextUtils.getCapsMode("", 0, 0),
                    17 - (if (group < 0L) -1 else if (group == 0L) 0 else 1),
                    false,
                    "",
                    message
                )
                throw CryptoException2((message[0] as String).intern())
            }
            derivedKey = key
        } catch (e: JOSEException) {
            val message = arrayOfNulls<Any>(1)
            decodeString("", null, null, 127 - View.combineMeasuredStates(0, 0), message)
            throw CryptoException2((message[0] as String).intern(), e)
        }

        val next = counterB + 37
        counterA = next % 128
        if (next % 2 == 0) {
            // Returns the raw bytes of the derived key as given by SecretKey.encoded.
            return derivedKey.encoded
        }
        derivedKey.encoded
        throw NullPointerException()
    }

    /**
     * Creates JWS using secure key pair
     *
     * @param keyPair relative
     * @param header  JWS header
     * @param payload JWS Payload
     * @return Signed JWS
     */
    @Throws(CryptoException2::class)
    fun signEcdsa( keyPair: KeyPair, header: String, payload: String ): String {
        val serializedJws: String
        // The cast and the key build sit outside the try. A non-EC public key therefore fails with
        // a ClassCastException rather than CryptoException2.
        val ecPublicKey = keyPair.public as ECPublicKey
        // The private key is attached to the JWK so that ECDSASigner can sign. The curve is fixed
        // to P-256 to match ES256.
        val ecKey = ECKey.Builder(Curve.P_256, ecPublicKey).privateKey(keyPair.private).build()
        try {
            // header must be a JSON JWS header, such as the one createJwsHeader returns. Malformed
            // input raises ParseException, which is wrapped below.
            val parsedHeader = JWSHeader.parse(header)
            val mPayload = Payload(payload)
            val jwsObject = JWSObject(parsedHeader, mPayload)
            // Signing mutates jwsObject into the signed state, and serialize requires that state.
            jwsObject.sign(ECDSASigner(ecKey))
            // Compact serialization gives three dot-separated Base64URL parts: header, payload and
            // signature.
            serializedJws = jwsObject.serialize()
            // The header, the plain payload and the full signed token are all written to
            // HttpLogger.
            HttpLogger.log("getECDSASignedJWS : Header::$header")
            HttpLogger.log("getECDSASignedJWS : Claimset::$payload")
            HttpLogger.log(serializedJws)
        } catch (e: ParseException) {
            // The decoded message's shift depends on the sign of a platform timeout, adding -1, 0
            // or 1 to 126.
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val message = arrayOfNulls<Any>(1)
            decodeString(
                "", null, null,
                (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 126,
                message
            )
            throw CryptoException2((message[0] as String).intern(), e)
        } catch (e: JOSEException) {
            val volume = AudioTrack.getMaxVolume()
            val message = arrayOfNulls<Any>(1)
            decodeChars(
                (ViewConfiguration.getLongPressTimeout() shr 16) + 128,
                KeyEvent.keyCodeFromString("") + 59,
                25 - (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1),
                true,
                "",
                message
            )
            throw CryptoException2((message[0] as String).intern(), e)
        }
        // Counter update only. The serialized JWS is returned unchanged.
        val next = counterA + 35
        counterB = next % 128
        return serializedJws
    }

    /**
     * Encrypts the given data using JWE Compact Serialization Format
     *
     * @param data              - Data to be Encrypted
     * @param contentEncKey - Encryption Key
     * @return Encrypted data using JWE CS format
     */
    @Throws(CryptoException2::class)
    fun encryptJwe(data: String, contentEncKey: ByteArray): String {
        val macKey: SecretKeySpec
        val method: EncryptionMethod
        try {
            val volume = AudioTrack.getMinVolume()
            val algorithmName = arrayOfNulls<Any>(1)
            decodeChars(
                (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 117,
                3 - View.combineMeasuredStates(0, 0),
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 2,
                true,
                "",
                algorithmName
            )
            // The caller's key bytes become the key-encryption key. Its algorithm name is decoded
            // at run time.
            macKey = SecretKeySpec(contentEncKey, (algorithmName[0] as String).intern())
            // Exactly 16 bytes selects A128GCM. Any other length, for example 24 or 32 bytes,
            // selects A256GCM.
            if (contentEncKey.size == 16) {
                method = EncryptionMethod.A128GCM
            } else {
                method = EncryptionMethod.A256GCM
                val next = counterA + 109
                counterB = next % 128
            }
        } catch (e: JOSEException) {
            val timeout = ViewConfiguration.getZoomControlsTimeout()
            val message = arrayOfNulls<Any>(1)
            decodeString(
                "", null, null,
                (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 126,
                message
            )
            throw CryptoException2((message[0] as String).intern(), e)
        }

        HttpLogger.log("encryptAndGenerateJWE : Encryption Method::$method")
        // The key-wrap algorithm follows the content method: A128GCMKW with A128GCM, otherwise
        // A256GCMKW. The key length therefore decides both choices.
        val algorithm: JWEAlgorithm = if (EncryptionMethod.A128GCM == method) {
            val next = counterA + 7
            counterB = next % 128
            JWEAlgorithm.A128GCMKW
        } else
            JWEAlgorithm.A256GCMKW

        val jwe: String
        try {
            HttpLogger.log("encryptAndGenerateJWE :JWE Algorithm::$algorithm")
            // The header carries the chosen algorithm pair and typ JOSE, and is serialized as the
            // first JWE part.
            val jweHeader = JWEHeader.Builder(algorithm, method).type(JOSEObjectType.JOSE).build()
            HttpLogger.log("encryptAndGenerateJWE : JWE Header ::$jweHeader")
            val mPayload = Payload(data)
            val jweObject = JWEObject(jweHeader, mPayload)
            // With an AES GCM key-wrap algorithm, the content key is generated per message and
            // encrypted under macKey. Two calls with the same input therefore give different
            // output.
            jweObject.encrypt(AESEncrypter(macKey))
            // Compact JWE serialization has five dot-separated parts: header, encrypted key, IV,
            // ciphertext and tag.
            jwe = jweObject.serialize()
            // Logs the whole serialized JWE. The plain data itself is not logged here.
            HttpLogger.log("encryptAndGenerateJWE : Data ::$jwe")
        } catch (e: JOSEException) {
            val timeout = ViewConfiguration.getZoomControlsTimeout()
            val message = arrayOfNulls<Any>(1)
            decodeString(
                "", null, null,
                (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 126,
                message
            )
            throw CryptoException2((message[0] as String).intern(), e)
        }

        val next = counterB + 33
        counterA = next % 128
        if (next % 2 != 0) {
            24 / 0
        }
        // Returns the compact JWE string that decryptJwe accepts.
        return jwe
    }

    /**
     * Decrypt Cipher Text using JWE Algorithm
     *
     * @param cipherText        data
     * @param contentEncKey key
     * @return Decrypted Data
     */
    @Throws(CryptoException2::class)
    fun decryptJwe(cipherText: String, contentEncKey: ByteArray): String {
        val serializedJwe: String
        try {
          // Parsing reads the algorithm and method from the token's own header, so the caller does
          // not pass them. Malformed text raises ParseException.
          val jwe = JWEObject.parse(cipherText)

          val algorithmName = arrayOfNulls<Any>(1)
          decodeChars(
              ExpandableListView.getPackedPositionChild(0L) + 118,
              3 - View.resolveSize(0, 0),
              TextUtils.indexOf("", "", 0) + 2,
              true,
              "",
              algorithmName
          )
          // Same construction as encryptJwe. The key must be the one used to wrap, and its length
          // must suit the token's header.
          val macKey =  SecretKeySpec (contentEncKey, (algorithmName[0] as String).intern())

            // A wrong key or an altered token fails here as JOSEException, which is wrapped into
            // CryptoException2 below.
            jwe.decrypt(AESDecrypter(macKey))
            // The decrypted payload is converted to a string. Only its length is logged.
            serializedJwe = jwe.payload.toString()
            HttpLogger.log("decryptDataFromJWE : Data length ::${serializedJwe.length}")
        } catch (e: ParseException) {
            val uptime = SystemClock.uptimeMillis()
            val message = arrayOfNulls<Any>(1)
            decodeString(
                "", null, null,
                (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 126,
                message
            )
            throw CryptoException2((message[0] as String).intern(), e)
        } catch (e: JOSEException) {
            val message = arrayOfNulls<Any>(1)
            // The shift argument is 127 adjusted by KeyEvent.getDeadChar on zero inputs.
            decodeString("", null, null, KeyEvent.getDeadChar(0, 0) + 127, message)
            throw CryptoException2((message[0] as String).intern(), e)
        }

        // Counter update only. The plaintext is returned unchanged.
        val next = counterA + 91
        counterB = next % 128
        return serializedJwe
    }

    /**
     * Encrypts the given data using JWE Compact Serialization Format with direct encryption
     *
     * @param data              - Data to be Encrypted
     * @param contentEncKey - Encryption Key
     * @return Encrypted data using JWE CS format
     */
    @Throws(CryptoException2::class)
    fun encryptJweWithDes( data: String, contentEncKey: ByteArray ): String {
        val macKey: SecretKeySpec
        val method: EncryptionMethod
        try {
            val algorithmName = arrayOfNulls<Any>(1)
            decodeChars(
                TextUtils.getCapsMode("", 0, 0) + 117,
                TextUtils.indexOf("", '0', 0, 0) + 4,
                2 - TextUtils.getOffsetBefore("", 0),
                true,
                "",
                algorithmName
            )
            // Under the dir algorithm this key is the content key itself, so nothing is wrapped.
            macKey = SecretKeySpec(contentEncKey, (algorithmName[0] as String).intern())
            // Uses the same length rule as encryptJwe: 16 bytes gives A128GCM, and any other
            // length gives A256GCM.
            if (contentEncKey.size == 16) {
                val next = counterA + 73
                counterB = next % 128
                if (next % 2 == 0) {
                    EncryptionMethod.A128GCM
                    throw NullPointerException()
                }
                method = EncryptionMethod.A128GCM
            } else {
                method = EncryptionMethod.A256GCM
                val next = counterA + 9
                counterB = next % 128
            }
        } catch (e: JOSEException) {
            val message = arrayOfNulls<Any>(1)
            decodeChars(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 134,
                70 - Gravity.getAbsoluteGravity(0, 0),
                41 - TextUtils.lastIndexOf("", '0', 0, 0),
                true,
                "",
                message
            )
            throw CryptoException2((message[0] as String).intern(), e)
        }

        try {
            HttpLogger.log("encryptAndGenerateJWEUsingDES : Encryption Method::$method")
            // JWEAlgorithm.DIR means the JWE's encrypted-key part is empty and the given key
            // encrypts the payload directly.
            val jweHeader = JWEHeader.Builder(JWEAlgorithm.DIR, method).type(JOSEObjectType.JOSE).build()
            HttpLogger.log("encryptAndGenerateJWEUsingDES : JWE Header ::$jweHeader")
            // Only the length of the plain data is logged. The serialized JWE is logged in full
            // below.
            HttpLogger.log("encryptAndGenerateJWEUsingDES : Data length ::${data.length}")

            val mPayload = Payload(data)
            val jweObject = JWEObject(jweHeader, mPayload)
            // DirectEncrypter requires the key length to fit the method. A 24-byte key, which maps
            // to A256GCM above, fails as a JOSEException and reaches the handler below.
            jweObject.encrypt(DirectEncrypter(macKey))
            val serializedJwe = jweObject.serialize()
            HttpLogger.log("encryptAndGenerateJWEUsingDES : Data ::$serializedJwe")
            return serializedJwe
        } catch (e: JOSEException) {
            // Uses exactly the same decode arguments as the earlier handler, so both failure
            // points report the same message.
            val message = arrayOfNulls<Any>(1)
            decodeChars(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 134,
                70 - Gravity.getAbsoluteGravity(0, 0),
                41 - TextUtils.lastIndexOf("", '0', 0, 0),
                true,
                "",
                message
            )
            throw CryptoException2((message[0] as String).intern(), e)
        }

    }

    /**
     * Encodes the affine coordinates of the given EC public key, padding short coordinates first
     *
     * @param publicKey EC public key
     * @return encoded x and y coordinates
     */
    fun toAffinePoint(publicKey: ECPublicKey): AffinePoint {
        // BigInteger.toByteArray yields minimal two's-complement bytes. A coordinate with leading
        // zero bytes is shorter than 32, and one with its top bit set gains a sign byte and
        // becomes 33.
        var ecx = publicKey.w.affineX.toByteArray()
        var ecy = publicKey.w.affineY.toByteArray()
        HttpLogger.log("ECx ByteArray size " + ecx.size)
        HttpLogger.log("ECy ByteArray size " + ecy.size)

        // Only arrays shorter than 32 are passed to Padding.padLeft with a zero fill byte. A
        // 33-byte array passes through unchanged.
        if (ecx.size < 32) {
            val next = counterB + 13
            counterA = next % 128
            ecx = if (next % 2 == 0) {
                Padding.padLeft(ecx, 32, 0.toByte())
            } else {
                Padding.padLeft(ecx, 104, 0.toByte())
            }
        }

        // The y coordinate is padded to a target length of 32 with no counter-dependent choice.
        if (ecy.size < 32) {
            ecy = Padding.padLeft(ecy, 32, 0.toByte())
            val next = counterA + 25
            counterB = next % 128
        }

        // Both coordinate byte arrays go through StringDecoder.decodeBytes, and the two resulting
        // strings become the point's x and y.
        val base64Encodedx = StringDecoder.decodeBytes(ecx)
        val base64Encodedy = StringDecoder.decodeBytes(ecy)
        return AffinePoint(base64Encodedx, base64Encodedy)
    }

    /**
     * Decodes a string from the byte, char or int input, using the character table;
     * the result is stored at index 0 of [relative]
     */
    private fun decodeString(
        data: String?,
        ints: IntArray?,
        other: String?,
        shift: Int,
        relative: Array<Any?>
    ) {
        // Exactly one of data, ints and other feeds the path chosen below. The other two may be
        // null.
        val charData: CharArray?
        if (other != null) {
            charData = other.toCharArray()
            val next = stateA + 45
            stateB = next % 128
        } else {
            charData = null
        }
        var byteData: ByteArray? = null
        if (data != null) {
            val next = stateA + 23
            stateB = next % 128
            // ISO-8859-1 maps each char from 0 to 255 to one byte. Bytes are signed, so chars at
            // 128 or above become negative values when used as indexes.
            byteData = data.toByteArray(charset("ISO-8859-1"))
        }
        val intData: IntArray? = ints

        // Holds index and length across the reflected calls, which receive the state object
        // itself.
        val state = DecodeState6()
        var charSet: CharArray? = charTable
        // Each entry of the table is passed through a reflected int-to-char method. The results
        // form a fresh array, and charTable is left unchanged.
        if (charSet != null) {
            val length = charSet.size
            val mapped = CharArray(length)
            for (position in 0 until length) {
                val current = charSet[position]
                val mappedChar: Char
                try {
                    val args = arrayOf<Any?>(current.code)
                    // The Method is looked up once under a fixed cache key, and later calls reuse
                    // it. Its name comes from decodeName.
                    var cached: Any? = ReflectionCache.cache.get(759987564)
                    if (cached == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val elapsed = SystemClock.elapsedRealtime()
                        val holder = ReflectionCache.loadClass(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 36,
                            (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 1569,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeName(zero.toInt(), zero.toShort(), zero.toInt(), nameHolder)
                        cached = holder.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(759987564, cached)
                    }
                    mappedChar = (cached as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                mapped[position] = mappedChar
            }
            charSet = mapped
        }

        // offset is computed once per call and subtracted from every output character on every
        // path.
        val keyValue = shiftKey
        val offset: Int
        try {
            val args = arrayOf<Any?>(keyValue)
            var cached: Any? = ReflectionCache.cache.get(-395127224)
            if (cached == null) {
                cached = (ReflectionCache.loadClass(
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 34,
                    1782 - TextUtils.lastIndexOf("", '0'),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-395127224, cached)
            }
            offset = (cached as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }

        // Path choice is fixed by the flags, checked in this order. The matching input must be
        // non-null, or the !! below throws a NullPointerException.
        if (reverseDecode) {
            // Byte input, read from the end
            val next = stateB + 65
            stateA = next % 128
            val workingData: CharArray
            if (next % 2 == 0) {
                state.length = byteData!!.size
                workingData = CharArray(state.length)
                state.index = 0
            } else {
                state.length = byteData!!.size
                workingData = CharArray(state.length)
                state.index = 1
            }
            while (state.index < state.length) {
                // Reads input from the end. For a 3-byte input, index 0 reads byte 2, which plus
                // shift picks a table entry, and offset is subtracted from it.
                workingData[state.index] =
                    (charSet!![byteData[state.length - 1 - state.index] + shift].code - offset).toChar()
                try {
                    // Nothing else in this loop advances state.index. The reflected call, which
                    // receives the state object, must do so or the loop never ends.
                    val args = arrayOf<Any?>(state, state)
                    var cached: Any? = ReflectionCache.cache.get(864139522)
                    if (cached == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        cached = (ReflectionCache.loadClass(
                            Color.red(0) + 35,
                            1853 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                            Color.green(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, cached)
                    }
                    (cached as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            relative[0] = String(workingData)
            return
        }

        // Only reached when reverseDecode is false. The same reflected step method, under the same
        // cache key, drives the loop.
        if (shiftDecode) {
            // Char input, read from the end
            state.length = charData!!.size
            val workingData = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                workingData[state.index] =
                    (charSet!![charData[state.length - 1 - state.index].code - shift].code - offset).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var cached: Any? = ReflectionCache.cache.get(864139522)
                    if (cached == null) {
                        cached = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            1852 - KeyEvent.getDeadChar(0, 0),
                            Color.argb(0, 0, 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, cached)
                    }
                    (cached as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            relative[0] = String(workingData)
            return
        }

        // Int input, read from the end
        state.length = intData!!.size
        val workingData = CharArray(state.length)
        state.index = 0
        val next = stateA + 113
        stateB = next % 128
        while (state.index < state.length) {
            workingData[state.index] =
                (charSet!![intData[state.length - 1 - state.index] - shift].code - offset).toChar()
            state.index += 1
        }
        relative[0] = String(workingData)
    }

    /**
     * Decodes [len] chars of [other], each offset by [data], optionally rotated by [shift]
     * and reversed when [rev] is set; the result is stored at index 0 of [relative]
     */
    private fun decodeChars(
        data: Int,
        len: Int,
        shift: Int,
        rev: Boolean,
        other: String?,
        relative: Array<Any?>
    ) {
        val start = stateA + 51
        stateB = start % 128
        if (start % 2 == 0) {
            throw NullPointerException()
        }
        // other may be null only when len is 0. Otherwise it needs at least len chars, or the !!
        // or the indexing below throws.
        val charArray = other?.toCharArray()
        val state = CharShiftState()
        var charData = CharArray(len)
        state.index = 0
        while (state.index < len) {
            val step = stateA + 43
            stateB = step % 128
            state.current = charArray!![state.index]
            // Adds data to each character code first. Example: data 10 and code 65 give 75 before
            // the reflected mapping.
            charData[state.index] = (data + state.current.code).toChar()
            val position = state.index
            val current = charData[position]
            // The shifted code and seedKey are passed to a cached (int, int) method, and its char
            // result replaces the entry.
            val key = seedKey
            val mappedChar: Char
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = key
                args[0] = current.code
                var cached: Any? = ReflectionCache.cache.get(1538736514)
                if (cached == null) {
                    cached = (ReflectionCache.loadClass(
                        35 - View.resolveSize(0, 0),
                        1748 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        (40782 - View.MeasureSpec.getSize(0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(1538736514, cached)
                }
                mappedChar = (cached as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            charData[position] = mappedChar
            // The loop index is advanced only through this reflected step call on state. The
            // Method is resolved once under cache key 1430869367.
            try {
                val args = arrayOf<Any?>(state, state)
                var cached: Any? = ReflectionCache.cache.get(1430869367)
                if (cached == null) {
                    val uptime = SystemClock.uptimeMillis()
                    val holder = ReflectionCache.loadClass(
                        41 - TextUtils.indexOf("", '0', 0, 0),
                        (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 292,
                        (Color.rgb(0, 0, 0) + 16777216).toChar()
                    ) as Class<*>
                    // With byteMask at 163, mask is 1 and lower is 0, so decodeName is called with
                    // (1, 0, 0).
                    val mask = (byteMask and 5).toByte()
                    val lower = (mask - 1).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeName(mask.toInt(), lower.toShort(), lower.toInt(), nameHolder)
                    cached = holder.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(1430869367, cached)
                }
                (cached as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
        // Rotates left by shift. Example: "abcde" with shift 2 becomes "cdeab". A shift larger
        // than len makes System.arraycopy throw IndexOutOfBoundsException.
        if (shift > 0) {
            val step = stateB + 109
            stateA = step % 128
            state.shift = shift
            val tmp = CharArray(len)
            System.arraycopy(charData, 0, tmp, 0, len)
            System.arraycopy(tmp, 0, charData, len - state.shift, state.shift)
            System.arraycopy(tmp, state.shift, charData, 0, len - state.shift)
        }
        // Writes the characters into tmp in reverse order, and tmp then replaces charData.
        if (rev) {
            val step = stateB + 113
            stateA = step % 128
            val tmp = CharArray(len)
            if (step % 2 == 0) {
                state.index = 0
            } else {
                state.index = 1
            }
            while (state.index < len) {
                tmp[state.index] = charData[len - state.index - 1]
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Shares the cache key with the first loop, so whichever loop runs first
                    // resolves the Method and the other reuses it.
                    var cached: Any? = ReflectionCache.cache.get(1430869367)
                    if (cached == null) {
                        val timeout = ViewConfiguration.getZoomControlsTimeout()
                        val holder = ReflectionCache.loadClass(
                            42 - ExpandableListView.getPackedPositionType(0L),
                            294 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                            View.resolveSizeAndState(0, 0, 0).toChar()
                        ) as Class<*>
                        val mask = (byteMask and 5).toByte()
                        val lower = (mask - 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeName(mask.toInt(), lower.toShort(), lower.toInt(), nameHolder)
                        cached = holder.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1430869367, cached)
                    }
                    (cached as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            charData = tmp
        }
        relative[0] = String(charData)
    }

    /**
     * Builds a method name from the byte table; the result is stored at index 0 of [fields]
     */
    private fun decodeName(value: Int, relative: Short, other: Int, fields: Array<Any?>) {
        // The output length is 1 minus twice relative, so relative must be 0 or below. A positive
        // value gives a negative size, and the array allocation throws.
        var delta = value * 50 + 71
        val size = 1 - relative * 2
        val target = byteTable
        var baseOffset = 3 - other * 2
        val result = ByteArray(size)
        val endIndex = size - 1
        var index: Int
        // Without a byte table, the starting delta is recomputed from endIndex and baseOffset.
        if (target == null) {
            delta = endIndex + -baseOffset
            index = 0
        } else {
            index = 0
        }
        // Each pass writes delta as the next byte. When the last index is written, the loop
        // returns before touching byteTable, so a one-byte name never reads it.
        while (true) {
            baseOffset++
            result[index] = delta.toByte()
            val nextIndex = index + 1
            if (index == endIndex) {
                // Each byte is widened with 0xff, so the values 0 to 255 map one-to-one to chars.
                fields[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                return
            }
            // For longer names, each step subtracts the table byte at the next offset from delta.
            // baseOffset is incremented before the write, so reading starts one past its initial
            // value.
            val b = target!![baseOffset]
            index = nextIndex
            delta += -b
        }
    }

    /**
     * Runs from the initializer after initTables. Both decode flags become true, and the two keys
     * and the empty character table are set here.
     */
    private fun initState() {
        reverseDecode = true
        shiftDecode = true
        shiftKey = 904479622
        charTable = charArrayOf()
        seedKey = 324602595
    }

    /**
     * Sets the byte table and the mask that decodeChars and decodeName read. It must run before
     * any decoder call.
     */
    private fun initTables() {
        byteTable = byteArrayOf()
        byteMask = 163
    }

}
