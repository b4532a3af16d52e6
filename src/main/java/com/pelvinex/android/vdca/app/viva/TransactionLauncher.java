/*
 * Starts the transaction-management screen from a VisaVivaInput and suspends until a
 * VisaVivaOutput arrives through a conflated channel holder. transform delegates to launch, which
 * installs a core module into ModuleHolder, puts the start data's response into a Bundle and
 * starts ManageTransactionsActivity from the dependencies' Activity. The module is built from the
 * input's dependencies, its start data and that holder. The Bundle key is produced at run time by
 * decodeString, which passes each character through helper methods loaded by reflection; these
 * share one DecodeState, and each resolved Method is cached in ReflectionCache under an int id.
 * decodeBytes builds a helper's method name from keyBytes, which initKeys fills in the static
 * initializer.
 */
package com.pelvinex.android.vdca.app.viva;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder;
import com.pelvinex.android.vdca.app.di5.AppModule;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.view.ManageTransactionsActivity;

import java.lang.reflect.Method;

import kotlin.coroutines.Continuation;

public final class TransactionLauncher implements LaunchContract {
    /**
     * The byte source that decodeBytes reads its running sums from; initKeys sets it during class
     * initialization.
     */
    public static byte[] keyBytes = null;
    public static int keyLength = 0;
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;
    /**
     * Folded with a fixed constant into the XOR mask that decodeString applies to every helper
     * result.
     */
    private static long magicKey;

    static {
        // Runs first, so keyBytes is assigned before any method of this class can call
        // decodeBytes.
        initKeys();
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        magicKey = -5397785145890250790L;
    }

    @Override
    public Object transform(VisaVivaInput obj, Continuation<? super VisaVivaOutput> continuation) {
        int counter = stateC + 19;
        stateD = counter % 128;
        int parity = counter % 2;
        // Returns whatever launch returns, either the awaited output or the suspension marker,
        // unchanged.
        Object process = launch((VisaVivaInput) obj, continuation);
        int nextCounter = stateD + 3;
        stateC = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return process;
    }

    public Object launch(VisaVivaInput visaVivaInput, Continuation<? super VisaVivaOutput> continuation) {
        // A new holder is made for each launch; the same object goes into the module and is
        // awaited below, so this call's result is whatever gets published into that holder.
        ConflatedChannelHolder<VisaVivaOutput> conflatedChannelHolder = new ConflatedChannelHolder<>();
        // Set before startActivity, so the module built for this launch is already in ModuleHolder
        // when the screen is started.
        ModuleHolder.INSTANCE.setModule(AppModule.coreModule(visaVivaInput.getDependencies(), visaVivaInput.getStartData(), conflatedChannelHolder));
        Bundle bundle = new Bundle();
        // getPackedPositionChild returns -1 for the group position 0L, so keySeed is 40932 - (-1)
        // = 40933.
        int keySeed = 40932 - ExpandableListView.getPackedPositionChild(0L);
        Object[] decoded = new Object[1];
        decodeString("", keySeed, decoded);
        // The response must be Parcelable, or the cast throws ClassCastException; intern gives the
        // key a canonical String instance.
        bundle.putParcelable(((String) decoded[0]).intern(), (Parcelable) visaVivaInput.getStartData().getResponse());
        Intent intent = new Intent(visaVivaInput.getDependencies().getActivity(), ManageTransactionsActivity.class);
        intent.putExtras(bundle);
        // 268435456 is 0x10000000, Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        visaVivaInput.getDependencies().getActivity().startActivity(intent);
        // Suspends until the launched screen publishes its result.
        Object result = conflatedChannelHolder.awaitFirst(continuation);
        int counter = stateC + 9;
        stateD = counter % 128;
        int parity = counter % 2;
        return result;
    }

