/*
 * Encrypts and decrypts strings with a 256-bit secret key that is generated once and stored in
 * SharedPreferences, wrapped by the public key of a key pair kept in a KeyStore. The constructor
 * prepares the KeyStore and, if a named private file holds data, copies that file's bytes into the
 * preferences as Base64 and then deletes the file. resolveKey encrypts and Base64-encodes text,
 * and resolveLabel reverses it; both obtain the key through loadSecretKey, which unwraps the
 * stored key or else creates, wraps and saves a new one. All algorithm names, preference keys and
 * aliases are computed at run time by the companion decoders, which call methods looked up by
 * reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.keystore

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.storage.LabelResolver
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Method
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

/**
 * Criptografa textos com uma chave secreta gerada localmente. A chave é guardada em
 * SharedPreferences, cifrada com a chave pública de um par mantido no [KeyStore].
 */
class SecurePrefs(@JvmField var context: Context, prefsName: String) : LabelResolver {
    /**
     * Assigned by setupKeyStore during construction. Every method that reads it calls load(null)
     * first, because a KeyStore must be loaded before entries can be queried.
     */
    private lateinit var keyStore: KeyStore
    /**
     * Declared above the init block, so it is already set when the constructor's migration writes
     * to it. It holds the wrapped secret key and the copied file contents.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    init {
        // This must run before anything else in the constructor, because the key methods reached
        // later read the lateinit keyStore.
        setupKeyStore()

        // This is the name of a file in the app's private files directory. It is produced by
        // decodeString like every other name in this class.
        val stateFile = decodeString(
            TextUtils.lastIndexOf("", '0', 0, 0) + 101,
            TextUtils.lastIndexOf("", '0') + 27,
            63 - AndroidCharacter.getMirror('0').code,
            false,
            ""
        ).intern()
        // The copy runs only for a file that exists and reports available bytes.
        // storeEncryptedState deletes the file it reads in every case, so a file that was copied
        // is not found again.
        if (hasStoredData(stateFile)) {
            val migrated = storeEncryptedState()
            if (migrated) {
                val message = "" + migrated
            } else {
                AudioTrack.getMinVolume()
                TextUtils.indexOf("", "", 0, 0)
                SystemClock.uptimeMillis()
            }
        }
    }

    /**
     * Encodes the input as UTF-8, encrypts it with the key from loadSecretKey, and returns the
     * ciphertext as single-line Base64 so that resolveLabel can decode it with the same flag.
     */
    override fun resolveKey(input: String): String {
        val clearText = input.toByteArray(Charsets.UTF_8)

        val cipher = Cipher.getInstance(
            decodeString(
                86 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                20 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 7,
                false,
                ""
            ).intern()
        )
        cipher.init(
            Cipher.ENCRYPT_MODE,
            loadSecretKey(decodeWithTable("", null, null, 127 - TextUtils.getOffsetBefore("", 0)).intern())
        )

        val encryptedBytes = cipher.doFinal(clearText)
        // NO_WRAP keeps the result on one line, which suits storing it as a preference value or
        // passing it around as a string.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    override fun resolveLabel(cipherText: String): String {
        // Empty input is returned unchanged, so an unset value passes through without a cipher or
        // key lookup.
        if (cipherText.isEmpty()) {
            return cipherText
        }

        val encryptedBytes = cipherText.toByteArray()

        val complexFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val cipher = Cipher.getInstance(
            decodeString(
                Color.alpha(0) + 86,
                (if (complexFraction > 0.0f) 1 else if (complexFraction == 0.0f) 0 else -1) + 20,
                (KeyEvent.getMaxKeyCode() shr 16) + 8,
                false,
                ""
            ).intern()
        )
        cipher.init(
            Cipher.DECRYPT_MODE,
            loadSecretKey(decodeWithTable("", null, null, 126 - Process.getGidForName("")).intern())
        )

        // The Base64 text is decoded from the string's bytes using NO_WRAP, which mirrors how
        // resolveKey encoded it.
        val decodedBytes = Base64.decode(encryptedBytes, Base64.NO_WRAP)

        // Any tampering, a wrong key, or input that does not match the cipher's block rules makes
        // doFinal throw, and the exception reaches the caller.
        val decryptedString = String(cipher.doFinal(decodedBytes))
        return decryptedString
    }

