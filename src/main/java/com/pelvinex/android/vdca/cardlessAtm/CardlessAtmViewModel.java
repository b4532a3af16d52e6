/*
 * Exposes cardless-ATM data to the UI as LiveData of Resource values and stores an on/off
 * preference for the feature. loadAtmData and loadAtmConfig wrap repository streams obtained
 * through the inherited getStore() and send each emission through mapToModel. mapToModel converts
 * the encrypted payload into a CardlessAtmCode, or into an error Resource. deleteAtmData returns
 * the repository's stream unchanged. The preference key and a log prefix are produced at runtime
 * by decryptString. decryptString slices encryptedChars and runs each char through methods looked
 * up by reflection. Those lookups are cached and named through decodeMethodName, and the static
 * initializer must fill the byte and char pools before any of these calls.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.network.services.cardlessatm.model.CardlessAtmCode;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;
import com.pelvinex.android.vdca.app.session2.Defaults;
import com.pelvinex.android.vdca.base.CardDataCache;

import java.lang.reflect.Method;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

public class CardlessAtmViewModel extends CardDataCache {

    /**
     * Byte pool read by decodeMethodName when it builds a reflected member name; set by
     * initEncodedBytes during class initialization.
     */
    public static byte[] encodedBytes;

    public static int keySeed;

    /**
     * Passed as the third argument to the second reflected step for every character in
     * decryptString.
     */
    private static long cipherKey;
    /**
     * Char pool from which decryptString reads a slice selected by its offset and length
     * arguments.
     */
    private static char[] encryptedChars;

    // Counters driving the opaque branch conditions.
    private static int cipherRound;
    private static int cipherStep;
    private static int callRound;
    private static int callStep;

    /**
     * Tag passed to LogUtil.printInfo when mapToModel fails.
     */
    private static final String TAG;

    static {
        // initEncodedBytes and initKeys must run here, before any instance method can call
        // decryptString or decodeMethodName, because both read these static arrays.
        initEncodedBytes();
        cipherRound = 0;
        cipherStep = 1;
        callRound = 0;
        callStep = 1;
        initKeys();
        TextUtils.getCapsMode("", 0, 0);
        Color.blue(0);
        Color.red(0);
        TAG = "";
        int round = callRound + 89;
        callStep = round % 128;
        int parity = round % 2;
    }

    @Inject
    public CardlessAtmViewModel(DataSource dataSource, AppConfig appConfig) {
        super(dataSource, appConfig);
    }

    /**
     * Returns a LiveData that applies mapToModel to every Resource the repository emits for
     * cardId; both branches build the same mapped stream.
     */
    public LiveData<Resource<CardlessAtmCode>> loadAtmData(String cardId) {
        int round = callStep + 43;
        callRound = round % 128;
        LiveData data;
        if ((round % 2 != 0 ? 26 : 25) != 25) {
            data = Transformations.map(getStore().getCardlessAtmRepository().fetchAtmData(cardId),
                    (Function1<Resource<BaseEncDataModel>, Resource>) this::mapToModel);
            int unused = 90 / 0;
        } else {
            data = Transformations.map(getStore().getCardlessAtmRepository().fetchAtmData(cardId),
                    (Function1<Resource<BaseEncDataModel>, Resource>) this::mapToModel);
        }
        return data;
    }

    /**
     * Converts one encrypted Resource into a typed one by passing the payload's encrypted data and
     * CardlessAtmCode.class to the inherited readStored and casting the result.
     */
    private Resource<CardlessAtmCode> mapToModel(Resource<BaseEncDataModel> encodedData) {
        int round = callStep + 43;
        callRound = round % 128;
        int parity = round % 2;
        Resource result;
        try {
            // A null encodedData or null data field raises NullPointerException, which the catch
            // below turns into an error Resource like any other failure.
            result = Resource.success((CardlessAtmCode) readStored(encodedData.data.getEncryptedData(),
                    CardlessAtmCode.class));
        } catch (Exception exception) {
            String tag = TAG;
            // The key, length and offset for the log prefix come from platform calls; together
            // they pick which slice of encryptedChars is decoded.
            char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 28;
            int offset = Color.blue(0);
            Object[] decoded = new Object[1];
            decryptString(key, length, offset, decoded);
            // The decoded prefix is followed by the exception message, and the exception itself is
            // returned inside Resource.error, so callers get the failure without a throw.
            LogUtil.printInfo(tag, ((String) decoded[0]).intern() + exception.getMessage());
            return Resource.error(exception);
        }
        int nextRound = callRound + 47;
        callStep = nextRound % 128;
        int nextParity = nextRound % 2;
        return result;
    }

    /**
     * Same mapping as loadAtmData but over the repository's configuration stream for cardId.
     */
    public LiveData<Resource<CardlessAtmCode>> loadAtmConfig(String cardId) {
        int round = callStep + 75;
        callRound = round % 128;
        if ((round % 2 != 0 ? 89 : 13) != 13) {
            Transformations.map(getStore().getCardlessAtmRepository().fetchAtmConfig(cardId),
                    (Function1<Resource<BaseEncDataModel>, Resource>) this::mapToModel);
            throw null;
        }
        return Transformations.map(getStore().getCardlessAtmRepository().fetchAtmConfig(cardId),
                (Function1<Resource<BaseEncDataModel>, Resource<CardlessAtmCode>>) this::mapToModel);
    }

    /**
     * Passes the repository result straight through; no mapping is applied, so the Resource
     * carries no payload type.
     */
    public LiveData<Resource<Void>> deleteAtmData(String id) {
        int round = callRound + 87;
        callStep = round % 128;
        int parity = round % 2;
        LiveData<Resource<Void>> data = getStore().getCardlessAtmRepository().deleteAtmData(id);
        int nextRound = callRound + 33;
        callStep = nextRound % 128;
        int nextParity = nextRound % 2;
        return data;
    }

    /**
     * Reads a Boolean from the secondary preference store under a runtime-decoded key and hands it
     * to Defaults.booleanOrDefault with Boolean.TRUE as the fallback.
     */
    public boolean isAtmEnabled() {
        int round = callRound + 115;
        callStep = round % 128;
        int parity = round % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        // Key, length and offset are computed differently here than in setAtmEnabled; the read and
        // the write only meet when both decryptString calls yield the same string.
        char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 29393);
        int length = ImageFormat.getBitsPerPixel(0) + 45;
        int offset = 29 - Color.argb(0, 0, 0, 0);
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        boolean booleanOrDefault = Defaults.booleanOrDefault(
                secondaryStore.getBoolean(((String) decoded[0]).intern()), Boolean.TRUE);
        int nextRound = callStep + 57;
        callRound = nextRound % 128;
        if ((nextRound % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        return booleanOrDefault;
    }

    public void setAtmEnabled(boolean isEnabled) {
        boolean z;
        if ((!isEnabled ? 1 : 0) != 1) {
            int round = callStep + 125;
            callRound = round % 128;
            int parity = round % 2;
            z = false;
        } else {
            int round = callRound + 31;
            callStep = round % 128;
            if (round % 2 != 0) {
                z = true;
            } else {
                z = false;
            }
        }
        // The value is written to the same secondary store that isAtmEnabled reads, using
        // putBoolean2.
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        // The key parts are built from platform calls, as in isAtmEnabled, and decoded to the
        // preference name before the write.
        char key = (char) (TextUtils.indexOf("", '0') + 29394);
        int length = 44 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int offset = 29 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        secondaryStore.putBoolean2(((String) decoded[0]).intern(), z);
    }

    // Decodes length chars of encryptedChars starting at offset through reflectively resolved helpers.
    private static void decryptString(char key, int length, int offset, Object[] out) {
        try {
            DecodeState state = new DecodeState();
            // One long per output char; the first loop fills it and the second narrows it to
            // chars.
            long[] decoded = new long[length];
            state.index = 0;
            // The loop body never increments state.index itself; the loop ends only because the
            // reflected call at the bottom of each pass advances it.
            while ((state.index < length ? 0 : 1) != 1) {
                // The index is captured before the advancing call runs, so the result is stored at
                // the slot for the char just processed.
                int position = state.index;
                char encrypted = encryptedChars[offset + state.index];
                long mixed;
                try {
                    Object[] args = {(int) encrypted};
                    // Reflected Method objects are cached in ReflectionCache.cache under fixed int
                    // ids, so each class and method lookup happens once per process and later
                    // chars reuse it.
                    Object method = ReflectionCache.cache.get(999228525);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(34 - MotionEvent.axisFromString(""),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1499,
                                (char) (17037 - TextUtils.getOffsetAfter("", 0)));
                        byte nameLength = (byte) 0;
                        byte nameShift = (byte) (nameLength + 1);
                        Object[] name = new Object[1];
                        decodeMethodName(nameLength, nameShift, (byte) (nameShift - 1), name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(999228525, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    // Method.invoke wraps failures in InvocationTargetException, so the cause is
                    // rethrown when present so the caller sees the original exception rather than
                    // the wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                long step = state.index;
                long keyValue = cipherKey;
                long result;
                try {
                    Object[] args = new Object[4];
                    // Argument order matches the looked-up signature (long, long, long, int): the
                    // first step's output, the index, cipherKey, then the char key.
                    args[3] = (int) key;
                    args[2] = keyValue;
                    args[1] = step;
                    args[0] = mixed;
                    Object method = ReflectionCache.cache.get(-527659451);
                    if (method == null) {
                        int classLength = Color.red(0) + 35;
                        int classOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 139;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class owner = (Class) ReflectionCache.resolveClass(classLength, classOffset,
                                (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)));
                        byte nameLength = (byte) 0;
                        byte nameShift = (byte) nameLength;
                        Object[] name = new Object[1];
                        decodeMethodName(nameLength, nameShift, (byte) nameShift, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.cache.put(-527659451, method);
                    }
                    result = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                decoded[position] = result;
                try {
                    Object[] args = {state, state};
                    // The same advancing method is looked up here and in the second loop under id
                    // -1155208053, so whichever loop runs first fills the cache entry for the
                    // other.
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.resolveClass(35
                                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                TextUtils.indexOf("", "") + 1817, (char) (53294 - TextUtils.getOffsetBefore("", 0))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // state.index is reset so the same advancing call can drive the copy pass.
            char[] chars = new char[length];
            state.index = 0;
            int round = cipherRound + 111;
            cipherStep = round % 128;
            int parity = round % 2;
            while ((state.index < length ? 0 : 1) != 1) {
                // The cast to char keeps only the low 16 bits of each long result.
                chars[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(35
                                - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                1817 - TextUtils.indexOf("", "", 0), (char) (TextUtils.indexOf("", '0') + 53295)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            String text = new String(chars);
            int nextRound = cipherStep + 91;
            cipherRound = nextRound % 128;
            int nextParity = nextRound % 2;
            // The result goes out through out[0] because the method returns void.
            out[0] = text;
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones unwrapped above, leaves through rethrow
            // without being declared or wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the char pool and the long key used by decryptString; called from the static
     * initializer after initEncodedBytes.
     */
    static void initKeys() {
        encryptedChars = new char[]{};
        cipherKey = 2063045266647620237L;
    }

    /**
     * Sets the byte pool for decodeMethodName and keySeed; it runs first in the static
     * initializer.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        keySeed = 116;
    }

    // Builds a reflected member name from encodedBytes.
    private static void decodeMethodName(short s, int shift, int start, Object[] out) {
        // Each output byte is a running sum: the first is 122 - shift * 5, and each later one adds
        // source[index] to the previous value, with index starting at 3 - start * 3.
        int index = 3 - start * 3;
        byte[] source = encodedBytes;
        int value = 122 - shift * 5;
        // With s = 0 the array holds one byte, so the loop returns on its first pass before any
        // element of source is read.
        int length = s * 4 + 1;
        byte[] bytes = new byte[length];
        int position;
        // When the pool is null, the starting index is folded into the first value instead.
        if (source == null) {
            value += index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            index++;
            if (next == length) {
                // The deprecated String(byte[], int) constructor with a high byte of 0 maps each
                // byte to the char with the same low 8 bits.
                out[0] = new String(bytes, 0);
                return;
            }
            value = source[index] + value;
            position = next;
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original Throwable is thrown as is; the
        // RuntimeException return type lets callers write throw rethrow(x), and no value is ever
        // returned.
        throw (T) thrown;
    }
}
