/*
 * Hosts a screen that records a boolean preference and then shows TravelNoticesGetStartedFragment.
 * createIntent builds an explicit intent for this activity and copies optional extras onto it.
 * onCreate sets up the layout and toolbar, writes true to the secondary PreferenceStore under a
 * key produced by decodeString, and loads the fragment with the launching intent's extras.
 * decodeString turns each char into a value through two helper methods found by reflection and
 * cached in ReflectionCache.methodCache, and decodeBytes builds one helper's method name from
 * decodeTable. The static counters are updated modulo 128 around these calls, so they always hold
 * values from 0 to 127.
 */
package com.pelvinex.android.vdca.vtns.travelnotices;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class GetStartedActivity extends VdcaActivity {
    /**
     * Read only by decodeBytes, where each entry is subtracted from the running byte value;
     * initStatics assigns it.
     */
    public static byte[] decodeTable;
    public static int decodeOffset;

    // Counters that drive the opaque branches of the decoder and the lifecycle methods
    private static int decodeCounter;
    private static int decodeCounterShadow;
    private static int flowCounter;
    private static int flowCounterShadow;
    private static long decodeKey;

    static {
        // Runs before the counters and key are assigned, so decodeTable is set before any static
        // method here can read it.
        initStatics();
        decodeCounter = 0;
        decodeCounterShadow = 1;
        flowCounter = 0;
        flowCounterShadow = 1;
        // Combined with a constant by XOR in decodeString to form the mask applied to every helper
        // result.
        decodeKey = -5354983639787042834L;
    }

    /**
     * Always returns a new explicit intent for this activity; the counter updates have no effect
     * on its contents.
     */
    public static Intent createIntent(Context context, Bundle extras) {
        Intent getStartedIntent = new Intent(context, GetStartedActivity.class);
        // Null extras are skipped rather than passed to putExtras, so the intent then carries no
        // extras.
        if (extras != null) {
            int step = flowCounter + 39;
            flowCounterShadow = step % 128;
            int parity = step % 2;
            getStartedIntent.putExtras(extras);
            int nextStep = flowCounterShadow + 81;
            flowCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        int step = flowCounter + 73;
        flowCounterShadow = step % 128;
        int parity = step % 2;
        return getStartedIntent;
    }

    /**
     * Parent setup runs first, then activity_general is inflated, so the toolbar calls and the
     * fragment load act on this layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int step = flowCounterShadow + 105;
        flowCounter = step % 128;
        int parity = step % 2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        configureToolbarWithBackButton("");
        configureToolbarUpArrowColor(R.color.black);
        configureToolbarColor(R.color.white);

        PreferenceStore store = AppInitializer.getSecondaryStore();
        // makeMeasureSpec(0, 0) packs size 0 with the UNSPECIFIED mode, which is 0, so seed is
        // exactly 54217.
        int seed = View.MeasureSpec.makeMeasureSpec(0, 0) + 54217;
        Object[] objArr = new Object[1];
        // The decoded text comes back through objArr[0] and is interned before it is used as the
        // preference key.
        decodeString("", seed, objArr);
        store.putBoolean2(((String) objArr[0]).intern(), true);

        // The fragment receives this activity's own intent extras, which may be null when
        // createIntent was given none.
        loadFragment(TravelNoticesGetStartedFragment.newInstance(getIntent().getExtras()), true, R.id.fragment_container);
        int nextStep = flowCounterShadow + 39;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Always returns the VTNS_GET_STARTED constant for tracking.
     */
    @Override
    public ScreenName getScreenName() {
        int step = flowCounterShadow + 9;
        flowCounter = step % 128;
        int parity = step % 2;
        ScreenName screenName = ScreenName.VTNS_GET_STARTED;
        int nextStep = flowCounterShadow + 37;
        flowCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return screenName;
    }

    /**
     * Decodes an obfuscated string through reflectively resolved helper methods
     * and stores the result in {@code ex[0]}.
     */
    private static void decodeString(String data, int seed, Object[] ex) {
        if ("".equals(data)) { ex[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeCounter + 79;
            decodeCounterShadow = step % 128;
            int parity = step % 2;
            char[] chars = data != null ? data.toCharArray() : null;
            // One DecodeState carries the seed and the current index through both passes and is
            // passed as both object arguments to every helper call.
            DecodeState state8 = new DecodeState();
            state8.seed = seed;
            int length = chars.length;
            long[] jArr = new long[length];
            state8.index = 0;
            // The loop body never increments state.index itself, so the loop ends only if the
            // second helper call advances it.
            while (state8.index < chars.length) {
                // The index is captured before the helper runs, because the helper receives the
                // state and may change state.index.
                int index = state8.index;
                char ch = chars[state8.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state8;
                    args[1] = state8;
                    args[0] = (int) ch;
                    // The helper method is resolved once and cached under this id, so later chars
                    // reuse it without further reflection.
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        // Each platform call is reduced by a sign comparison to -1, 0 or 1 before
                        // it is added to a resolveClass argument.
                        int classIndex = 35 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class helperClass = (Class) ReflectionCache.resolveClass(classIndex,
                                1288 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                (char) (61008
                                - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)));
                        byte zero = (byte) 0;
                        byte sameZero = (byte) zero;
                        Object[] nameOut = new Object[1];
                        // decodeBytes supplies the method name; with lengthFactor 0 its buffer
                        // length is 1, so it writes one byte and reads no table entry.
                        decodeBytes(zero, sameZero, (byte) (sameZero - 1), nameOut);
                        method = helperClass.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    // The method is invoked with a null receiver, so it must be static, and its
                    // result is unboxed from a Long.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th2) {
                    // Method.invoke wraps exceptions thrown by the helper, so the cause is
                    // rethrown to surface the helper's own exception.
                    Throwable cause = th2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th2;
                }
                jArr[index] = longValue ^ (decodeKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state8, state8};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int classIndex = 35 - Drawable.resolveOpacity(0, 0);
                        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.resolveClass(classIndex,
                                (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 1886,
                                (char) Color.green(0))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable c = t.getCause();
                    if (c != null) {
                        throw c;
                    }
                    throw t;
                }
            }
            // The second pass keeps only the low 16 bits of each long, so a stored value of
            // 0x10041 becomes the char 0x0041.
            char[] decodedBuffer = new char[length];
            state8.index = 0;
            while (true) {
                if (state8.index >= chars.length) {
                    ex[0] = new String(decodedBuffer);
                    return;
                }
                decodedBuffer[state8.index] = (char) (int) jArr[state8.index];
                try {
                    Object[] args = {state8, state8};
                    // This shares the cache id used in the first pass, so the method is normally
                    // already resolved here.
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int classIndex = 35 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.resolveClass(classIndex,
                                1887 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                (char) (-1 - TextUtils.indexOf("", '0', 0, 0))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th3) {
                    Throwable cause2 = th3.getCause();
                    if (cause2 != null) {
                        throw cause2;
                    }
                    throw th3;
                }
                int nextStep = decodeCounter + 55;
                decodeCounterShadow = nextStep % 128;
                int nextParity = nextStep % 2;
            }
        } catch (Throwable thrown) {
            // rethrow passes checked throwables to the caller unchanged, without a throws clause
            // on this method.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string from {@link #decodeTable} by running differences and stores it in {@code out[0]}.
     */
    private static void decodeBytes(int base, short lengthFactor, byte start, Object[] out) {
        // position is incremented before each byte is written, so the first table entry read is at
        // start + 5.
        int position = start + 4;
        int code = base * 2 + 114;
        byte[] table = decodeTable;
        // lengthFactor must be 0 or negative: 0 gives length 1, -1 gives length 5, and any
        // positive value makes the array size negative.
        int length = 1 - lengthFactor * 4;
        byte[] buffer = new byte[length];
        int index;
        // Without a table the starting value is lowered by length; the index starts at 0 in both
        // branches.
        if (table == null) {
            code += -length;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            int next = index + 1;
            // Each byte is written before the next table entry is applied, so the entries hold
            // differences between consecutive bytes: a value of 100 followed by entry 3 gives 97.
            buffer[index] = (byte) code;
            if (next == length) {
                // The two-argument String constructor uses 0 as the high byte, so each char equals
                // the unsigned value of its byte.
                out[0] = new String(buffer, 0);
                return;
            }
            code += -table[position];
            index = next;
        }
    }

    static void initStatics() {
        // Entries are read only when a requested length exceeds 1, so the calls shown never index
        // this empty array.
        decodeTable = new byte[]{};
        decodeOffset = 152;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(t) to end a branch.
        throw (T) thrown;
    }
}
