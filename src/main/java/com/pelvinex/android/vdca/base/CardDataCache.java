/*
 * Base for card repositories: it keeps an injected DataSource and AppConfig, takes the shared
 * PaymentInstrumentRegistry and UserSession from the AppContainer singleton, and turns JSON
 * payloads into encrypted models and back through the CryptoRegistry provider and GsonUtils. Every
 * instance method except the two AppInfoFactory getters first advances the static guard counters
 * and tests a parity, throwing when the parity falls on the other side. These counters are shared
 * by all instances and threads, so each call changes what the next call computes. A log tag and
 * the keyguard service name are built at run time by decryptChars, which drives helper methods
 * found by reflection and cached in ReflectionCache.methods.
 */
package com.pelvinex.android.vdca.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.keys2.CryptoException2;
import com.pelvinex.android.vdca.app.jose.CryptoRegistry;
import com.pelvinex.android.vdca.app.logging.EnvConfig;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry;
import com.pelvinex.android.vdca.app.session2.UserSession;
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration;
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration;
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.inject.Inject;

/**
 * Non-final, with protected serialization helpers that subclasses can call.
 */
public class CardDataCache {
    /**
     * Byte table read by decodeString; initData sets it in the static block, before any name can
     * be decoded.
     */
    public static byte[] dataBytes;
    public static int dataOffset;
    /**
     * The three xor keys are folded into every output char in decryptChars, each one first xored
     * with the same 64-bit constant; initKeys assigns them.
     */
    private static long xorKeyLong;
    private static char xorKeyChar;
    private static int xorKeyInt;
    // Counters driving the opaque parity checks spread over the class
    private static int guardA, guardB, guardIndex, guardCounter;

    /**
     * Both fields are final and may be null: the no-arg constructor passes null for each, and
     * loadRules then skips the AppConfig setup.
     */
    private final DataSource store;
    private final AppConfig keyStore;
    /**
     * Public and reassignable; the constructor fills instruments and cacheStore from settings
     * once, so a later write to settings does not refresh them.
     */
    public AppContainer settings;
    public PaymentInstrumentRegistry instruments;
    public UserSession cacheStore;

