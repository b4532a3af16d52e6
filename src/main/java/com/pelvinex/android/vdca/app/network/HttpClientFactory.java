/*
 * Supplies OkHttpClient builders wired to a CipherFilterSocketFactory, through one of two
 * providers chosen once at class load from FeatureFlags.isNonProdEnvironment. Both providers also
 * install their socket factory as the process-wide HttpsURLConnection default, so each builder
 * request changes TLS for later HttpsURLConnection use too. TrustAllClientProvider passes true to
 * the factory, logs text decoded by decodeInts and builds a client from the builder before
 * returning it. DefaultClientProvider passes false and only configures. Both pair the factory with
 * the platform's default X509TrustManager. TrustAllClientProvider's static initializer must fill
 * its key table and counters before decodeInts runs.
 */
package com.pelvinex.android.vdca.app.network;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpClientFactory {
    /**
     * It is assigned only in the static block, so later changes to the environment flag do not
     * switch providers.
     */
    private static ClientProvider CLIENT;
    /**
     * This is the log tag passed to LogUtil.printVerbose in buildClient.
     */
    static final String TAG;

    static {

        TAG = "";
        if (FeatureFlags.isNonProdEnvironment()) {
            CLIENT = new TrustAllClientProvider();
        } else {
            CLIENT = new DefaultClientProvider();
        }
    }

    /**
     * Each call makes a new builder and, as a side effect, resets the default HttpsURLConnection
     * socket factory.
     */
    public static OkHttpClient.Builder newClientBuilder() {

        return CLIENT.createBuilder();
    }

    /**
     * The strategy interface behind CLIENT; each implementation returns a builder that already has
     * its SSL socket factory set.
     */
    interface ClientProvider {
        OkHttpClient.Builder createBuilder();
    }

    // Checks server certificates and host names with the platform defaults.
    static final class TrustAllClientProvider implements ClientProvider {
        /**
         * A single-element array built during class initialization. An exception from
         * platformTrustManager here surfaces as ExceptionInInitializerError.
         */
        private static final TrustManager[] trustAllCerts = {
                platformTrustManager()
        };

        /**
         * Initializing the factory with a null KeyStore makes it use the system's default trusted
         * certificates. The first X509TrustManager it returns is used.
         */
        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // The checked security exception is wrapped so callers, including the static field
                // initializer, need not declare it.
                throw new IllegalStateException(e);
            }
            // Reached only when the factory returns no X509TrustManager at all.
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public OkHttpClient.Builder createBuilder() {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            // buildClient configures this same builder in place. The client it builds is
            // discarded, and the configured builder is returned so callers can keep customizing
            // it.
            buildClient(okHttpClientBuilder);
            int i = offsetA + 111;
            offsetB = i % 128;
            return okHttpClientBuilder;
        }

        /**
         * Logs a decoded message, installs the socket factory on both HttpsURLConnection and the
         * builder, then builds a client.
         */
        private static OkHttpClient buildClient(OkHttpClient.Builder okHttpClientBuilder) {
            String str = HttpClientFactory.TAG;
            Object[] objArr = new Object[1];
            // The second argument is the count of chars kept. getLongPressTimeout() >> 16 is 0 for
            // any timeout under 65536 ms, which gives 87.
            decodeInts(new int[]{}, 87 - (ViewConfiguration.getLongPressTimeout() >> 16), objArr);

            LogUtil.printVerbose(str, ((String) objArr[0]).intern());
            CipherFilterSocketFactory sslSocketFactory = new CipherFilterSocketFactory(true);
            // This sets the process-wide default for HttpsURLConnection, not just for this client.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
            // OkHttp needs the trust manager that matches the socket factory; here it is the
            // platform default taken from trustAllCerts[0].
            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            OkHttpClient build = okHttpClientBuilder.build();
            int i = offsetB + 121;
            offsetA = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return build;
        }

        /**
         * Decrypts pairs of ints as 64-bit blocks with a 16-round Feistel structure, using
         * BlockCipher and a key schedule derived from keyTable. It writes four chars per pair and
         * returns the first i chars in objArr[0].
         */
        private static void decodeInts(int[] iArr, int i, Object[] objArr) {
            if (iArr.length == 0 || keyTable == null || keyTable.length == 0) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                BlockCipher blockCipher = new BlockCipher();
                char[] block = new char[4];
                char[] output = new char[(iArr.length * 2)];
                int[] keys = keyTable;
                if (keys != null) {
                    int length = keys.length;
                    int[] converted = new int[length];
                    // Every keyTable entry goes through the same cached reflected int-to-int
                    // method before use.
                    for (int k = 0; k < length; k++) {
                        int i3 = stateA + 23;
                        stateB = i3 % 128;
                        int key = keys[k];
                        int intValue;
                        try {
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                int classId = KeyEvent.normalizeMetaState(0) + 36;
                                int classIndex = 1534 - View.resolveSize(0, 0);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class<?> cls = (Class<?>) ReflectionCache.loadClass(classId, classIndex,
                                        (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1));
                                byte b = (byte) 0;
                                byte b1 = b;
                                Object[] name = new Object[1];
                                decodeBytes(b, b1, b1, name);
                                method = cls.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, new Object[]{Integer.valueOf(key)});
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        converted[k] = intValue;
                    }
                    keys = converted;
                }
                // roundKeys takes its length from keys, which equals keyTable.length, and is
                // filled from a second transformed copy of keyTable.
                int length2 = keys.length;
                int[] roundKeys = new int[length2];
                int[] source = keyTable;
                if (source != null) {
                    int length3 = source.length;
                    int[] converted = new int[length3];
                    int i5 = stateB + 67;
                    stateA = i5 % 128;
                    for (int k = 0; k < length3; k++) {
                        int key = source[k];
                        int intValue;
                        try {
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                Class<?> cls = (Class<?>) ReflectionCache.loadClass(36 - TextUtils.indexOf("", "", 0, 0),
                                        1534 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        (char) View.resolveSizeAndState(0, 0, 0));
                                byte b = (byte) 0;
                                byte b1 = b;
                                Object[] name = new Object[1];
                                decodeBytes(b, b1, b1, name);
                                method = cls.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, new Object[]{Integer.valueOf(key)});
                        } catch (Throwable th2) {
                            Throwable cause2 = th2.getCause();
                            if (cause2 != null) {
                                throw cause2;
                            }
                            throw th2;
                        }
                        converted[k] = intValue;
                    }
                    source = converted;
                }
                System.arraycopy(source, 0, roundKeys, 0, length2);
                blockCipher.blockIndex = 0;
                // Each pass reads iArr[blockIndex] and iArr[blockIndex + 1] and writes
                // output[blockIndex * 2] through output[blockIndex * 2 + 3]. Within the loop, only
                // the reflected call at its end changes blockIndex.
                while (blockCipher.blockIndex < iArr.length) {
                    // Each int splits into a high and a low 16-bit half; for example, 0x00410042
                    // gives block[0] = 0x0041 and block[1] = 0x0042.
                    block[0] = (char) (iArr[blockCipher.blockIndex] >> 16);
                    block[1] = (char) iArr[blockCipher.blockIndex];
                    block[2] = (char) (iArr[blockCipher.blockIndex + 1] >> 16);
                    block[3] = (char) iArr[blockCipher.blockIndex + 1];
                    // The halves are rejoined into the left and right 32-bit words of the block.
                    blockCipher.left = (block[0] << 16) + block[1];
                    blockCipher.right = (block[2] << 16) + block[3];
                    // expandKey is run on roundKeys both before and after each block.
                    BlockCipher.expandKey(roundKeys);
                    // In each round, left is XORed with a round key, mixed, and combined by the
                    // reflected call, and the result becomes the new right as the halves swap.
                    for (int i10 = 0; i10 < 16; i10++) {
                        blockCipher.left ^= roundKeys[i10];
                        int mix = BlockCipher.mix(blockCipher.left);
                        int intValue;
                        try {
                            Object method = ReflectionCache.methodCache.get(1896977270);
                            if (method == null) {
                                int classId = (byte) KeyEvent.getModifierMetaStateMask() + 36;
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class<?> cls = (Class<?>) ReflectionCache.loadClass(classId,
                                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1009,
                                        (char) (ViewConfiguration.getTouchSlop() >> 8));
                                byte b = (byte) keyBytes.length;
                                byte b1 = (byte) (b - 4);
                                Object[] name = new Object[1];
                                decodeBytes(b, b1, b1, name);
                                method = cls.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, new Object[]{blockCipher, Integer.valueOf(mix), blockCipher, blockCipher});
                        } catch (Throwable th4) {
                            Throwable cause4 = th4.getCause();
                            if (cause4 != null) {
                                throw cause4;
                            }
                            throw th4;
                        }
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = intValue;
                    }
                    // This undoes the final swap, then whitens with roundKeys[16] and
                    // roundKeys[17], so keyTable needs at least 18 entries.
                    int i11 = blockCipher.left;
                    blockCipher.left = blockCipher.right;
                    blockCipher.right = i11;
                    blockCipher.right ^= roundKeys[16];
                    blockCipher.left ^= roundKeys[17];
                    int i12 = blockCipher.left;
                    int i13 = blockCipher.right;
                    // >>> shifts in zeros, so the high half is taken without sign extension.
                    block[0] = (char) (blockCipher.left >>> 16);
                    block[1] = (char) blockCipher.left;
                    block[2] = (char) (blockCipher.right >>> 16);
                    block[3] = (char) blockCipher.right;
                    BlockCipher.expandKey(roundKeys);
                    output[blockCipher.blockIndex * 2] = block[0];
                    output[(blockCipher.blockIndex * 2) + 1] = block[1];
                    output[(blockCipher.blockIndex * 2) + 2] = block[2];
                    output[(blockCipher.blockIndex * 2) + 3] = block[3];
                    try {
                        Object method = ReflectionCache.methodCache.get(-2086988084);
                        if (method == null) {
                            Class<?> cls = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                    >> 24) + 35, 1219 - TextUtils.indexOf("", "", 0, 0),
                                    (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 17292));
                            byte b = (byte) 0;
                            Object[] name = new Object[1];
                            decodeBytes((byte) 9, b, b, name);
                            method = cls.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(-2086988084, method);
                        }
                        ((Method) method).invoke(null, new Object[]{blockCipher, blockCipher});
                    } catch (Throwable th5) {
                        Throwable cause5 = th5.getCause();
                        if (cause5 != null) {
                            throw cause5;
                        }
                        throw th5;
                    }
                }
                // i must not exceed output.length, which is 2 * iArr.length, or the String
                // constructor throws.
                objArr[0] = new String(output, 0, i);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private static int offsetB;
        private static int stateB;
        private static int offsetA;
        private static int stateA;
        /**
         * The key table read by decodeInts, filled by initKeys from the static initializer.
         */
        private static int[] keyTable;
        public static int keyShift;
        public static byte[] keyBytes;

        /**
         * Uses the same scheme as decodeChars with other offsets. The length is 1 - 2 * i2, the
         * first byte is i + 102, and later bytes subtract keyBytes entries starting at index i3 *
         * 4 + 4. With i2 = 0 a single byte is produced.
         */
        private static void decodeBytes(int i, int i2, int i3, Object[] objArr) {
            byte[] bArr = keyBytes;
            int index = (i3 * 4) + 4;
            int value = i + 102;
            int size = 1 - (i2 * 2);
            byte[] out = new byte[size];
            int pos;
            // When keyBytes is null, the start value becomes size - value and the read index moves
            // on by one.
            if (bArr == null) {
                value = -value + size;
                pos = 0;
                index++;
            } else {
                pos = 0;
            }
            while (true) {
                out[pos] = (byte) value;
                if (++pos == size) {
                    // Each byte becomes a char with a high byte of 0.
                    objArr[0] = new String(out, 0);
                    return;
                }
                value = -bArr[index] + value;
                index++;
            }
        }

        /**
         * Sets this nested class's own keyBytes and keyShift, separate from those of
         * DecodingException.
         */
        static void initKeyBytes() {
            TrustAllClientProvider.keyBytes = new byte[]{};
            TrustAllClientProvider.keyShift = 51;
        }

        // Lets a checked Throwable pass out of a method that does not declare it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static {
            // Order matters here: keyBytes, the counters and keyTable are all set before any
            // method of this class can decode.
            initKeyBytes();
            stateA = 0;
            stateB = 1;
            offsetA = 0;
            offsetB = 1;
            initKeys();
            int i = offsetA + 99;
            offsetB = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
        }

        /**
         * Assigns keyTable, which both key-conversion loops in decodeInts read.
         */
        static void initKeys() {
            keyTable = new int[]{};
        }
    }

    /**
     * Passes false to CipherFilterSocketFactory, logs nothing and builds no client.
     */
    static final class DefaultClientProvider implements ClientProvider {
        @Override
        public OkHttpClient.Builder createBuilder() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            CipherFilterSocketFactory ssf = new CipherFilterSocketFactory(false);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssf);
            // Calling TrustAllClientProvider.platformTrustManager first initializes that nested
            // class, running its static initializer, and gets a fresh trust manager on each call.
            builder.sslSocketFactory(ssf, TrustAllClientProvider.platformTrustManager());
            return builder;
        }
    }

}
