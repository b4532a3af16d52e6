package com.pelvinex.android.vdca.app.hkdf

import com.pelvinex.android.vdca.app.logging.DebugLog
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Implementation of RFC 5869.
 */
class Hkdf(private val hashAlgorithm: HashAlgorithm = HashAlgorithm.SHA256) {
    companion object {
        private val logTag = ""
    }
    /**
     * Derive a cryptographic key from key materials
     *
     * @param ikm input key materials
     * @param salt root key, if not set use zeroed key
     * @param info context and application specific information
     * @param length number of bytes for the derived key
     */
    fun deriveKey(ikm: ByteArray, salt: SecretKey?, info: ByteArray?, length: Int): ByteArray {

        val localSalt = salt
                ?: SecretKeySpec(ByteArray(hashAlgorithm.byteLength), hashAlgorithm.algorithm)

        // use empty byte array if no context
        val localInfo = info ?: ByteArray(0)

        // pseudorandom key
        val prk = createMac(localSalt).doFinal(ikm)
        val prkKey = SecretKeySpec(prk, hashAlgorithm.algorithm)

        // derived key
        val hashLen = hashAlgorithm.byteLength

        val iterationCount = if (length % hashLen == 0) length / hashLen else length / hashLen + 1

        val mac = createMac(prkKey)
        val hOut = ByteBuffer.allocate(hashLen * iterationCount)
        var prevHash = ByteArray(0)

        for (i in 1..iterationCount) {
            mac.reset()
            val buffer = ByteBuffer.allocate(prevHash.size + localInfo.size + 1)
            buffer.put(prevHash)
            buffer.put(localInfo)
            buffer.put(i.toByte())
            prevHash = mac.doFinal(buffer.array())
            hOut.put(prevHash)
        }

        val kdfOutput = ByteArray(length)
        (hOut as Buffer).rewind()
        hOut.get(kdfOutput, 0, length)
        return kdfOutput
    }

    private fun createMac(key: SecretKey): Mac {
        try {
            val mac = Mac.getInstance(hashAlgorithm.algorithm)
            mac.init(key)
            return mac
        } catch (e: NoSuchAlgorithmException) {
            DebugLog.printDebug(logTag, e.message)
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            DebugLog.printDebug(logTag, e.message)
            throw IllegalArgumentException(e)
        }

    }
}