    private fun setupKeyStore() {
        try {
            // The type name comes from decodeString. If the lookup fails, the cause is rethrown
            // wrapped in a plain Exception whose message comes from decodeWithTable.
            keyStore = KeyStore.getInstance(
                decodeString(
                    108 - KeyEvent.getModifierMetaStateMask().toByte(),
                    15 - View.getDefaultSize(0, 0),
                    Color.blue(0) + 14,
                    true,
                    ""
                ).intern()
            )
        } catch (e: Exception) {
            throw Exception(decodeWithTable("", null, null, 127 - View.resolveSizeAndState(0, 0, 0)).intern(), e)
        }
    }

    private fun loadSecretKey(alias: String): SecretKey {
        // The lock object is an interned string, so equal text is one shared object for every
        // instance in the process. This keeps two threads from each generating a key and
        // overwriting the other's stored copy.
        synchronized(
            decodeString(
                114 - TextUtils.indexOf("", ""),
                4 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 2,
                false,
                ""
            ).intern()
        ) {
            // Returns null when nothing is stored or the stored value cannot be unwrapped. Either
            // case falls through to generating a fresh key.
            var secretKey = getOrCreateSecretKey(alias)

            if (secretKey == null) {
                val keyGenerator = KeyGenerator.getInstance(
                    decodeWithTable("", null, null, (Process.myTid() shr 22) + 127).intern()
                )
                // The generated secret key is 256 bits long.
                keyGenerator.init(256)

                secretKey = keyGenerator.generateKey()

                val publicKey = getOrCreatePublicKey(alias)

                // The raw key bytes are encrypted with the KeyStore public key, so only the
                // matching private key, which stays in the KeyStore, can recover them.
                val wrappedKey = wrapKey(publicKey, secretKey.encoded)

                val encodedKeyTransport = Base64.encodeToString(wrappedKey, Base64.NO_WRAP)

                // apply() updates the in-memory preferences at once and writes them to disk
                // asynchronously, so a later read in this process already sees the new value.
                prefs.edit().putString(
                    decodeWithTable("", null, null, 128 - SystemClock.uptimeMillis().compareTo(0L)).intern(),
                    encodedKeyTransport
                ).apply()
            }

            // On both branches secretKey is non-null by this point: it was either unwrapped from
            // storage or just generated.
            return secretKey!!
        }
    }

    private fun getOrCreateSecretKey(alias: String): SecretKey? {
        // A missing preference is treated as "" and the method returns null below.
        val transportText = prefs.getString(
            decodeWithTable("", null, null, TextUtils.getTrimmedLength("") + 127).intern(), ""
        ) ?: ""

        if (transportText.isNotEmpty()) {
            var secretKey: SecretKey? = null
            try {
                // Base64.decode throws IllegalArgumentException on malformed text, which the catch
                // below turns into a null result.
                val decodedTransport = Base64.decode(transportText, Base64.NO_WRAP)
                val encodedTransport = "" + Base64.encodeToString(decodedTransport, Base64.NO_WRAP)

                val privateKey = getPrivateKey(alias)
                val wrappedKey = unwrapKey(privateKey, decodedTransport)

                // If unwrapKey returned null, the SecretKeySpec constructor throws
                // IllegalArgumentException. That is caught, null is returned, and loadSecretKey
                // then generates a new key and replaces the stored one, after which text encrypted
                // under the old key cannot be decrypted.
                secretKey = SecretKeySpec(
                    wrappedKey,
                    decodeString(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 86,
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 21,
                        SystemClock.uptimeMillis().compareTo(0L) + 7,
                        false,
                        ""
                    ).intern()
                )
            } catch (ignored: IllegalArgumentException) {
            }
            return secretKey
        }

        KeyEvent.getMaxKeyCode()
        TextUtils.getTrimmedLength("")
        ViewConfiguration.getTapTimeout()
        return null
    }

