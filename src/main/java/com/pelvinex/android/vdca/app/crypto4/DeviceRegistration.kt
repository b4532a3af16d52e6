/*
 * Builds the enrollment and authentication requests for a device, verifies the server's signed
 * header, and turns a successful authentication into a registered crypto client. One
 * CryptoInternalState instance carries identifiers and encoded key material between calls, so
 * order matters. buildRegistrationRequest fills the long-term keys, handleEnrollResponse or
 * storeRegisteredDevice adds the device identifiers, buildAuthRequest signs a claim set and saves
 * an ephemeral key pair, and handleAuthResponse uses all of these to agree a secret, check the
 * returned tag and register the session. The companion helpers rebuild constant strings at run
 * time from tables and reflectively resolved methods.
 */
package com.pelvinex.android.vdca.app.crypto4

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.ECDSAVerifier
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.jwk.KeyUse
import com.nimbusds.jose.util.Base64URL
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto2.DerivedSessionKey
import com.pelvinex.android.vdca.app.crypto2.DeviceMode
import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.crypto3.CryptoClaimSet
import com.pelvinex.android.vdca.app.crypto3.DerivationKeyMethod
import com.pelvinex.android.vdca.app.crypto3.DeviceAuthenticationDetails
import com.pelvinex.android.vdca.app.crypto3.DeviceAuthenticationRequest
import com.pelvinex.android.vdca.app.crypto3.DeviceEnrollRequest
import com.pelvinex.android.vdca.app.crypto3.DeviceEnrollResponse
import com.pelvinex.android.vdca.app.crypto3.Jwk
import com.pelvinex.android.vdca.app.crypto3.KeyAgreementHeader
import com.pelvinex.android.vdca.app.crypto3.KeyDescriptor
import com.pelvinex.android.vdca.app.crypto3.KeyEstablishmentParameters
import com.pelvinex.android.vdca.app.crypto3.KeyFunction
import com.pelvinex.android.vdca.app.crypto3.ProviderType
import com.pelvinex.android.vdca.app.crypto3.SoftwareStatementClaimset
import com.pelvinex.android.vdca.app.crypto3.SubjectKey
import com.pelvinex.android.vdca.app.crypto3.TenancyContext
import com.pelvinex.android.vdca.app.crypto3.Ueba
import com.pelvinex.android.vdca.app.crypto6.StringDecoder
import com.pelvinex.android.vdca.app.jose2.JoseCrypto
import com.pelvinex.android.vdca.app.keys2.CryptoClient
import com.pelvinex.android.vdca.app.keys2.CryptoException2
import com.pelvinex.android.vdca.app.keys2.CryptoProvider
import com.pelvinex.android.vdca.app.keys2.CryptoRequest
import com.pelvinex.android.vdca.app.keys2.EnrollmentEvent
import com.pelvinex.android.vdca.app.keys2.SettingsStore
import com.pelvinex.android.vdca.app.identity.DeviceIdentity
import com.pelvinex.android.vdca.app.identity.IdentityStore
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.KeyPair
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.text.ParseException
import java.util.UUID

/**
 * Each instance parses its two configured keys once at construction and keeps mutable per-device
 * state, so one instance follows one device through its enrollment and authentication steps.
 */
class DeviceRegistration(private val config: EnvironmentConfiguration) {

    /**
     * Holds the values passed between the request builders and the response handlers. The
     * long-term key strings come from buildRegistrationRequest or storeRegisteredDevice, the
     * ephemeral strings only from buildAuthRequest, and the identifiers from handleEnrollResponse
     * or storeRegisteredDevice.
     */
    internal data class CryptoInternalState(
        var deviceIdentifier: String? = null,
        var deviceKeyIdentifier: String? = null,
        var base64EncodedPublicKey: String? = null,
        var base64EncodedPrivateKey: String? = null,
        var base64EncodedEphemeralPublicKey: String? = null,
        var base64EncodedEphemeralPrivateKey: String? = null,
        var keyManager: SettingsStore? = null,
        var clientId: String? = null
    )

    /**
     * Replaced field by field, never as a whole, so every method sees the values written by
     * earlier calls on this instance.
     */
    private var state = CryptoInternalState()
    /**
     * Parsed from config.keyAgreementJson; a null or empty JSON leaves this null, and every later
     * `!!` on it then throws a NullPointerException.
     */
    private val deviceKey: Jwk? =
        Gson().fromJson(config.keyAgreementJson, Jwk::class.java)
    /**
     * Parsed from config.sbox; buildDeviceSigningKey and buildDeviceHeader read it, so the same
     * null rule applies.
     */
    private val serverKey: Jwk? = Gson().fromJson(config.sbox, Jwk::class.java)

    /**
     * Rebuilds a P-256 public key marked for encryption from the x and y coordinates and kid of
     * the key parsed from keyAgreementJson; handleAuthResponse agrees its shared secret with this
     * key.
     */
    private fun toServerPublicKey(): PublicKey =
        try {
            ECKey.Builder(Curve.P_256, Base64URL(deviceKey!!.x), Base64URL(deviceKey!!.y))
                .keyID(deviceKey!!.kid)
                .keyUse(KeyUse.ENCRYPTION)
                .build()
                .toPublicKey()
        } catch (e: JOSEException) {
            // A JOSEException from building the key is rethrown as a plain Exception with a
            // decoded message, keeping the original as the cause.
            throw Exception(
                decryptText("", null, null, TextUtils.lastIndexOf("", '0', 0) + 128).intern(),
                e
            )
        }