    static {
        // The order is byte table, then guard counters, then xor keys, all set before any code can
        // reach decryptChars.
        initData();
        guardA = 0;
        guardB = 1;
        guardIndex = 0;
        guardCounter = 1;
        initKeys();
        // With guardCounter just set to 1, step is 12, so guardIndex becomes 12 and the throw is
        // skipped; a NullPointerException here would fail class initialization.
        int step = guardCounter + 11;
        guardIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Builds an instance with no DataSource and no AppConfig; getStore then returns null and
     * loadRules leaves the config untouched.
     */
    public CardDataCache() {
        this(null, null);
    }

    /**
     * Reads the shared settings and session from AppContainer when the object is built, then calls
     * loadRules, so the AppConfig passed in must already be usable.
     */
    @Inject
    public CardDataCache(DataSource store, AppConfig keyStore) {
        this.store = store;
        this.keyStore = keyStore;
        this.settings = AppContainer.getInstance();
        this.instruments = settings.getAppSettings();
        this.cacheStore = settings.getSession();
        loadRules();
    }

    /** The app's environment, as the other repositories get it; the repositories of the subclasses call it. */
    public EnvironmentConfiguration getCardProvisioningService() {
        return AppInfoFactory.INSTANCE.createAppInfo();
    }

    /** The app's HTTP settings, as the other repositories get them. */
    public HttpConfiguration getPaymentRepository() {
        return AppInfoFactory.INSTANCE.createEligibilityState();
    }

    /**
     * Returns the injected DataSource after two counter updates. Right after static init
     * (guardIndex 12), step is 77, which is odd, so there is no throw and guardCounter ends at
     * 115; an even step throws NullPointerException instead.
     */
    public DataSource getStore() {
        int index = guardIndex;
        int step = index + 65;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        DataSource result = store;
        index += 103;
        guardCounter = index % 128;
        return result;
    }

    /**
     * Copies the environment's external app id and vApp id into the AppConfig when one was given.
     * Traced right after static init: guardIndex 12 gives step 81 (odd, no throw), counter 81 + 87
     * = 168 gives guardIndex 40 and the even path, and the last step 81 + 107 = 188 is even, so
     * the call returns.
     */
    private void loadRules() {
        int step = guardIndex + 69;
        int counter = step % 128;
        guardCounter = counter;
        if (step % 2 == 0) {
            throw null;
        }
        if (keyStore != null) {
            counter += 87;
            guardIndex = counter % 128;
            if (counter % 2 != 0) {
                // This odd path sets both ids and then throws NullPointerException, so the ids are
                // stored even though the call fails.
                String armUrl = EnvConfig.armBaseUrl;
                String extAppId = EnvConfig.extAppId;
                keyStore.setExternalAppId(extAppId);
                keyStore.setVAppId(EnvConfig.vAppId);
                throw null;
            }
            String armUrl = EnvConfig.armBaseUrl;
            String extAppId = EnvConfig.extAppId;
            keyStore.setExternalAppId(extAppId);
            keyStore.setVAppId(EnvConfig.vAppId);
        }
        int next = guardCounter + 107;
        guardIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Decrypts the model's payload with the current CryptoRegistry provider, logs a warning, and
     * parses the plain JSON into targetType with GsonUtils. The result is cast unchecked, so a
     * mismatch with T appears only where the caller uses it, as a ClassCastException.
     */
    public <T> T loadObject(BaseEncDataModel obj, Type targetType) throws CryptoException2 {
        String plainData = CryptoRegistry.getProvider().decrypt(obj.getEncryptedData());
        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The key and shift given to decryptChars are fixed offsets moved by the sign (-1, 0 or 1)
        // of a platform value, so they are computed at run time.
        char tagKey = (char) ((keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) + 64798);
        long elapsed = SystemClock.elapsedRealtime();
        int tagShift = 827454070 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1);
        Object[] tagOut = new Object[1];
        decryptChars("", tagKey, tagShift, "", "", tagOut);
        String tag = ((String) tagOut[0]).intern();
        char messageKey = (char) View.resolveSize(0, 0);
        long elapsedAgain = SystemClock.elapsedRealtime();
        int messageShift = 1 - (elapsedAgain < 0L ? -1 : elapsedAgain == 0L ? 0 : 1);
        Object[] messageOut = new Object[1];
        decryptChars("", messageKey, messageShift, "", "", messageOut);
        LogUtil.printWarning(tag, ((String) messageOut[0]).intern());
        // Parsing runs after the warning is logged, so a malformed payload still leaves the log
        // entry.
        Object result = GsonUtils.fromJson2(plainData, targetType);
        int step = guardIndex + 3;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return (T) result;
    }

    /**
     * Same decrypt-then-parse as loadObject, but for a raw encrypted string and a concrete class,
     * with no logging and a single parity check after parsing.
     */
    protected <T> T readStored(String data, Class<T> targetClass) throws CryptoException2 {
        int step = guardCounter + 5;
        guardIndex = step % 128;
        Object result = GsonUtils.fromJsonClass(CryptoRegistry.getProvider().decrypt(data), targetClass);
        int next = guardIndex + 39;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return (T) result;
    }

    /**
     * Inverse of readStored: serializes input to JSON, encrypts it with the provider's encrypt,
     * and wraps the ciphertext in a BaseEncDataModel.
     */
    protected <T> BaseEncDataModel createRequest(T input) throws CryptoException2 {
        String json = GsonUtils.toJson2(input);
        String encrypted = CryptoRegistry.getProvider().encrypt(json);
        BaseEncDataModel request = new BaseEncDataModel(encrypted);
        int step = guardIndex + 99;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return request;
    }

    /**
     * Like createRequest, but passes the JSON to the provider's record method and wraps the result
     * in a BaseEncARMDataModel.
     */
    protected <T> BaseEncARMDataModel createRecord(T input) throws CryptoException2 {
        String json = GsonUtils.toJson2(input);
        String encrypted = CryptoRegistry.getProvider().record(json);
        BaseEncARMDataModel record = new BaseEncARMDataModel(encrypted);
        int step = guardIndex + 65;
        guardCounter = step % 128;
        if (step % 2 != 0) {
            return record;
        }
        // On an even step the record is built but a division by zero throws ArithmeticException,
        // so it is not returned.
        int trap = 53 / 0;
        return record;
    }

    /**
     * Looks up a payment instrument by id in the shared registry; what an unknown or null id
     * yields is up to getInstrumentById.
     */
    public PaymentInstrument findCard(String cardId) {
        int step = guardCounter + 63;
        guardIndex = step % 128;
        if (step % 2 != 0) {
            // On the odd-step path the lookup still runs, but its result is dropped and a
            // NullPointerException follows.
            instruments.getInstrumentById(cardId);
            throw null;
        }
        PaymentInstrument instrument = instruments.getInstrumentById(cardId);
        int next = guardIndex + 61;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return instrument;
    }

    /**
     * Asks the KeyguardManager whether the device is secured with a PIN, pattern or password; this
     * reports that a lock credential exists, not that the user has just unlocked. AppInitializer's
     * context must already be set.
     */
    public boolean isAuthenticated() {
        int step = guardCounter + 115;
        guardIndex = step % 128;
        Context ctx = AppInitializer.getContext();
        char serviceKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int opacity = Drawable.resolveOpacity(0, 0);
        Object[] serviceOut = new Object[1];
        decryptChars("", serviceKey, opacity, "", "", serviceOut);
        // The service name comes from decryptChars; the cast assumes that name resolves to a
        // KeyguardManager.
        KeyguardManager keyguard = (KeyguardManager) ctx.getSystemService(((String) serviceOut[0]).intern());
        boolean deviceSecure = keyguard.isDeviceSecure();
        int next = guardIndex + 55;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return deviceSecure;
    }

    /**
     * Produces a string as long as keyD. kA starts as a copy of cipherText with its first char
     * xored by keyA, and kB as a copy of keyC with its third char raised by keyB. Each loop pass
     * asks four reflective helpers for indexes and a new key char, then xors the updated kA entry,
     * the keyD char and the static keys. Any Throwable, checked or not, leaves through sneakyThrow
     * without being declared.
     */
    private static void decryptChars(String cipherText, char keyA, int keyB, String keyC, String keyD,
            Object[] out) {
        if ("".equals(cipherText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int counter = guardA;
            int step = counter + 37;
            guardB = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            char[] cipher;
            if (keyD != null) {
                counter += 7;
                guardB = counter % 128;
                // An even counter throws NullPointerException after converting keyD, so the copy
                // below is reached only on the odd path.
                if (counter % 2 == 0) {
                    keyD.toCharArray();
                    throw null;
                }
                cipher = keyD.toCharArray();
            } else {
                cipher = null;
            }
            char[] keyE;
            if (keyC != null) {
                int next = guardB + 47;
                guardA = next % 128;
                if (next % 2 == 0) {
                    keyE = keyC.toCharArray();
                } else {
                    // When next is odd, keyC is copied and then 56 / 0 throws ArithmeticException,
                    // which ends the decode through the outer catch.
                    keyE = keyC.toCharArray();
                    int trap = 56 / 0;
                }
            } else {
                keyE = null;
            }
            char[] keyF = cipherText != null ? cipherText.toCharArray() : null;

            // DecodeState carries position and value between this loop and the reflective helpers,
            // which all receive it.
            DecodeState state = new DecodeState();
            int lengthA = keyF.length;
            char[] kA = new char[lengthA]; // key a
            int lengthB = keyE.length;
            char[] kB = new char[lengthB]; // key b
            System.arraycopy(keyF, 0, kA, 0, lengthA);
            System.arraycopy(keyE, 0, kB, 0, lengthB);

            // cipherText needs at least one char and keyC at least three, otherwise
            // ArrayIndexOutOfBoundsException ends the call; kA is also read at position % 4, so it
            // needs more chars than the highest such index reached.
            kA[0] ^= keyA;
            kB[2] += (char) keyB;

            int resultLength = cipher.length;
            char[] result = new char[resultLength];
            state.position = 0;
            // This code advances state.position only at the end of each pass.
            while (state.position < resultLength) {
                int sourceIndex;
                try {
                    Object[] args = {state};
                    // Each helper Method is looked up once and cached in ReflectionCache.methods
                    // under a fixed integer key, so later passes and later calls reuse it; the
                    // class is picked by ReflectionCache.loadClass from offsets moved by the sign
                    // of a clock or view value.
                    Object method = ReflectionCache.methods.get(604072804);
                    if (method == null) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class helperClass = (Class) ReflectionCache.loadClass((threadTime < -1L ? -1
                                : threadTime == -1L ? 0 : 1) + 34,
                                541 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (char) (-1 - MotionEvent.axisFromString("")));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] nameOut = new Object[1];
                        decodeString(zero, minusOne, (byte) -minusOne, nameOut);
                        method = helperClass.getMethod((String) nameOut[0], Object.class);
                        ReflectionCache.methods.put(604072804, method);
                    }
                    // The helper is static (invoked with a null receiver) and returns the kB index
                    // used as this pass's source.
                    sourceIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps a helper's own exception in InvocationTargetException;
                    // unwrapping rethrows the real cause, and any other Throwable is rethrown as
                    // is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int targetIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methods.get(-848850641);
                    if (method == null) {
                        int classIndex = KeyEvent.normalizeMetaState(0) + 35;
                        long uptime = SystemClock.uptimeMillis();
                        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.loadClass(classIndex,
                                (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 1851,
                                (char) (1 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1))))
                                .getMethod("", Object.class);
                        ReflectionCache.methods.put(-848850641, method);
                    }
                    // The second helper returns the index into both kA and kB that this pass
                    // overwrites.
                    targetIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The third helper gets the state, a scaled kA entry and the source key char; its
                // return value is discarded, so any result has to come back through state.
                int mixed = kA[state.position % 4] * 32718;
                char keyChar = kB[sourceIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyChar;
                    args[1] = mixed;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(615826438);
                    if (method == null) {
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class helperClass = (Class) ReflectionCache.loadClass((pointLength > 0.0F ? 1
                                : pointLength == 0.0F ? 0 : -1) + 35,
                                1008 - ExpandableListView.getPackedPositionChild(0L),
                                (char) (-1 - TextUtils.indexOf("", '0', 0)));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] nameOut = new Object[1];
                        decodeString(zero, minusOne, (byte) (minusOne + 1), nameOut);
                        method = helperClass.getMethod((String) nameOut[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int mixedTarget = kA[targetIndex] * 32718;
                char sourceChar = kB[sourceIndex];
                char nextKey;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) sourceChar;
                    args[0] = mixedTarget;
                    Object method = ReflectionCache.methods.get(-180882360);
                    if (method == null) {
                        int classIndex = 34 - (ViewConfiguration.getScrollBarSize() >> 8);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(classIndex,
                                69 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-180882360, method);
                    }
                    // The fourth helper combines the scaled kA entry at targetIndex with the
                    // source key char into the next key char, which is stored back into kB.
                    nextKey = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                kB[targetIndex] = nextKey;
                // kA at targetIndex takes state.value, and the xor below uses this new entry.
                kA[targetIndex] = state.value;

                int position = state.position;
                char cipherChar = cipher[state.position];
                // The long xor of the new kA entry, the keyD char and the three adjusted keys is
                // narrowed to a char, so only its low 16 bits reach the output; the int and char
                // casts on two keys drop their upper bits before the xor.
                result[position] = (char) (int) (kA[targetIndex] ^ cipherChar ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (xorKeyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (xorKeyChar ^ 0x4be1c877dd3b55b8L));
                state.position++;
            }
            out[0] = new String(result);
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword just ends the method here for Java's
            // flow analysis.
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a string of 1 - 4*b bytes: the first byte is b2 + 97, and each later byte subtracts
     * the next dataBytes entry, starting from index i + 5. A positive b makes the size negative
     * and throws NegativeArraySizeException. The String(byte[], int) constructor with high byte 0
     * turns each byte into one char without a charset.
     */
    private static void decodeString(byte b, int i, byte b2, Object[] objArr) {
        byte[] data = dataBytes;
        int i2 = i + 4;
        int length = 1 - b * 4;
        int i3 = b2 + 97;
        byte[] bArr = new byte[length];
        int last = length - 1;
        int i4 = 0;
        if (data == null) {
            i3 = i2 + -i3;
        }
        while (true) {
            bArr[i4] = (byte) i3;
            if (i4 == last) {
                objArr[0] = new String(bArr, 0);
                return;
            }
            i4++;
            i2++;
            i3 += -data[i2];
        }
    }

    /**
     * Resets the byte table and offset used by decodeString; the static block calls it before
     * setting the guard counters.
     */
    static void initData() {
        dataBytes = new byte[] {};
        dataOffset = 10;
    }

    /**
     * Assigns the xor keys read on every pass of decryptChars; the static block runs this before
     * the first call can happen.
     */
    static void initKeys() {
        xorKeyLong = 3477244260460454804L;
        xorKeyInt = -583313992;
        xorKeyChar = (char) 0x55b8;
    }

    /**
     * Casting to the inferred type parameter lets a checked Throwable escape a method that
     * declares none; the RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