    /**
     * Encrypts the raw secret-key bytes with the public key. The result is the value that gets
     * stored in the preferences.
     */
    private fun wrapKey(publicKey: PublicKey, unwrappedKey: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(
            decodeString(
                TextUtils.indexOf("", "", 0) + 86,
                20 - (ViewConfiguration.getTouchSlop() shr 8),
                TextUtils.lastIndexOf("", '0', 0) + 14,
                false,
                ""
            ).intern()
        )

        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        return runCipher(cipher, unwrappedKey)
    }

    /**
     * Pushes all of the data through the cipher via a CipherOutputStream and returns the encrypted
     * bytes.
     */
    private fun runCipher(cipher: Cipher, data: ByteArray): ByteArray {
        val output = ByteArrayOutputStream()
        val cipherStream = CipherOutputStream(output, cipher)

        cipherStream.write(data)
        // close() calls the cipher's doFinal and writes the final block. Without it the output
        // would be incomplete.
        cipherStream.close()

        return output.toByteArray()
    }

    /**
     * Decrypts the stored wrapped key with the private key. A null or unusable key, a stream
     * failure, or a bad block size yields null instead of an exception.
     */
    private fun unwrapKey(privateKey: PrivateKey?, wrappedKey: ByteArray): ByteArray? {
        try {
            val cipher = Cipher.getInstance(
                decodeString(
                    86 - (KeyEvent.getMaxKeyCode() shr 16),
                    20 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    13 - TextUtils.getTrimmedLength(""),
                    false,
                    ""
                ).intern()
            )

            // A null privateKey makes init throw InvalidKeyException, which is caught below.
            cipher.init(Cipher.DECRYPT_MODE, privateKey)

            return readCipherStream(cipher, wrappedKey)
        } catch (e: InvalidKeyException) {
        } catch (ignored: IOException) {
        } catch (e: IllegalBlockSizeException) {
        }

        return null
    }

    /**
     * Reads the data through a CipherInputStream until end of stream, 256 bytes at a time. End of
     * stream finishes the decryption.
     */
    private fun readCipherStream(cipher: Cipher, data: ByteArray): ByteArray {
        val input = ByteArrayInputStream(data)
        val cipherInput = CipherInputStream(input, cipher)
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(256)

        var bytesRead = cipherInput.read(buffer)
        while (bytesRead != -1) {
            output.write(buffer, 0, bytesRead)
            bytesRead = cipherInput.read(buffer)
        }

        return output.toByteArray()
    }

    private fun getPrivateKey(alias: String): PrivateKey? {
        keyStore.load(null)

        // getKey returns null when the alias is absent, and the nullable cast passes that null
        // through to unwrapKey.
        return keyStore.getKey(alias, null) as PrivateKey?
    }

