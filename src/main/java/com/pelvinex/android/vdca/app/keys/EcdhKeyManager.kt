/*
 * Provides the key steps of a device key exchange: it makes or rebuilds key pairs, runs key
 * agreement to get a shared secret, derives keying material from that secret and the device id,
 * copies a session key out of the material, and checks the server's MAC tag against it. Signing
 * and JWS checks are handed to JoseCrypto. Every algorithm name, log line and label is rebuilt at
 * run time by the companion helpers, which map characters through substitution tables using static
 * methods found by reflection and cached in ReflectionCache. The usual order is createKeyPair,
 * then deriveSecret, then wrap, then encrypt or verify on wrap's output.
 */
package com.pelvinex.android.vdca.app.keys

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.common.AuthData
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.jose.CryptoException
import com.pelvinex.android.vdca.app.jose.CryptoProvider
import com.pelvinex.android.vdca.app.jose.JoseCrypto
import com.pelvinex.android.vdca.app.jose.KeyPairSource
import com.pelvinex.android.vdca.app.jose.LengthPrefixedBuffer
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.InvalidKeyException
import java.security.interfaces.ECPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Manages EC key pairs, key agreement, key derivation, MAC tag validation and signing.
 * Implements [CryptoProvider] and [KeyPairSource].
 */
class EcdhKeyManager : CryptoProvider, KeyPairSource {
    /**
     * Holds the 32-byte slice that encrypt copies out. It has no value until encrypt has run once,
     * and lateinit throws if it is read before then.
     */
    private lateinit var sessionKey: ByteArray
    /**
     * Tag passed to every DebugLog call in this class. It is rebuilt once in init, like the five
     * fields below.
     */
    private val logTag: String
    /**
     * Name passed to both Mac.getInstance and SecretKeySpec in verify, so the MAC and its key use
     * the same algorithm.
     */
    private val macAlgorithm: String
    /**
     * First label in the MAC input that verify builds.
     */
    private val clientLabel: String
    /**
     * Second label in the MAC input that verify builds, placed right after clientLabel.
     */
    private val serverLabel: String
    /**
     * Its UTF-8 bytes go into the derivation input in wrap, after the device id.
     */
    private val kdfSalt: String
    /**
     * Its UTF-8 bytes lead the derivation input in wrap.
     */
    private val kdfInfo: String

    /**
     * Rebuilds each text field once per instance. Each helper writes its result into slot 0 of a
     * one-element array, and that result is cast to String and interned. The rotation arguments
     * are built from platform calls made on fixed inputs.
     */
    init {
        val logTagText = arrayOfNulls<Any>(1)
        unscrambleText("", null, null, Color.blue(0) + 127, logTagText)
        logTag = (logTagText[0] as String).intern()
        val macAlgorithmText = arrayOfNulls<Any>(1)
        unscrambleText("", null, null, (ViewConfiguration.getScrollDefaultDelay() shr 16) + 127, macAlgorithmText)
        macAlgorithm = (macAlgorithmText[0] as String).intern()
        val clientLabelText = arrayOfNulls<Any>(1)
        unscrambleText("", null, null, 127 - TextUtils.getOffsetBefore("", 0), clientLabelText)
        clientLabel = (clientLabelText[0] as String).intern()
        val serverLabelText = arrayOfNulls<Any>(1)
        unscrambleText("", null, null, 127 - KeyEvent.normalizeMetaState(0), serverLabelText)
        serverLabel = (serverLabelText[0] as String).intern()
        val kdfSaltText = arrayOfNulls<Any>(1)
        unscrambleText("", null, null, 127 - (ViewConfiguration.getScrollDefaultDelay() shr 16), kdfSaltText)
        kdfSalt = (kdfSaltText[0] as String).intern()
        val kdfInfoText = arrayOfNulls<Any>(1)
        unscrambleWithKeys("", false, intArrayOf(), kdfInfoText)
        kdfInfo = (kdfInfoText[0] as String).intern()
    }