    /**
     * Builds a P-256 signing key from the sbox key's coordinates and kid; verifySignedHeader
     * checks the server's JWS with it.
     */
    private fun buildDeviceSigningKey(): ECKey =
        ECKey.Builder(Curve.P_256, Base64URL(serverKey!!.x), Base64URL(serverKey!!.y))
            .keyID(serverKey!!.kid)
            .keyUse(KeyUse.SIGNATURE)
            .build()

    /**
     * Produces a random identifier used only as input to hashDeviceId.
     */
    private fun generateRequestId(): String {
        val uuid = UUID.randomUUID().toString()
        val separator = decryptBlocks(
            intArrayOf(1780035725, -1090534296),
            AudioTrack.getMaxVolume().compareTo(0.0f)
        ).intern()
        // Every occurrence of the decoded separator is removed from the UUID text, so the result
        // contains only the remaining characters of the random UUID.
        return uuid.replace(separator, "")
    }

    /**
     * Creates the enrollment request for a new device, with ip sent as manufacturerModel and
     * securityCookie as clientId. It must run before handleEnrollResponse, because it is what
     * writes the long-term key strings that handleEnrollResponse persists.
     */
    fun buildRegistrationRequest(
        ip: String,
        securityCookie: String?
    ): DeviceEnrollRequest {
        // The provider must return a key pair here; a null result fails at once with a
        // NullPointerException.
        val keyPair = CryptoProvider.provider.loadKeyPair()!!
        val publicKeyBytes = keyPair.public.encoded
        // Both encodings are saved so that buildAuthRequest can later rebuild this same pair to
        // sign with, and so the pair can be persisted by the response handlers.
        state.base64EncodedPublicKey = StringDecoder.decodeLatin(publicKeyBytes)
        state.base64EncodedPrivateKey = StringDecoder.decodeLatin(keyPair.private.encoded)

        // The request id feeds the alias hash below; it is not sent in the request itself.
        val requestId = generateRequestId()
        val appId = config.getExternalAppIdOrNull()
        val campaignId = config.productCode
        // The alias changes on every call, because hashDeviceId mixes in the current time as well
        // as the random request id.
        val deviceId = hashDeviceId(requestId)

        // The subject key list holds exactly one entry, the public half of the loaded pair as
        // affine coordinates.
        val publicKey = listOf(buildPublicKeyInfo(keyPair))
        // The order is fixed: the descriptor built from the key-agreement key comes first, then
        // the one built from the signing key.
        val discriminator = listOf(
            buildServerHeader(),
            buildDeviceHeader()
        )
        // subjectEntity is the only field taken from a decoded constant; every other field comes
        // from the configuration, the arguments or the values computed above.
        return DeviceEnrollRequest(
            appId = appId,
            productCode = campaignId,
            subjectAlias = deviceId,
            subjectEntity = decryptBlocks(intArrayOf(), ImageFormat.getBitsPerPixel(0) + 13).intern(),
            manufacturerModel = ip,
            subjectKeys = publicKey,
            serviceProviderKeys = discriminator,
            clientId = securityCookie
        )
    }

