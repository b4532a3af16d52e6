/*
 * Stores values as RSA ciphertext tied to key pairs kept in a platform KeyStore, with one alias
 * per key name built from a prefix passed to the constructor. Every public operation first calls
 * applyAlias, which writes the shared aliasWithPrefix field; getAlias then reads that field, so
 * the two calls must stay in that order within each operation. readString creates a key pair for
 * the alias, encrypts the given value with its public key and returns Base64 text. writeString
 * reverses this with the private key. Every algorithm name, provider, charset and log text is
 * produced at run time by decryptIntString or decryptCharString, which call helper methods looked
 * up by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.keystore2;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.PreferenceStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

/** Implementation of the storage interface which leverages the default behavior of the AndroidKeyStore */
public class KeyStoreCipher implements PreferenceStore {

    /**
     * Byte deltas read by decodeName; index 0 onward is summed into reflective method names.
     */
    public static byte[] nameBytes = null;
    /**
     * Public seed masked by the Feistel and index-advance lookups to pick decodeName offsets; the
     * static block sets it to 0 and initNameBytes then sets it to 139.
     */
    public static int nameSeed;
    /**
     * Round keys for decryptIntString; the Feistel loop reads entries 0 to 17, so a non-empty
     * schedule needs at least 18 entries.
     */
    private static int[] keySchedule;
    /**
     * Mixed with a fixed constant to form the XOR mask that decryptCharString applies to every
     * decoded character.
     */
    private static long charKey;
    /**
     * Serves as the log tag and as the value readString and writeString return when encryption or
     * decryption fails.
     */
    private static final String tag = "";
    /**
     * Set by setAlias2 on every public call and read by getAlias; it holds only the alias from the
     * most recent call.
     */
    private String aliasWithPrefix;
    /**
     * Filled lazily by getKeyStore; it stays null until loadKeyStore succeeds in creating an
     * instance.
     */
    private KeyStore keyStore = null;
    private String keyPrefix;

    static {
        // Resets the seed before initNameBytes sets its working value, so the static fields are
        // ready before any decode helper runs.
        nameSeed = 0;
        initNameBytes();
        initKeys();
    }

