/*
 * Configures Retrofit as a Dagger module. provideRetrofitBuilder combines the injected
 * OkHttpClient, the scalars and Gson converter factories, and a base URL chosen by resolveBaseUrl.
 * That URL comes from the EnvironmentManager config when the environment is overridden and
 * non-production, and otherwise from EnvConfig.armBaseUrl. The string and method-name helpers
 * resolve their per-character steps through reflection and keep the Method objects in
 * ReflectionCache. The provide methods and resolveBaseUrl all update the static counters flowToken
 * and flowCursor, so these counters are shared by every instance.
 */
package com.pelvinex.android.vdca.app.di2;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.GsonBuilder;

import com.pelvinex.android.envconfig.EnvironmentConfig;
import com.pelvinex.android.envconfig.EnvironmentManager;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.EnvConfig;
import com.pelvinex.android.vdca.app.network2.DeserializationExclusion;
import com.pelvinex.android.vdca.app.network2.SerializationExclusion;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import dagger.Module;
import dagger.Provides;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Listing NetworkModule in includes installs its bindings wherever this module is installed.
 */
@Module(includes = NetworkModule.class)
public class NetworkModule2 {
    public static byte[] nameTable = null;
    public static int nameTableSeed = 0;
    private static final String logTag;
    /**
     * flowSlotA and flowSlotB play the same role for decryptString, which writes flowSlotA from
     * flowSlotB.
     */
    private static int flowSlotA;
    /**
     * flowCursor and flowToken are step counters kept between 0 and 127: each update takes the
     * other counter plus a constant, modulo 128.
     */
    private static int flowCursor;
    /**
     * Read by decryptString, both to expand the input and as an argument to each per-character
     * step; only initKey assigns it.
     */
    private static long decryptKey;
    private static int flowToken;
    private static int flowSlotB;

    static {
        // initNameTable and initKey run first, so nameTable and decryptKey are set before any
        // method of the class can use them.
        initNameTable();
        flowSlotA = 0;
        flowSlotB = 1;
        flowToken = 0;
        flowCursor = 1;
        initKey();
        logTag = "";
        // Example: flowToken is 0 here, so step is 105 and flowCursor becomes 105.
        int step = flowToken + 105;
        flowCursor = step % 128;
        int parity = step % 2;
    }

    @Provides
    public Retrofit.Builder provideRetrofitBuilder(OkHttpClient client, GsonConverterFactory gsonConverterFactory, ScalarsConverterFactory scalarsConverterFactory) {
        // Retrofit asks converter factories in the order they were added, so the scalars factory
        // claims String and primitive bodies before Gson; swapping the two would send plain
        // strings through Gson.
        Retrofit.Builder result = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .client(client)
                .addConverterFactory(scalarsConverterFactory)
                .addConverterFactory(gsonConverterFactory);
        // flowCursor becomes (flowToken + 111) mod 128; with flowToken at 0, that is 111.
        int step = flowToken + 111;
        flowCursor = step % 128;
        int parity = step % 2;
        return result;
    }

    @Provides
    public GsonConverterFactory provideGsonConverterFactory() {
        // The exclusion strategies decide which fields and classes Gson skips when writing and
        // reading, and disabling HTML escaping keeps characters such as < and & literal instead of
        // unicode escapes.
        GsonConverterFactory create = GsonConverterFactory.create(new GsonBuilder()
                .addSerializationExclusionStrategy(new SerializationExclusion())
                .addDeserializationExclusionStrategy(new DeserializationExclusion())
                .disableHtmlEscaping()
                .create());
        int step = flowToken + 125;
        flowCursor = step % 128;
        int parity = step % 2;
        return create;
    }

    @Provides
    public ScalarsConverterFactory provideScalarsConverterFactory() {
        // flowToken becomes (flowCursor + 1) mod 128; after only the static initializer has run,
        // that is 106.
        int step = flowCursor + 1;
        flowToken = step % 128;
        if ((step % 2 != 0 ? 59 : 38) == 59) {
            ScalarsConverterFactory.create();
            ((Object) null).hashCode();
            throw null;
        }
        return ScalarsConverterFactory.create();
    }

    // Uses the overridden environment's API URL when available, otherwise the default base URL.
    private String resolveBaseUrl() {
        // Leaving this block, whether by falling through or by break fallback, ends at
        // EnvConfig.armBaseUrl: that happens when the environment is not overridden, is not
        // non-production, or has no config.
        fallback: {
            if ((FeatureFlags.isEnvironmentOverridden() ? 8 : 46) == 8) {
                int step = flowCursor + 7;
                flowToken = step % 128;
                if (step % 2 != 0) {
                    FeatureFlags.isNonProdEnvironment();
                    throw null;
                }
                if (FeatureFlags.isNonProdEnvironment()) {
                    int configStep = flowCursor + 113;
                    flowToken = configStep % 128;
                    EnvironmentConfig config;
                    configFound: {
                        if (configStep % 2 != 0) {
                            config = EnvironmentManager.getConfig();
                            int trap = 12 / 0;
                            if (config != null) {
                                break configFound;
                            }
                        } else {
                            // A non-null config breaks out of configFound past the logging to read
                            // the API URL; a null config drops through to the log and then to the
                            // default URL.
                            config = EnvironmentManager.getConfig();
                            if ((config != null ? 0 : 1) == 0) {
                                break configFound;
                            }
                        }
                        // The failure is logged through DebugLog under logTag before the fallback,
                        // so a missing config still shows up in logs.
                        String tag = logTag;
                        int trimmedLength = TextUtils.getTrimmedLength("");
                        Object[] message = new Object[1];
                        decryptString("",
                                trimmedLength, message);
                        DebugLog.log(tag, ((String) message[0]).intern());
                        break fallback;
                    }
                    String apiUrl = config.getApiUrl();
                    int returnStep = flowCursor + 103;
                    flowToken = returnStep % 128;
                    int parity = returnStep % 2;
                    return apiUrl;
                }
            }
        }
        String armBaseUrl = EnvConfig.armBaseUrl;
        int step = flowToken + 3;
        flowCursor = step % 128;
        int parity = step % 2;
        return armBaseUrl;
    }