    /**
     * Builds a signed authentication request. It requires deviceIdentifier, deviceKeyIdentifier
     * and both long-term key strings in state, and it overwrites the ephemeral key strings that
     * handleAuthResponse reads afterwards. isShouldAddVts selects the visaTrustedServices value,
     * and timeStamp, in milliseconds, sets the token's time window.
     */
    fun buildAuthRequest(
        isShouldAddVts: Boolean,
        timeStamp: Long
    ): DeviceAuthenticationRequest =
        try {
            // A missing identifier throws a plain Exception, which is not the CryptoException2
            // caught below, so it reaches the caller unwrapped.
            val timerTokenDeviceIdentifier =
                state.deviceIdentifier ?: throw Exception(
                    decryptText("", null, null, ExpandableListView.getPackedPositionType(0L) + 127).intern()
                )
            val deviceKeyIdentifier =
                state.deviceKeyIdentifier ?: throw Exception(
                    decryptText("", null, null, 127 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern()
                )
            // May be null; it is passed into the tenancy context as is.
            val appInstanceId =
                state.clientId
            // The JWS header carries the device key identifier, so the server knows which
            // registered key to check the signature with.
            val jwsHeader = JoseCrypto.createJwsHeader(deviceKeyIdentifier)
            // This pair is used only for key agreement: its public half travels in the claim set
            // and its private half is kept for handleAuthResponse.
            val keyPair =
                CryptoProvider.provider.keyPair!!
            // Saved before anything can fail, so a later exception still leaves the new ephemeral
            // pair in state in place of any earlier one.
            state.base64EncodedEphemeralPublicKey = StringDecoder.decodeLatin(keyPair.public.encoded)
            state.base64EncodedEphemeralPrivateKey = StringDecoder.decodeLatin(keyPair.private.encoded)
            // The x and y coordinates of the ephemeral public key become the JWK published to the
            // server.
            val publicKeyFirstBytes = JoseCrypto.toAffinePoint(keyPair.public as ECPublicKey)
            // kty and crv are decoded constants; x and y come from the ephemeral key just
            // generated.
            val publicKey = Jwk(
                kty = decryptBlocks(
                    intArrayOf(1129699440, 1114336354),
                    3 - AudioTrack.getMaxVolume().compareTo(0.0f)
                ).intern(),
                crv = decryptBlocks(intArrayOf(), 4 - TextUtils.indexOf("", '0', 0)).intern(),
                x = publicKeyFirstBytes.getX,
                y = publicKeyFirstBytes.getY
            )
            val devicePublicKey =
                KeyAgreementHeader(
                    agreementKeyKnd = decryptBlocks(
                        intArrayOf(),
                        ViewConfiguration.getScrollFriction().compareTo(0.0f) + 8
                    ).intern(),
                    jwk = publicKey
                )
            // The server side of the agreement is named only by the kid of the key-agreement key,
            // with no coordinates.
            val serverPublicKeyJwk = Jwk(kid = deviceKey!!.kid)
            val serverPublicKey =
                KeyAgreementHeader(
                    agreementKeyKnd = decryptBlocks(intArrayOf(), 6 - KeyEvent.normalizeMetaState(0)).intern(),
                    keyIdKnd = decryptBlocks(intArrayOf(), 5 - Color.alpha(0)).intern(),
                    jwk = serverPublicKeyJwk
                )
            // The device header and the server header each end up as a single-element list inside
            // the key establishment parameters.
            val authHeaders = buildAuthHeader(devicePublicKey, serverPublicKey)
            // Each of the four KeyFunction entries pairs two decoded strings with the value 256;
            // together, in the list order below, they form the parts of the derivation method.
            val keyFunctionEncryptionFunction =
                KeyFunction(
                    decryptText(
                        "", null, null,
                        127 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0)
                    ).intern(),
                    decryptBlocks(
                        intArrayOf(-910394211, 1121956787),
                        1 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                    ).intern(),
                    256
                )
            val keyInputParamCounter =
                KeyFunction(
                    decryptText(
                        "", null, null,
                        128 - ViewConfiguration.getScrollFriction().compareTo(0.0f)
                    ).intern(),
                    decryptBlocks(
                        intArrayOf(-1865054788, 1302401216),
                        SystemClock.elapsedRealtime().compareTo(0L)
                    ).intern(),
                    256
                )
            val keyManagementSecretKeyFunction =
                KeyFunction(
                    decryptBlocks(intArrayOf(), 22 - SystemClock.elapsedRealtime().compareTo(0L)).intern(),
                    decryptText("", null, null, 127 - (ViewConfiguration.getEdgeSlop() shr 16)).intern(),
                    256
                )
            val keyInputParamArtifact =
                KeyFunction(
                    decryptBlocks(intArrayOf(), ExpandableListView.getPackedPositionType(0L) + 24).intern(),
                    decryptText("", null, null, 127 - View.MeasureSpec.getSize(0)).intern(),
                    256
                )
            // A fresh 16-byte nonce per request, encoded with StringDecoder.decodeBytes and sent
            // in the derivation method.
            val random = SecureRandom()
            val bytes = ByteArray(16)
            random.nextBytes(bytes)
            val base64EncodedRandom = StringDecoder.decodeBytes(bytes)
            // The list order is part of the payload, so reordering these entries changes the
            // signed JSON.
            val keyFunction = ArrayList<KeyFunction>(
                listOf(
                    keyFunctionEncryptionFunction,
                    keyInputParamCounter,
                    keyManagementSecretKeyFunction,
                    keyInputParamArtifact
                )
            )
            // Describes how both sides derive keys: decoded algorithm and profile names, the
            // random nonce, the four functions, and a decoded representation style.
            val derivedKeyMaterial =
                DerivationKeyMethod(
                    alg = decryptText(
                        "", null, null,
                        127 - (ViewConfiguration.getEdgeSlop() shr 16)
                    ).intern(),
                    opProfile = decryptText(
                        "", null, null,
                        (Process.myPid() shr 22) + 127
                    ).intern(),
                    nonce = base64EncodedRandom,
                    derivationKeyMethodPartsList = keyFunction,
                    representationStyle = decryptBlocks(
                        intArrayOf(-1683224845, -1586245743, 329802237, 1725140263),
                        TypedValue.complexToFloat(0).compareTo(0.0f) + 5
                    ).intern()
                )
            val appId = config.getExternalAppIdOrNull()
            val campaignId = config.productCode
            val tenancyContext =
                TenancyContext(
                    appId = appId,
                    clientId = appInstanceId,
                    productCode = campaignId
                )
            val softwareVersion = config.softwareVersion
            val softwareId = config.softwareId
            // Behavioural data is attached only when the configured DFP session is not the
            // default; it is then a single entry carrying config.dfpSessionId, otherwise the field
            // is null.
            val ueba =
                if (!config.isDfpSessionDefault()) {
                    listOf(
                        Ueba(
                            ProviderType.THREAT_METRIX,
                            config.dfpSessionId
                        )
                    )
                } else {
                    null
                }
            val softwareStmtClaimSet =
                SoftwareStatementClaimset(
                    softwareId = softwareId,
                    softwareVersion = softwareVersion,
                    tenancyContext = tenancyContext,
                    ueba = ueba
                )
            // The audience array holds one decoded value.
            val deviceAuthenticationDetails = arrayOf(
                decryptBlocks(intArrayOf(), 20 - PointF.length(0.0f, 0.0f).compareTo(0.0f)).intern()
            )
            // Times are in whole seconds: for timeStamp 125400 ms, nbf and iat are 125 and exp is
            // 184, which gives a 59-second window. jti keeps the full millisecond value as text,
            // here "125400".
            val cryptoClaimSet =
                CryptoClaimSet(
                    issKnd = decryptBlocks(intArrayOf(), 15 - View.getDefaultSize(0, 0)).intern(),
                    aud = deviceAuthenticationDetails,
                    nbf = timeStamp / 1000,
                    exp = timeStamp / 1000 + 59,
                    iat = timeStamp / 1000,
                    jti =
                    timeStamp.toString(),
                    iss = timerTokenDeviceIdentifier,
                    keyEstablishmentParameters = authHeaders,
                    derivationKeyMethod = derivedKeyMaterial,
                    softwareStatementClaimset = softwareStmtClaimSet
                )
            // The claim set is serialized once, and this exact JSON text is what gets signed.
            val jsonPayload = JsonHelper.toJson(cryptoClaimSet)
            // The signature uses the long-term key stored at registration, not the ephemeral pair
            // generated above.
            val publicKeyBase =
                state.base64EncodedPublicKey ?: throw Exception(
                    decryptBlocks(intArrayOf(), 25 - KeyEvent.getDeadChar(0, 0)).intern()
                )
            val privateKeyBase =
                state.base64EncodedPrivateKey ?: throw Exception(
                    decryptText("", null, null, (ViewConfiguration.getKeyRepeatDelay() shr 16) + 127).intern()
                )
            // Both strings are turned back into bytes and rebuilt into a KeyPair by the provider,
            // so they must still be the encodings written by buildRegistrationRequest or
            // storeRegisteredDevice.
            val publicKBytes = StringDecoder.toBytes(publicKeyBase)
            val privateKBytes = StringDecoder.toBytes(privateKeyBase)
            val keyPairFromEncoded =
                CryptoProvider.provider.deriveKeyPair(publicKBytes, privateKBytes)
            HttpLogger.log("jwsHeader: $jwsHeader")
            // The provider signs the JSON payload under the header that names deviceKeyIdentifier;
            // the result becomes the request's value.
            val signedPayload =
                CryptoProvider
                    .provider
                    .sign(keyPairFromEncoded, jwsHeader, jsonPayload)
            // The flag chooses between two decoded constants for the trusted-services field.
            val vts =
                if (isShouldAddVts) {
                    decryptText("", null, null, 126 - KeyEvent.getModifierMetaStateMask().toByte()).intern()
                } else {
                    decryptText("", null, null, (ViewConfiguration.getEdgeSlop() shr 16) + 127).intern()
                }

            // contentType is a decoded constant; the payload itself is the signed string.
            DeviceAuthenticationRequest(
                visaTrustedServices = vts,
                value = signedPayload,
                contentType = decryptText("", null, null, 126 - TextUtils.indexOf("", '0', 0, 0)).intern()
            )
        } catch (e: CryptoException2) {
            HttpLogger.log("Failed to create Device Authentication Request: $e")
            // Only CryptoException2 is turned into an IllegalArgumentException, with the cause
            // kept; the plain Exceptions thrown above pass through as they are.
            throw IllegalArgumentException(
                decryptBlocks(intArrayOf(), ExpandableListView.getPackedPositionGroup(0L) + 46).intern(),
                e
            )
        }

