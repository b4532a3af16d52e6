/*
 * Adapts two stores to the Credentials interface. The remember-me flag goes to the session store;
 * username, token and password writes go to the credential store; password reads come from the
 * cached string in SecurePrefs. getToken filters the stored token against a string made by the
 * private decryptString routine. That routine rebuilds a character table through reflectively
 * resolved methods cached in ReflectionCache, then maps input bytes, chars or codes through the
 * table in reverse order. Mutable companion fields pick which input decryptString reads and supply
 * its table, seed and key bytes, so changing them changes every decoded string.
 */
package com.pelvinex.android.mep.login

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.probes.DefaultProbeManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.session.UserSessionManager
import java.lang.reflect.Method

/**
 * Implementation for [Credentials] that persists data to its backing stores.
 */
class LoginDataSource(
    private val sessionStore: UserSessionManager,
    private val credentialStore: DefaultProbeManager,
) : Credentials {

    /**
     * Only the session-active flag on sessionStore changes; the credential store is not touched.
     */
    override fun setRememberMe(value: Boolean) {
        sessionStore.setSessionActive(value)
    }

    /**
     * Returns the stored token, or null when it is empty or equals the reserved decoded value.
     */
    override fun getToken(): String? {
        var x = credentialStore.getToken()
        // An empty token skips the decode step entirely and falls through to null.
        if (x.isNotEmpty()) {
            val outputBox = arrayOfNulls<Any>(1)
            decryptString("", null, null, 126 - ImageFormat.getBitsPerPixel(0), outputBox)
            // Kotlin != compares by equals, so intern() does not change the outcome; a token equal
            // to the decoded value is treated as if none were stored.
            if (x != (outputBox[0] as String).intern()) {
                return x
            }
        }
        // Null covers both the empty token and the reserved token, so callers cannot tell them
        // apart.
        return null
    }

    override fun getUsername(): String? {
        return credentialStore.getUsername()
    }

    override fun setPassword(value: String) {
        credentialStore.setPassword(value)
    }

    /**
     * Reads come from SecurePrefs while setPassword writes to credentialStore, so reads and writes
     * go through different objects.
     */
    override fun getPassword(): String {
        return SecurePrefs.getCachedString()
    }

    companion object {
        @JvmField
        var decodeKey: ByteArray? = byteArrayOf()
        @JvmField
        val seedValue: Int = 212
        /**
         * Checked before enabled, so when true decryptString decodes sourceText and ignores the
         * other inputs.
         */
        private var useFlag: Boolean = true
        /**
         * Used only when useFlag is false; then keyInput is decoded, otherwise sourceCodes.
         */
        private var enabled: Boolean = true
        /**
         * Passed to a reflective method whose Int result becomes keyShift.
         */
        private var seed: Int = 904479486
        /**
         * The table is transformed into a local copy on every call and never written back, so the
         * stored table stays unchanged.
         */
        private var alphabet: CharArray? = charArrayOf()
    }

    /**
     * Decodes a string from one of the given sources into outputBox[0].
     */
    private fun decryptString(
        sourceText: String?,
        sourceCodes: IntArray?,
        keyInput: String?,
        offset: Int,
        outputBox: Array<Any?>
    ) {
        val keyChars: CharArray? = keyInput?.toCharArray()
        // ISO-8859-1 gives one byte per char, but Kotlin bytes are signed, so a char code of 200
        // becomes -56 before offset is added to index the table.
        val sourceBytes: ByteArray? = sourceText?.toByteArray(Charsets.ISO_8859_1)
        // Holds the length and index that the loops share with the reflective step method.
        val decodeState = DecodeState()

        // Each alphabet entry is mapped through a reflectively resolved transform
        var localAlphabet: CharArray? = alphabet
        // With a null table the transform is skipped, and the later localAlphabet!! in whichever
        // branch runs throws NullPointerException.
        if (localAlphabet != null) {
            val outputChars = CharArray(localAlphabet.size)
            for (k: Int in localAlphabet.indices) {
                val ref: Char = localAlphabet[k]
                val cryptoKey: Char
                try {
                    // Each Method is resolved once under its integer key and reused on later
                    // calls.
                    var method = ReflectionCache.methods.get(759987564)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            36 - TextUtils.getTrimmedLength(""),
                            ExpandableListView.getPackedPositionChild(0L) + 1571,
                            (Process.getThreadPriority(0) + 20 shr 6).toChar()
                        ) as Class<*>
                        val nameBox = arrayOfNulls<Any>(1)
                        // The method name passed to getMethod is produced by buildKeyString.
                        buildKeyString(0, 0, 0, nameBox)
                        method = target.getMethod(nameBox[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(759987564, method)
                    }
                    cryptoKey = (method as Method).invoke(null, ref.code) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper so callers see the exception the target
                    // threw.
                    throw e.cause ?: e
                }
                outputChars[k] = cryptoKey
            }
            localAlphabet = outputChars
        }

        val keyShift: Int
        try {
            var method = ReflectionCache.methods.get(-395127224)
            if (method == null) {
                val classId = TextUtils.indexOf("", "", 0) + 34
                val length = PointF.length(0.0f, 0.0f)
                method = (ReflectionCache.loadClass(
                    classId,
                    1783 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                    (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(-395127224, method)
            }
            // keyShift is subtracted from every output char in all three branches.
            keyShift = (method as Method).invoke(null, seed) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Each branch dereferences its own input with !!, so the input it selects must be
        // non-null.
        if (useFlag) {
            decodeState.length = sourceBytes!!.size
            val outputChars = CharArray(decodeState.length)
            decodeState.index = 0
            while (decodeState.index < decodeState.length) {
                // Reads the input from the end: with length 3, step 0 reads element 2 and step 2
                // reads element 0. The byte plus offset indexes the table, and Char minus Int
                // gives a Char.
                outputChars[decodeState.index] =
                    localAlphabet!![sourceBytes[decodeState.length - 1 - decodeState.index] + offset] - keyShift
                // The reflective call advances decodeState
                try {
                    // This loop has no increment of its own, so it ends only if the invoked method
                    // moves decodeState.index forward.
                    var method = ReflectionCache.methods.get(864139522)
                    if (method == null) {
                        val classId = 34 - ExpandableListView.getPackedPositionChild(0L)
                        val variant = 1851 - Process.getGidForName("")
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            classId,
                            variant,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(864139522, method)
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            outputBox[0] = String(outputChars)
            return
        }

        if (enabled) {
            // Unlike the sourceText branch, this branch subtracts offset from the char code
            // instead of adding it.
            decodeState.length = keyChars!!.size
            val outputChars = CharArray(decodeState.length)
            decodeState.index = 0
            while (decodeState.index < decodeState.length) {
                outputChars[decodeState.index] =
                    localAlphabet!![keyChars[decodeState.length - 1 - decodeState.index].code - offset] - keyShift
                // The reflective call advances decodeState
                try {
                    var method = ReflectionCache.methods.get(864139522)
                    if (method == null) {
                        val classId = 35 - Color.blue(0)
                        val variant = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1852
                        val elapsed = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            classId,
                            variant,
                            (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(864139522, method)
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            outputBox[0] = String(outputChars)
            return
        }

        // In the fallback branch, the loop increments the index itself instead of calling the
        // reflective step.
        decodeState.length = sourceCodes!!.size
        val outputChars = CharArray(decodeState.length)
        decodeState.index = 0
        while (decodeState.index < decodeState.length) {
            outputChars[decodeState.index] =
                localAlphabet!![sourceCodes[decodeState.length - 1 - decodeState.index] - offset] - keyShift
            decodeState.index++
        }
        outputBox[0] = String(outputChars)
    }

    /**
     * Writes 1 - count * 3 bytes: count = -1 gives 4 bytes, while count 1 gives -2 and ByteArray
     * throws NegativeArraySizeException. The first byte is variance * 4 + 71, or last + index when
     * decodeKey is null; each later byte adds the next decodeKey entry to the running value.
     */
    private fun buildKeyString(count: Byte, start: Short, variance: Byte, outputBox: Array<Any?>) {
        var index = 3 - start * 3
        var value = variance * 4 + 71
        val length = 1 - count * 3
        val data = decodeKey
        val array = ByteArray(length)
        val last = length - 1
        val position: Int
        if (data == null) {
            position = 0
            value = last + index
        } else {
            position = 0
        }

        var current = position
        while (true) {
            array[current] = value.toByte()
            // index is bumped before being read, so the first delta comes from decodeKey[4 - start
            // * 3].
            index++
            if (current == last) {
                // Returns once the last slot is filled, mapping each byte to one char.
                outputBox[0] = String(array, Charsets.ISO_8859_1)
                return
            }
            current++
            value += data!![index]
        }
    }
}