    // Decodes an obfuscated string; the per-character steps are resolved reflectively and cached.
    private static void decryptString(String s, int length, Object[] out) {
        if ("".equals(s)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = flowSlotB + 115;
            flowSlotA = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            char[] chars = (char[]) (s != null ? s.toCharArray() : s);
            StringDecoder decoder = new StringDecoder();
            // expand works on the input chars using decryptKey XORed with a fixed mask and the
            // given length; the first four decoded chars then act as a seed block that each later
            // char is mixed with through index % 4.
            char[] decoded = StringDecoder.expand(decryptKey ^ 0xa4845e707fd12647L, chars, length);
            // Decoding starts at index 4 so the seed block stays intact; keyIndex counts from 0
            // for the first real character.
            decoder.index = 4;
            int loopStep = flowSlotB + 73;
            flowSlotA = loopStep % 128;
            int parity = loopStep % 2;
            while ((decoder.index < decoded.length ? 99 : 82) != 82) {
                decoder.keyIndex = decoder.index - 4;
                int position = decoder.index;
                long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
                long keyIndex = decoder.keyIndex;
                long key = decryptKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = keyIndex;
                    args[0] = mixed;
                    // The Method is looked up once and stored under a fixed key in
                    // ReflectionCache, so later characters and later calls skip the reflective
                    // lookup.
                    Object cached = ReflectionCache.cache.get(95825501);
                    if (cached == null) {
                        Class decoderClass = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L)
                                + 36, 1534 - Color.red(0), (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                        byte nameStart = (byte) 0;
                        byte nameLength = (byte) nameStart;
                        Object[] names = new Object[1];
                        decodeMethodName(nameStart, nameLength, (byte) (nameLength + 1), names);
                        cached = decoderClass.getMethod((String) names[0], long.class, long.class, long.class);
                        ReflectionCache.cache.put(95825501, cached);
                    }
                    // The static method takes the mixed value, the position relative to the seed
                    // block and the key; its Character result replaces the current char in place.
                    charValue = (Character) ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException;
                    // unwrapping through getCause rethrows the original error.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                decoded[position] = charValue;
                // Advances the decoder to the next character.
                try {
                    // Nothing else in the loop changes decoder.index, so the loop can end only
                    // through this call's effect on the decoder.
                    Object[] args = {decoder, decoder};
                    Object cached = ReflectionCache.cache.get(184394216);
                    if (cached == null) {
                        int classIndex = AndroidCharacter.getMirror('0') - 13;
                        int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 540;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class advancerClass = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1));
                        byte nameStart = (byte) 0;
                        byte nameLength = (byte) nameStart;
                        Object[] names = new Object[1];
                        decodeMethodName(nameStart, nameLength, (byte) nameLength, names);
                        cached = advancerClass.getMethod((String) names[0], Object.class, Object.class);
                        ReflectionCache.cache.put(184394216, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // Drops the four seed chars: a decoded array of length n yields a string of n - 4
            // characters.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initKey() {
        decryptKey = 5273390760162326853L;
    }

    // Builds a reflective method name from the name table.
    private static void decodeMethodName(short start, int lengthFactor, byte seed, Object[] out) {
        // sourceIndex starts at 3 - 3 * start and is incremented before each table read, so for
        // start 0 the first entry read would be nameTable[4].
        int sourceIndex = 3 - start * 3;
        int value = seed + 118;
        // Output length is 1 - 2 * lengthFactor; both callers pass 0, giving a one-byte name whose
        // only byte is written before the table is read, so the empty table is never indexed.
        int length = 1 - lengthFactor * 2;
        byte[] table = nameTable;
        byte[] result = new byte[length];
        int last = length - 1;
        int written;
        if (table == null) {
            written = 0;
            value = last + -value;
        } else {
            written = 0;
        }
        while (true) {
            sourceIndex++;
            result[written] = (byte) value;
            int next = written + 1;
            if (written == last) {
                // String(byte[], 0) is the hibyte constructor: each byte becomes the low eight
                // bits of a char whose high byte is zero, independent of any charset.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = table[sourceIndex];
            written = next;
            value += -delta;
        }
    }

    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSeed = 53;
    }

    /**
     * The cast to T is erased, so the Throwable is thrown as it is without the compiler requiring
     * a throws clause; the RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