    /**
     * Makes a fresh pair each time it is called, with key size 256. verify later casts the public
     * key to ECPublicKey, so the algorithm name rebuilt here must name an EC generator.
     */
    fun createKeyPair(): KeyPair {
        return try {
            val algorithm = arrayOfNulls<Any>(1)
            unscrambleText("", null, null, TextUtils.lastIndexOf("", '0') + 128, algorithm)
            val kpg = KeyPairGenerator.getInstance((algorithm[0] as String).intern())
            kpg.initialize(256)
            kpg.generateKeyPair()
        } catch (e: NoSuchAlgorithmException) {
            DebugLog.printDebug(logTag, "NoSuchAlgorithmException::$e")
            // The sign of the minimum volume (+1, 0 or -1) shifts the rotation passed to the
            // helper by one.
            val minVolume = AudioTrack.getMinVolume()
            val message = arrayOfNulls<Any>(1)
            unscrambleText(
                "", null, null,
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127, message
            )
            throw CryptoException((message[0] as String).intern(), e)
        }
    }

    /**
     * Logs a message and then delegates, so every call returns a newly generated pair.
     */
    override fun generateKeyPair(): KeyPair {
        val message = arrayOfNulls<Any>(1)
        unscrambleText("", null, null, (ViewConfiguration.getFadingEdgeLength() shr 16) + 127, message)
        DebugLog.printInfo(logTag, (message[0] as String).intern())
        return createKeyPair()
    }

    /**
     * Also delegates to createKeyPair after logging, so it returns a new pair and not a stored
     * one.
     */
    override fun loadKeyPair(): KeyPair {
        val message = arrayOfNulls<Any>(1)
        unscrambleWithKeys("", true, intArrayOf(), message)
        DebugLog.printInfo(logTag, (message[0] as String).intern())
        return createKeyPair()
    }

    /**
     * Rebuilds a pair from encoded keys: publicKey must be X.509 SubjectPublicKeyInfo bytes and
     * privateKey PKCS#8 bytes. Each error is wrapped in CryptoException with the cause kept.
     */
    override fun toKeyPair(publicKey: ByteArray, privateKey: ByteArray): KeyPair {
        return try {
            val algorithm = arrayOfNulls<Any>(1)
            unscrambleText("", null, null, (ViewConfiguration.getLongPressTimeout() shr 16) + 127, algorithm)
            val kf = KeyFactory.getInstance((algorithm[0] as String).intern())
            // The public key is decoded first, so bad public bytes fail before the private bytes
            // are read.
            val pub = kf.generatePublic(X509EncodedKeySpec(publicKey))
            val priv = kf.generatePrivate(PKCS8EncodedKeySpec(privateKey))
            KeyPair(pub, priv)
        } catch (e: NoSuchAlgorithmException) {
            val message = arrayOfNulls<Any>(1)
            unscrambleText("", null, null, 127 - TextUtils.getOffsetBefore("", 0), message)
            throw CryptoException((message[0] as String).intern(), e)
        } catch (e: InvalidKeySpecException) {
            val message = arrayOfNulls<Any>(1)
            unscrambleWithKeys("", true, intArrayOf(), message)
            throw CryptoException((message[0] as String).intern(), e)
        }
    }

    /**
     * Computes the shared secret from the given private key and the peer's public key.
     */
    override fun deriveSecret(privateKey: PrivateKey, sharePublic: PublicKey): ByteArray {
        // Runs a one-party key agreement: init with our private key, one doPhase with the peer's
        // public key marked as the last phase, then generateSecret. The raw secret bytes are
        // returned for wrap.
        return try {
            val algorithm = arrayOfNulls<Any>(1)
            unscrambleWithKeys("", true, intArrayOf(), algorithm)
            val keyAgreement = KeyAgreement.getInstance((algorithm[0] as String).intern())
            keyAgreement.init(privateKey)
            keyAgreement.doPhase(sharePublic, true)
            keyAgreement.generateSecret()
        } catch (e: NoSuchAlgorithmException) {
            val logMessage = arrayOfNulls<Any>(1)
            unscrambleWithKeys("", false, intArrayOf(), logMessage)
            DebugLog.printDebug(logTag, (logMessage[0] as String).intern())
            val message = arrayOfNulls<Any>(1)
            unscrambleWithKeys("", false, intArrayOf(), message)
            throw CryptoException((message[0] as String).intern(), e)
        } catch (e: InvalidKeyException) {
            val logMessage = arrayOfNulls<Any>(1)
            unscrambleWithKeys("", false, intArrayOf(), logMessage)
            DebugLog.printDebug(logTag, (logMessage[0] as String).intern())
            val message = arrayOfNulls<Any>(1)
            unscrambleWithKeys("", false, intArrayOf(), message)
            throw CryptoException((message[0] as String).intern(), e)
        }
    }