    // Decodes an obfuscated string through reflectively resolved helpers; the result is stored in out[0].
    private static void decodeString(String str, int key, Object[] out) {
        // Works in two passes over one shared DecodeState. The first pass turns each input
        // character into a masked long via one helper. The second pass narrows each long back to a
        // char. After every character, a second helper receives the state; only that call moves
        // decodeState8.index, and both loops depend on it to end.
        try {
            int counter = stateA + 51;
            stateB = counter % 128;
            int parity = counter % 2;
            char[] charArray = str != null ? str.toCharArray() : null;
            DecodeState decodeState8 = new DecodeState();
            // The key reaches the helpers only through decodeState8.offset; nothing else in this
            // method reads it.
            decodeState8.offset = key;
            int length = charArray.length;
            // Holds one masked long per input character between the two passes.
            long[] values = new long[length];
            decodeState8.index = 0;
            while (true) {
                // Once index reaches the input length, the output pass below runs; until then,
                // each loop turn handles the character at index.
                if ((decodeState8.index < charArray.length ? 85 : 92) != 85) {
                    char[] result = new char[length];
                    // Reset so that the output pass walks the same positions from 0.
                    decodeState8.index = 0;
                    while ((decodeState8.index < charArray.length ? 1 : 0) != 0) {
                        int loopCounter = stateB + 109;
                        stateA = loopCounter % 128;
                        if (loopCounter % 2 != 0) {
                            result[decodeState8.index] = (char) (int) values[decodeState8.index];
                            try {
                                Object[] args = {decodeState8, decodeState8};
                                Object method = ReflectionCache.methodCache.get(1192222371);
                                if (method == null) {
                                    int classSeed = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 35;
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionCache.loadClass(classSeed,
                                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1887,
                                            (char) (TextUtils.indexOf("", '0', 0) + 1)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1192222371, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            ((Object) null).hashCode();
                            throw null;
                        }
                        // The (int) then (char) casts keep only the low 16 bits of each long; for
                        // example, 0x10041 becomes the char 0x0041.
                        result[decodeState8.index] = (char) (int) values[decodeState8.index];
                        try {
                            Object[] args = {decodeState8, decodeState8};
                            // Resolved once and cached under 1192222371; every later character
                            // reuses the cached Method.
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                // Each argument mixes a constant with a platform call on fixed
                                // input; getCapsMode with no requested modes and
                                // combineMeasuredStates(0, 0) both give 0, so the first two
                                // arguments are 35 and 1887.
                                method = ((Class) ReflectionCache.loadClass(35 - TextUtils.getCapsMode("", 0, 0),
                                        1887 - View.combineMeasuredStates(0, 0),
                                        (char) (android.os.Process.getGidForName("") + 1)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Method.invoke wraps a helper's exception in
                            // InvocationTargetException; rethrowing the cause surfaces the
                            // helper's own exception, and anything without a cause is rethrown as
                            // is.
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    // Reached only after the output pass, so the string has exactly one char per
                    // input character.
                    out[0] = new String(result);
                    return;
                }
                // Saved before the helper calls, so the long lands in the slot of the character
                // just read, even after a helper moves index.
                int position = decodeState8.index;
                char c = charArray[decodeState8.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = decodeState8;
                    args[1] = decodeState8;
                    // The argument order matches the int, Object, Object signature looked up
                    // below.
                    args[0] = (int) c;
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        // The middle argument is 1289 whenever the window touch slop is below 256,
                        // because >> 8 then gives 0.
                        Class target = (Class) ReflectionCache.loadClass(35
                                - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                1289 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) ((android.os.Process.myTid() >> 22) + 61007));
                        // decodeBytes writes the name of the int, Object, Object helper into
                        // methodName[0]; the byte seed is widened to short for its first two
                        // parameters.
                        byte seedByte = (byte) 0;
                        byte seedByteCopy = seedByte;
                        Object[] methodName = new Object[1];
                        decodeBytes(seedByte, seedByteCopy, seedByteCopy, methodName);
                        method = target.getMethod((String) methodName[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    // The helper returns a boxed Long, which is unboxed here.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // XOR with the fixed mask magicKey ^ 0x8cdfb8acae1b65aL; applying the same mask
                // twice gives back the helper's value.
                values[position] = longValue ^ (magicKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {decodeState8, decodeState8};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        // The sign of the elapsed CPU time moves the second argument between 1887
                        // and 1889; a positive time gives 1887, the same value the other lookups
                        // of this id pass.
                        int jumpTapTimeout = 35 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass(jumpTapTimeout,
                                1888 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Same unwrapping as in the output pass, so the helper's own exception reaches
                    // the caller.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
        } catch (Throwable undeclared) {
            // Checked throwables from the helpers leave through rethrow, so decodeString needs no
            // throws clause.
            throw rethrow(undeclared);
        }
    }

    // Builds a string from the key bytes; the result is stored in out[0].
    private static void decodeBytes(short valueSeed, short positionSeed, byte lengthSeed, Object[] out) {
        // The output length is 1 - 3 * lengthSeed; for example, a lengthSeed of -1 gives 4 bytes.
        int length = 1 - lengthSeed * 3;
        byte[] source = keyBytes;
        // The first keyBytes index read is 4 - 4 * positionSeed.
        int position = 4 - positionSeed * 4;
        // The first output byte is 114 - 4 * valueSeed; each later byte adds keyBytes[position] to
        // the running sum, cut to a byte on each write.
        int current = 114 - valueSeed * 4;
        byte[] result = new byte[length];
        int index;
        // Without keyBytes, the first byte is position + length instead, and reading starts one
        // entry later.
        if (source == null) {
            current = position + length;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            result[index] = (byte) current;
            // The check comes after the write, so a length of 1 returns one byte and reads nothing
            // from keyBytes.
            if (next == length) {
                // The String(byte[], int) constructor uses 0 as the high byte of each char, so
                // each byte b becomes the char b & 0xff.
                out[0] = new String(result, 0);
                return;
            }
            current += source[position];
            position++;
            index = next;
        }
    }

    /**
     * Called from the static initializer to assign keyBytes and keyLength.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyLength = 95;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
