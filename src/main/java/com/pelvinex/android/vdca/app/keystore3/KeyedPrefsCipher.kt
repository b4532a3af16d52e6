/*
 * Encrypts preference values with a symmetric secret key and a random IV, both kept in
 * SharedPreferences, with the secret key wrapped by the public key of a key pair in a KeyStore.
 * resolveKey pads, encrypts and Base64-encodes a value, and resolveLabel reverses those steps.
 * Both get the IV through getIvSpec and the secret key through getOrCreateSecretKey, which create
 * and store them on first use. Construction must open the key store before any key call, and it
 * moves the content of a stored file, if there is one, into the preferences. The algorithm names,
 * alias, file name, lock name and preference keys are produced at run time by decodeString or
 * decodeName, which build characters through methods looked up by reflection and cached in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.keystore3

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.storage.LabelResolver
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Method
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

/**
 * Encrypts and decrypts preference values with a generated 256-bit secret key. The secret key is
 * kept in the preferences, encrypted with the public key of a key pair held in the key store.
 */
class KeyedPrefsCipher(context: Context, prefsName: String) : LabelResolver {
    /**
     * Assigned by initKeyStore during init; each key operation calls load(null) on it before
     * reading entries, since a KeyStore must be loaded before use.
     */
    private lateinit var keyStore: KeyStore
    @JvmField
    var context: Context = context
    /**
     * Private-mode preferences named by prefsName; they hold the IV, the wrapped secret key and
     * the copied file content.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    init {
        // Must run first, because loadPrivateKey and getOrCreatePublicKey use keyStore, and
        // reading a lateinit property before it is set throws.
        initKeyStore()
        val fileName = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), fileName)
        // The copy runs only when the file opens and reports bytes available; an absent or empty
        // file skips it.
        if (hasStoredFile((fileName[0] as String).intern())) {
            storeAndVerify()
        }
    }

    /**
     * Pads the value with spaces to a multiple of 16 bytes, encrypts it and returns it Base64-encoded.
     *
     * @param key the plain value
     * @return the encrypted value
     */
    override fun resolveKey(key: String): String {
        // Spaces are added until the UTF-8 length is a multiple of 16; for example, a 5-byte value
        // gets 11 spaces and becomes 16 bytes.
        val keyBytes = padToBlockSize(key)
        val cipherName = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), cipherName)
        val cipher = Cipher.getInstance((cipherName[0] as String).intern())
        // The same stored IV is used for every value, so resolveLabel can decrypt only while that
        // preference entry stays unchanged.
        val keySpec = getIvSpec()
        val alias = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), alias)
        // With no stored key, the first call generates one, so encryption does not fail for want
        // of a key; the alias also names the key-pair entry that wraps it.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey((alias[0] as String).intern()), keySpec)
        // NO_WRAP keeps the output on one line, and resolveLabel decodes with the same flag.
        return Base64.encodeToString(cipher.doFinal(keyBytes), Base64.NO_WRAP)
    }

    /**
     * Decrypts a Base64-encoded value and trims the padding. An empty value is returned as it is.
     *
     * @param label the encrypted value
     * @return the plain value
     */
    override fun resolveLabel(label: String): String {
        var value = label
        // An empty label skips all cipher work and is returned unchanged; any other label must be
        // valid Base64, or Base64.decode throws IllegalArgumentException.
        if (value.isNotEmpty()) {
            val keySpec = getIvSpec()
            val bytes = value.toByteArray(Charsets.UTF_8)
            val cipherName = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), cipherName)
            val cipher = Cipher.getInstance((cipherName[0] as String).intern())
            val alias = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), alias)
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey((alias[0] as String).intern()), keySpec)
            val decrypted = cipher.doFinal(Base64.decode(bytes, Base64.NO_WRAP))
            // trim drops the space padding that resolveKey added, and with it any leading or
            // trailing whitespace of the original value.
            value = String(decrypted, Charsets.UTF_8).trim()
        }
        return value
    }

    /**
     * Opens the key store used for the key pair.
     */
    private fun initKeyStore() {
        try {
            val storeType = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), storeType)
            // If getInstance fails, the error is wrapped in a new Exception that carries the
            // decoded message and the original cause.
            keyStore = KeyStore.getInstance((storeType[0] as String).intern())
        } catch (e: Exception) {
            val message = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), message)
            throw Exception((message[0] as String).intern(), e)
        }
    }

    /**
     * Return the secret key for the provided alias. A key stored in the preferences is loaded;
     * otherwise a new secret key is generated, encrypted and stored.
     *
     * @param alias a reference for key retrieval/storage
     * @return a new or stored secret key
     */
    private fun getOrCreateSecretKey(alias: String): SecretKey {
        // only allow one thread to create/load a secret key at a time
        val lockName = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), lockName)
        // Synchronizing on an interned string makes the lock a single object for all instances in
        // the process, so two threads cannot both find no key and store different ones.
        synchronized((lockName[0] as String).intern()) {
            // If the key is stored in the preferences, load and return it.
            var secretKey = loadSecretKey(alias)
            // Otherwise, create a new secret key,
            // and encrypt and store it using the key pair's public key.
            if (null == secretKey) {
                val algorithm = arrayOfNulls<Any>(1)
                decodeName("", 45491, algorithm)
                val keyGenerator = KeyGenerator.getInstance((algorithm[0] as String).intern())
                // The key is 256 bits long; its encoded bytes are what gets wrapped and stored.
                keyGenerator.init(256)
                secretKey = keyGenerator.generateKey()
                // getOrCreatePublicKey creates the key pair under the same alias if needed, so
                // loadSecretKey can later unwrap the key with the matching private key.
                val encryptedKey = encryptWithPublicKey(getOrCreatePublicKey(alias), secretKey.encoded)
                val encryptedKeyAsString = Base64.encodeToString(encryptedKey, Base64.NO_WRAP)
                val prefKey = arrayOfNulls<Any>(1)
                decodeString("", true, intArrayOf(), prefKey)
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the value, so a following loadSecretKey in this process sees it.
                prefs.edit().putString((prefKey[0] as String).intern(), encryptedKeyAsString).apply()
            }
            // The key is non-null on both branches: either loaded or just generated.
            return secretKey!!
        }
    }

    /**
     * Load a stored secret key and decrypt it with the private key of the alias. If no
     * such key is stored or it cannot be used, return null.
     *
     * @param alias a reference used to persist a secret key
     * @return the stored secret key, or null
     */
    private fun loadSecretKey(alias: String?): SecretKey? {
        // Grab key info from prefs
        val prefKey = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), prefKey)
        // A missing entry defaults to the empty string, so an absent value and an empty value both
        // return null below.
        val encryptedKeyEncoded = prefs.getString((prefKey[0] as String).intern(), "")
        var result: SecretKey? = null
        if (null != encryptedKeyEncoded && !encryptedKeyEncoded.isEmpty()) {
            try {
                val encryptedKey = Base64.decode(encryptedKeyEncoded, Base64.NO_WRAP)
                val privateKey = loadPrivateKey(alias)
                // A null result here, from an unusable private key or a failed decryption, makes
                // SecretKeySpec throw IllegalArgumentException, and the catch turns that into a
                // null result.
                val secretKey = decryptWithPrivateKey(privateKey, encryptedKey)
                val algorithm = arrayOfNulls<Any>(1)
                decodeString("", false, intArrayOf(), algorithm)
                result = SecretKeySpec(secretKey, (algorithm[0] as String).intern())
            } catch (e: IllegalArgumentException) {
                // unreadable or unusable stored key; treated as missing
            }
            // A null result leads getOrCreateSecretKey to generate and store a fresh key, which
            // replaces the unreadable one.
            return result
        }
        return null
    }

    /**
     * Wraps the secret key bytes with the public key, using the transformation built from the same
     * decodeName arguments that decryptWithPrivateKey uses, so the two stay paired.
     */
    private fun encryptWithPublicKey(publicKey: PublicKey?, secret: ByteArray): ByteArray {
        val transformation = arrayOfNulls<Any>(1)
        decodeName("", 30517, transformation)
        val inputCipher = Cipher.getInstance((transformation[0] as String).intern())
        inputCipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return runCipherOutput(inputCipher, secret)
    }

    private fun runCipherOutput(inputCipher: Cipher, secret: ByteArray): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val cipherOutputStream = CipherOutputStream(outputStream, inputCipher)
        cipherOutputStream.write(secret)
        // close runs the cipher's final step and writes the last block; reading outputStream
        // before closing could miss that block.
        cipherOutputStream.close()
        return outputStream.toByteArray()
    }

    /**
     * Returns null instead of throwing when the key is unusable or decryption fails, so
     * loadSecretKey treats the stored key as missing.
     */
    private fun decryptWithPrivateKey(privateKey: PrivateKey?, encrypted: ByteArray): ByteArray? {
        var value: ByteArray? = null
        try {
            val transformation = arrayOfNulls<Any>(1)
            decodeName("", 30517, transformation)
            val outputCipher = Cipher.getInstance((transformation[0] as String).intern())
            outputCipher.init(Cipher.DECRYPT_MODE, privateKey)
            value = runCipherInput(outputCipher, encrypted)
        } catch (e: InvalidKeyException) {
            // key unusable; no result
        } catch (e: IOException) {
            // decryption failed; no result
        } catch (e: IllegalBlockSizeException) {
            // decryption failed; no result
        }
        return value
    }

    private fun runCipherInput(outputCipher: Cipher, encrypted: ByteArray): ByteArray {
        val byteStream = ByteArrayInputStream(encrypted)
        val cipherInputStream = CipherInputStream(byteStream, outputCipher)
        val baos = ByteArrayOutputStream()
        // Reads through the decrypting stream in 256-byte chunks until it reports -1, collecting
        // all of the plaintext.
        val buf = ByteArray(256)
        var bytesRead = cipherInputStream.read(buf)
        while (bytesRead != -1) {
            baos.write(buf, 0, bytesRead)
            bytesRead = cipherInputStream.read(buf)
        }
        return baos.toByteArray()
    }

    private fun loadPrivateKey(alias: String?): PrivateKey? {
        // load(null) initializes the key store without an input stream, which KeyStore requires
        // before getKey.
        keyStore.load(null)
        // A missing alias yields null; an entry that is not a private key would make the cast
        // below throw ClassCastException.
        val value = keyStore.getKey(alias, null) ?: return null
        return value as PrivateKey
    }

    private fun getOrCreatePublicKey(alias: String): PublicKey {
        // After loading, a new pair is generated when the alias is absent or present without a
        // certificate, so an entry without a certificate is replaced.
        keyStore.load(null)
        // Create a new key pair if the alias has no certificate yet
        if (!keyStore.containsAlias(alias) || keyStore.getCertificate(alias) == null) {
            val now = Calendar.getInstance()
            val start = now.time
            // The certificate is valid from now until 50 years later.
            now.add(Calendar.YEAR, 50)
            val end = now.time

            // The pair serves both encryption and decryption, as encryptWithPublicKey and
            // decryptWithPrivateKey need. The subject is built from the alias, so the alias must
            // parse as an X.500 name, or X500Principal throws IllegalArgumentException.
            val builder = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setCertificateSubject(X500Principal("" + alias))
                .setCertificateSerialNumber(BigInteger.ONE)
                .setCertificateNotBefore(start)
                .setCertificateNotAfter(end)

            val firstDigest = arrayOfNulls<Any>(1)
            decodeName("", 37619, firstDigest)
            val secondDigest = arrayOfNulls<Any>(1)
            decodeName("", 26479, secondDigest)
            // The two digests and the padding below limit which transformations the key pair
            // accepts, so they must agree with the transformation used for wrapping and
            // unwrapping.
            val withDigests = builder.setDigests(
                (firstDigest[0] as String).intern(),
                (secondDigest[0] as String).intern()
            )
            val padding = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), padding)
            val spec = withDigests.setEncryptionPaddings((padding[0] as String).intern()).build()

            val algorithm = arrayOfNulls<Any>(1)
            decodeName("", 46027, algorithm)
            val provider = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), provider)

            val kpGenerator = KeyPairGenerator.getInstance(
                (algorithm[0] as String).intern(),
                (provider[0] as String).intern()
            )
            kpGenerator.initialize(spec)
            // The returned pair is not kept; the generator stores it in the key store under the
            // alias, and the certificate is read back from there below.
            kpGenerator.generateKeyPair()
        }
        // The certificate set up above supplies the public key that wraps the secret key.
        return keyStore.getCertificate(alias).publicKey
    }

    /**
     * Reads the whole private app file into memory in 1024-byte chunks.
     */
    private fun readFileBytes(context: Context, fileName: String): ByteArray {
        val stream = context.openFileInput(fileName)
        val outBase64 = ByteArrayOutputStream(1024)
        val buffer = ByteArray(1024)
        var l = stream.read(buffer)
        while (l != -1) {
            outBase64.write(buffer, 0, l)
            l = stream.read(buffer)
        }
        return outBase64.toByteArray()
    }

    /**
     * Treats the file as present only when it opens and available reports at least one byte;
     * FileNotFoundException means the file is absent.
     */
    private fun hasStoredFile(fileName: String): Boolean {
        try {
            val stream = context.openFileInput(fileName)
            if (null != stream && stream.available() > 0) {
                return true
            }
        } catch (e: FileNotFoundException) {
            return false
        }
        return false
    }

    private fun deleteStoredFile(fileName: String) {
        context.deleteFile(fileName)
    }

    /**
     * Copies the stored file into the preferences as Base64 and deletes the file in every case.
     *
     * @return false if the content could not be stored
     */
    private fun storeAndVerify(): Boolean {
        // The file is deleted on every path: after a successful store, before returning false on
        // IllegalArgumentException, and before rethrowing any other Throwable.
        try {
            val fileName = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), fileName)
            // NO_WRAP gives a single-line Base64 string of the file's bytes.
            val encoded = Base64.encodeToString(readFileBytes(context, (fileName[0] as String).intern()), Base64.NO_WRAP)
            val prefKey = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), prefKey)
            val editor = prefs.edit().putString((prefKey[0] as String).intern(), encoded)
            editor?.apply()
        } catch (e: IllegalArgumentException) {
            val fileName = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), fileName)
            deleteStoredFile((fileName[0] as String).intern())
            return false
        } catch (e: Throwable) {
            val fileName = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), fileName)
            deleteStoredFile((fileName[0] as String).intern())
            throw e
        }
        val fileName = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), fileName)
        deleteStoredFile((fileName[0] as String).intern())
        return true
    }

    /**
     * Uses the same interned-string lock pattern as getOrCreateSecretKey, so concurrent first
     * calls do not each create and store a different IV.
     */
    private fun getIvSpec(): IvParameterSpec {
        val lockName = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), lockName)
        synchronized((lockName[0] as String).intern()) {
            val keySpec = readIvSpec()
            // A missing or undecodable stored IV leads to a new one, which overwrites the
            // preference.
            return if (keySpec != null) keySpec else createIvSpec()
        }
    }

    private fun readIvSpec(): IvParameterSpec? {
        val prefKey = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), prefKey)
        val preference = prefs.getString((prefKey[0] as String).intern(), "")
        if (preference != null && !preference.isEmpty()) {
            try {
                // Decoded with Base64.DEFAULT, the flag createIvSpec uses to encode; DEFAULT
                // output may contain a line break, which DEFAULT decoding accepts.
                return IvParameterSpec(Base64.decode(preference, Base64.DEFAULT))
            } catch (e: IllegalArgumentException) {
                //trouble stored string, so prepare to overwrite on next store
            }
        }
        return null
    }

    private fun createIvSpec(): IvParameterSpec {
        //create new
        val random = SecureRandom.getInstanceStrong()
        val cipherName = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), cipherName)
        val cipher = Cipher.getInstance((cipherName[0] as String).intern())
        // The IV is one cipher block long, matching cipher.blockSize for the same transformation
        // used in resolveKey and resolveLabel.
        val iv = ByteArray(cipher.blockSize)
        random.nextBytes(iv)
        val ivKey = Base64.encodeToString(iv, Base64.DEFAULT)
        val prefKey = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), prefKey)
        // Stored before returning, so later calls to readIvSpec reuse this IV instead of making a
        // new one.
        prefs.edit().putString((prefKey[0] as String).intern(), ivKey).apply()
        return IvParameterSpec(iv)
    }

    companion object {
        /**
         * Read by buildName, which steps through it from an index set by its position argument.
         * The reflective lookups in decodeString and decodeName also read it to form the arguments
         * they pass to buildName.
         */
        @JvmField
        val lookupTable: ByteArray = byteArrayOf()

        @JvmField
        val tableSalt = 0xec

        /**
         * When non-null, each character is mapped through a cached reflective call before
         * decodeString copies its slice.
         */
        private val charTable: CharArray? = charArrayOf()
        /**
         * decodeName combines this value by XOR with a second constant to form the mask applied to
         * each long it produces.
         */
        private val mask = 793003298119923265L

        /**
         * An empty string has length 0, which is already a multiple of 16, so it yields an empty
         * array.
         */
        @JvmStatic
        private fun padToBlockSize(key: String): ByteArray {
            var value = key
            while (value.toByteArray(Charsets.UTF_8).size % 16 != 0) {
                value += " "
            }
            return value.toByteArray(Charsets.UTF_8)
        }

        /**
         * Looks up a method in the shared reflection cache (loading it on first use) and invokes it
         * statically, rethrowing the cause of a failure where there is one.
         */
        private fun invokeCached(id: Int, lookup: () -> Method, vararg args: Any?): Any? {
            // Each id caches one Method in ReflectionCache, so the lookup lambda runs only on the
            // first call with that id.
            try {
                var method: Any? = ReflectionCache.cache.get(id)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.cache.put(id, method)
                }
                // A null receiver means the cached method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps errors from the called method in InvocationTargetException;
                // throwing the cause surfaces the original exception.
                throw e.cause ?: e
            }
        }

        private fun decodeString(data: String?, shuffle: Boolean, keys: IntArray, out: Array<Any?>) {
            if (data.isNullOrEmpty() && keys.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val clone = data?.toByteArray(charset(""))
            val state = DecodeState2()
            // keys holds four values: the start offset into the table, the result length, an
            // amount subtracted from every character, and a rotation count.
            val iv = keys[0]
            val length = keys[1]
            val key = keys[2]
            val shift = keys[3]

            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = invokeCached(423229220, {
                        val cls = ReflectionCache.resolveClass(35, 575, '\u0000') as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildName(0, 0, 0, name)
                        cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    }, table[index].code) as Char
                }
                table = mapped
            }
            var keyArr = CharArray(length)
            // Copies length characters from the mapped table, starting at the offset; offset plus
            // length must fit within the table.
            System.arraycopy(table, iv, keyArr, 0, length)
            // When data is given, each output character comes from one of two cached methods,
            // chosen by whether the data byte at that index is 1. Each method receives the current
            // character and the previous output character, so every step depends on the one before
            // it.
            if (clone != null) {
                val replace = CharArray(length)
                state.position = 0
                var previous = '\u0000'
                while (state.position < length) {
                    val index = state.position
                    val current = keyArr[index]
                    if (clone[index].toInt() == 1) {
                        replace[index] = invokeCached(-1905454141, {
                            val cls = ReflectionCache.resolveClass(42, 463, '\u0000') as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildName(6, 0, 0, name)
                            cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        }, current.code, previous.code) as Char
                    } else {
                        replace[index] = invokeCached(-1406121603, {
                            val cls = ReflectionCache.resolveClass(35, 138, '\u0000') as Class<*>
                            val first = (lookupTable[2] + 1).toByte()
                            val second = (first - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildName(first.toShort(), second, second, name)
                            cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        }, current.code, previous.code) as Char
                    }
                    previous = replace[state.position]
                    // advances state.position
                    invokeCached(1119696765, {
                        val cls = ReflectionCache.resolveClass(35, 505, 63367.toChar()) as Class<*>
                        val first = (-lookupTable[3]).toByte()
                        val second = (first - 2).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(first.toShort(), second, second, name)
                        cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    }, state, state)
                }
                keyArr = replace
            }
            // Rotates left by shift. For example, with length 5, shift 2 and abcde, the last three
            // characters move to the front and the first two to the end, giving cdeab.
            if (shift > 0) {
                val shiftKeys = CharArray(length)
                System.arraycopy(keyArr, 0, shiftKeys, 0, length)
                System.arraycopy(shiftKeys, 0, keyArr, length - shift, shift)
                System.arraycopy(shiftKeys, shift, keyArr, 0, length - shift)
            }
            // Reverses the characters; for example, cdeab becomes baedc.
            if (shuffle) {
                val flipped = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    flipped[state.position] = keyArr[length - state.position - 1]
                    state.position += 1
                }
                keyArr = flipped
            }
            // Subtracts keys[2] from each character code; for example, a value of 1 turns b into
            // a.
            if (key > 0) {
                state.position = 0
                while (state.position < length) {
                    keyArr[state.position] = (keyArr[state.position].code - keys[2]).toChar()
                    state.position += 1
                }
            }
            out[0] = String(keyArr)
        }

        /**
         * Turns each input character into a long through a cached method that also receives the
         * state holding the seed. Each long is XORed with a fixed mask, and its low bits become a
         * character of the result.
         */
        private fun decodeName(data: String, seed: Int, out: Array<Any?>) {
            if (data.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val input = data.toCharArray()
            val state = DecodeState8()
            state.seed = seed
            val longs = LongArray(input.size)
            state.position = 0
            while (state.position < input.size) {
                val index = state.position
                val value = invokeCached(459106349, {
                    val cls = ReflectionCache.resolveClass(35, 1289, 61007.toChar()) as Class<*>
                    val first = lookupTable.size.toByte()
                    val second = (first - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    buildName(first.toShort(), second, second, name)
                    cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                }, input[index].code, state, state) as Long
                // The mask is the mask field XORed with a second constant, recomputed on each pass
                // of the loop.
                longs[index] = value xor (mask xor 0x8cdfb8acae1b65aL)
                // advances state.position
                invokeCached(1192222371, {
                    (ReflectionCache.resolveClass(35, 1887, '\u0000') as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                }, state, state)
            }
            val newrray = CharArray(input.size)
            state.position = 0
            // As in the first loop, this loop relies on the cached call to advance state.position.
            while (state.position < input.size) {
                // toInt keeps the low 32 bits, and toChar keeps the low 16 bits of those.
                newrray[state.position] = longs[state.position].toInt().toChar()
                invokeCached(1192222371, {
                    (ReflectionCache.resolveClass(35, 1887, '\u0000') as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                }, state, state)
            }
            out[0] = String(newrray)
        }

        @JvmStatic
        private fun buildName(base: Short, position: Byte, size: Byte, out: Array<Any?>) {
            // The result length is 1 - 4 * size, so size 0 gives one byte and size -1 gives five.
            val length = 1 - size * 4
            // lookupTable is read from index 4 * position + 4 onward, one entry for each byte
            // after the first.
            var counter = position * 4 + 4
            var keyChar = base + 110
            val key = ByteArray(length)
            val last = length - 1
            var index = 0
            while (true) {
                // Each byte is the running sum truncated to 8 bits; with size 0, the only byte is
                // base + 110 and lookupTable is never read.
                key[index] = keyChar.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to the character with the same code, so the name
                    // has exactly length characters.
                    out[0] = String(key, Charsets.ISO_8859_1)
                    return
                }
                index++
                keyChar += lookupTable[counter++]
            }
        }
    }
}