    /**
     * Derives the output keying material from the shared secret and the device id.
     */
    override fun wrap(sharedSecret: ByteArray, vacDeviceId: String): ByteArray {
        // Builds the derivation input from four parts and passes it, together with the shared
        // secret, to JoseCrypto.deriveKey.
        DebugLog.printInfo(logTag, "generateMacKey")
        return try {
            val saltBytes = kdfSalt.toByteArray(StandardCharsets.UTF_8)
            val infoBytes = kdfInfo.toByteArray(StandardCharsets.UTF_8)
            val deviceBytes = vacDeviceId.toByteArray(StandardCharsets.UTF_8)
            // putInt writes big-endian, so 1280 becomes the four bytes 00 00 05 00.
            val keyLength = ByteBuffer.allocate(4).putInt(1280).array()
            // The part order is info, device id, salt, then the length bytes. Changing the order
            // or any part changes the bytes given to deriveKey and so changes the derived
            // material.
            val concatenatedData =
                LengthPrefixedBuffer(
                    4,
                    infoBytes, deviceBytes,
                    saltBytes, keyLength
                )
            val outputKeyMaterial = JoseCrypto.deriveKey(
                sharedSecret,
                concatenatedData.toByteArray()
            )
            DebugLog.printInfo(
                logTag,
                "Output Keying Material Length:: " + outputKeyMaterial.size
            )
            outputKeyMaterial
        } catch (e: Exception) {
            DebugLog.printDebug(
                logTag,
                "Failed to derive Output Key Material from Shared Secret :: $e"
            )
            throw CryptoException(
                "Failed to derive Output Key Material from Shared Secret: $e"
            )
        }
    }

    /**
     * Copies bytes 128 to 159 (32 bytes) of the material into sessionKey and returns that array.
     * The input must hold at least 160 bytes, or copyOfRange throws. Each call replaces the
     * previous session key.
     */
    override fun encrypt(outputKeyMaterial: ByteArray): ByteArray {
        sessionKey = outputKeyMaterial.copyOfRange(128, 160)
        return sessionKey
    }

