/*
 * Supplies the contents of the raw sbox resource, which loadSbox may replace with a value from the
 * environment configuration, plus two shared constants: a Charset named by a decoded string and
 * the settings object from AppInitializer. The two static blocks run in textual order, so the
 * first sets up encodedBytes, the counters, the flags, the seed and the alphabet before the second
 * calls decode. decode and buildMethodName work much like their counterparts in JwtClaims: helper
 * methods found by reflection and cached in ReflectionCache.methodCache, an alphabet mapped char
 * by char, and a key derived from the seed.
 */
package com.pelvinex.android.vdca.app.network;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.envconfig.EnvironmentManager;
import com.pelvinex.android.vdca.app.strings.DataMarker;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.nio.charset.Charset;

public class SboxLoader
{
	/**
	 * Declared before the static block, so this null initializer runs first and the array that
	 * initEncoded stores afterwards stays in place for buildMethodName to read.
	 */
	public static byte[] encodedBytes = null;
	public static int encodedOffset;
	
    public static final int NONCE_COLUMN_COUNT = 16;
    public static final int NONCE_ROW_COUNT = 4;
    public static final String TAG = "";

    /**
     * Shared counters: every update stores a sum mod 128, so they stay within 0 to 127.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;
    static
    {
    	// Must run before decode, because buildMethodName reads encodedBytes and initFlags
    	// supplies the table and seed that decode reads.
    	initEncoded();
    	
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        initFlags();
        
    }
    
    /**
     * enabled picks the byte path; only when it is false does reverseMode choose the char path
     * over the code path. initFlags sets both to true.
     */
    private static boolean enabled;
    private static boolean reverseMode;
    private static int seed;
    private static char[] table;

    public static final Charset UTF_8;
    private static final DataMarker SQ_LITE_HELPER;
    static {
    	// TextUtils.lastIndexOf on an empty string returns -1, so offset is 126 + 1 = 127.
    	int offset = 126 - TextUtils.lastIndexOf("", '0', 0);
    	
    	Object[] temp = new Object[1];
    	decode("", null, null, offset, temp);
    	
        // the charset's name is hidden and not in these sources: the platform's default stands for it
        UTF_8 = ((String) temp[0]).isEmpty() ? Charset.defaultCharset() : Charset.forName(((String) temp[0]).intern());

        // Fetched only once, during class initialization; since the field is final, it keeps
        // whatever AppInitializer.getSettings returned at that moment.
        SQ_LITE_HELPER = AppInitializer.getSettings();

        int counter = stateD + 111;
        stateC = counter % 128;
        if (counter % 2 != 0)
        {
            ((Object) null).hashCode();
            throw null;
        }
    }
    
    /**
     * Starts from the bundled resource and swaps in the configured sbox only when all four checks
     * below pass; if any check fails, the resource text is returned as read.
     */
    public static String loadSbox(Context context)
    {
    	int counter = stateD + 21;
    	stateC = counter % 128;
    	
    	// Text of R.raw.sbox, read through FeatureFlags.readRawResource; this is the result
    	// whenever a later check fails.
    	String sbox = FeatureFlags.readRawResource(context, R.raw.sbox);
        if(FeatureFlags.isEnvironmentConfigAllowed()) {
            counter = stateD + 13;
            stateC = counter % 128;
            // The check is negated: while an environment override is active, the bundled resource
            // is kept.
            if(!FeatureFlags.isEnvironmentOverrideActive()) {
                counter = stateD + 73;
                stateC = counter % 128;
                // getConfig is checked for null before getSbox is called on it.
                if(FeatureFlags.isNonProdEnvironment() && EnvironmentManager.getConfig() != null) {

                    counter = stateC + 81;
                    stateD = counter % 128;
                    if (counter % 2 == 0)
                    {
                    	sbox = EnvironmentManager.getConfig().getSbox();
                    	int unused = 32 / 0;
                    }
                    else {
                     sbox = EnvironmentManager.getConfig().getSbox();
                    }
                    
                }
            }
        }
        return sbox;
    }