    public KeyStoreCipher(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    private void setAlias2(String alias) {
        // Prefixing keeps aliases from different prefixes apart in the same store, for example
        // prefix "a_" and key "k" give alias "a_k".
        aliasWithPrefix = keyPrefix + alias;
        Object[] message = new Object[1];
        decryptIntString(new int[]{}, 14, message);
        LogUtil.printWarning(tag, ((String) message[0]).intern() + getAlias());
    }

    private String getAlias() {
        return aliasWithPrefix;
    }

    private void loadKeyStore() {
        try {
            Object[] type = new Object[1];
            decryptIntString(new int[]{}, 15, type);
            // The type string comes from the same decode call that generateKeyPair uses for its
            // provider, so keys are generated into the store that is read here.
            keyStore = KeyStore.getInstance(((String) type[0]).intern());
            // Loading with a null parameter initialises the store without an input stream or
            // password. If loading throws, the error is only logged and keyStore keeps the
            // instance already assigned.
            keyStore.load(null);
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException ex) {
            Object[] message = new Object[1];
            decryptCharString("", 48661, message);
            LogUtil.printDebug(tag, ((String) message[0]).intern() + ex.getLocalizedMessage());
        }
    }

    private KeyStore getKeyStore() {
        // Loads at most once per instance while a load succeeds; if getInstance failed, keyStore
        // stays null and the next call tries again.
        if (keyStore == null) {
            loadKeyStore();
        }
        return keyStore;
    }

    private void generateKeyPair(Context context, String alias)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Object[] algorithm = new Object[1];
        decryptIntString(new int[]{-594920264, -993303891}, 3, algorithm);
        Object[] provider = new Object[1];
        decryptIntString(new int[]{}, 15, provider);
        // The algorithm name comes from a two-int block that decodes to three characters. The
        // provider string matches the KeyStore type, so the generated pair is saved under the
        // alias in that store.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(((String) algorithm[0]).intern(),
                ((String) provider[0]).intern());
        // The spec built from context and alias sets the alias, subject, serial number and
        // one-year validity that the pair and its certificate will carry.
        kpg.initialize(buildKeySpec(context, alias));
        // The returned pair is used only for the log line below; later steps fetch the key again
        // from the KeyStore by alias.
        KeyPair kp = kpg.generateKeyPair();
        Object[] message = new Object[1];
        decryptIntString(new int[]{}, 22, message);
        LogUtil.printWarning(tag, ((String) message[0]).intern() + kp.getPublic().toString());
    }

    /** Determine if this PreferenceStore contains a key with a given name. */
    @Override
    public boolean hasKey(String keyName) {
        // A null or empty key name skips the store entirely and the method returns false.
        if (applyAlias(keyName)) {
            try {
                // containsAlias checks for an entry under the prefixed alias set just above by
                // applyAlias.
                boolean contains = getKeyStore().containsAlias(getAlias());
                Object[] first = new Object[1];
                decryptCharString("", 13553, first);
                Object[] second = new Object[1];
                decryptCharString("", 34057, second);
                Object[] third = new Object[1];
                decryptIntString(new int[]{1910422228, 355028807}, 1, third);
                LogUtil.printWarning(tag, ((String) first[0]).intern() + getAlias()
                        + ((String) second[0]).intern() + contains
                        + ((String) third[0]).intern());
                // A KeyStoreException is logged with its stack trace and the method returns false,
                // so a failing store looks the same as a missing key.
                return contains;
            } catch (KeyStoreException ex) {
                Object[] first = new Object[1];
                decryptCharString("", 20431, first);
                Object[] second = new Object[1];
                decryptCharString("", 59557, second);
                LogUtil.printDebug(tag, ((String) first[0]).intern() + getAlias()
                        + ((String) second[0]).intern()
                        + LogUtil.stackTraceOf(ex));
            }
        }
        return false;
    }

    /** Remove the key with a given name from this PreferenceStore. */
    @Override
    public void removeKey(String keyName) {
        // An empty or null name makes removal a no-op; deletion errors are logged and not thrown.
        if (applyAlias(keyName)) {
            try {
                getKeyStore().deleteEntry(getAlias());
            } catch (KeyStoreException ex) {
                Object[] first = new Object[1];
                decryptIntString(new int[]{}, 23, first);
                Object[] second = new Object[1];
                decryptCharString("", 59557, second);
                LogUtil.printDebug(tag, ((String) first[0]).intern() + getAlias()
                        + ((String) second[0]).intern()
                        + LogUtil.stackTraceOf(ex));
            }
        }
    }

    private KeyPairGeneratorSpec buildKeySpec(Context context, String alias) {
        // Create a start and end time, for the validity range of the key pair that's about to be
        // generated.
        Calendar start = new GregorianCalendar();
        // startDate must be read before the add call because add changes the same calendar object
        // in place.
        Date startDate = start.getTime();
        // The end is the same instant one calendar year later, so the certificate is valid for
        // exactly that span from the moment of generation.
        start.add(Calendar.YEAR, 1);
        Date endDate = start.getTime();
        Object[] first = new Object[1];
        decryptIntString(new int[]{}, 13, first);
        Object[] second = new Object[1];
        decryptIntString(new int[]{}, 14, second);
        LogUtil.printWarning(tag, ((String) first[0]).intern() + startDate.getTime()
                + ((String) second[0]).intern() + endDate.getTime());

        // The KeyPairGeneratorSpec object is how parameters for your key pair are passed
        // to the KeyPairGenerator.
        KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context).setAlias(alias);

        Object[] subject = new Object[1];
        decryptCharString("", 54133, subject);
        // The subject is a decoded prefix followed by the alias, so each alias gets its own
        // distinguished name. The serial number is the same fixed value for every key pair.
        return // Build a suitably broad specification
                builder.setSubject(new X500Principal(((String) subject[0]).intern() + alias))
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(startDate)
                        .setEndDate(endDate)
                        .build();
    }

    /** Encrypt a value with a fresh key pair stored under the given key name and return it as Base64. */
    @Override
    public String readString(Context context, String key, String defaultValue) {
        // Starts from the fallback value, so any failure below returns it unless an exception
        // escapes.
        String val = tag;
        if (applyAlias(key)) {
            try {
                // A new pair is generated on every call. If generation fails, the error is logged
                // and the code still tries to use whatever entry already sits under the alias.
                generateKeyPair(context, getAlias());
            } catch (Exception ex) {
                Object[] first = new Object[1];
                decryptIntString(new int[]{}, 41, first);
                Object[] second = new Object[1];
                decryptCharString("", 35569, second);
                LogUtil.printDebug(tag, ((String) first[0]).intern() + getAlias()
                        + ((String) second[0]).intern()
                        + LogUtil.stackTraceOf(ex));
            }

            try {
                // The entry is cast to a private key entry; any other kind of entry, or a missing
                // entry, raises an exception that the catch below logs.
                KeyStore.PrivateKeyEntry privKeyEntry = (KeyStore.PrivateKeyEntry) getKeyStore().getEntry(getAlias(), null);
                // Encryption uses the public key taken from the stored certificate, so only the
                // matching private key in the store can decrypt the result.
                RSAPublicKey pubKey = (RSAPublicKey) privKeyEntry.getCertificate().getPublicKey();
                Cipher cipher = newCipher();
                cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
                Object[] charset = new Object[1];
                decryptCharString("", 50311, charset);
                // A null value throws inside this try, is logged by the catch, and the fallback
                // value is returned.
                cipherOutputStream.write(defaultValue.getBytes(((String) charset[0]).intern()));
                // Closing the cipher stream finishes the cipher and flushes the final block into
                // outputStream; without it the byte array would be incomplete.
                cipherOutputStream.close();
                byte[] encodedResult = outputStream.toByteArray();
                // Base64.DEFAULT adds line breaks, and writeString decodes with the same flag to
                // read this text back.
                val = Base64.encodeToString(encodedResult, Base64.DEFAULT);
                Object[] first = new Object[1];
                decryptIntString(new int[]{}, 32, first);
                Object[] second = new Object[1];
                decryptIntString(new int[]{738147443, -557138953}, 4, second);
                LogUtil.printWarning(tag, ((String) first[0]).intern()
                        + ((String) second[0]).intern() + val);
            } catch (Exception ex) {
                Object[] message = new Object[1];
                decryptCharString("", 43391, message);
                LogUtil.printDebug(tag, ((String) message[0]).intern() + LogUtil.stackTraceOf(ex));
            }
        } else {
            Object[] message = new Object[1];
            decryptIntString(new int[]{}, 32, message);
            // An empty or null key throws instead of returning the fallback, which differs from
            // hasKey and removeKey.
            throw new IllegalArgumentException(((String) message[0]).intern() + key);
        }
        return val;
    }

    /** Decrypt a Base64 value with the private key stored under the given key name. */
    @Override
    public String writeString(String key, String defaultValue) {
        String val = tag;
        if (applyAlias(key)) {
            try {
                KeyStore.PrivateKeyEntry privKeyEntry =
                        (KeyStore.PrivateKeyEntry) getKeyStore().getEntry(getAlias(), null);
                Cipher cipher = newCipher();
                // Decryption uses the private key of the same alias that readString encrypted
                // under, and newCipher gives the same transformation and provider on both paths.
                cipher.init(Cipher.DECRYPT_MODE, privKeyEntry.getPrivateKey());
                byte[] encodedResult = Base64.decode(defaultValue, Base64.DEFAULT);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(encodedResult);
                CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
                ArrayList<Byte> values = new ArrayList<Byte>();
                int nextByte;
                // Reads one byte at a time until the cipher stream reports end of data; the cipher
                // finishes when its input stream runs out.
                while ((nextByte = cipherInputStream.read()) != -1) {
                    values.add((byte) nextByte);
                }
                // Copies the boxed bytes into a plain array because the String constructor needs a
                // byte array.
                byte[] bytes = new byte[values.size()];

                for (int i=0; i < bytes.length; i++) {
                    bytes[i] = values.get(i).byteValue();
                }

                Object[] charset = new Object[1];
                decryptCharString("", 50311, charset);
                // Uses the same decoded charset as readString, so text round-trips through
                // encryption and decryption.
                val = new String(bytes, 0, bytes.length, ((String) charset[0]).intern());
                Object[] message = new Object[1];
                decryptCharString("", 56531, message);
                LogUtil.printWarning(tag, ((String) message[0]).intern());
            } catch (Exception ex) {
                // Any failure, including bad Base64 or a missing entry, is logged with its stack
                // trace and returns the fallback value.
                LogUtil.printDebug(tag, LogUtil.stackTraceOf(ex));
            }
        } else {
            Object[] message = new Object[1];
            decryptIntString(new int[]{}, 21, message);
            throw new IllegalArgumentException(((String) message[0]).intern());
        }
        return val;
    }

    private boolean applyAlias(String keyName) {
        // The empty check covers both null and zero-length names; only a non-empty name sets the
        // alias.
        if (!TextUtils.isEmpty(keyName)) {
            setAlias2(keyName);
            return true;
        }
        return false;
    }

    private Cipher newCipher() throws Exception {
        Object[] transformation = new Object[1];
        decryptIntString(new int[]{}, 38, transformation);
        Object[] provider = new Object[1];
        decryptCharString("", 30391, provider);
        // Transformation and provider are decoded on each call and a new Cipher is made every
        // time, so no cipher state is shared between operations.
        return Cipher.getInstance(((String) transformation[0]).intern(), ((String) provider[0]).intern());
    }

    /** Decodes a string stored as pairs of ints, running each pair through a 16-round Feistel network. */
    private static void decryptIntString(int[] data, int length, Object[] out) {
        // An empty schedule or empty data sets out[0] straight away, before any reflective lookup
        // runs.
        if (data.length == 0 || keySchedule == null || keySchedule.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipher state = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            int[] schedule = keySchedule;
            // Each schedule entry goes through a reflective single-int method. This first pass
            // only fixes the size of keys; the values actually used come from the second pass
            // below.
            if (schedule != null) {
                int count = schedule.length;
                int[] transformed = new int[count];
                for (int n = 0; n < count; n++) {
                    int value = schedule[n];
                    int result;
                    try {
                        Object[] args = {value};
                        // Method objects are cached in ReflectionCache.methods under a fixed int
                        // id, so lookup and name decoding happen only on the first call.
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(36, 1534, (char) 0);
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeName((byte) 12, zero, (byte) zero, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Reflection wraps errors from the invoked method; rethrowing the cause
                        // passes the original exception up to the outer catch instead of the
                        // wrapper.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    transformed[n] = result;
                }
                schedule = transformed;
            }
            int count = schedule.length;
            int[] keys = new int[count];
            int[] source = keySchedule;
            if (source != null) {
                int sourceCount = source.length;
                int[] transformed = new int[sourceCount];
                for (int n = 0; n < sourceCount; n++) {
                    int value = source[n];
                    int result;
                    try {
                        Object[] args = {value};
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(36, 1534, (char) 0);
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeName((byte) 12, zero, (byte) zero, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    transformed[n] = result;
                }
                source = transformed;
            }
            // keys receives the transformed schedule, copying count entries, so a schedule must
            // give at least 18 values for rounds 0 to 15 and the two whitening keys.
            System.arraycopy(source, 0, keys, 0, count);
            state.index = 0;
            while (state.index < data.length) {
                // Each pair of ints is split into four 16-bit chars and rebuilt as the left and
                // right 32-bit halves of a 64-bit block.
                block[0] = (char) (data[state.index] >> 16);
                block[1] = (char) data[state.index];
                block[2] = (char) (data[state.index + 1] >> 16);
                block[3] = (char) data[state.index + 1];
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                // Key mixing runs before and after each block, so the key words used for one block
                // depend on how many blocks came before it.
                BlockCipher.mixKeys(keys);
                for (int round = 0; round < 16; round++) {
                    state.left ^= keys[round];
                    // Standard Feistel step: left is whitened with the round key, passed through
                    // the round function, and the reflective call combines that result with the
                    // state to give the new right half.
                    int mixed = BlockCipher.roundFunction(state.left);
                    int next;
                    try {
                        Object[] args = {state, mixed, state, state};
                        Object method = ReflectionCache.methods.get(1896977270);
                        if (method == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(35, 1009, (char) 0);
                            // With nameSeed at 139, masking with 0x3c gives 8 and half is 0, so
                            // decodeName builds a one-character method name.
                            byte offset = (byte) (nameSeed & 0x3c);
                            byte half = (byte) 0;
                            Object[] name = new Object[1];
                            decodeName(offset, half, (byte) half, name);
                            method = owner.getMethod((String) name[0], Object.class, int.class, Object.class,
                                    Object.class);
                            ReflectionCache.methods.put(1896977270, method);
                        }
                        next = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    state.left = state.right;
                    state.right = next;
                }
                // Undoes the last round's swap, then whitens the halves with keys 16 and 17, as in
                // a Blowfish-style output stage.
                int swap = state.left;
                state.left = state.right;
                state.right = swap;
                state.right ^= keys[16];
                state.left ^= keys[17];
                block[0] = (char) (state.left >>> 16);
                block[1] = (char) state.left;
                block[2] = (char) (state.right >>> 16);
                block[3] = (char) state.right;
                BlockCipher.mixKeys(keys);
                // The four output chars go into chars at twice the block index, so two ints
                // produce four chars and a data array of length n fills 2n chars.
                chars[state.index * 2] = block[0];
                chars[state.index * 2 + 1] = block[1];
                chars[state.index * 2 + 2] = block[2];
                chars[state.index * 2 + 3] = block[3];
                // Advances the block index
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(-2086988084);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(35, 1219, (char) 17292);
                        // nameSeed 139 masked with 7 gives 3 and half becomes 0, so this name is
                        // also a single character.
                        byte offset = (byte) (nameSeed & 7);
                        byte half = (byte) (offset - 3);
                        Object[] name = new Object[1];
                        decodeName(offset, half, (byte) half, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // Only the first length chars are kept, which trims padding in the last block; for
            // example two ints give four chars and length 3 keeps three of them.
            out[0] = new String(chars, 0, length);
        } catch (Throwable t) {
            // sneakyThrow lets checked exceptions from the decode steps escape without this method
            // declaring them.
            throw sneakyThrow(t);
        }
    }

    /** Decodes a string character by character with a keyed stream. */
    private static void decryptCharString(String data, int key, Object[] out) {
        if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A null string leaves chars null, so chars.length throws; the outer catch rethrows
            // that through sneakyThrow.
            char[] chars = data != null ? data.toCharArray() : null;
            DecodeState state = new DecodeState();
            state.key = key;
            int length = chars.length;
            long[] decoded = new long[length];
            state.index = 0;
            while (state.index < chars.length) {
                int position = state.index;
                char current = chars[state.index];
                long value;
                try {
                    // Each character's int value goes to a reflective method together with the
                    // shared state, which also carries the key passed in, and comes back as a
                    // long.
                    Object[] args = {(int) current, state, state};
                    Object method = ReflectionCache.methods.get(459106349);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(35, 1289, (char) 61007);
                        byte offset = (byte) 0;
                        byte half = (byte) offset;
                        Object[] name = new Object[1];
                        decodeName(offset, half, (byte) half, name);
                        method = owner.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methods.put(459106349, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // The mask is the fixed constant XORed with charKey, so every character is
                // unmasked with the same 64-bit value.
                decoded[position] = value ^ (charKey ^ 0x8cdfb8acae1b65aL);
                // Advances the character index
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(1192222371);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(35, 1887, (char) 0))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // The second pass narrows each decoded long to a char, keeping only its low 16 bits.
            char[] result = new char[length];
            state.index = 0;
            while (state.index < chars.length) {
                result[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(1192222371);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(35, 1887, (char) 0))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            out[0] = new String(result);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static void initKeys() {
        // Leaves an empty schedule, so decryptIntString returns from its first check without
        // running any rounds.
        keySchedule = new int[]{};
        // Sets the value that decryptCharString XORs with its fixed constant to form the character
        // mask.
        charKey = 4608402488267283906L;
    }

    static void initNameBytes() {
        // Sets nameBytes to a non-null empty array, so decodeName takes its non-null branch.
        nameBytes = new byte[]{};
        nameSeed = 139;
    }

    /** Builds a reflective method name from running sums over {@link #nameBytes}. */
    private static void decodeName(byte offset, byte halfLength, int start, Object[] out) {
        // start 0 begins reading deltas at index 4; each later character adds the next delta to
        // the running value.
        int index = 4 - start * 3;
        // The name length is always odd: halfLength 0 gives one character, 2 gives five.
        int size = halfLength * 2 + 1;
        int value = 114 - offset;
        byte[] source = nameBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        // The null branch shifts the start index and value; after static initialisation nameBytes
        // is never null, so the other branch runs.
        if (source == null) {
            index++;
            value += last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // Writes the running sum as a byte and returns once the last position is filled, so a
            // size-1 name reads no deltas.
            result[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor with 0 makes each char the unsigned value of its byte.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            byte step = source[index];
            index++;
            value += step;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so any Throwable is rethrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(t) to end the flow for
        // the compiler.
        throw (T) thrown;
    }
}
