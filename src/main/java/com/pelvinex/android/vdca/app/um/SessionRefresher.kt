/*
 * Refreshes a device's payment session against a PaymentGateway and then signals completion.
 * refresh reads the token, session and device-id lambdas at call time. It clears registration
 * first when revoked, then sends either the stored device key material or a fresh token, and calls
 * updateEnabled and onComplete last. Its log messages come from the private decode helper, which
 * rebuilds text character by character through reflected methods cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.um

import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.keys3.PaymentGateway
import com.pelvinex.android.vdca.app.keys3.fetchToken
import com.pelvinex.android.vdca.app.keys3.submitPayment
import com.pelvinex.android.vdca.app.keys3.updateEnabled
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Every collaborator arrives as a lambda, so each refresh sees the values current at that moment
 * rather than ones captured at construction.
 */
class SessionRefresher(
    private val tokenProvider: () -> String,
    private val sessionProvider: () -> DmsDeviceInfo?,
    private val repository: PaymentGateway,
    private val deviceIdProvider: () -> String?,
    private val onComplete: () -> Unit
) : SessionCallbacks {

    override suspend fun refresh(revoked: Boolean) {
        HttpLogger.log(decode("", View.combineMeasuredStates(0, 0) + 1).intern())

        // register(null) runs before any submit or fetch, so the clearing always comes before the
        // new credentials are sent.
        if (revoked) {
            repository.register(null)
        }

        // A stored session takes priority and its device id, key id and both Base64 keys are sent;
        // with no session the flow falls back to fetchToken with the token from tokenProvider.
        val session = sessionProvider()
        if (session != null) {
            repository.submitPayment(
                session.getDeviceId(),
                session.getDeviceKeyId(),
                session.getBase64EncodedPublicKey(),
                session.getBase64EncodedPrivateKey(),
                deviceIdProvider()
            )
        } else {
            repository.fetchToken(tokenProvider(), deviceIdProvider())
        }

        // Runs on both branches, only after the submit or fetch has returned.
        repository.updateEnabled()

        HttpLogger.log(decode("", 1 - View.combineMeasuredStates(0, 0)).intern())
        // Reached only if nothing above threw; an exception from the gateway skips the closing log
        // and this callback.
        onComplete()
    }

    private companion object {
        // Byte table from which reflected method names are rebuilt
        private var methodNameTable: ByteArray? = byteArrayOf()

        private const val DECODE_KEY = -5971231618956985594L

        // Decodes an obfuscated string; each character is transformed by a reflectively resolved helper
        private fun decode(encoded: String, seed: Int): String {
            val decoder = StringDecoder()
            val chars = StringDecoder.unpack(DECODE_KEY xor 0xa4845e707fd12647uL.toLong(), encoded.toCharArray(), seed)
            // The first four unpacked characters act as a mixing prefix; output starts at position
            // 4, with outputIndex counting from 0 relative to it.
            decoder.position = 4
            while (decoder.position < chars.size) {
                decoder.outputIndex = decoder.position - 4
                val index = decoder.position
                // Each character is XORed with a prefix character chosen by position modulo 4, so
                // position 6 mixes with chars[2].
                val mixed = (chars[decoder.position].code xor chars[decoder.position % 4].code).toLong()
                val outputIndex = decoder.outputIndex.toLong()
                val charValue: Char
                try {
                    // The resolved Method is cached under a fixed key, so the class load and
                    // getMethod lookup happen only while that slot is empty.
                    var method = ReflectionCache.cache[95825501]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            1534 - View.getDefaultSize(0, 0),
                            KeyEvent.getDeadChar(0, 0).toChar()
                        ) as Class<*>
                        method = cls.getMethod(
                            decodeName(1, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[95825501] = method
                    }
                    charValue = (method as Method).invoke(null, mixed, outputIndex, DECODE_KEY) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause surfaces the helper's own exception instead of the
                    // reflection wrapper; the wrapper is thrown only when it has no cause.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                chars[index] = charValue
                // Nothing else in the loop changes decoder.position, so loop progress depends on
                // this reflected call receiving the decoder.
                try {
                    var method = ReflectionCache.cache[184394216]
                    if (method == null) {
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cls = ReflectionCache.loadClass(
                            (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1) + 35,
                            539 - (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        ) as Class<*>
                        method = cls.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache[184394216] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The four-character prefix is dropped from the returned string.
            return String(chars, 4, chars.size - 4)
        }

        // Rebuilds a method name from the byte table
        private fun decodeName(valueSeed: Int, offsetSeed: Int, lengthSeed: Int): String {
            // Length is lengthSeed * 3 + 1, so a seed of 0 gives one byte and the loop returns
            // right after writing it without reading the table; longer names add successive table
            // bytes, starting at offsetSeed * 2 + 4, to the running value.
            var value = valueSeed + 118
            var tableIndex = offsetSeed * 2 + 4
            val length = lengthSeed * 3 + 1
            val table = methodNameTable
            val out = ByteArray(length)
            var count = 0
            if (table == null) {
                value += length
                tableIndex++
            }
            while (true) {
                val next = count + 1
                out[count] = value.toByte()
                if (next == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value = table!![tableIndex] + value
                tableIndex++
                count = next
            }
        }
    }
}