    /**
     * Describes the key-agreement key to the server by its kid and use only, with two decoded
     * strings for the descriptor's other fields.
     */
    private fun buildServerHeader(): KeyDescriptor {
        val serverDeviceKey = deviceKey!!.kid
        val serverDeviceKeyAlgorithm = deviceKey!!.use
        val publicKey = Jwk(serverDeviceKeyAlgorithm, serverDeviceKey)
        return KeyDescriptor(
            decryptText("", null, null, 127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern(),
            decryptBlocks(intArrayOf(), View.MeasureSpec.getSize(0) + 5).intern(),
            publicKey
        )
    }

    /**
     * Same shape as buildServerHeader, but built from the sbox key's kid and use.
     */
    private fun buildDeviceHeader(): KeyDescriptor {
        val deviceKeyId = serverKey!!.kid
        val deviceKeyAlgorithm = serverKey!!.use
        val publicKey = Jwk(deviceKeyAlgorithm, deviceKeyId)
        return KeyDescriptor(
            decryptText("", null, null, Color.argb(0, 0, 0, 0) + 127).intern(),
            decryptBlocks(intArrayOf(), 5 - KeyEvent.keyCodeFromString("")).intern(),
            publicKey
        )
    }

    /**
     * Returns true only when the first header's token part is a JWS whose algorithm is ES256 and
     * whose signature checks out against the sbox key; any other algorithm gives false without
     * verifying. JOSE and parse errors are rethrown as plain Exceptions that keep the original as
     * their cause.
     */
    @Throws(CryptoException2::class)
    fun verifySignedHeader(headersString: String): Boolean =
        try {
            HttpLogger.log("isSignedWithVisa : Server Authorization Header :: $headersString")
            // The decoded separator is compiled as a regular expression, so any regex
            // metacharacters in it act as pattern syntax.
            val headerSeparator = decryptText(
                "", null, null,
                127 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)
            ).intern()
            // Trailing empty pieces are dropped, so input made only of separators yields no
            // headers and takes the throw below.
            val headers =
                headersString
                    .split(Regex(headerSeparator))
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // A non-empty input with no separator still gives one header, namely the whole string.
            if (headers.isEmpty()) {
                throw Exception(
                    decryptText(
                        "", null, null,
                        127 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
                    ).intern()
                )
            }

            // Only the first header is examined; the JWS is expected as its second token, and a
            // header without one raises an index exception, which these catch clauses do not wrap.
            val tokenSeparator = decryptText("", null, null, TextUtils.indexOf("", "", 0) + 127).intern()
            val tokenParts =
                headers[0]
                    .split(Regex(tokenSeparator))
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            // Check Signature
            val jwsObject =
                JWSObject.parse(tokenParts[1])
            // Stays false unless the ES256 branch runs and verification succeeds.
            var isSignedWithVisa = false
            if (jwsObject.header.algorithm == JWSAlgorithm.ES256) {
                val payload = jwsObject.verify(ECDSAVerifier(buildDeviceSigningKey()))
                isSignedWithVisa = payload
                HttpLogger.log("isSignedWithVisa : Status :: $payload")
            }

            isSignedWithVisa
        } catch (e: JOSEException) {
            throw Exception(decryptBlocks(intArrayOf(), 48 - TextUtils.indexOf("", "", 0, 0)).intern(), e)
        } catch (e: ParseException) {
            throw Exception(decryptBlocks(intArrayOf(), 47 - Process.getGidForName("")).intern(), e)
        }