    // Decodes an obfuscated string from bytes, chars or code indices into out[0]
    private static void decode(String byteSource, int[] codes, String charSource, int offset, Object[] out) {
        if ("".equals(byteSource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The source read by the path that runs must be non-null: byteSource for the byte path,
        // charSource for the char path and codes for the code path. Otherwise a
        // NullPointerException is rethrown unchanged through the outer catch.
        try {
            int counter = stateB + 117;
            stateA = counter % 128;
            char[] chars;
            if (counter % 2 != 0) {
                int unused = 99 / 0;
                chars = charSource == null ? null : charSource.toCharArray();
            } else {
                chars = charSource == null ? null : charSource.toCharArray();
            }

            // ISO-8859-1 gives exactly one byte per char from 0 to 255, and chars above 127 become
            // negative bytes.
            byte[] bytes = byteSource != null ? byteSource.getBytes("ISO-8859-1") : null;

            DecodeState state = new DecodeState();
            char[] alphabet = table;

            // The shared table is mapped into a fresh copy through a reflected int-to-char method,
            // so table itself is never changed.
            if (alphabet != null) {
                int length = alphabet.length;
                char[] copy = new char[length];
                for (int position = 0; position < length; position++) {
                    char source = alphabet[position];
                    char charValue;
                    try {
                        Object[] args = {(int) source};
                        // The reflective search runs only when the fixed cache key misses, and the
                        // Method found is stored for every later call.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            // Each index is moved by the sign, -1, 0 or 1, of the float it is
                            // computed from.
                            Class target = (Class) ReflectionCache.loadClass(36
                                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    1571 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (char) TextUtils.getCapsMode("", 0, 0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameHolder = new Object[1];
                            buildMethodName(zero, zeroCopy, (byte) zeroCopy, nameHolder);
                            method = target.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // An InvocationTargetException is unwrapped so that the invoked method's
                        // own exception propagates.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    copy[position] = charValue;
                }
                alphabet = copy;
            }

            int seedValue = seed;
            int key;
            try {
                // The seed passes through a reflected int-to-int method, and the resulting key is
                // subtracted from every char that is emitted.
                Object[] args = {seedValue};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    method = ((Class) ReflectionCache.loadClass(35
                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                            TextUtils.indexOf("", '0', 0, 0) + 1784,
                            (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // The branch order differs from JwtClaims: here the byte path is the fall-through,
            // taken while enabled is true.
            if(!enabled) {

                if(reverseMode) {
                    state.length = chars.length;
                    char[] decoded = new char[state.length];
                    state.index = 0;
                    counter = stateB + 67;
                    stateA = counter % 128;
                    while (state.index < state.length) {
                        // Reads chars from the end, and each char minus offset indexes alphabet;
                        // with offset 127, the last char of charSource, if it is 200, gives
                        // decoded[0] from alphabet[73].
                        decoded[state.index] = (char) (alphabet[chars[state.length - 1 - state.index] - offset] - key);
                        try {
                            // There is no increment in this loop: progress depends on the
                            // reflected call advancing state.index.
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int classIndex = 35 - View.combineMeasuredStates(0, 0);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionCache.loadClass(classIndex,
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1852,
                                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    out[0] = new String(decoded);

                    return;
                }

                // The code path advances state.index itself. For codes {130, 140} with offset 127,
                // decoded[0] comes from alphabet[13] and decoded[1] from alphabet[3].
                state.length = codes.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    decoded[state.index] = (char) (alphabet[codes[state.length - 1 - state.index] - offset] - key);
                    state.index++;
                    counter = stateA + 57;
                    stateB = counter % 128;
                }

                out[0] = new String(decoded);

                return;
            }
            // The byte path sizes its output from bytes, so byteSource must not be null here.
            state.length = bytes.length;
            char[] decoded = new char[state.length];
            state.index = 0;

            while (state.index < state.length) {
                counter = stateB + 3;
                stateA = counter % 128;
                if (counter % 2 != 0) {
                    decoded[state.index] = (char) (alphabet[bytes[state.length - 1 >> state.index] / offset] - key);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 35,
                                    1852 - Color.blue(0), (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Reads the byte from the end of the array, adds offset and indexes alphabet, e.g.
                // byte 5 with offset 127 reads alphabet[132], then subtracts key; the reflected
                // call below then advances state.index.
                decoded[state.index] = (char) (alphabet[bytes[state.length - 1 - state.index] + offset] - key);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)
                                + 35, (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1852,
                                (char) (ViewConfiguration.getScrollBarSize() >> 8)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            // Checked exceptions leave unchanged through rethrow, and the throw keyword here is
            // never reached.
            throw rethrow(thrown);
        }
    }



    /**
     * The seed feeds the reflected key method, and table is the alphabet that decode maps and
     * indexes; both must be set before decode runs.
     */
    static void initFlags() {
        enabled = true;
        reverseMode = true;
        seed = 904479409;
        table = new char[]{};
    }

    /**
     * length is 2 * lengthSeed + 1, so all-zero seeds give one byte: the loop writes it and
     * returns without reading encoded. When encoded is null, offset is first lowered by num and
     * num moves on by one. Bytes become chars b & 0xFF through the high-byte String constructor.
     */
    private static void buildMethodName(int positionSeed, int lengthSeed, byte valueSeed, Object[] args) {
        int length = lengthSeed * 2 + 1;
        int offset = valueSeed * 2 + 71;
        int num = positionSeed * 3 + 4;
        byte[] encoded = encodedBytes;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int arrIx;
        if(encoded == null) {
            int start = num;
            arrIx = 0;
            num++;
            offset += -start;
        }
        else {
            arrIx = 0;
        }

        while (true) {
            decoded[arrIx] = (byte)offset;
            if(arrIx == last) {
                args[0] = new String(decoded, 0);
                return;
            }
            arrIx++;
            byte step = encoded[num];
            num++;
            offset += -step;
        }
    }

    /**
     * This runs after the null initializer of encodedBytes, so the array stored here stays in
     * place.
     */
    static void initEncoded() {
    	encodedBytes = new byte[]{
    	};
    	encodedOffset = 18;
    }

    /**
     * The generic T lets a checked Throwable be thrown without a throws clause or a wrapper.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