    /**
     * Verifies the MAC tag returned by the server.
     */
    override fun verify(
        authData: AuthData, vacDeviceId: String, outputKeyingMaterial: ByteArray,
        deviceKeyPair: KeyPair
    ): Boolean {
        // Rebuilds the MAC input from the auth data, the device id and the device public key,
        // computes the MAC keyed with the whole output keying material, and compares its Base64
        // form with authData.macTag. Any exception is logged and gives false, so callers only get
        // true or false.
        return try {
            // Both nonces must be URL-safe Base64. A decode error ends in the catch block and
            // gives false.
            val nonceBytes = Base64.decode(authData.nonce, Base64.URL_SAFE)
            val serverNonceBytes = Base64.decode(authData.serverNonce, Base64.URL_SAFE)
            // Same four big-endian bytes (00 00 05 00) as in wrap, placed after the two nonces in
            // the inner buffer.
            val versionBytes = ByteBuffer.allocate(4).putInt(1280).array()
            val concatenatedData =
                LengthPrefixedBuffer(
                    4, nonceBytes, serverNonceBytes,
                    versionBytes
                )
            val concatenatedBytes = concatenatedData.toByteArray()
            // The cast needs an EC public key. Any other key type throws ClassCastException, which
            // the catch turns into false.
            val publicKey = deviceKeyPair.public as ECPublicKey
            val devicePublicKeyAffinePoint =
                JoseCrypto.encodeAffinePoint(
                    publicKey
                )
            // The affine coordinates are joined as text, x then y, and their UTF-8 bytes become
            // one MAC input part.
            val publicKeyCordinates =
                devicePublicKeyAffinePoint.x + devicePublicKeyAffinePoint.y.toString()
            val ext1 = clientLabel.toByteArray(StandardCharsets.UTF_8)
            val ext2 = serverLabel.toByteArray(StandardCharsets.UTF_8)
            val ext3 = vacDeviceId.toByteArray(StandardCharsets.UTF_8)
            val ext4 = publicKeyCordinates.toByteArray(StandardCharsets.UTF_8)
            // Outer order: client label, server label, device id, server nonce, coordinates text,
            // then the inner buffer. The server nonce therefore appears twice, once on its own and
            // once inside the inner buffer.
            val concatenatedDataList =
                LengthPrefixedBuffer(
                    4, ext1, ext2, ext3,
                    serverNonceBytes, ext4, concatenatedBytes
                )
            val mac = Mac.getInstance(macAlgorithm)
            // The key is the full material passed in, not the 32-byte slice that encrypt keeps.
            mac.init(SecretKeySpec(outputKeyingMaterial, macAlgorithm))
            val macTag = mac.doFinal(concatenatedDataList.toByteArray())
            // The local tag is compared in encoded form, so authData.macTag must use the same
            // Base64 form that DeviceInfo.encodeBase64 produces.
            val encodedMacTag = DeviceInfo.encodeBase64(macTag)
            val serverMatch = authData.macTag
            // Validate the data with the server tag
            serverMatch != null && MessageDigest.isEqual(
                encodedMacTag.toByteArray(StandardCharsets.UTF_8),
                serverMatch.toByteArray(StandardCharsets.UTF_8)
            )
        } catch (e: Exception) {
            // The rebuilt log message is the only trace of the failure, because the exception
            // itself is not logged.
            val message = arrayOfNulls<Any>(1)
            unscrambleWithKeys("", false, intArrayOf(), message)
            DebugLog.printDebug(logTag, (message[0] as String).intern())
            false
        }
    }

    /**
     * Delegates entirely to JoseCrypto, and any CryptoException from it reaches the caller.
     */
    @Throws(CryptoException::class)
    override fun isValid(jwsResponse: String): Boolean {
        return JoseCrypto.isSignatureValid(jwsResponse)
    }

    /**
     * Builds the signed JWS through JoseCrypto from the pair, the device id and the key id.
     */
    override fun sign(keyPair: KeyPair, vacDeviceId: String, keyId: String): String {
        return JoseCrypto.getECDSASignedJWS(keyPair, vacDeviceId, keyId)
    }

