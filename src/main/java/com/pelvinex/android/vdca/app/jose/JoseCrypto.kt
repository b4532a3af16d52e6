package com.pelvinex.android.vdca.app.jose

import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.ECDSAVerifier
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.jwk.KeyUse
import com.nimbusds.jose.util.Base64URL
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.crypto3.Jwk
import java.security.PublicKey
import java.security.KeyPair
import java.security.interfaces.ECPublicKey
import java.text.ParseException
import com.pelvinex.android.vdca.app.jose2.JoseCrypto as JoseOperations

object JoseCrypto {

    data class AffinePoint(val x: String, val y: String)

    @JvmStatic
    fun encryptAndGenerateJWE(data: String, contentEncKey: ByteArray): String =
        JoseOperations.encryptJwe(data, contentEncKey)

    @JvmStatic
    fun encryptAndGenerateJWEUsingDES(data: String, contentEncKey: ByteArray): String =
        JoseOperations.encryptJweWithDes(data, contentEncKey)

    @JvmStatic
    fun decryptDataFromJWE(cipherText: String, contentEncKey: ByteArray): String =
        JoseOperations.decryptJwe(cipherText, contentEncKey)

    @JvmStatic
    fun deriveKey(sharedSecret: ByteArray, otherInfo: ByteArray): ByteArray =
        JoseOperations.deriveAesKey(sharedSecret, otherInfo)

    @JvmStatic
    fun encodeAffinePoint(publicKey: ECPublicKey): AffinePoint {
        val point = JoseOperations.toAffinePoint(publicKey)
        return AffinePoint(point.getX, point.getY)
    }

    /** The partner's P-256 encryption key, built from the key-agreement JWK of the environment. */
    @JvmStatic
    fun encryptionPublicKey(keyAgreementJson: String): PublicKey {
        val jwk = Gson().fromJson(keyAgreementJson, Jwk::class.java)
        return ECKey.Builder(Curve.P_256, Base64URL(jwk.x), Base64URL(jwk.y))
            .keyID(jwk.kid)
            .keyUse(KeyUse.ENCRYPTION)
            .build()
            .toPublicKey()
    }

    @JvmStatic
    fun getECDSASignedJWS(keyPair: KeyPair, payload: String, keyId: String): String =
        JoseOperations.signEcdsa(keyPair, JoseOperations.createJwsHeader(keyId), payload)

    @JvmStatic
    @Throws(CryptoException::class)
    fun isSignatureValid(jws: String): Boolean {
        try {
            val jwsObject = JWSObject.parse(jws)
            val key = jwsObject.header.jwk as? ECKey ?: return false
            return jwsObject.verify(ECDSAVerifier(key))
        } catch (e: ParseException) {
            throw CryptoException(e.toString(), e)
        } catch (e: JOSEException) {
            throw CryptoException(e.toString(), e)
        }
    }
}