    /**
     * Returns the public key for the alias, first generating a key pair when the alias or its
     * certificate is missing.
     */
    private fun getOrCreatePublicKey(alias: String): PublicKey {
        keyStore.load(null)

        // A pair is generated only if the alias is absent or has no certificate, so repeated calls
        // reuse the same pair.
        if (!keyStore.containsAlias(alias) || keyStore.getCertificate(alias) == null) {
            val calendar = Calendar.getInstance()
            val startDate = calendar.time
            // The certificate is valid for 50 years from the current time. For example, a key
            // created in year Y stays valid until year Y+50.
            calendar.add(Calendar.YEAR, 50)
            val endDate = calendar.time

            val keySpec = KeyGenParameterSpec.Builder(
                alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).setCertificateSubject(X500Principal("$alias"))
                .setCertificateSerialNumber(BigInteger.ONE).setCertificateNotBefore(startDate)
                .setCertificateNotAfter(endDate).setDigests(
                    decodeWithTable("", null, null, 127 - Color.red(0)).intern(),
                    decodeString(
                        67 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        7 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        3 - Color.argb(0, 0, 0, 0),
                        false,
                        ""
                    ).intern()
                ).setEncryptionPaddings(
                    decodeWithTable("", null, null, AndroidCharacter.getMirror('0').code + 79).intern()
                )
                .build()

            val algorithm = decodeString(
                TextUtils.indexOf("", '0', 0, 0) + 85,
                3 - View.combineMeasuredStates(0, 0),
                3 - Process.getElapsedCpuTime().compareTo(0L),
                false,
                ""
            ).intern()
            val complexFloat = TypedValue.complexToFloat(0)
            // The second argument names the provider, so the pair is generated by the provider
            // that backs the store loaded in setupKeyStore.
            val keyPairGenerator = KeyPairGenerator.getInstance(
                algorithm,
                decodeString(
                    (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1) + 109,
                    TextUtils.indexOf("", '0', 0, 0) + 16,
                    14 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    true,
                    ""
                ).intern()
            )

            keyPairGenerator.initialize(keySpec)
            // The returned pair is not kept. The code reads the public key back from keyStore
            // below, so it depends on generation saving the pair under this alias in that store.
            keyPairGenerator.generateKeyPair()
        }

        return keyStore.getCertificate(alias).publicKey
    }

    /**
     * Reads the whole private file in 1024-byte chunks until read returns -1.
     */
    private fun readFileBytes(context: Context, fileName: String): ByteArray {
        val inputStream = context.openFileInput(fileName)
        val buffer = ByteArrayOutputStream(1024)

        val bytes = ByteArray(1024)
        var bytesRead = inputStream.read(bytes)

        while (bytesRead != -1) {
            buffer.write(bytes, 0, bytesRead)
            bytesRead = inputStream.read(bytes)
        }

        return buffer.toByteArray()
    }

    /**
     * Removes the named file from the app's private files directory.
     */
    private fun deleteStoredFile(fileName: String) {
        val message = "" + fileName + "" + context.deleteFile(fileName)
    }

    /**
     * Returns false when the file cannot be opened. Otherwise it returns true only when
     * available() reports at least one byte, so an empty file counts as having no data.
     */
    private fun hasStoredData(fileName: String): Boolean {
        var inputStream: FileInputStream? = null
        try {
            inputStream = context.openFileInput(fileName)
        } catch (ignored: FileNotFoundException) {
            val message = "" + fileName
        }

        if (inputStream == null) {
            return false
        }

        var available = 0

        try {
            available = inputStream.available()
        } catch (ignored: FileNotFoundException) {
        }

        return available > 0
    }

    /**
     * Copies a private file's bytes into the preferences as Base64 and returns true. It returns
     * false if an IllegalArgumentException occurs, while other exceptions propagate to the
     * constructor.
     */
    private fun storeEncryptedState(): Boolean {
        try {
            val rawBytes = readFileBytes(
                context,
                decodeString(
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 100,
                    26 - TextUtils.getTrimmedLength(""),
                    15 - ExpandableListView.getPackedPositionType(0L),
                    false,
                    ""
                ).intern()
            )
            val stateTransport = Base64.encodeToString(rawBytes, Base64.NO_WRAP)
            val message = "" + stateTransport

            prefs.edit().putString(
                decodeWithTable("", null, null, (ViewConfiguration.getWindowTouchSlop() shr 8) + 127).intern(),
                stateTransport
            )?.apply()

            View.getDefaultSize(0, 0)
            // true is reported once apply() has been queued, before the asynchronous disk write
            // has finished.
            return true
        } catch (ignored: IllegalArgumentException) {
            SystemClock.uptimeMillis()
            SystemClock.elapsedRealtimeNanos()
            Process.getGidForName("")
            return false
        } finally {
            // A finally block runs on success and on failure alike, so the file is deleted even
            // when the copy did not complete.
            deleteStoredFile(
                decodeString(
                    (Process.myTid() shr 22) + 100,
                    TextUtils.indexOf("", '0') + 27,
                    15 - View.MeasureSpec.getMode(0),
                    false,
                    ""
                ).intern()
            )
        }
    }