    /**
     * Restores an already registered device into state and persists it again. The ephemeral key
     * strings are left untouched, so buildAuthRequest must still run before handleAuthResponse.
     */
    fun storeRegisteredDevice(
        deviceIdentifier: String,
        deviceKeyIdentifier: String,
        base64EncodedPublicKey: String,
        base64EncodedPrivateKey: String,
        clientId: String?
    ) {
        HttpLogger.log(
            "deviceAlreadyRegistered publicKey: $base64EncodedPublicKey"
        )
        // clientId is overwritten even when it is null, unlike handleEnrollResponse, which keeps
        // the old value for null or empty input.
        state.deviceIdentifier = deviceIdentifier
        state.deviceKeyIdentifier = deviceKeyIdentifier
        state.base64EncodedPublicKey = base64EncodedPublicKey
        state.base64EncodedPrivateKey = base64EncodedPrivateKey
        state.clientId = clientId

        // Persists the identity together with both key strings as one CryptoRequest.
        IdentityStore.store(
            CryptoRequest(
                DeviceIdentity(deviceIdentifier, deviceKeyIdentifier, clientId),
                base64EncodedPublicKey,
                base64EncodedPrivateKey
            )
        )
    }

    /**
     * Takes the server's enrollment reply and records the device identifier, the server-assigned
     * key id and any new clientId, then persists them with the key strings saved by
     * buildRegistrationRequest.
     */
    fun handleEnrollResponse(response: DeviceEnrollResponse) {
        val deviceIdentifier = response.getSubjectId()!!
        // A null or empty clientId keeps whatever clientId state already holds; only a non-empty
        // value replaces it.
        if (response.getClientId()?.isEmpty() ?: true) {
            // do nothing
        } else {
            state.clientId = response.getClientId()
        }

        // A reply with no subject keys is rejected before any identifiers are written to state.
        if (response.getSubjectKeys().isNullOrEmpty()) {
            throw Exception(
                decryptText("", null, null, 127 - (ViewConfiguration.getEdgeSlop() shr 16)).intern()
            )
        } else {
            // Only the first subject key is read; its kid becomes the device key identifier that
            // later signs authentication requests.
            val subjectKey =
                response.getSubjectKeys()!![0].jwk
            val deviceKeyIdentifier = subjectKey.kid ?: throw Exception(
                decryptText("", null, null, 127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern()
            )
            // Written before the persistence check below, so state is updated even when nothing
            // gets stored.
            state.deviceIdentifier = deviceIdentifier
            state.deviceKeyIdentifier = deviceKeyIdentifier
            HttpLogger.log(
                "handleEnrollDeviceResponse $deviceIdentifier $deviceKeyIdentifier"
            )
            val base64EncodedPublicKey = state.base64EncodedPublicKey
            val base64EncodedPrivateKey = state.base64EncodedPrivateKey
            val clientId =
                state.clientId

            // Persisting happens only if both key strings are present; otherwise the identifiers
            // live in memory alone for this instance.
            if (base64EncodedPublicKey != null &&
                base64EncodedPrivateKey != null
            ) {
                val storedDevice =
                    DeviceIdentity(
                        deviceIdentifier,
                        deviceKeyIdentifier,
                        clientId
                    )
                IdentityStore.store(
                    CryptoRequest(
                        storedDevice,
                        base64EncodedPublicKey,
                        base64EncodedPrivateKey
                    )
                )
            }
        }
    }

    /**
     * Completes authentication. Every state value except clientId must be present, including the
     * ephemeral pair from buildAuthRequest, and the server header must verify. The shared secret
     * then yields a session key whose confirmation key checks the returned tag, and only then is
     * the event recorded and the device persisted.
     */
    fun handleAuthResponse(
        signedServerKeyIdentifier: String?,
        details: DeviceAuthenticationDetails
    ) {
        // Each missing state value throws a plain Exception with its own decoded message, so the
        // first gap found stops processing.
        val deviceIdentifier = state.deviceIdentifier ?: throw Exception(
            decryptText("", null, null, 127 - (Process.myPid() shr 22)).intern()
        )
        val deviceKeyIdentifier = state.deviceKeyIdentifier ?: throw Exception(
            decryptText("", null, null, 127 - (Process.getThreadPriority(0) + 20 shr 6)).intern()
        )
        val base64EncodedPublicKey = state.base64EncodedPublicKey ?: throw Exception(
            decryptBlocks(intArrayOf(), 24 - TextUtils.indexOf("", '0', 0, 0)).intern()
        )
        val base64EncodedPrivateKey = state.base64EncodedPrivateKey ?: throw Exception(
            decryptText("", null, null, SystemClock.uptimeMillis().compareTo(0L) + 126).intern()
        )
        val clientId = state.clientId
        // A null header is rejected before verifySignedHeader is called.
        if (signedServerKeyIdentifier == null) {
            throw Exception(
                decryptBlocks(intArrayOf(), 39 - (ViewConfiguration.getEdgeSlop() shr 16)).intern()
            )
        }

        // Exceptions from verifySignedHeader propagate; a false result throws here.
        if (!verifySignedHeader(
                signedServerKeyIdentifier
            )
        ) {
            throw Exception(
                decryptBlocks(intArrayOf(), 27 - (ViewConfiguration.getScrollBarSize() shr 8)).intern()
            )
        }

        // These are the strings saved by the most recent buildAuthRequest call, so that request
        // and this response must belong to the same exchange.
        val ephemeralPublicKeyBinary =
            state.base64EncodedEphemeralPublicKey ?: throw Exception(
                decryptText("", null, null, PointF.length(0.0f, 0.0f).compareTo(0.0f) + 127).intern()
            )
        val ephemeralPrivateKeyBinary =
            state.base64EncodedEphemeralPrivateKey ?: throw Exception(
                decryptBlocks(intArrayOf(), AndroidCharacter.getMirror('0').code - 13).intern()
            )

        val ephemeralPublicKey = StringDecoder.toBytes(ephemeralPublicKeyBinary)
        val ephemeralPrivateKey = StringDecoder.toBytes(ephemeralPrivateKeyBinary)
        val generatedEphemeralKeyPair =
            CryptoProvider.provider.deriveKeyPair(
                ephemeralPublicKey,
                ephemeralPrivateKey
            )
        // The subject value from the details is used both as input when opening the session key
        // and as data for the tag check.
        val appInstanceId = details.findSubjectValue()
        HttpLogger.log("appInstanceId $appInstanceId")
        // The ephemeral private key is combined with the public key built from keyAgreementJson,
        // matching the key that buildAuthRequest named on the server side.
        val sharedSecret =
            CryptoProvider.provider.agreeSecret(
                generatedEphemeralKeyPair.private,
                toServerPublicKey()
            )
        // The provider turns the shared secret and the subject value into the session key whose
        // confirmationKey is used next.
        val sessionKey =
            CryptoProvider.provider.decrypt(sharedSecret, appInstanceId)
        // Checks the server's auth data against the subject value with the confirmation key and
        // the ephemeral pair; getAuthData must not be null.
        val macTagStatus =
            CryptoProvider
                .provider
                .verify(
                    details.getAuthData()!!,
                    appInstanceId,
                    sessionKey.confirmationKey,
                    generatedEphemeralKeyPair
                )
        HttpLogger.log("MacTAG Status Verified :$macTagStatus")
        // Only a verified tag leads to a token, a registered client and persisted state; a failed
        // tag throws and stores nothing.
        if (macTagStatus) {
            /*Create event*/
            val token =
                Token(
                    details.getAccessToken()!!,
                    details.getExpiresIn(),
                    DeviceMode.DEVICE
                )
            val regEvent =
                EnrollmentEvent(
                    sessionKey,
                    deviceIdentifier,
                    deviceKeyIdentifier,
                    token
                )
            // Runs before persisting, so if registration fails the identity is not stored again
            // here.
            recordDeviceEvent(regEvent)
            val storedDevice =
                DeviceIdentity(
                    deviceIdentifier,
                    deviceKeyIdentifier,
                    clientId
                )
            IdentityStore.store(
                CryptoRequest(
                    storedDevice,
                    base64EncodedPublicKey,
                    base64EncodedPrivateKey
                )
            )
        } else {
            throw Exception(
                decryptText("", null, null, PointF.length(0.0f, 0.0f).compareTo(0.0f) + 127).intern()
            )
        }
    }

    /**
     * Keeps the event as the key manager and registers a CryptoClient built from the event's
     * session keys under config.cryptoClientId.
     */
    fun recordDeviceEvent(event: EnrollmentEvent) {
        // The cast requires the event to also be a SettingsStore; any other EnrollmentEvent causes
        // a ClassCastException here.
        val mac =
            event as SettingsStore
        state.keyManager = mac

        // The four session key parts are passed in this fixed order: mac key, cvn, text key, icc
        // key.
        val derivedKey =
            DerivedSessionKey(
                event.sessionKey.macKey,
                event.sessionKey.cvn,
                event.sessionKey.textKey,
                event.sessionKey.iccKey
            )
        val storage = CryptoClient(derivedKey, mac)
        CryptoClientRegistry.registerClient(storage, config.cryptoClientId)
    }

    /**
     * Hashes the correlation id, the request id and the current time into an encoded digest used
     * as the subject alias; a null request id returns an empty string without hashing.
     */
    private fun hashDeviceId(requestId: String?): String {
        if (requestId == null) {
            return ""
        }
        try {
            val md = MessageDigest.getInstance(
                decryptText("", null, null, 128 - SystemClock.uptimeMillis().compareTo(0L)).intern()
            )
            // The time part makes the result differ between calls even for the same request id.
            val input =
                config.correlationId + "" + requestId + System.currentTimeMillis()
            // The bytes come from the platform default charset, so a non-ASCII correlation id can
            // hash differently on devices with different defaults.
            val encoded = md.digest(
                input.toByteArray(Charset.defaultCharset())
            )
            return StringDecoder.decodeBytes(encoded)
        } catch (e: NoSuchAlgorithmException) {
            // A missing digest algorithm becomes an IllegalArgumentException that keeps the cause.
            throw IllegalArgumentException(decryptBlocks(intArrayOf(), 32 - Color.alpha(0)).intern(), e)
        }
    }

    /**
     * Packs one device header and one server header, each as a single-element list, with a decoded
     * method name.
     */
    private fun buildAuthHeader(
        deviceHeader: KeyAgreementHeader,
        serverHeader: KeyAgreementHeader
    ): KeyEstablishmentParameters {
        val keyEstablishmentKeyMethod = decryptBlocks(intArrayOf(), View.MeasureSpec.getMode(0) + 7).intern()
        val devicePublicKey = listOf(deviceHeader)
        val serverPublicKey = listOf(serverHeader)
        val keyEstablishmentParameters =
            KeyEstablishmentParameters(
                keyEstablishmentKeyMethod,
                devicePublicKey,
                serverPublicKey
            )
        return keyEstablishmentParameters
    }

    /**
     * Converts a key pair's public half into the single subject key sent at enrollment; the cast
     * requires an EC public key.
     */
    private fun buildPublicKeyInfo(pair: KeyPair): SubjectKey {
        val key = pair.public as ECPublicKey
        // Only the affine x and y are taken; the private half of the pair is not read.
        val deviceArr = JoseCrypto.toAffinePoint(key)
        val publicKey = Jwk(
            kty = decryptBlocks(
                intArrayOf(1129699440, 1114336354),
                2 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
            ).intern(),
            crv = decryptBlocks(intArrayOf(), TextUtils.lastIndexOf("", '0', 0, 0) + 6).intern(),
            x = deviceArr.getX,
            y = deviceArr.getY
        )
        return SubjectKey(
            keyFun = decryptText(
                "", null, null,
                127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
            ).intern(),
            jwk = publicKey
        )
    }

    /**
     * Holds the tables, seeds and flags that the string decoders read; decryptText and
     * decryptBlocks resolve helper methods through ReflectionCache on first use.
     */
    companion object {
        @JvmField
        val methodNameTable: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 37

        /**
         * Passed to a reflectively resolved method whose returned int is subtracted from every
         * decoded character in decryptText.
         */
        private val decodeSeed = 904479253
        /**
         * These flags choose the decryptText branch: because useByteInput is true, only the byte
         * branch runs and the two other branches are never reached.
         */
        private val useByteInput = true
        private val useCharInput = true
        /**
         * When non-null, each entry is mapped through a reflective method before use, so the
         * stored table is never used directly.
         */
        private val charTable: CharArray? = CharArray(0)
        private val keySchedule: IntArray? = IntArray(0)

        // Decodes a string through the character table, with the key and the index steps resolved reflectively.
        private fun decryptText(encoded: String?, codes: IntArray?, chars: String?, offset: Int): String {
            // Each of the three inputs is prepared, but only the one matching the chosen branch is
            // read, and the `!!` there requires it to be non-null.
            val charInput = chars?.toCharArray()
            val byteInput = encoded?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState6()
            // A mapped copy is built on every call; the companion's array is never modified.
            var table = charTable
            if (table != null) {
                val source: CharArray = table
                val mapped = CharArray(source.size)
                for (i in source.indices) {
                    val value: Char
                    try {
                        // The resolved Method is cached under a fixed id, so class lookup and
                        // getMethod run once and later calls only invoke it.
                        var method = ReflectionCache.cache.get(759987564)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                Color.rgb(0, 0, 0) + 16777252,
                                1571 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                                View.combineMeasuredStates(0, 0).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        // The static method is called with each character's code and must return a
                        // Char.
                        value = (method as Method).invoke(null, source[i].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps thrown exceptions in InvocationTargetException, so
                        // the cause is rethrown to surface the real failure.
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                table = mapped
            }
            // The key is computed once per call and applied to every output character.
            val seed = decodeSeed
            val key: Int
            try {
                var method = ReflectionCache.cache.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        35 - SystemClock.uptimeMillis().compareTo(0L),
                        TextUtils.indexOf("", '0', 0, 0) + 1784,
                        TextUtils.indexOf("", "", 0, 0).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                key = (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Output is written in reverse order: result[i] comes from the input at length - 1 -
            // i, and the table lookup is shifted by offset.
            if (!useByteInput) {
                if (useCharInput) {
                    state.length = charInput!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // The char branch subtracts offset from the character code before the
                        // table lookup, while the byte branch adds it.
                        result[state.index] =
                            (table!![charInput[state.length - 1 - state.index].code - offset].code - key).toChar()
                        // The loop index is advanced only by this reflective call on the state
                        // object, so the loop depends on it to terminate.
                        try {
                            var method = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(
                                    TextUtils.getTrimmedLength("") + 35,
                                    1853 - Process.getElapsedCpuTime().compareTo(0L),
                                    View.combineMeasuredStates(0, 0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    return String(result)
                }
                // The int-code branch is the only one that advances the index itself.
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                        (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    state.index = state.index + 1
                }
                return String(result)
            }
            // ISO-8859-1 keeps one byte per character, but Kotlin bytes are signed, so characters
            // above 0x7F become negative before offset is added.
            state.length = byteInput!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] =
                    (table!![byteInput[state.length - 1 - state.index] + offset].code - key).toChar()
                // As in the char branch, only this call moves state.index forward.
                try {
                    var method = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            Drawable.resolveOpacity(0, 0) + 1852,
                            TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Decodes a string from 32-bit code pairs with a 16-round Feistel cipher over the key schedule.
        private fun decryptBlocks(codes: IntArray, length: Int): String {
            // Each pair of ints gives four 16-bit characters, so the output buffer holds
            // codes.size * 2 characters, and the last line cuts it down to length.
            val cipher = BlockCipher()
            val block = CharArray(4)
            val result = CharArray(codes.size * 2)
            // The first mapping serves only to fix the count; the keys actually used come from the
            // second mapping below.
            var schedule = keySchedule
            if (schedule != null) {
                val source: IntArray = schedule
                val mapped = IntArray(source.size)
                var i = 0
                while (i < source.size) {
                    val value: Int
                    try {
                        var method = ReflectionCache.cache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                TypedValue.complexToFloat(0).compareTo(0.0f) + 36,
                                Process.getGidForName("") + 1535,
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeMethodName(0, 0, 0x1f), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, source[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                    i++
                }
                schedule = mapped
            }
            // count is the mapped schedule's size, and the key buffer gets that many entries.
            val count = schedule!!.size
            val keys = IntArray(count)
            // The schedule is mapped again through the same cached method, and this second result
            // is copied into keys.
            var current = keySchedule
            if (current != null) {
                val source: IntArray = current
                val mapped = IntArray(source.size)
                for (i in source.indices) {
                    val value: Int
                    try {
                        var method = ReflectionCache.cache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                36 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
                                1533 - TextUtils.indexOf("", '0', 0),
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            ) as Class<*>
                            method = type.getMethod(decodeMethodName(0, 0, 0x1f), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, source[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                current = mapped
            }
            System.arraycopy(current!!, 0, keys, 0, count)
            cipher.index = 0
            // Each iteration handles two ints from codes, starting at cipher.index and
            // cipher.index + 1.
            while (cipher.index < codes.size) {
                // Each int is split into its high and low 16 bits; for 0x00410042 the halves are
                // 0x0041 and 0x0042.
                block[0] = (codes[cipher.index] shr 16).toChar()
                block[1] = codes[cipher.index].toChar()
                block[2] = (codes[cipher.index + 1] shr 16).toChar()
                block[3] = codes[cipher.index + 1].toChar()
                // The halves are joined back into left and right 32-bit words for the rounds.
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // The keys are reversed before the rounds and reversed again after the block, so
                // every block starts from the same key order.
                BlockCipher.reverseKeys(keys)
                // Each of the 16 rounds mixes keys[round] into left, passes the result through
                // roundFunction, combines it reflectively into a new value, then moves right to
                // left and the new value to right.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor keys[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val value: Int
                    try {
                        var method = ReflectionCache.cache.get(1896977270)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                KeyEvent.keyCodeFromString("") + 35,
                                (ViewConfiguration.getTapTimeout() shr 16) + 1009,
                                (1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar()
                            ) as Class<*>
                            method = type.getMethod(
                                decodeMethodName(0, 0, 0x23),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(1896977270, method)
                        }
                        value = (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = value
                }
                // The swap undoes the exchange from the last round; keys[16] and keys[17] are then
                // mixed into right and left.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor keys[16]
                cipher.left = cipher.left xor keys[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(keys)
                // The four characters are placed at cipher.index * 2, so each pair of input ints
                // fills four consecutive output slots.
                result[cipher.index * 2] = block[0]
                result[cipher.index * 2 + 1] = block[1]
                result[cipher.index * 2 + 2] = block[2]
                result[cipher.index * 2 + 3] = block[3]
                // cipher.index is advanced only by this reflective call, which the while loop
                // depends on.
                try {
                    var method = ReflectionCache.cache.get(-2086988084)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            AudioTrack.getMinVolume().compareTo(0.0f) + 35,
                            TextUtils.indexOf("", '0', 0) + 1220,
                            (17291 - ImageFormat.getBitsPerPixel(0)).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeMethodName(0, 0, 0x28), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are returned, dropping the padding left by whole
            // four-character blocks.
            return String(result, 0, length)
        }

        // Builds a reflective method name from the name table.
        private fun decodeMethodName(first: Short, second: Short, seed: Int): String {
            // Output size is second * 3 + 1; for second 0 the result is one byte and the loop
            // below never runs.
            val size = second * 3 + 1
            val table = methodNameTable
            // position begins at 3 - first * 2 and steps forward through the name table as each
            // byte is produced.
            var position = 3 - first * 2
            // With seed 31 the first byte value is 31 + 71 = 102.
            var value = seed + 71
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            // Only a null table changes the starting value, by subtracting position; an empty
            // table leaves it as seed + 71.
            if (table == null) {
                value = -position + value
            }
            bytes[index] = value.toByte()
            position++
            while (index != last) {
                index++
                value = -table!![position] + value
                bytes[index] = value.toByte()
                position++
            }
            // ISO-8859-1 maps each byte to exactly one character, so the name's length equals
            // size.
            return String(bytes, Charsets.ISO_8859_1)
        }
    }
}