    companion object {
        /**
         * Byte steps read by decodeName from index 4 onward, one for each byte after the first.
         */
        private val nameTable: ByteArray? = byteArrayOf()
        /**
         * When set, unscrambleText reads its input from the scrambled string's bytes and returns
         * before the other two input branches.
         */
        private val useByteInput: Boolean = true
        /**
         * Checked only when useByteInput is false. It selects the keyName characters as input.
         */
        private val useCharInput: Boolean = true
        /**
         * Passed to the reflected offset method in unscrambleText. The int it returns is
         * subtracted from every decoded character.
         */
        private val tableKey: Int = 904479250
        /**
         * Substitution table for unscrambleText. It is first remapped one character at a time
         * through a reflected method.
         */
        private val primaryTable: CharArray? = charArrayOf()
        /**
         * Substitution table for unscrambleWithKeys, remapped in the same way. A contiguous slice
         * of the remapped table gives the starting characters.
         */
        private val secondaryTable: CharArray? = charArrayOf()

        /**
         * Decodes an obfuscated string through a substitution table read in reverse order;
         * the result is stored in output[0].
         */
        private fun unscrambleText(scrambled: String?, secondaryKey: IntArray?, keyName: String?, initialRotation: Int, output: Array<Any?>) {
            // Both conversions give null for null input. Only the branch that is taken needs its
            // input to be non-null, and a null there fails at the !! below.
            val keyChars = keyName?.toCharArray()
            val scrambledBytes = scrambled?.toByteArray(Charsets.ISO_8859_1)

            val decodeState = DecodeState6()

            // Maps a copy of the table, leaving primaryTable itself unchanged. The reflected
            // method is looked up once, stored under its cache key, and reused by later calls.
            var table: CharArray? = primaryTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    val tableChar = table[index]
                    mapped[index] = try {
                        var method: Any? = ReflectionCache.cache.get(759987564)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                TextUtils.indexOf("", "") + 36,
                                1570 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                (android.os.Process.myPid() shr 22).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0x2d.toByte(), methodName)
                            method = cls.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, tableChar.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps errors from the invoked method, so the cause is
                        // rethrown to show the real error. The error itself is used only when
                        // there is no cause.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }

            // The offset is computed once per call from tableKey and applies to every output
            // character.
            val offset = try {
                var method: Any? = ReflectionCache.cache.get(-395127224)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    method = (ReflectionCache.loadClass(
                        34 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                        1784 - elapsedRealtimeNanos.compareTo(0L),
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, tableKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Output position cur reads the input from the end, at index length-1-cur. With length
            // 3, positions 0, 1, 2 read bytes 2, 1, 0. Each byte plus initialRotation indexes the
            // table, and the offset is subtracted from the character found there.
            if (useByteInput) {
                // Input is scrambledBytes
                decodeState.length = scrambledBytes!!.size
                val buffer = CharArray(decodeState.length)
                // cur is not incremented in this loop. The loop relies on the reflected call,
                // which gets decodeState, to move cur forward so that the loop can end.
                decodeState.cur = 0

                while (decodeState.cur < decodeState.length) {
                    buffer[decodeState.cur] =
                        (table!![scrambledBytes[decodeState.length - 1 - decodeState.cur] + initialRotation].code - offset).toChar()
                    try {
                        var method: Any? = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                TextUtils.getTrimmedLength("") + 35,
                                KeyEvent.keyCodeFromString("") + 1852,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                output[0] = String(buffer)
                return
            }

            // Same reversed walk over the keyName characters, except that initialRotation is
            // subtracted from each character code before the table lookup.
            if (useCharInput) {
                // Input is keyChars
                decodeState.length = keyChars!!.size
                val buffer = CharArray(decodeState.length)
                decodeState.cur = 0

                while (decodeState.cur < decodeState.length) {
                    buffer[decodeState.cur] =
                        (table!![keyChars[decodeState.length - 1 - decodeState.cur].code - initialRotation].code - offset).toChar()
                    try {
                        var method: Any? = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - Gravity.getAbsoluteGravity(0, 0),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 1852,
                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                output[0] = String(buffer)
                return
            }

            // Otherwise the input is secondaryKey
            decodeState.length = secondaryKey!!.size
            val buffer = CharArray(decodeState.length)
            decodeState.cur = 0

            while (decodeState.cur < decodeState.length) {
                buffer[decodeState.cur] =
                    (table!![secondaryKey[decodeState.length - 1 - decodeState.cur] - initialRotation].code - offset).toChar()
                decodeState.cur = decodeState.cur + 1
            }

            output[0] = String(buffer)
        }

        /**
         * Decodes an obfuscated string from a slice of the substitution table, then applies
         * the optional rotation, reversal and shift given by keyTriplet; the result is stored in output[0].
         */
        private fun unscrambleWithKeys(scrambled: String?, useSecondKey: Boolean, keyTriplet: IntArray, output: Array<Any?>) {
            // Needs keyTriplet to hold at least four values: start index in the table, output
            // length, shift amount and rotation count. The slice from start to start plus length
            // must fit inside the remapped table, or the array copy throws.
            val scrambledBytes = scrambled?.toByteArray(Charsets.ISO_8859_1)
            val decodeState = DecodeState2()

            val seed = keyTriplet[0]
            val length = keyTriplet[1]
            val textKey = keyTriplet[2]
            val rotation = keyTriplet[3]

            // Remaps a copy of secondaryTable through a reflected one-int method, looked up once
            // and then cached.
            var textKeyMap: CharArray? = secondaryTable
            if (textKeyMap != null) {
                val mapped = CharArray(textKeyMap.size)
                for (index in textKeyMap.indices) {
                    val tableChar = textKeyMap[index]
                    mapped[index] = try {
                        var method: Any? = ReflectionCache.cache.get(423229220)
                        if (method == null) {
                            val complexValue = TypedValue.complexToFloat(0)
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 35,
                                575 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 6.toByte(), methodName)
                            method = cls.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(423229220, method)
                        }
                        (method as Method).invoke(null, tableChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                textKeyMap = mapped
            }

            var resultBuffer = CharArray(length)
            System.arraycopy(textKeyMap, seed, resultBuffer, 0, length)

            // Runs only when a scrambled string is given. It must have at least length bytes.
            if (scrambledBytes != null) {
                // Each character is combined with the previously decoded one
                val preprocessBuffer = CharArray(length)
                decodeState.cur = 0
                var previous = '\u0000'

                while (decodeState.cur < length) {
                    val index = decodeState.cur
                    val rawChar = resultBuffer[decodeState.cur]

                    // A byte equal to 1 selects one reflected two-int method, and any other value
                    // selects the other. Both get the table character and the previously decoded
                    // character.
                    if (scrambledBytes[decodeState.cur].toInt() == 1) {
                        preprocessBuffer[index] = try {
                            var method: Any? = ReflectionCache.cache.get(-1905454141)
                            if (method == null) {
                                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                val cls = ReflectionCache.loadClass(
                                    packedPosition.compareTo(0L) + 43,
                                    463 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                    KeyEvent.normalizeMetaState(0).toChar()
                                ) as Class<*>
                                val methodName = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0.toByte(), methodName)
                                method = cls.getMethod(
                                    methodName[0] as String,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, rawChar.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        preprocessBuffer[index] = try {
                            var method: Any? = ReflectionCache.cache.get(-1406121603)
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val cls = ReflectionCache.loadClass(
                                    36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                    138 - KeyEvent.keyCodeFromString(""),
                                    ExpandableListView.getPackedPositionType(0L).toChar()
                                ) as Class<*>
                                val methodName = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 1.toByte(), methodName)
                                method = cls.getMethod(
                                    methodName[0] as String,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, rawChar.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }

                    // The character just decoded becomes the input for the next position. The
                    // reflected call then moves decodeState.cur forward, as in unscrambleText.
                    previous = preprocessBuffer[decodeState.cur]
                    try {
                        var method: Any? = ReflectionCache.cache.get(1119696765)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - TextUtils.getOffsetAfter("", 0),
                                TextUtils.indexOf("", '0', 0, 0) + 506,
                                (63367 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeName(0, 0, nameTable!!.size.toByte(), methodName)
                            method = cls.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                resultBuffer = preprocessBuffer
            }

            // Apply rotation
            if (rotation > 0) {
                val rotated = CharArray(length)
                System.arraycopy(resultBuffer, 0, rotated, 0, length)

                val split = length - rotation
                System.arraycopy(rotated, 0, resultBuffer, split, rotation)
                System.arraycopy(rotated, rotation, resultBuffer, 0, split)
            }

            // Optional reversal
            if (useSecondKey) {
                val reversed = CharArray(length)

                for (i in 0 until length) {
                    reversed[i] = resultBuffer[length - i - 1]
                }
                resultBuffer = reversed
            }

            // Apply the character shift if needed
            if (textKey > 0) {
                for (i in 0 until length) {
                    resultBuffer[i] = (resultBuffer[i].code - keyTriplet[2]).toChar()
                }
            }

            output[0] = String(resultBuffer)
        }

        /**
         * Builds a reflected method name from [nameTable]; the result is stored in output[0].
         */
        private fun decodeName(start: Int, lengthKey: Short, base: Byte, output: Array<Any?>) {
            // Builds a name as a running sum. The first byte is 116 minus base, and each later
            // byte adds the next nameTable entry, read from index 4 minus twice start. The length
            // is 1 minus twice lengthKey. Every call here passes start 0 and lengthKey 0, which
            // gives length 1, so the loop stores one byte and returns without reading the table.
            var index = 4 - start * 2
            val table = nameTable
            var value = 116 - base
            val size = 1 - lengthKey * 2
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            if (table == null) {
                index++
                value = last + value
            }
            while (true) {
                bytes[position] = value.toByte()
                // After the last byte is stored, each byte is read as an unsigned value from 0 to
                // 255 and becomes one character.
                if (position == last) {
                    // Each byte becomes one character with a zero high byte
                    output[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                val step = table!![index]
                index++
                value += step
            }
        }
    }
}