    companion object {
        @JvmField
        val keyTable: ByteArray? = byteArrayOf()

        @JvmField
        val tableOffset: Int = 108

        /**
         * charSeed is passed as the second argument of the per-character mapping in decodeString.
         * intSeed is turned into the subtraction shift in decodeWithTable.
         */
        private var charSeed: Int = 324602566
        /**
         * The two flags select the input path in decodeWithTable: char input read in reverse, int
         * codes, or bytes.
         */
        private var plainMode: Boolean = true
        private var reverseMode: Boolean = true
        private var intSeed: Int = 904479662
        /**
         * When this is non-null, decodeWithTable remaps each character through a reflected method
         * before using it as a lookup table.
         */
        private var charTable: CharArray? = CharArray(0)

        init {
            ExpandableListView.getPackedPositionType(0L)
            AudioTrack.getMinVolume()
            ImageFormat.getBitsPerPixel(0)
            AudioTrack.getMinVolume()
            TextUtils.indexOf("", '0')
            PointF.length(0.0f, 0.0f)
            Color.green(0)
            AndroidCharacter.getMirror('0')
            KeyEvent.normalizeMetaState(0)
            AudioTrack.getMaxVolume()
            Process.myPid()
            SystemClock.uptimeMillis()
            Process.myPid()
            ViewConfiguration.getZoomControlsTimeout()
            AudioTrack.getMaxVolume()
        }

        // Decodifica uma string ofuscada; cada caractere passa por um método carregado via reflexão.
        private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, data: String): String {
            // Each output character is built as offset plus an input character code, remapped, and
            // then optionally rotated and reversed. data must hold at least length characters,
            // because chars[index] is read for every index below length.
            val chars = data.toCharArray()

            val state = DecodeState3()

            var buffer = CharArray(length)

            state.index = 0
            // state.index is never incremented in this loop itself. The loop relies on the
            // reflected call below, which receives state, to move the index forward.
            while (state.index < length) {
                state.current = chars[state.index]
                buffer[state.index] = (offset + state.current.code).toChar()

                val position = state.index
                val value = buffer[position]
                val key = charSeed
                val mapped = try {
                    // Each reflected method is looked up only once and then cached under a fixed
                    // integer key, so later calls skip loadClass and getMethod.
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - TextUtils.indexOf("", "", 0, 0),
                            ImageFormat.getBitsPerPixel(0) + 1749,
                            (40782 - Color.red(0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, value.code, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the real error, and
                    // the exception itself is thrown when there is no cause.
                    throw e.cause ?: e
                }
                buffer[position] = mapped

                try {
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.loadClass(
                            43 - threadTime.compareTo(-1L),
                            293 - packedGroup.compareTo(0L),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        ) as Class<*>
                        method = owner.getMethod(buildMemberName(-1, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Rotates the buffer left by rotation places. For example, "abcde" with rotation 2
            // copies "ab" to the end and "cde" to the front, giving "cdeab". rotation must not
            // exceed length, or arraycopy throws.
            if (rotation > 0) {
                state.shift = rotation
                val buf = CharArray(length)
                System.arraycopy(buffer, 0, buf, 0, length)
                System.arraycopy(buf, 0, buffer, length - state.shift, state.shift)
                System.arraycopy(buf, state.shift, buffer, 0, length - state.shift)
            }

            // Builds a reversed copy, so buf[0] takes buffer[length-1]. The index again advances
            // only through the reflected call.
            if (reverse) {
                val buf = CharArray(length)

                state.index = 0
                while (state.index < length) {
                    buf[state.index] = buffer[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 42,
                                TextUtils.getOffsetAfter("", 0) + 293,
                                Color.green(0).toChar()
                            ) as Class<*>
                            method = owner.getMethod(buildMemberName(-1, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                buffer = buf
            }

            return String(buffer)
        }

        // Decodifica uma string ofuscada através da tabela de caracteres; a tabela e o
        // deslocamento são transformados por métodos carregados via reflexão.
        private fun decodeWithTable(data: String?, codes: IntArray?, chars: String?, base: Int): String {
            // Each output character is a table entry minus a shift. The input is always read from
            // its last element back to its first, and the table index is taken from the input
            // values adjusted by base.
            val charInput = chars?.toCharArray()
            val byteInput = data?.toByteArray(charset(""))

            val state = DecodeState6()

            // The mapped table is a fresh array, so charTable itself is never modified.
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val value = table[index]
                    mapped[index] = try {
                        var method = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val complexFloat = TypedValue.complexToFloat(0)
                            val owner = ReflectionCache.loadClass(
                                36 - (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1),
                                1570 - (ViewConfiguration.getTapTimeout() shr 16),
                                (-1 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>
                            method = owner.getMethod(buildMemberName(-1, 0, 1), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, value.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }

            val seed = intSeed
            // The shift is obtained by passing intSeed through a reflected method, and the same
            // shift is subtracted from every output character.
            val shift = try {
                var method = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 33,
                        1783 - packedGroup.compareTo(0L),
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // plainMode true means byte input is used. Otherwise reverseMode picks chars and,
            // failing that, codes. The input that the chosen path needs must be non-null, or the
            // !! throws.
            if (!plainMode) {
                if (reverseMode) {
                    state.length = charInput!!.size
                    val buffer = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // The index is the character code minus base. For example, with base 127 a
                        // character with code 130 reads table[3], and buffer[0] is filled from the
                        // last input character.
                        buffer[state.index] = table!![charInput[state.length - 1 - state.index].code - base] - shift
                        try {
                            var method = ReflectionCache.methodCache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    35 - ExpandableListView.getPackedPositionGroup(0L),
                                    1852 - Drawable.resolveOpacity(0, 0),
                                    ExpandableListView.getPackedPositionGroup(0L).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    return String(buffer)
                }

                state.length = codes!!.size
                val buffer = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // This path advances the index locally rather than through a reflected call.
                    buffer[state.index] = table!![codes[state.length - 1 - state.index] - base] - shift
                    state.index = state.index + 1
                }
                return String(buffer)
            }

            state.length = byteInput!!.size
            val buffer = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Bytes are signed, so base is added here rather than subtracted. For example,
                // byte -120 with base 127 reads table[7].
                buffer[state.index] = table!![byteInput[state.length - 1 - state.index] + base] - shift
                try {
                    var method = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(
                            35 - View.resolveSize(0, 0),
                            elapsedCpuTime.compareTo(0L) + 1851,
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            return String(buffer)
        }

        // Monta um nome de método a partir de keyTable.
        private fun buildMemberName(position: Byte, count: Int, seed: Byte): String {
            // Builds a string of size 1 - count*3 bytes. The first byte is 121 - seed*50, and each
            // later byte subtracts the next keyTable entry from the previous value. With count 0
            // the size is 1, so the loop returns after the first byte and never reads keyTable.
            var index = position + 4
            var value = 121 - seed * 50
            val size = 1 - count * 3
            val table = keyTable
            val result = ByteArray(size)
            val last = size - 1
            var cursor = 0
            // When keyTable is null, the start value becomes index - last instead of the
            // seed-based value.
            if (table == null) {
                value = index + -last
            }
            while (true) {
                result[cursor] = value.toByte()
                if (cursor == last) {
                    // Each byte is masked with 0xff, so negative bytes map to characters 128 to
                    // 255 rather than to negative codes.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                cursor++
                index++
                value += -table!![index]
            }
        }
    }
}
